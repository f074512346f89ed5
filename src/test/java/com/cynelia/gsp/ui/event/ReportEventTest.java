/*
 * Drives EventActionActivity, the screen for both reporting and editing, under Robolectric. System
 * properties supply the location and the gallery and camera files. EventScreens helpers answer the
 * screen's select dialogs, grid tree and photo popup. After each submit the test checks the
 * activity's finish and its toast, then fetches the saved event with EventCalls and compares it
 * field by field. The edit test reaches the same screen from the detail, building it from the
 * intent the detail starts.
 */
package com.cynelia.gsp.ui.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.ui.activity.TakePhotoActivity;
import com.cynelia.gsp.ui.coordination.Coordination;
import com.cynelia.gsp.ui.event.detail.EventDetailModel;
import com.cynelia.gsp.ui.event.edit.EventActionActivity;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * J12: reporting an event from the main screen's "+" → 上报: its fields, the grid from the grid tree, a photo from
 * the gallery and one from the camera, the position and address from the location; saving uploads the files and
 * registers the event, which the event list then shows; while a required field is empty, submitting does nothing.
 * Editing an event from its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportEventTest {

    static {
        // Runs once when the class loads, before any test in it.
        TestServer.url();
    }

    @Test
    public void reportsAnEventWithPhotosAndPosition() throws IOException {
        TestLogin.login(TestLogin.GRID_OPERATOR);
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the screen is built, so its location and photo steps do not stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The position the location step should report; the saved latitude is later checked
        // against its first part, 24.4962.
        System.setProperty("gsp.location", "24.4962,117.6521");
        // Each property names a freshly written 8x6 PNG: one for the gallery pick, one for the
        // camera capture.
        System.setProperty("gsp.picker.files", EventScreens.image("gallery.png").getPath());
        System.setProperty("gsp.camera.file", EventScreens.image("camera.png").getPath());

        Activity activity = Robolectric.buildActivity(EventActionActivity.class,
                new Intent(app, EventActionActivity.class)).setup().get();
        TextView location = activity.findViewById(R.id.tvLocation);
        // The location text fills in after the screen starts, so the test waits until it is
        // non-empty; this text must later equal the saved address.
        assertTrue(TestLogin.await(() -> location.getText().length() > 0));
        // the required fields empty: the submit button stays grey and saves nothing
        activity.findViewById(R.id.btnSubmit).performClick();
        // Draining the main looper lets any work posted by the tap run before the test checks that
        // nothing finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // The grey color_cd background marks the button as not ready; it becomes colorPrimary once
        // every required field is filled.
        assertEquals(app.getColor(R.color.color_cd), background(activity, R.id.btnSubmit));
        ((EditText) activity.findViewById(R.id.edtEventName)).setText("南坑街道露天烧烤油烟");
        ((EditText) activity.findViewById(R.id.edtEventContent)).setText("夜市烧烤摊油烟扰民");
        // choose waits both for the option to appear and for the field to show it, so consecutive
        // choices cannot overlap.
        EventScreens.choose(activity, R.id.tvEventSource, "线下投诉");
        EventScreens.choose(activity, R.id.tvEventType, "投诉举报");

        activity.findViewById(R.id.tvGrid).performClick();
        // The grid tree is an AlertDialog; tapping the grid's row and then the positive button
        // fills tvGrid.
        AlertDialog tree = (AlertDialog) ShadowDialog.getLatestDialog();
        EventScreens.clickText(tree.getWindow().getDecorView(), "南坑街道网格");
        tree.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Adds the gallery photo and then the camera capture; addMedia runs each child screen and
        // hands its result back, after which the counter should read 2/6.
        EventScreens.addMedia(activity, R.id.tv_choose_photo, PictureSelectorActivity.class);
        EventScreens.addMedia(activity, R.id.tv_choose_video, TakePhotoActivity.class);
        TestLogin.await(() -> "2/6".contentEquals(((TextView) activity.findViewById(R.id.tvPhotoNum)).getText()));
        assertEquals("南坑街道网格", ((TextView) activity.findViewById(R.id.tvGrid)).getText().toString());
        assertEquals(app.getColor(R.color.colorPrimary), background(activity, R.id.btnSubmit));

        // Success finishes the activity with the 提交成功 toast.
        activity.findViewById(R.id.btnSubmit).performClick();
        assertTrue(TestLogin.await(activity::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The server assigns the id, so the list is searched by name, keeping the last match;
        // listed stays null if the event is absent, and the test then fails at getId.
        Coordination listed = null;
        for (Coordination item : EventCalls.events()) {
            if (item.getName().equals("南坑街道露天烧烤油烟")) listed = item;
        }
        EventDetailModel saved = EventCalls.detail(listed.getId());
        // The chosen grid is stored by its code, and the source and type choices by OFFLINE and
        // COMPLAINT_REPORTING.
        assertEquals("350602001000", saved.getGridCode());
        assertEquals("OFFLINE", saved.getSource());
        assertEquals("COMPLAINT_REPORTING", saved.getType());
        assertEquals("夜市烧烤摊油烟扰民", saved.getEventDescription());
        // The saved address is exactly the text the location step put on screen.
        assertEquals(location.getText().toString(), saved.getAddress());
        assertEquals("24.4962", saved.getLatitude());
        // Two attachments: the gallery image and the camera image.
        assertEquals(2, saved.getAttachmentList().size());
    }

    /**
     * The registrar edits his event from its detail (编辑, while nobody has acted on it): the edit screen shows it,
     * saving changes it at the server; then he urges it (催办) and sets it invalid (无效) there.
     */
    @Test
    public void editsUrgesAndInvalidatesItsEvent() {
        TestLogin.login(TestLogin.GRID_OPERATOR);
        // Registered in the operator's own session, so he is its registrar and the detail offers
        // 编辑.
        String id = EventCalls.register("南坑村焚烧垃圾", "350602001000");
        Activity detail = EventScreens.openDetail(id);
        assertEquals("编辑", EventScreens.text(detail, R.id.tvHandle));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvInvalid).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvUrge).getVisibility());
        // Supervise is hidden for the registrar of an event nobody has acted on.
        assertEquals(View.GONE, detail.findViewById(R.id.tvSupervise).getVisibility());
        detail.findViewById(R.id.tvHandle).performClick();
        // Editing starts a new screen carrying event_id instead of opening a dialog; the edit
        // screen is built from that same intent.
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(id, edit.getStringExtra("event_id"));

        Activity activity = Robolectric.buildActivity(EventActionActivity.class, edit).setup().get();
        EditText name = activity.findViewById(R.id.edtEventName);
        // The edit screen loads the event asynchronously, so the name is awaited before anything
        // is changed.
        assertTrue(TestLogin.await(() -> "南坑村焚烧垃圾".contentEquals(name.getText())));
        assertEquals("南坑街道网格", ((TextView) activity.findViewById(R.id.tvGrid)).getText().toString());
        name.setText("南坑村村口露天焚烧生活垃圾");
        EventScreens.choose(activity, R.id.tvEventType, "投诉举报");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertTrue(TestLogin.await(activity::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        EventDetailModel saved = EventCalls.detail(id);
        assertEquals("南坑村村口露天焚烧生活垃圾", saved.getName());
        assertEquals("COMPLAINT_REPORTING", saved.getType());
        // The address stays the one given at registration, since this edit changed only the name
        // and the type.
        assertEquals("福建省漳州市芗城区", saved.getAddress());

        detail = EventScreens.openDetail(id);
        detail.findViewById(R.id.tvUrge).performClick();
        // Urging is confirmed through a dialog and adds 催办 as the latest process step.
        detail.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestLogin.await(detail::isFinishing));
        assertEquals("催办", EventCalls.detail(id).getAppGridProcessList().get(0).getStatus());

        // urged, it can no longer be edited: the detail offers invalid and urge
        detail = EventScreens.openDetail(id);
        assertEquals(View.GONE, detail.findViewById(R.id.tvHandle).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvUrge).getVisibility());
        detail.findViewById(R.id.tvInvalid).performClick();
        detail.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestLogin.await(detail::isFinishing));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Setting the event invalid moves its status to FAILURE.
        assertEquals("FAILURE", EventCalls.detail(id).getStatus());
    }

    /** 上报并办结: the reporter handles the event himself (办结 with its description); it is closed at once. */
    @Test
    public void reportsAndClosesAnEventAtOnce() {
        TestLogin.login(TestLogin.GRID_OPERATOR);
        Application app = RuntimeEnvironment.getApplication();
        // Only location is granted, because this test adds no photos.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("gsp.location", "24.4978,117.6432");
        Activity activity = Robolectric.buildActivity(EventActionActivity.class,
                new Intent(app, EventActionActivity.class)).setup().get();
        // Waits for the location so the position is filled in before the event is closed.
        assertTrue(TestLogin.await(() -> ((TextView) activity.findViewById(R.id.tvLocation)).getText().length() > 0));
        ((EditText) activity.findViewById(R.id.edtEventName)).setText("金峰路渣土散落");
        EventScreens.choose(activity, R.id.tvEventSource, "线下投诉");
        EventScreens.choose(activity, R.id.tvEventType, "其他");
        activity.findViewById(R.id.tvGrid).performClick();
        AlertDialog tree = (AlertDialog) ShadowDialog.getLatestDialog();
        EventScreens.clickText(tree.getWindow().getDecorView(), "南坑街道网格");
        tree.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The grid text is awaited because the finish dialog follows at once.
        TestLogin.await(() -> "南坑街道网格".contentEquals(((TextView) activity.findViewById(R.id.tvGrid)).getText()));

        // btnFinish opens the description dialog instead of submitting; its confirm saves and
        // closes the event in one step.
        activity.findViewById(R.id.btnFinish).performClick();
        ((EditText) activity.findViewById(R.id.edt_dialog_desc)).setText("已清扫路面");
        activity.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestLogin.await(activity::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        Coordination listed = null;
        for (Coordination item : EventCalls.events()) {
            if (item.getName().equals("金峰路渣土散落")) listed = item;
        }
        EventDetailModel saved = EventCalls.detail(listed.getId());
        // Closing at once leaves the event ARCHIVED, with 办结 as its latest step carrying the
        // dialog's text.
        assertEquals("ARCHIVED", saved.getStatus());
        assertEquals("办结", saved.getAppGridProcessList().get(0).getStatus());
        assertEquals("已清扫路面", saved.getAppGridProcessList().get(0).getProcessDescription());
    }

    /**
     * Reads the button's background as a ColorDrawable; a background of any other drawable type
     * makes the cast fail.
     */
    private static int background(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }
}
