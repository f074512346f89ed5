/*
 * Opens TaskDetailActivity the way the task list does, for tasks seeded through TaskCalls, and
 * checks which action buttons and rows it shows to the registrar and to the assignee. The tests
 * switch login between grid manager and grid operator and reopen the detail after each change,
 * because its intent carries the list entry seen by the user logged in. buttons reads the four
 * action views in a fixed order, and confirm accepts the one dialog and waits for the detail to
 * close, so each action is followed by a fresh detail. The server state one step leaves, such as a
 * supervision, an invalidation or a handling, is what the next detail is checked against.
 */
package com.cynelia.gsp.task;

import static com.cynelia.gsp.task.TaskScreens.day;
import static com.cynelia.gsp.task.TaskScreens.detail;
import static com.cynelia.gsp.task.TaskScreens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.ui.task.handledetail.HandleDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * J15's rules: the detail's buttons follow what the user may do with the task (the registrar edits, invalidates,
 * supervises and urges it; the assignee signs for it; nobody acts on an invalid one), supervising shows in the detail;
 * a daily task's handling shows per period, and the registrar opens an assignee's handling once he has done it.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailRulesTest {

    static {
        TestServer.url();
    }

    @Test
    public void buttonsFollowWhatTheUserMayDo() {
        TestLogin.login(TestLogin.GRID_MANAGER);
        // Seeded with no extra fields, the task waits for handling and shows 【待办理】.
        String id = TaskCalls.assign("工地夜间施工扬尘督查", "LEADERSHIP_TASK", "");
        Activity detail = detail("工地夜间施工扬尘督查");
        assertTrue(TestLogin.await(() -> !findText(detail.getWindow().getDecorView(), "【待办理】").isEmpty()));
        // The registrar sees all four buttons, in the order buttons reads them.
        assertEquals(List.of("无效", "督办", "催办", "编辑"), buttons(detail));
        detail.findViewById(R.id.tvSupervise).performClick();
        confirm(detail, "是否督办");

        Activity supervised = detail("工地夜间施工扬尘督查");
        // Once supervised, 督办 is gone while the other three stay.
        assertEquals(List.of("无效", "催办", "编辑"), buttons(supervised));
        RecyclerView rows = supervised.findViewById(R.id.rcvEventDetail);
        // Six rows once supervised; the supervision rows come last, so the list is scrolled before
        // they are searched.
        assertTrue(TestLogin.await(() -> rows.getAdapter().getItemCount() == 6));
        TaskScreens.scrollToEnd(rows);
        assertTrue(!findText(rows, "督办信息").isEmpty() && !findText(rows, "陈建国").isEmpty());

        TestLogin.login(TestLogin.GRID_OPERATOR);
        // The assignee of a task not yet signed for sees only 签收.
        assertEquals(List.of("签收"), buttons(detail("工地夜间施工扬尘督查")));

        TestLogin.login(TestLogin.GRID_MANAGER);
        Activity again = detail("工地夜间施工扬尘督查");
        again.findViewById(R.id.tvInvalid).performClick();
        confirm(again, "是否设为无效");
        // Invalidating sets the server status to FAILURE.
        assertEquals("FAILURE", TaskCalls.detail(id).getStatus());

        TestLogin.login(TestLogin.GRID_OPERATOR);
        Activity invalid = detail("工地夜间施工扬尘督查");
        assertTrue(TestLogin.await(() -> !findText(invalid.getWindow().getDecorView(), "【已失效】").isEmpty()));
        // An invalid task shows 【已失效】 and no buttons, even to its assignee.
        assertEquals(List.of(), buttons(invalid));
    }

    @Test
    public void aDailyTasksHandlingShowsPerPeriod() {
        TestLogin.login(TestLogin.GRID_MANAGER);
        // A one-day daily task with frequency 2, so today's single period needs two handlings.
        String id = TaskCalls.assign("锅炉房烟尘日常巡查", "CONVENTIONAL_TASK", ",\"taskInterval\":\"DAY\",\"frequency\":\"2\","
                + "\"timeLimitList\":{\"timeLimitStartTime\":\"" + day(0) + "\",\"timeLimitEndTime\":\"" + day(0) + "\"},"
                + "\"breakDownTimeList\":[{\"timeRange\":\"" + day(0) + "\",\"frequency\":\"2\"}]");
        TestLogin.login(TestLogin.GRID_OPERATOR);
        // The operator signs for the task and handles it once, leaving the period at 1 of 2.
        TaskCalls.sign(id);
        TaskCalls.handle(id, "上午巡查锅炉房3处");
        Activity own = detail("锅炉房烟尘日常巡查");
        // The daily detail has four rows, with the per-period handling in the last, hence the
        // scroll.
        assertTrue(TestLogin.await(() -> ((RecyclerView) own.findViewById(R.id.rcvEventDetail)).getAdapter().getItemCount() == 4));
        TaskScreens.scrollToEnd(own.findViewById(R.id.rcvEventDetail));
        assertEquals(1, findText(own.getWindow().getDecorView(), "已办理1/2次").size());

        // half done: the registrar sees it waiting and cannot open it yet
        TestLogin.login(TestLogin.GRID_MANAGER);
        Activity waiting = detail("锅炉房烟尘日常巡查");
        RecyclerView rows = waiting.findViewById(R.id.rcvEventDetail);
        assertTrue(TestLogin.await(() -> rows.getAdapter().getItemCount() == 4));
        TaskScreens.scrollToEnd(rows);
        // Half done, the row still counts the one assignee as waiting, and clicking it starts no
        // activity.
        TaskScreens.clickText(rows, "待办理(0/1)");
        assertNull(shadowOf(waiting).getNextStartedActivity());

        TestLogin.login(TestLogin.GRID_OPERATOR);
        TaskCalls.handle(id, "下午复查锅炉房3处");
        TestLogin.login(TestLogin.GRID_MANAGER);
        Activity done = detail("锅炉房烟尘日常巡查");
        RecyclerView doneRows = done.findViewById(R.id.rcvEventDetail);
        assertTrue(TestLogin.await(() -> doneRows.getAdapter().getItemCount() == 4));
        TaskScreens.scrollToEnd(doneRows);
        // After the second handling the row reads 已办理(1/1) and does start HandleDetailActivity.
        TaskScreens.clickText(doneRows, "已办理(1/1)");
        Intent next = shadowOf(done).getNextStartedActivity();
        // The intent carries no data array, so the handlings checked below are not handed over in
        // that extra.
        assertNull(next.getParcelableArrayExtra("data"));
        // Builds the started activity from the captured intent, as the system would start it.
        Activity handling = Robolectric.buildActivity(HandleDetailActivity.class, next).setup().get();
        View page = handling.getWindow().getDecorView();
        // Today's period shows as done 2/2, and each handling's description appears exactly once.
        assertTrue(TestLogin.await(() -> !findText(page, day(0) + "【已办理2/2次】").isEmpty()));
        assertEquals(1, findText(page, "情况描述:上午巡查锅炉房3处").size());
        assertEquals(1, findText(page, "情况描述:下午复查锅炉房3处").size());
    }

    /** The texts of the detail's action buttons shown, left to right. */
    private static List<String> buttons(Activity detail) {
        // Idles first so visibility changes the screen posts after loading are applied before the
        // buttons are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        // The four action views in their on-screen order; only visible ones are collected, so an
        // empty list means no action is offered.
        for (int id : new int[]{R.id.tvInvalid, R.id.tvSupervise, R.id.tvUrge, R.id.tvHandle}) {
            TextView button = detail.findViewById(id);
            if (button.getVisibility() == View.VISIBLE) shown.add(button.getText().toString());
        }
        return shown;
    }

    /** Confirms the question the single action dialog asks; the detail closes with 操作成功. */
    private static void confirm(Activity detail, String question) {
        View root = detail.getWindow().getDecorView();
        // The question must appear exactly once, so a second dialog or a repeated text fails here.
        assertEquals(1, findText(root, question).size());
        // tv_confirm is the dialog's confirm button; the action then closes the detail with 操作成功.
        root.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestLogin.await(detail::isFinishing));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }
}
