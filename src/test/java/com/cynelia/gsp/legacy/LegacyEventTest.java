/*
 * Drives the older event screens in Robolectric against the test server, one event per test. Each
 * test logs in, creates the event with a server call, and fetches its list entry through
 * LegacyScreens.entry. It then opens the detail screen through LegacyScreens.open, taps the real
 * views, and reads the event back from the server to check what changed. Every screen reached by a
 * tap is built by hand from the intent the tap recorded, because Robolectric only records a
 * started activity and does not run it. Entry fields such as btnStatus choose which button the
 * detail shows, so the order is fixed: fetch the entry, adjust it, then open the screen.
 */
package com.cynelia.gsp.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.data.NewCoordination;
import com.cynelia.gsp.ui.activity.EditEventActivity;
import com.cynelia.gsp.ui.activity.NewEventDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J32, an event: its registrar opens it in the older detail screen (NavigationUtil.goCoordinationDetail), edits it
 * (an empty name: its message) and submits it with a photo from the gallery; the detail then shows the change, and
 * 设为无效 ends it at the server. The detail's button follows the event's state for the operator: 签收, 办理 (with 下派
 * only where grids lie below), 审核 (通过 or 驳回).
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyEventTest {

    static {
        // Runs once when the class loads, ahead of every test method.
        TestServer.url();
    }

    /**
     * One event goes through a refused submit (empty name), an accepted submit (new name and one
     * photo), then 设为无效; the server is read back after each step that reaches it.
     */
    @Test
    public void theRegistrarEditsTheEventWithAPhotoAndSetsItInvalid() throws Exception {
        TestLogin.login(TestLogin.GRID_OPERATOR);
        // Saved while the operator is logged in, so the operator is its registrar; the save
        // answers the new event's id under data.
        String id = TestServer.call("/app-api/grid/event/save", "{\"name\":\"旧版详情事件\",\"type\":\"OTHER\","
                + "\"gridCode\":\"350602001000\",\"address\":\"南坑街道\",\"eventDescription\":\"路边焚烧\"}")
                .get("data").getAsString();
        // The entry is taken from the list as the operator sees it, then given btnStatus 4 before
        // the detail is opened, since the detail picks its button from that field.
        NewCoordination.DataBean.ListBean entry = LegacyScreens.entry("event", id);
        // the older screens know the registrar's rights (edit, set invalid) as 4
        entry.setBtnStatus(4);

        // open goes through NavigationUtil.goCoordinationDetail and fails unless that routing
        // picks NewEventDetailActivity for this entry.
        NewEventDetailActivity detail = LegacyScreens.open(NewEventDetailActivity.class, entry);
        RecyclerView infos = detail.findViewById(R.id.base_info);
        // The info rows fill in from the server after setup, so the row is polled through
        // TestLogin.await rather than read at once.
        assertTrue(TestLogin.await(() -> TestViews.text(infos, "事件名称: 旧版详情事件") != null));
        TextView handle = detail.findViewById(R.id.tv_handle);
        // With btnStatus 4 the main button reads 编辑 and leads to the editor.
        assertEquals("编辑", handle.getText().toString());
        handle.performClick();
        // The click only records the editor's intent; the editor is then built from that intent so
        // it gets the same extras the detail put in.
        Intent edit = shadowOf(detail).getNextStartedActivity();
        EditEventActivity editor = Robolectric.buildActivity(EditEventActivity.class, edit).setup().get();
        EditText name = editor.findViewById(R.id.tv_event_name);
        // The editor loads the event itself, so the test waits until the name field holds the
        // saved name before changing it.
        assertTrue(TestLogin.await(() -> "旧版详情事件".contentEquals(name.getText())));

        name.setText("");
        editor.findViewById(R.id.tv_submit).performClick();
        // Checked right after the click with no wait, so the empty name is refused on the screen
        // before any server call answers.
        assertEquals("请填写数据", ShadowToast.getTextOfLatestToast());

        name.setText("旧版详情事件（已核实）");
        // The gallery run by LegacyScreens.addPhoto hands back the file named in this property,
        // here a small PNG in the cache dir.
        System.setProperty("gsp.picker.files", LegacyScreens.image("legacy-event.png").getPath());
        // true: this editor's "+" cell opens a popup first, where 图片 is tapped before the gallery
        // starts.
        LegacyScreens.addPhoto(editor, editor.findViewById(R.id.recycler12), true);
        editor.findViewById(R.id.tv_submit).performClick();
        // The editor finishes only once the submit succeeds, so waiting for isFinishing is waiting
        // for the server's answer.
        assertTrue(TestLogin.await(editor::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = TestServer.call("/app-api/grid/" + id + "/event", null).getAsJsonObject("data");
        assertEquals("旧版详情事件（已核实）", saved.get("name").getAsString());
        // Exactly one attachment: the gallery pick was uploaded and attached to the event.
        assertEquals(1, saved.getAsJsonArray("attachmentList").size());

        // the detail shows the change and its photo; 设为无效 ends the event
        NewEventDetailActivity changed = LegacyScreens.open(NewEventDetailActivity.class, entry);
        // A second detail is opened from the same entry, so btnStatus is still 4; the info row
        // must now show the new name.
        assertTrue(TestLogin.await(() -> TestViews.text(changed.findViewById(R.id.base_info), "事件名称: 旧版详情事件（已核实）") != null));
        // rcv_photo lists the event's attachments; one item is the photo added in the editor.
        assertEquals(1, ((RecyclerView) changed.findViewById(R.id.rcv_photo)).getAdapter().getItemCount());
        // tv_pass is the 设为无效 button here; after it the server holds status FAILURE.
        changed.findViewById(R.id.tv_pass).performClick();
        assertTrue(TestLogin.await(changed::isFinishing));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("FAILURE", TestServer.call("/app-api/grid/" + id + "/event", null)
                .getAsJsonObject("data").get("status").getAsString());
    }

    /**
     * The event is saved with one attachment, the editor's delete icon removes it, and the submit
     * must leave the server with none.
     */
    @Test
    public void theRegistrarDeletesTheEventsPhotoInTheEditor() {
        TestLogin.login(TestLogin.GRID_OPERATOR);
        // The attachment's URL points at a file path on the test server, so the editor can show it
        // like an uploaded photo.
        String id = TestServer.call("/app-api/grid/event/save", "{\"name\":\"旧版带图事件\",\"type\":\"OTHER\","
                + "\"gridCode\":\"350602001000\",\"address\":\"南坑街道\",\"attachmentList\":[{\"name\":\"现场\","
                + "\"url\":\"" + TestServer.url() + "/admin-api/file/get/event/scene.png\"}]}").get("data").getAsString();
        NewCoordination.DataBean.ListBean entry = LegacyScreens.entry("event", id);
        entry.setBtnStatus(4);
        NewEventDetailActivity detail = LegacyScreens.open(NewEventDetailActivity.class, entry);
        assertTrue(TestLogin.await(() -> TestViews.text(detail.findViewById(R.id.base_info), "事件名称: 旧版带图事件") != null));
        detail.findViewById(R.id.tv_handle).performClick();
        EditEventActivity editor = Robolectric.buildActivity(EditEventActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView photos = editor.findViewById(R.id.recycler12);
        // Two cells: the saved photo at position 0 plus the "+" cell at the end, which is the cell
        // addPhoto taps.
        assertTrue(TestLogin.await(() -> photos.getAdapter().getItemCount() == 2));

        // the photo's delete icon, then submit: the server keeps no photo
        TestViews.itemView(photos, 0).findViewById(R.id.iv_del).performClick();
        editor.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestLogin.await(editor::isFinishing));
        // An empty attachmentList shows the deletion was sent with the submit.
        assertEquals(0, TestServer.call("/app-api/grid/" + id + "/event", null).getAsJsonObject("data")
                .getAsJsonArray("attachmentList").size());
    }

    /**
     * Covers the three buttons the detail derives from the server's entry, with no btnStatus
     * override: 签收 and 办理 on an event the manager registered, then 审核 on one the operator
     * registered.
     */
    @Test
    public void theDetailSignsHandlesAndAuditsByTheButtonItShows() {
        TestLogin.login(TestLogin.GRID_OPERATOR);
        // JSON template for an event; %s takes the name, so both events share type, grid and
        // address.
        String event = "{\"name\":\"%s\",\"type\":\"OTHER\",\"gridCode\":\"350602001000\",\"address\":\"南坑街道\"}";

        // registered by the manager: the operator signs for it (1), then handles it (2) and it waits for audit
        String signed = TestViews.server(TestLogin.GRID_MANAGER, "POST", "/app-api/grid/event/save",
                String.format(event, "旧版签收事件")).get("data").getAsString();
        // Registered by the manager, so the operator's entry carries the sign-for state and the
        // button reads 签收.
        NewEventDetailActivity detail = LegacyScreens.open(NewEventDetailActivity.class, LegacyScreens.entry("event", signed));
        TextView sign = detail.findViewById(R.id.tv_handle);
        assertEquals("签收", sign.getText().toString());
        sign.performClick();
        // Signing closes the detail; after that the entry is fetched again, because the old one
        // still holds the pre-sign state.
        assertTrue(TestLogin.await(detail::isFinishing));
        NewCoordination.DataBean.ListBean entry = LegacyScreens.entry("event", signed);
        // After signing, the server lists btnStatus 2, the handling state.
        assertEquals(Integer.valueOf(2), entry.getBtnStatus());
        NewEventDetailActivity handling = LegacyScreens.open(NewEventDetailActivity.class, entry);
        assertTrue(TestLogin.await(() -> TestViews.text(handling.findViewById(R.id.base_info), "事件名称: 旧版签收事件") != null));
        handling.findViewById(R.id.tv_handle).performClick();
        // The dialog's root is found by walking up from its description field to the first
        // ancestor that also holds the confirm button.
        View dialog = LegacyScreens.around(handling.findViewById(R.id.edt_dialog_desc), R.id.tv_dialog_confirm);
        assertEquals("办理", ((TextView) dialog.findViewById(R.id.tv_dialog_title2)).getText().toString());
        // 下派 is offered only when the event's grid has grids below it (subStatus 1 or 4)
        boolean dispatch = entry.getSubBtnStatus() == 1 || entry.getSubBtnStatus() == 4;
        // The 下派 option rb_3 must be visible exactly when subBtnStatus is 1 or 4, whatever the
        // seed grid gives.
        assertEquals(dispatch, dialog.findViewById(R.id.rb_3).getVisibility() == View.VISIBLE);
        ((RadioGroup) dialog.findViewById(R.id.rgp_pollutant)).check(R.id.rb_1);
        ((EditText) dialog.findViewById(R.id.edt_dialog_desc)).setText("已劝导停止焚烧");
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(TestLogin.await(handling::isFinishing));
        assertEquals("办理成功", ShadowToast.getTextOfLatestToast());
        JsonObject waiting = TestServer.call("/app-api/grid/" + signed + "/event", null).getAsJsonObject("data");
        // Handling moves the event to WAIT_AUDIT, and the first process record keeps the typed
        // description.
        assertEquals("WAIT_AUDIT", waiting.get("status").getAsString());
        assertEquals("已劝导停止焚烧", waiting.getAsJsonArray("appGridProcessList").get(0).getAsJsonObject()
                .get("processDescription").getAsString());

        // registered by the operator and handled by the manager: the operator audits it (3) and rejects it
        String audited = TestServer.call("/app-api/grid/event/save", String.format(event, "旧版审核事件"))
                .get("data").getAsString();
        // The manager moves the operator's event to PENDING and then handles it, which leaves it
        // waiting for the operator's audit.
        String update = "{\"id\":\"" + audited + "\",\"gridType\":\"event\",\"status\":\"PENDING\"}";
        assertEquals(200, TestViews.server(TestLogin.GRID_MANAGER, "POST", "/app-api/grid/update", update).get("code").getAsInt());
        String handle = "{\"id\":\"" + audited + "\",\"gridType\":\"event\",\"handlerWay\":\"HANDLER\"}";
        assertEquals(200, TestViews.server(TestLogin.GRID_MANAGER, "POST", "/app-api/grid/handle", handle).get("code").getAsInt());
        NewEventDetailActivity audit = LegacyScreens.open(NewEventDetailActivity.class, LegacyScreens.entry("event", audited));
        assertEquals("审核", ((TextView) audit.findViewById(R.id.tv_handle)).getText().toString());
        audit.findViewById(R.id.tv_handle).performClick();
        View auditDialog = LegacyScreens.around(audit.findViewById(R.id.edt_dialog_desc), R.id.tv_dialog_confirm);
        // In audit mode the same dialog relabels its radio buttons: rb_1 is 通过 and rb_2 is 驳回.
        assertEquals("通过", ((TextView) auditDialog.findViewById(R.id.rb_1)).getText().toString());
        assertEquals("驳回", ((TextView) auditDialog.findViewById(R.id.rb_2)).getText().toString());
        // rb_3 has no audit meaning and is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, auditDialog.findViewById(R.id.rb_3).getVisibility());
        ((RadioGroup) auditDialog.findViewById(R.id.rgp_pollutant)).check(R.id.rb_2);
        auditDialog.findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(TestLogin.await(audit::isFinishing));
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        // A rejection (驳回) sends the event back to PENDING at the server.
        assertEquals("PENDING", TestServer.call("/app-api/grid/" + audited + "/event", null)
                .getAsJsonObject("data").get("status").getAsString());
    }
}
