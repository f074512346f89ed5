/*
 * Opens the performance screen from the personal-info screen as a grid manager. It checks the
 * three rows (month, quarter, year) against the performance-detail endpoint for the same start
 * time and period type. While a period runs, its row must hide the score. The month row is then
 * moved to last month with simulated drags in its picker, and that month's counts and score must
 * show. The server helper and shows tie each expected label to the server's integer for that
 * field.
 */
package com.cynelia.gsp.personal;

import static com.cynelia.gsp.TestLogin.await;
import static com.cynelia.gsp.personal.PersonalScreens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.ui.activity.PersonalInfoActivity;
import com.cynelia.gsp.ui.personal.activity.AchievementActivity;
import com.google.gson.JsonObject;

import org.jaaksi.pickerview.widget.PickerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/**
 * J27: the user's performance (personal centre → 绩效考核): this month, quarter and year as the server counts them
 * (no score while the period runs); another month picked → its counts and its score.
 */
@RunWith(RobolectricTestRunner.class)
public class AchievementTest {

    static {
        TestServer.url();
    }

    /**
     * All dates are taken in this zone, so the expected month, quarter and year do not depend on
     * the machine's default zone.
     */
    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");
    @Test
    public void periodsAsTheServerCountsThem() {
        TestLogin.login(TestLogin.GRID_MANAGER);
        PersonalInfoActivity personal = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        personal.findViewById(R.id.tv_performance).performClick();
        AchievementActivity achievement = next(personal, AchievementActivity.class);
        RecyclerView list = achievement.findViewById(R.id.rcv_achievement);
        // Waits until the adapter exists and holds exactly three rows.
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));

        LocalDate today = LocalDate.now(CHINA);
        // The current instant is sent as startTime for the three running periods.
        long now = System.currentTimeMillis();
        String year = today.getYear() + "年";
        shows(TestViews.itemView(list, 0), "月度考核", year + today.getMonthValue() + "月", server(now, "MONTH"), false);
        // Quarter = (month + 2) / 3 in integer division. Month 5 gives 7 / 3 = 2, and month 12
        // gives 14 / 3 = 4.
        shows(TestViews.itemView(list, 1), "季度考核", year + ((today.getMonthValue() + 2) / 3) + "季度",
                server(now, "QUARTER"), false);
        shows(TestViews.itemView(list, 2), "年度考核", year, server(now, "YEAR"), false);

        // last month, picked in the month's picker: its counts and score
        LocalDate last = today.minusMonths(1);
        TestViews.itemView(list, 0).findViewById(R.id.tv_achievement_time).performClick();
        View picker = TestViews.dialog();
        List<PickerView> columns = TestViews.all(picker, PickerView.class);
        // Drags the year column by last month's year minus 2019 rows. The month column moves by
        // the month number minus one, so March moves two rows.
        drag(columns.get(0), last.getYear() - 2019);
        drag(columns.get(1), last.getMonthValue() - 1);
        TestViews.text(picker, "确定").performClick();
        String month = last.getYear() + "年" + last.getMonthValue() + "月";
        // Waits until the row's time text reads the picked month before comparing its counts.
        assertTrue(await(() -> month.equals(text(TestViews.itemView(list, 0), R.id.tv_achievement_time))));
        // Last month's first day at midnight in that zone, in epoch milliseconds, is the startTime
        // sent for the picked month.
        long start = last.withDayOfMonth(1).atStartOfDay(CHINA).toInstant().toEpochMilli();
        // A past month is scored, so tv_score must be visible and carry the server's score.
        shows(TestViews.itemView(list, 0), "月度考核", month, server(start, "MONTH"), true);
        // Picking a month changes that row only; the list still has three rows.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /**
     * Checks each counter label against the server's integer for its field. tv_score must be
     * visible exactly when scored is true, and its text is checked only then.
     */
    private static void shows(View item, String type, String time, JsonObject counts, boolean scored) {
        assertEquals(type, text(item, R.id.tv_achievement_type));
        assertEquals(time, text(item, R.id.tv_achievement_time));
        assertEquals("签到数:" + counts.get("patrolNum").getAsInt(), text(item, R.id.tv_register));
        assertEquals("围栏告警:" + counts.get("fenceWarningNum").getAsInt(), text(item, R.id.tv_fence));
        assertEquals("任务评价:" + counts.get("taskEvaluationScore").getAsInt() + "星", text(item, R.id.tv_evaluation));
        assertEquals("任务分配:" + counts.get("taskDistributionNum").getAsInt(), text(item, R.id.tv_task));
        assertEquals("事件登记:" + counts.get("eventRegisterNum").getAsInt(), text(item, R.id.tv_task_sign));
        assertEquals("事件办结:" + counts.get("eventArchivedNum").getAsInt(), text(item, R.id.tv_task_finish));
        assertEquals(scored, item.findViewById(R.id.tv_score).getVisibility() == View.VISIBLE);
        if (scored) assertEquals("得分:" + counts.get("score").getAsInt(), text(item, R.id.tv_score));
    }

    /**
     * Sends startTime as a quoted string of epoch milliseconds, together with the period type, and
     * returns the response's data object.
     */
    private static JsonObject server(long time, String type) {
        return TestServer.call("/app-api/performance/detail",
                "{\"startTime\":\"" + time + "\",\"operatorId\":10001,\"type\":\"" + type + "\"}").getAsJsonObject("data");
    }

    /** Drags the column's selection that many rows on, as a finger moving up. */
    private static void drag(PickerView<?> column, int rows) {
        // One row is taken as 40 dp, converted to pixels with the display density.
        float height = 40 * column.getResources().getDisplayMetrics().density;
        long time = SystemClock.uptimeMillis();
        // Down, move and up all share one timestamp. The finger starts at y 5000 and ends rows ×
        // height higher; moving up carries the selection forward.
        column.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 5000, 0));
        column.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 10, 5000 - rows * height, 0));
        column.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10, 5000 - rows * height, 0));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
