/*
 * Drives the older task screens in Robolectric against the test server: the assignee's share, sign
 * and handle steps, an editor opened for an unknown id, and a registrar's edit through periods and
 * preview. Tasks are built as JSON by task() and saved with a server call under the manager. Each
 * step then fetches the list entry and opens the detail through LegacyScreens. Every screen a tap
 * starts is built by hand from the recorded intent. After each step the task is read back from the
 * server; for the handling test, the detail's per-day count and its dialog are checked as well.
 */
package com.cynelia.gsp.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.data.NewCoordination;
import com.cynelia.gsp.ui.activity.EditTaskActivity;
import com.cynelia.gsp.ui.activity.NewTaskDetailActivity;
import com.cynelia.gsp.utils.PhotoShowDialog;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * J32, a daily task: its assignee opens it in the older detail screen (NavigationUtil.goCoordinationDetail), shares
 * it, signs for it, then handles it with a description and a photo from the gallery; the server keeps the handling
 * and the detail counts it per day (the count opens the day's handling).
 * Its registrar edits a daily task: the periods come from the server's time list, the preview submits it.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyTaskTest {

    static {
        // Runs once when the class loads, ahead of every test method.
        TestServer.url();
    }

    /** A daily task (body of /app-api/grid/task-save) for the operator, from today to N days on (with its days or not). */
    private static String task(String name, int days, boolean withDays) {
        // days as the server counts them (China time)
        TimeZone zone = TimeZone.getTimeZone("Asia/Shanghai");
        // Dates are formatted in Asia/Shanghai so the task's days match the server's days whatever
        // the test machine's zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setTimeZone(zone);
        Calendar day = Calendar.getInstance(zone);
        String first = format.format(day.getTime());
        StringBuilder periods = new StringBuilder();
        // Builds days + 1 periods starting today; for days = 2 the loop runs i = 0, 1, 2 and emits
        // three dates. day is advanced after each, ending one past the last date.
        for (int i = 0; i <= days; i++, day.add(Calendar.DAY_OF_YEAR, 1)) {
            periods.append(i == 0 ? "" : ",").append("{\"timeRange\":\"").append(format.format(day.getTime()))
                    .append("\",\"frequency\":1}");
        }
        // Steps back one day so timeLimitEndTime is the last emitted date, today + 2 for days = 2.
        day.add(Calendar.DAY_OF_YEAR, -1);
        return "{\"name\":\"" + name + "\",\"type\":\"CONVENTIONAL_TASK\",\"gridCode\":\"350602001000\",\"userId\":[10002],"
                + "\"taskPriority\":\"LOW\",\"content\":\"核查南坑街道露天焚烧\",\"taskInterval\":\"DAY\",\"frequency\":\"1\","
                + "\"timeLimitList\":{\"timeLimitStartTime\":\"" + first + "\",\"timeLimitEndTime\":\""
                + format.format(day.getTime()) + "\"}" + (withDays ? ",\"breakDownTimeList\":[" + periods + "]" : "") + "}";
    }

    /**
     * The manager assigns the task to user 10002, the operator; the operator shares it, signs for
     * it, and handles it with a photo.
     */
    @Test
    public void theAssigneeSignsForTheTaskAndHandlesItWithAPhoto() throws Exception {
        // Saved through TestViews.server as the manager before the operator logs in, so the
        // manager is the registrar and the operator only the assignee.
        String id = TestViews.server(TestLogin.GRID_MANAGER, "POST", "/app-api/grid/task-save",
                task("旧版详情任务", 2, true)).get("data").getAsString();
        TestLogin.login(TestLogin.GRID_OPERATOR);

        NewTaskDetailActivity detail = LegacyScreens.open(NewTaskDetailActivity.class, LegacyScreens.entry("task", id));
        RecyclerView infos = detail.findViewById(R.id.rcv_base);
        assertTrue(TestLogin.await(() -> TestViews.text(infos, "任务名称: 旧版详情任务") != null));
        detail.findViewById(R.id.share).performClick();
        // Advances the main looper by three seconds so the share's delayed result and its toast
        // run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(SHARE_MEDIA.QQ, ShareAction.getLastOpened().getDisplayList()[0]);
        TextView sign = detail.findViewById(R.id.tv_handle);
        // The operator's entry is not modified; 签收 comes from the server's state for an unsigned
        // assignee.
        assertEquals("签收", sign.getText().toString());
        sign.performClick();
        assertTrue(TestLogin.await(detail::isFinishing));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        // signed for, the task is to be handled: a description and a photo
        NewTaskDetailActivity handling = LegacyScreens.open(NewTaskDetailActivity.class, LegacyScreens.entry("task", id));
        // A fresh entry after signing gives the 办理 button.
        TextView handle = handling.findViewById(R.id.tv_handle);
        assertEquals("办理", handle.getText().toString());
        handle.performClick();
        // The handling dialog's field is found from the activity's decor view, so the dialog sits
        // in the activity's own view tree.
        EditText description = handling.getWindow().getDecorView().findViewById(R.id.edt_dialog_desc);
        description.setText("已现场处置，火点熄灭");
        View dialog = LegacyScreens.around(description, R.id.tv_confirm);
        System.setProperty("gsp.picker.files", LegacyScreens.image("legacy-task.png").getPath());
        // false: this "+" cell starts the gallery directly, with no popup.
        LegacyScreens.addPhoto(handling, dialog.findViewById(R.id.recycler), false);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestLogin.await(handling::isFinishing));
        assertEquals("办理成功", ShadowToast.getTextOfLatestToast());

        JsonObject record = TestServer.call("/app-api/grid/" + id + "/task", null).getAsJsonObject("data")
                .getAsJsonArray("appGridProcessList").get(0).getAsJsonObject();
        // The process record stores the step's name 办理 as its status, with the description and one
        // attachment.
        assertEquals("办理", record.get("status").getAsString());
        assertEquals("已现场处置，火点熄灭", record.get("processDescription").getAsString());
        assertEquals(1, record.getAsJsonArray("attachmentList").size());

        // the detail counts today's handling; its number opens the handling of the day
        NewTaskDetailActivity handled = LegacyScreens.open(NewTaskDetailActivity.class, LegacyScreens.entry("task", id));
        RecyclerView days = handled.findViewById(R.id.rcv_schedule);
        // Three rows: the task spans today and two more days.
        assertTrue(TestLogin.await(() -> days.getAdapter().getItemCount() == 3));
        View today = TestViews.itemView(days, 0);
        // Today's row (position 0) counts one handling in the view with id four.
        assertEquals("1", ((TextView) today.findViewById(R.id.four)).getText().toString());
        today.findViewById(R.id.fourLayout).performClick();
        assertTrue(TestLogin.await(() -> TestViews.dialog() != null
                && TestViews.text(TestViews.dialog(), "已办理1/1次") != null));
        assertNotNull(TestViews.text(TestViews.dialog(), "情况描述：已现场处置，火点熄灭"));
        // a tap on its photo shows it
        TestViews.clickItem(TestViews.dialog().findViewById(R.id.rcv_pic), 0);
        // Tapping the first picture opens a PhotoShowDialog as the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoShowDialog);
    }

    /**
     * An editor given an id the server never issued closes itself and shows 任务不存在.
     */
    @Test
    public void theEditorOfATaskTheServerDoesNotKnowClosesWithItsMessage() {
        TestLogin.login(TestLogin.GRID_MANAGER);
        // as the detail starts it for the registrar (4), with an id the server has never given
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTaskActivity.class)
                .putExtra("id", "9999").putExtra("gridType", "task").putExtra("btnStatus", "4");
        // The extras mirror what the detail passes for a registrar, including btnStatus 4 as a
        // string.
        EditTaskActivity editor = Robolectric.buildActivity(EditTaskActivity.class, intent).setup().get();
        assertTrue(TestLogin.await(editor::isFinishing));
        assertEquals("任务不存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The task is saved without breakDownTimeList; the editor still lists three periods from the
     * server's time list, and submitting through the preview stores them.
     */
    @Test
    public void theRegistrarEditsADailyTaskThroughItsPeriodsAndPreview() {
        TestLogin.login(TestLogin.GRID_MANAGER);
        // Saved while the manager is logged in, so the manager is the registrar who may edit it.
        String id = TestServer.call("/app-api/grid/task-save", task("旧版日常任务", 2, false))
                .get("data").getAsString();
        NewCoordination.DataBean.ListBean entry = LegacyScreens.entry("task", id);
        // the older screens know the registrar's rights (edit, set invalid) as 4
        entry.setBtnStatus(4);
        // btnStatus was set to 4 on the entry above, so the detail offers 编辑.
        NewTaskDetailActivity detail = LegacyScreens.open(NewTaskDetailActivity.class, entry);
        TextView edit = detail.findViewById(R.id.tv_handle);
        assertTrue(TestLogin.await(() -> TestViews.text(detail.findViewById(R.id.rcv_base), "任务名称: 旧版日常任务") != null));
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
        EditTaskActivity editor = Robolectric.buildActivity(EditTaskActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        EditText name = editor.findViewById(R.id.edt_task_name);
        assertTrue(TestLogin.await(() -> "旧版日常任务".contentEquals(name.getText())));
        name.setText("旧版日常任务（三天）");

        // the next step lists the task's days from the server's time list; the last step previews
        editor.findViewById(R.id.next).performClick();
        RecyclerView periods = editor.findViewById(R.id.rcv_finished);
        // The second step lists one period per day of the three-day range, loaded from the server.
        assertTrue(TestLogin.await(() -> periods.getAdapter().getItemCount() == 3));
        editor.findViewById(R.id.next).performClick();
        // The third click on next, after the two steps, starts the preview as another
        // NewTaskDetailActivity.
        editor.findViewById(R.id.next).performClick();
        Intent previewIntent = shadowOf(editor).getNextStartedActivity();
        NewTaskDetailActivity preview = Robolectric.buildActivity(NewTaskDetailActivity.class, previewIntent).setup().get();
        assertNotNull(TestViews.text(preview.findViewById(R.id.rcv_base), "任务名称: 旧版日常任务（三天）"));
        TextView submit = preview.findViewById(R.id.tv_handle);
        // In preview mode the detail's main button reads 提交 instead of a handling action.
        assertEquals("提交", submit.getText().toString());
        submit.performClick();
        assertTrue(TestLogin.await(preview::isFinishing));
        assertEquals("任务提交成功", ShadowToast.getTextOfLatestToast());
        // Submitting from the preview also finishes the editor behind it.
        assertTrue(editor.isFinishing());

        JsonObject saved = TestServer.call("/app-api/grid/" + id + "/task", null).getAsJsonObject("data");
        assertEquals("旧版日常任务（三天）", saved.get("name").getAsString());
        // Three stored periods, though the task was first saved without any.
        assertEquals(3, saved.getAsJsonArray("breakDownTimeList").size());
    }
}
