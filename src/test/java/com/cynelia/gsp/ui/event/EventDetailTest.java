/*
 * Drives the event detail screen under Robolectric against the test server, acting as different
 * seed users, and checks each result twice: on the screen and again at the server through
 * EventCalls. Within a test the server keeps the event's state from step to step, so each step
 * depends on the one before. A successful action finishes the detail activity, so every further
 * step opens the detail again. The user logged in when the detail opens decides which button and
 * dialog it offers.
 */
package com.cynelia.gsp.ui.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.ui.event.detail.AppGridProcess;
import com.cynelia.gsp.ui.event.detail.EventDetailModel;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * J13: an event's detail opened from the event list, with its records; signing for it, handling it (with a photo)
 * and auditing it (rejected, then after a new handling passed) through the detail's buttons and dialogs, each
 * changing the event at the server; the buttons and the ways of handling the detail offers, and a dispatch without
 * people refused.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDetailTest {

    static {
        // Runs once when the class is initialised, so it comes before either test method.
        TestServer.url();
    }

    @Test
    public void signsForHandlesAndAuditsAnEvent() throws IOException {
        // The event is registered as the grid operator in a session of its own, so the manager who
        // logs in next finds it waiting for signing.
        String id = register(TestLogin.GRID_OPERATOR, "通北路夜间施工扬尘", "350602001000");
        TestLogin.login(TestLogin.GRID_MANAGER);
        // Set before any screen opens; the handling step below adds one photo, and the server is
        // later expected to hold exactly one attachment.
        System.setProperty("gsp.picker.files", EventScreens.image("handled.png").getPath());

        Activity detail = EventScreens.openDetail(id);
        assertEquals("通北路夜间施工扬尘", EventScreens.text(detail, R.id.atvDetailName));
        assertEquals("【待签收】", EventScreens.text(detail, R.id.atvUrgent));
        assertEquals("签收", EventScreens.text(detail, R.id.tvHandle));
        // The button opens a dialog, and tv_confirm confirms it; for a pending sign-for, nothing
        // else needs filling in.
        detail.findViewById(R.id.tvHandle).performClick();
        detail.findViewById(R.id.tv_confirm).performClick();
        // Waits rather than asserting at once: the detail only finishes after the server has
        // answered.
        assertTrue(TestLogin.await(detail::isFinishing));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Read back from the server, since the finished screen no longer shows the state.
        assertEquals("PENDING", EventCalls.detail(id).getStatus());

        detail = EventScreens.openDetail(id);
        assertEquals("【待办理】", EventScreens.text(detail, R.id.atvUrgent));
        RecyclerView records = detail.findViewById(R.id.rcvEventDetail);
        // The last record's row is bound first, so the search below can find the handling entry in
        // the list's views.
        TestViews.itemView(records, records.getAdapter().getItemCount() - 1);
        assertFalse(EventScreens.findText(records, "办理信息").isEmpty());
        assertEquals("办理", EventScreens.text(detail, R.id.tvHandle));
        detail.findViewById(R.id.tvHandle).performClick();
        ((EditText) detail.findViewById(R.id.edt_dialog_desc)).setText("已责令工地停止夜间施工并覆盖裸土");
        EventScreens.addMedia(detail, R.id.tv_choose_photo, PictureSelectorActivity.class);
        detail.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestLogin.await(detail::isFinishing));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        EventDetailModel handled = EventCalls.detail(id);
        assertEquals("WAIT_AUDIT", handled.getStatus());
        // Entry 0 is taken as the latest step; the audit checks further down rely on that same
        // order.
        AppGridProcess last = handled.getAppGridProcessList().get(0);
        assertEquals("办理", last.getStatus());
        assertEquals("已责令工地停止夜间施工并覆盖裸土", last.getProcessDescription());
        // The one photo added through the picker at the handling step.
        assertEquals(1, last.getAttachmentList().size());

        // The operator who registered the event is the one who audits it, and only after logging
        // in does the button read 审批.
        TestLogin.login(TestLogin.GRID_OPERATOR);
        detail = EventScreens.openDetail(id);
        assertEquals("【待审核】", EventScreens.text(detail, R.id.atvUrgent));
        assertEquals("审批", EventScreens.text(detail, R.id.tvHandle));
        detail.findViewById(R.id.tvHandle).performClick();
        // rb_2 picks rejection in the audit dialog, which sends the event back to PENDING with a
        // 审核驳回 step.
        detail.findViewById(R.id.rb_2).performClick();
        detail.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestLogin.await(detail::isFinishing));
        EventDetailModel rejected = EventCalls.detail(id);
        assertEquals("PENDING", rejected.getStatus());
        assertEquals("审核驳回", rejected.getAppGridProcessList().get(0).getStatus());

        // The second handling goes straight to the server as the manager, so the operator's detail
        // opens on an event waiting for audit again.
        TestViews.server(TestLogin.GRID_MANAGER, "POST", "/app-api/grid/handle", "{\"id\":\"" + id
                + "\",\"gridType\":\"event\",\"handlerWay\":\"HANDLER\",\"processDescription\":\"工地已停工整改\"}");
        detail = EventScreens.openDetail(id);
        detail.findViewById(R.id.tvHandle).performClick();
        // No way is chosen this time, so the dialog's default passes the audit and the event is
        // archived.
        detail.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestLogin.await(detail::isFinishing));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        EventDetailModel audited = EventCalls.detail(id);
        assertEquals("ARCHIVED", audited.getStatus());
        assertEquals("审核通过", audited.getAppGridProcessList().get(0).getStatus());
    }

    /**
     * The handler of an event of a grid with grids below (and none above with people) may handle or dispatch it; a
     * dispatch without people (those chosen before a cancel are not kept) is refused with the dialog's failure message
     * and leaves it; handling an event he registered himself closes it at once, after which the detail offers no action.
     */
    @Test
    public void handlingWaysARefusedDispatchAndTheButtonsOfAClosedEvent() {
        TestLogin.login(TestLogin.GRID_MANAGER);
        // Registered by the manager himself in the upper grid; handling it later therefore closes
        // it instead of sending it to audit.
        String id = EventCalls.register("金峰工业园区锅炉黑烟", "350602000000");
        // Set to PENDING directly, so the sign-for step is skipped.
        EventCalls.update(id, "PENDING");

        Activity detail = EventScreens.openDetail(id);
        assertEquals("办理", EventScreens.text(detail, R.id.tvHandle));
        assertEquals(View.GONE, detail.findViewById(R.id.tvInvalid).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tvUrge).getVisibility());
        // people chosen for a dispatch, then the dialog cancelled: opened again, it holds none
        detail.findViewById(R.id.tvHandle).performClick();
        detail.findViewById(R.id.rb_3).performClick();
        View choosePerson = detail.findViewById(R.id.choose_person);
        // The click is repeated until the person tree's AlertDialog is showing, because a single
        // click may not open it yet.
        assertTrue(TestLogin.await(() -> {
            choosePerson.performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        }));
        AlertDialog tree = (AlertDialog) ShadowDialog.getLatestDialog();
        EventScreens.clickText(tree.getWindow().getDecorView(), "南坑街道网格");
        // The people of the street grid appear only after that node is expanded, hence the wait
        // before clicking one.
        assertTrue(TestLogin.await(() -> TestViews.text(tree.getWindow().getDecorView(), "林晓峰") != null));
        EventScreens.clickText(tree.getWindow().getDecorView(), "林晓峰");
        tree.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks posted by the positive button before the handling dialog is cancelled.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.tv_cancel).performClick();

        detail.findViewById(R.id.tvHandle).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rgp_handle).getVisibility());
        // In this handling dialog rb_2 is hidden, whereas in the audit dialog it meant rejection.
        assertEquals(View.GONE, detail.findViewById(R.id.rb_2).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rb_3).getVisibility());
        detail.findViewById(R.id.rb_3).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llayout).getVisibility());
        ((EditText) detail.findViewById(R.id.edt_dialog_desc)).setText("分发至街道网格");
        // No person is chosen now; any chosen before the cancel must be gone, so the server
        // refuses the dispatch.
        detail.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestLogin.await(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast())));
        // After a refusal the detail stays open, and the same screen can be used again at once.
        assertFalse(detail.isFinishing());
        assertEquals("PENDING", EventCalls.detail(id).getStatus());

        // Leaving the default way handles the event; because its registrant handles it, the event
        // goes straight to ARCHIVED with a 办结 step.
        detail.findViewById(R.id.tvHandle).performClick();
        ((EditText) detail.findViewById(R.id.edt_dialog_desc)).setText("已督促企业检修锅炉");
        detail.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestLogin.await(detail::isFinishing));
        EventDetailModel closed = EventCalls.detail(id);
        assertEquals("ARCHIVED", closed.getStatus());
        assertEquals("办结", closed.getAppGridProcessList().get(0).getStatus());

        detail = EventScreens.openDetail(id);
        assertEquals("【已归档】", EventScreens.text(detail, R.id.atvUrgent));
        // A closed event offers none of the four actions.
        for (int button : new int[]{R.id.tvHandle, R.id.tvInvalid, R.id.tvSupervise, R.id.tvUrge}) {
            assertEquals(View.GONE, detail.findViewById(button).getVisibility());
        }
    }

    /** Registers an event in the grid as that seed user, in a session of its own; answers its id. */
    static String register(String loginName, String name, String gridCode) {
        // The name fills both name and eventDescription; handler, type, source, address and
        // coordinates are fixed for every event registered this way.
        String body = "{\"handler\":\"2\",\"name\":\"" + name + "\",\"type\":\"OTHER\",\"source\":\"OFFLINE\","
                + "\"gridCode\":\"" + gridCode + "\",\"address\":\"福建省漳州市芗城区\",\"latitude\":\"24.49\","
                + "\"longitude\":\"117.65\",\"eventDescription\":\"" + name + "\"}";
        // The save answers the new event's id in its data field.
        return TestViews.server(loginName, "POST", "/app-api/grid/event/save", body).get("data").getAsString();
    }
}
