/*
 * Drives TaskActionActivity through Robolectric as the grid manager and checks how the screen
 * gates its steps and what it derives from the fields. Each test opens the screen with
 * TaskScreens.open and fills fields with the shared dialog helpers. It then reads the result from
 * views, toasts or the server through TaskCalls. The period test compares the step-two list with
 * periods, a local model of how each interval splits the date range. The edit test seeds a task
 * with TaskCalls.assign and switches login to the operator to sign for it, which changes whether
 * the manager may save.
 */
package com.cynelia.gsp.task;

import static com.cynelia.gsp.task.TaskScreens.choose;
import static com.cynelia.gsp.task.TaskScreens.day;
import static com.cynelia.gsp.task.TaskScreens.duration;
import static com.cynelia.gsp.task.TaskScreens.findText;
import static com.cynelia.gsp.task.TaskScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.adapter.DailyTaskStepAdapter;
import com.cynelia.gsp.ui.task.edittask.BreakDownTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * J14's rules: a daily task's steps wait for every field of step one and the preview for a person; the break-down
 * periods follow the interval; the task list's edit loads a task and saves it again until its assignee signed for it.
 */
@RunWith(RobolectricTestRunner.class)
public class AssignTaskRulesTest {

    static {
        // Runs in the static initializer, so it happens once when the class loads, ahead of the
        // first test.
        TestServer.url();
    }

    @Test
    public void stepsWaitForEveryFieldAndThePreviewForAPerson() {
        TestLogin.login(TestLogin.GRID_MANAGER);
        Activity activity = open("CONVENTIONAL_TASK", null);
        // tvBtn is the one bottom button whose colour and label change per step; the test keeps
        // this single reference throughout.
        TextView next = activity.findViewById(R.id.tvBtn);
        // With no field filled the button starts bar_grey, the colour the test later uses to tell
        // that step one is still incomplete.
        assertEquals(activity.getColor(R.color.bar_grey), ((ColorDrawable) next.getBackground()).getColor());
        next.performClick();
        ((EditText) activity.findViewById(R.id.edtDailyTaskName)).setText("餐饮油烟日常巡查");
        choose(activity, R.id.tvDailyTaskPriority, "普通");
        // Sets the task range to today through three days ahead.
        duration(activity, R.id.tvDailyTaskDuration, 0, 3);
        choose(activity, R.id.tvDailyTaskInterval, "每日");
        // all but the frequency: neither 下一步 nor the step marks leave step one
        activity.findViewById(R.id.three).performClick();
        next.performClick();
        // Flushes the main looper so a step change, if one were posted, would already show when
        // step1's visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.step1).getVisibility());
        assertEquals(activity.getColor(R.color.bar_grey), ((ColorDrawable) next.getBackground()).getColor());

        ((EditText) activity.findViewById(R.id.tvDailyTaskFrequency)).setText("1");
        // Advances the main looper's clock by 500 ms instead of a plain idle, so work the screen
        // posts with a delay of up to that long runs before the colour is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // With the frequency typed, every step-one field is filled and the button turns
        // colorPrimary.
        assertEquals(activity.getColor(R.color.colorPrimary), ((ColorDrawable) next.getBackground()).getColor());
        activity.findViewById(R.id.three).performClick();
        // Now the step mark does leave step one; the result is awaited rather than asserted at
        // once, since the switch need not happen in the same call.
        assertTrue(TestLogin.await(() -> activity.findViewById(R.id.step3).getVisibility() == View.VISIBLE));
        assertEquals("预览", next.getText().toString());
        // no person yet: no preview
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(findText(activity.getWindow().getDecorView(), "日常任务预览").isEmpty());

        // Going back to step one keeps what was typed, as the name check below shows.
        activity.findViewById(R.id.one).performClick();
        assertTrue(TestLogin.await(() -> activity.findViewById(R.id.step1).getVisibility() == View.VISIBLE));
        assertEquals("餐饮油烟日常巡查", ((EditText) activity.findViewById(R.id.edtDailyTaskName)).getText().toString());
    }

    @Test
    public void periodsFollowTheInterval() {
        TestLogin.login(TestLogin.GRID_MANAGER);
        Activity activity = open("CONVENTIONAL_TASK", null);
        ((EditText) activity.findViewById(R.id.edtDailyTaskName)).setText("秸秆焚烧日常巡查");
        choose(activity, R.id.tvDailyTaskPriority, "较低");
        duration(activity, R.id.tvDailyTaskDuration, 0, 40);
        ((EditText) activity.findViewById(R.id.tvDailyTaskFrequency)).setText("3");
        // The range set above runs from today to 40 days ahead, which always spans several
        // Monday-to-Sunday weeks and at least one month end.
        LocalDate first = LocalDate.parse(day(0));
        LocalDate last = LocalDate.parse(day(40));
        // Each pair is the label picked in the interval dialog and the code that periods expects
        // for it.
        String[][] intervals = {{"每日", "DAY"}, {"每周", "WEEK"}, {"每月", "MONTH"}, {"无", "NO"}};
        for (String[] interval : intervals) {
            // Each round starts by going back to step one, because the previous round left step
            // two showing.
            activity.findViewById(R.id.one).performClick();
            TestLogin.await(() -> activity.findViewById(R.id.step1).getVisibility() == View.VISIBLE);
            choose(activity, R.id.tvDailyTaskInterval, interval[0]);
            activity.findViewById(R.id.tvBtn).performClick();
            List<String> expected = periods(first, last, interval[1]);
            RecyclerView list = activity.findViewById(R.id.step2);
            // The interval label is the assertion message, so a failure names the interval whose
            // periods differed.
            assertTrue(interval[0], TestLogin.await(() -> expected.equals(shown(list))));
            // The frequency typed in step one is carried into the first period's entry, whatever
            // the interval.
            assertEquals("3", ((DailyTaskStepAdapter) list.getAdapter()).getData().get(0).getFrequency());
        }
    }

    @Test
    public void theTaskListsEditSavesTheTaskUntilItIsSignedFor() {
        TestLogin.login(TestLogin.GRID_MANAGER);
        // The extra fragment begins with a comma because assign appends it right after the content
        // field; here it adds a time limit from today to six days ahead.
        String id = TaskCalls.assign("河道沿线垃圾焚烧巡查", "LEADERSHIP_TASK", ",\"timeLimitList\":{\"timeLimitStartTime\":\""
                + day(0) + "\",\"timeLimitEndTime\":\"" + day(6) + "\"}");
        // Passing the id opens the screen to edit that task, so the fields fill from the server,
        // hence the awaited name.
        Activity activity = open("LEADERSHIP_TASK", id);
        EditText name = activity.findViewById(R.id.edtLeaderTaskName);
        assertTrue(TestLogin.await(() -> "河道沿线垃圾焚烧巡查".contentEquals(name.getText())));
        // The test expects the LOW priority that assign sends to show as 普通, and the time limit as
        // start~end.
        assertEquals("普通", ((TextView) activity.findViewById(R.id.tvLeaderTaskPriority)).getText().toString());
        assertEquals(day(0) + "~" + day(6), ((TextView) activity.findViewById(R.id.tvLeaderTaskDuration)).getText().toString());
        assertEquals("林晓峰", ((TextView) activity.findViewById(R.id.tvLeaderTaskPerson)).getText().toString());
        name.setText("河道沿线垃圾焚烧专项巡查");
        activity.findViewById(R.id.tvBtn).performClick();
        // A successful save finishes the activity; the toast and the name read back from the
        // server confirm it went through.
        assertTrue(TestLogin.await(activity::isFinishing));
        assertEquals("任务提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("河道沿线垃圾焚烧专项巡查", TaskCalls.detail(id).getName());

        // The operator signs for the task, then the manager logs back in to try the same edit
        // again.
        TestLogin.login(TestLogin.GRID_OPERATOR);
        TaskCalls.sign(id);
        TestLogin.login(TestLogin.GRID_MANAGER);
        Activity again = open("LEADERSHIP_TASK", id);
        EditText name2 = again.findViewById(R.id.edtLeaderTaskName);
        assertTrue(TestLogin.await(() -> "河道沿线垃圾焚烧专项巡查".contentEquals(name2.getText())));
        again.findViewById(R.id.tvBtn).performClick();
        assertTrue(TestLogin.await(() -> "任务已在办理，不能编辑".equals(ShadowToast.getTextOfLatestToast())));
        // Besides the toast, the screen staying open shows the save was refused.
        assertFalse(again.isFinishing());
    }

    /** The periods the step-two list shows. */
    private static List<String> shown(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        // Reads the adapter's data rather than the laid-out rows, so periods scrolled off screen
        // are compared too.
        for (BreakDownTime period : ((DailyTaskStepAdapter) list.getAdapter()).getData()) shown.add(period.getTimeRange());
        return shown;
    }

    /** Each day; Monday-to-Sunday weeks or calendar months, cut to the range; or the whole range. */
    private static List<String> periods(LocalDate first, LocalDate last, String interval) {
        List<String> periods = new ArrayList<>();
        // NO gives a single period covering the whole range, e.g. day(0)~day(40).
        if (interval.equals("NO")) {
            periods.add(first + "~" + last);
            return periods;
        }
        // Each period starts the day after the previous one ended, until from passes last.
        for (LocalDate from = first; !from.isAfter(last); ) {
            // A week ends on from's Sunday (with(SUNDAY) stays in the same Monday-to-Sunday week)
            // and a month on its last day; e.g. a Wednesday start gives Wednesday~Sunday, and the
            // next period starts Monday.
            LocalDate to = interval.equals("DAY") ? from
                    : interval.equals("WEEK") ? from.with(DayOfWeek.SUNDAY) : from.withDayOfMonth(from.lengthOfMonth());
            // Only the final period is cut at last, which also ends the loop because from then
            // moves past it.
            if (to.isAfter(last)) to = last;
            // Daily periods are written as one date, longer ones as from~to, the form getTimeRange
            // is compared against.
            periods.add(interval.equals("DAY") ? from.toString() : from + "~" + to);
            from = to.plusDays(1);
        }
        return periods;
    }
}
