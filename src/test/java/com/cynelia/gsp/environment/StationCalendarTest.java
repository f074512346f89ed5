/*
 * Opens the calendar screen as the supervisor and checks the month list against today's date and
 * the server. The first month's day list is a grid that starts with blank cells, one for each
 * weekday before the 1st, counting Sunday as zero, followed by every day of the month. Today's
 * cell is found by that offset. Its value is compared with the last day the calendar endpoint
 * returns for this month, and its background with GetFacoColor's colour for that AQI. Clicking the
 * cell opens a dialog showing the same value.
 */
package com.cynelia.gsp.environment;

import static com.cynelia.gsp.TestLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.ui.environment.activity.StationCalendarActivity;
import com.cynelia.gsp.ui.environment.adapter.StationCalendarMonthAdapter;
import com.cynelia.gsp.ui.environment.model.response.StationCalendarDay;
import com.cynelia.gsp.ui.environment.model.response.StationCalendarMonth;
import com.cynelia.gsp.utils.GetFacoColor;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/**
 * J10: the city's air quality calendar (from the analysis tab), a month per row, its days coloured by their AQI
 * level.
 */
@RunWith(RobolectricTestRunner.class)
public class StationCalendarTest {

    static {
        // Runs once when the class loads, so the server address is set before login.
        TestServer.url();
    }

    @Test
    public void monthsShowTheirDaysColouredByTheDayAqi() {
        TestLogin.login(TestLogin.SUPERVISOR);
        StationCalendarActivity activity = Robolectric.buildActivity(StationCalendarActivity.class).setup().get();
        RecyclerView months = activity.findViewById(R.id.rcy_month);
        assertTrue(await(() -> months.getAdapter() != null && months.getAdapter().getItemCount() > 0));

        // this month and the three before it, newest first
        List<StationCalendarMonth> data = ((StationCalendarMonthAdapter) months.getAdapter()).getData();
        assertEquals(4, data.size());
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        assertEquals(today.getYear() + "年", data.get(0).getYear());
        assertEquals(String.format("%02d月", today.getMonthValue()), data.get(0).getMonth());

        // the month's grid: blank cells up to the first's weekday, then every day of the month
        List<StationCalendarDay> days = data.get(0).getList();
        // getValue runs from 1 for Monday to 7 for Sunday, so modulo 7 maps Sunday to 0; a month
        // starting on a Wednesday gets 3 blanks, and one starting on a Sunday gets none.
        int blanks = today.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        for (int i = 0; i < blanks; i++) assertFalse(days.get(i).getIsRealData());
        // There are no trailing cells: a 30-day month starting on a Wednesday holds 3 + 30 = 33
        // entries.
        assertEquals(blanks + today.lengthOfMonth(), days.size());

        // today as the server computed it, coloured by its level; days still to come are grey
        JsonObject month = server(today).get(0).getAsJsonObject();
        JsonArray serverDays = month.getAsJsonArray("list");
        // The request ends today, so the last entry of the server's list for this month holds
        // today's AQI.
        String aqi = serverDays.get(serverDays.size() - 1).getAsJsonObject().get("aqi").getAsString();
        RecyclerView grid = TestViews.itemView(months, 0).findViewById(R.id.rcy_day);
        // Today's index is the blanks plus the day of the month minus one; for example, the 10th
        // of a month with 3 blanks is cell 12.
        View cell = TestViews.itemView(grid, blanks + today.getDayOfMonth() - 1);
        assertEquals(aqi, ((TextView) cell.findViewById(R.id.tv_value)).getText().toString());
        assertEquals(GetFacoColor.INSTANCE.getColor("AQI", Float.parseFloat(aqi)), colour(cell));
        // On the month's last day there is no later cell to check.
        if (today.getDayOfMonth() < today.lengthOfMonth()) {
            assertEquals(Color.rgb(195, 195, 195), colour(TestViews.itemView(grid, blanks + today.getDayOfMonth())));
        }

        // a day's details
        cell.performClick();
        View dialog = TestViews.dialog();
        assertEquals(aqi, ((TextView) dialog.findViewById(R.id.tv_aqi_value)).getText().toString());
    }

    private static int colour(View cell) {
        // Requires the day's background to be a GradientDrawable set with a colour; the default
        // colour of its colour state list is returned.
        return ((GradientDrawable) cell.findViewById(R.id.ll_day).getBackground()).getColor().getDefaultColor();
    }

    private static JsonArray server(LocalDate today) {
        // The range runs from the first of this month to today, and each LocalDate prints as
        // yyyy-MM-dd inside the JSON body.
        String body = "{\"beginTime\":\"" + today.withDayOfMonth(1) + "\",\"endTime\":\"" + today
                + "\",\"pollution\":\"aqi\",\"cityName\":\"漳州市\"}";
        return TestViews.server(TestLogin.SUPERVISOR, "POST", "/app-api/map-station/air-quality-calendar", body)
                .getAsJsonObject("data").getAsJsonArray("months");
    }
}
