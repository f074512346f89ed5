/*
 * Walks both assignment flows end to end as the grid manager: a daily task through its steps and
 * preview, and a leader task with one attached photo. Each test drives TaskActionActivity with the
 * TaskScreens helpers and waits for it to finish with the success toast. It then finds the saved
 * task in the task list through TaskCalls.listed and reads its detail back, comparing the fields
 * the screen set. The daily test also changes one period's server-computed frequency. The leader
 * test first submits without a person to check the refusal.
 */
package com.cynelia.gsp.task;

import static com.cynelia.gsp.task.TaskScreens.choose;
import static com.cynelia.gsp.task.TaskScreens.day;
import static com.cynelia.gsp.task.TaskScreens.duration;
import static com.cynelia.gsp.task.TaskScreens.findText;
import static com.cynelia.gsp.task.TaskScreens.open;
import static com.cynelia.gsp.task.TaskScreens.persons;
import static com.cynelia.gsp.task.TaskScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.ui.coordination.Coordination;
import com.cynelia.gsp.ui.task.edittask.BreakDownTime;
import com.cynelia.gsp.ui.task.taskdetail.TaskDetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * J14: a grid manager assigns a daily task in its three steps (fields, the break-down periods the server computes
 * and their frequencies, the persons from the grid tree, the preview) and a leader task with a photo; saving uploads
 * the photo and saves the task, which the task list then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AssignTaskTest {

    static {
        TestServer.url();
    }

    @Test
    public void assignsADailyTaskInThreeSteps() {
        TestLogin.login(TestLogin.GRID_MANAGER);
        Activity activity = open("CONVENTIONAL_TASK", null);
        ((EditText) activity.findViewById(R.id.edtDailyTaskName)).setText("每日道路扬尘巡查");
        choose(activity, R.id.tvDailyTaskPriority, "紧急");
        // Today through two days ahead with 每日 gives the three daily periods awaited below.
        duration(activity, R.id.tvDailyTaskDuration, 0, 2);
        choose(activity, R.id.tvDailyTaskInterval, "每日");
        ((EditText) activity.findViewById(R.id.tvDailyTaskFrequency)).setText("2");
        ((EditText) activity.findViewById(R.id.edtDailyTaskContent)).setText("巡查主干道扬尘与渣土车遮盖");

        activity.findViewById(R.id.tvBtn).performClick();
        RecyclerView periods = activity.findViewById(R.id.step2);
        assertTrue(TestLogin.await(() -> periods.getAdapter().getItemCount() == 3));
        assertEquals(View.VISIBLE, periods.getVisibility());
        // Row 0 is today's period, and its frequency starts at the 2 typed in step one.
        assertEquals(day(0), text(periods, 0, R.id.text));
        assertEquals("2", text(periods, 0, R.id.input_no));
        // today's period needs handling once only
        EditText today = periods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.input_no);
        // The field is focused before typing, as a user would; only today's row changes, and the
        // saved list below checks that the other two keep 2.
        today.requestFocus();
        today.setText("1");

        activity.findViewById(R.id.tvBtn).performClick();
        // Moving on to the person step, whose button reads 预览.
        TestLogin.await(() -> "预览".contentEquals(((TextView) activity.findViewById(R.id.tvBtn)).getText()));
        persons(activity, R.id.tvDailyTaskPerson);
        assertEquals("林晓峰", ((TextView) activity.findViewById(R.id.tvDailyTaskPerson)).getText().toString());

        activity.findViewById(R.id.tvBtn).performClick();
        View root = activity.getWindow().getDecorView();
        // The preview shows within the activity's own window, so its title is found under the
        // decor view.
        assertTrue(TestLogin.await(() -> !findText(root, "日常任务预览").isEmpty()));
        // The preview shows the step-one frequency 2, not the per-period value edited above.
        assertTrue(!findText(root, "任务频次:2").isEmpty());
        // tvSubmit is the preview's submit; saving finishes the activity.
        root.findViewById(R.id.tvSubmit).performClick();
        assertTrue(TestLogin.await(activity::isFinishing));
        assertEquals("任务提交成功", ShadowToast.getTextOfLatestToast());

        Coordination listed = TaskCalls.listed("每日道路扬尘巡查");
        // The list labels the type 日常任务, while the detail keeps codes: 紧急 is saved as CRITICAL and
        // 每日 as DAY.
        assertEquals("日常任务", listed.getType());
        TaskDetailModel saved = TaskCalls.detail(listed.getId());
        assertEquals(TaskCalls.GRID, saved.getGridCode());
        assertEquals("CRITICAL", saved.getTaskPriority());
        assertEquals("DAY", saved.getTaskInterval());
        assertEquals(day(0), saved.getTimeLimitList().getTimeLimitStartTime());
        assertEquals(day(2), saved.getTimeLimitList().getTimeLimitEndTime());
        List<String> ranges = new ArrayList<>();
        for (BreakDownTime period : saved.getBreakDownTimeList()) ranges.add(period.getTimeRange() + "×" + period.getFrequency());
        // Each period is written as range×frequency: today keeps the edited 1, the other two keep
        // the step-one 2.
        assertEquals(List.of(day(0) + "×1", day(1) + "×2", day(2) + "×2"), ranges);
        assertEquals("林晓峰", saved.getGridPersonnelList().get(0).getValue());
    }

    @Test
    public void assignsALeaderTaskWithAPhoto() throws IOException {
        TestLogin.login(TestLogin.GRID_MANAGER);
        // Set before the screen opens; the gallery started by addPhoto is expected to hand back
        // the file at this path.
        System.setProperty("gsp.picker.files", TaskScreens.image("task.png").getPath());
        Activity activity = open("LEADERSHIP_TASK", null);
        // Without a task id the screen opens blank, titled 分配领导任务.
        assertTrue(!findText(activity.getWindow().getDecorView(), "分配领导任务").isEmpty());
        ((EditText) activity.findViewById(R.id.edtLeaderTaskName)).setText("九龙江沿岸露天焚烧督查");
        choose(activity, R.id.tvLeaderTaskPriority, "非常紧急");
        // A range that starts tomorrow, from day 1 to day 5.
        duration(activity, R.id.tvLeaderTaskDuration, 1, 5);
        ((EditText) activity.findViewById(R.id.edtLeaderTaskContent)).setText("督查沿岸垃圾焚烧");
        TaskScreens.addPhoto(activity);
        // 1/6 is the photo counter after the single pick.
        assertTrue(TestLogin.await(() -> "1/6".contentEquals(((TextView) activity.findViewById(R.id.tvPhotoNum)).getText())));

        // no person chosen yet: the server refuses, the screen says why
        activity.findViewById(R.id.tvBtn).performClick();
        assertTrue(TestLogin.await(() -> "请选择任务人员".equals(ShadowToast.getTextOfLatestToast())));
        // The refusal keeps the screen open, so a person can still be chosen and the same form
        // submitted.
        assertTrue(!activity.isFinishing());

        persons(activity, R.id.tvLeaderTaskPerson);
        // The same submit, now with a person, uploads the photo and saves the task.
        activity.findViewById(R.id.tvBtn).performClick();
        assertTrue(TestLogin.await(activity::isFinishing));
        assertEquals("任务提交成功", ShadowToast.getTextOfLatestToast());

        TaskDetailModel saved = TaskCalls.detail(TaskCalls.listed("九龙江沿岸露天焚烧督查").getId());
        assertEquals("LEADERSHIP_TASK", saved.getType());
        // 非常紧急 is saved as URGENT.
        assertEquals("URGENT", saved.getTaskPriority());
        assertEquals(day(1) + "~" + day(5), saved.getTimeLimitList().getTimeLimitStartTime() + "~"
                + saved.getTimeLimitList().getTimeLimitEndTime());
        assertEquals("督查沿岸垃圾焚烧", saved.getContent());
        // Exactly one attachment, the photo picked above.
        assertEquals(1, saved.getAttachmentList().size());
        assertEquals(List.of("林晓峰"), saved.getAppReceiverList());
    }
}
