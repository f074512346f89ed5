/*
 * Walks from the main screen's analysis tab to the history screen. On the way it checks that the
 * first two analysis items start the calendar and the history activity, then builds the history
 * activity from the intent the tab started. The rows are compared with the history endpoint,
 * queried with the defaults the screen is expected to use. Then a pollutant column, a refused time
 * range and a station search each change what the screen shows. Dialogs and pickers are found by
 * walking the window's views.
 */
package com.cynelia.gsp.environment;

import static com.cynelia.gsp.TestLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.adapter.HistoryAdapter;
import com.cynelia.gsp.ui.activity.MainActivity;
import com.cynelia.gsp.ui.environment.activity.StationCalendarActivity;
import com.cynelia.gsp.ui.environment.activity.StationHistoryActivity;
import com.cynelia.gsp.ui.environment.model.response.StationHistoryData;
import com.google.gson.JsonObject;

import org.jaaksi.pickerview.widget.PickerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * J11: a station's history data (from the analysis tab, which also opens the calendar): the month of the national
 * stations' daily values, a pollutant's column, then a chosen station and time range.
 */
@RunWith(RobolectricTestRunner.class)
public class StationHistoryTest {

    static {
        TestServer.url();
    }

    @Test
    public void showsTheHistoryOfTheChosenStationPollutantAndTimes() {
        Intent main = TestLogin.login(TestLogin.GRID_MANAGER);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        home.findViewById(R.id.clt_analyse).performClick();
        // The analysis list appears only after the tab loads, so its presence is awaited before
        // any click.
        assertTrue(await(() -> home.findViewById(R.id.rcy_analysis) != null));
        TestViews.clickItem(home.findViewById(R.id.rcy_analysis), 0);
        // Started intents are drained in order, so the calendar's intent is consumed here before
        // the history lookup.
        assertNotNull(started(home, StationCalendarActivity.class));
        TestViews.clickItem(home.findViewById(R.id.rcy_analysis), 1);
        Intent open = started(home, StationHistoryActivity.class);

        // Robolectric does not launch a started intent by itself, so the history activity is built
        // from that intent here.
        StationHistoryActivity activity = Robolectric.buildActivity(StationHistoryActivity.class, open).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcv_history);
        assertTrue(await(() -> !rows(list).isEmpty()));
        // the national stations' daily values of the last month, as the server has them, newest first
        String body = "{\"page\":1,\"limit\":50,\"dataType\":\"day\",\"stationType\":\"NATION_CONTROL\",\"beginTime\":\""
                + LocalDate.now().minusMonths(1) + "\",\"endTime\":\"" + LocalDate.now() + "\",\"stationCode\":\"\","
                + "\"areaCode\":\"350600000000\"}";
        // The query is page 1 of up to 50 daily rows for national stations, from a month ago to
        // today, with no station code; total must equal the rows shown, so the screen loads every
        // row.
        JsonObject server = TestViews.server(TestLogin.GRID_MANAGER, "POST", "/app-api/history-data/data-list", body)
                .getAsJsonObject("data");
        assertEquals(server.get("total").getAsInt(), rows(list).size());
        JsonObject first = server.getAsJsonArray("list").get(0).getAsJsonObject();
        View row = TestViews.itemView(list, 0);
        // Column 1 holds the station name and column 5 the value of the current pollutant, which
        // is AQI by default.
        assertEquals(first.get("stationName").getAsString(), text(row, R.id.tv_sort_title_1));
        assertEquals(first.get("aqi").getAsString(), text(row, R.id.tv_sort_title_5));

        // the PM2.5 column
        activity.findViewById(R.id.ll_sort_title_pollute).performClick();
        List<ListView> dialogs = TestViews.all(activity.getWindow().getDecorView(), ListView.class);
        // The last ListView in the window is the pollutant dialog that was just opened; position 1
        // is the one whose pm25 value the next check expects.
        ListView pollutants = dialogs.get(dialogs.size() - 1);
        pollutants.performItemClick(pollutants.getAdapter().getView(1, null, pollutants), 1, 1);
        // Idling the main looper applies the choice before the first row is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first.get("pm25").getAsString(), text(TestViews.itemView(list, 0), R.id.tv_sort_title_5));

        // a range ending before it begins is refused
        View select = activity.findViewById(R.id.select_view);
        activity.findViewById(R.id.iv_custom_days).performClick();
        select.findViewById(R.id.tv_start_time).performClick();
        // The start moves to the latest date while the end keeps the date offered, so the end
        // falls before the start.
        pick(true);
        select.findViewById(R.id.tv_end_time).performClick();
        pick(false);
        select.findViewById(R.id.tv_confirm).performClick();
        // String.valueOf turns the toast's CharSequence into a String, or into "null" if there is
        // no toast, for the comparison.
        assertEquals("结束时间不能大于开始时间", String.valueOf(ShadowToast.getTextOfLatestToast()));

        // today at 南坑街道微站
        select.findViewById(R.id.tv_end_time).performClick();
        // Moving the end to the latest date as well makes the range a single day: today.
        pick(true);
        EditText search = select.findViewById(R.id.edt_search);
        RecyclerView found = select.findViewById(R.id.rcv_station_list);
        assertTrue(await(() -> {
            // The text is set again on every poll, so a search made before the station list
            // arrived is repeated until exactly one station matches.
            search.setText("南坑");
            return found.getAdapter() != null && found.getAdapter().getItemCount() == 1;
        }));
        TestViews.clickItem(found, 0);
        select.findViewById(R.id.tv_confirm).performClick();
        // The end date, as the screen formats it, must equal the single row's pubtime.
        String day = ((TextView) select.findViewById(R.id.tv_end_time)).getText().toString();
        assertTrue(await(() -> rows(list).size() == 1 && "南坑街道微站".equals(rows(list).get(0).getStationName())));
        assertEquals(day, rows(list).get(0).getPubtime());
    }

    private static List<StationHistoryData> rows(RecyclerView list) {
        // A null adapter gives an empty list, so await keeps polling instead of failing.
        return list.getAdapter() == null ? new ArrayList<>() : ((HistoryAdapter) list.getAdapter()).getData();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** In the date picker shown, keeps the date it offers or moves every column to its last value (today); confirms. */
    @SuppressWarnings("unchecked")
    private static void pick(boolean latest) {
        // Works on the dialog that TestViews.dialog returns; the confirm button is found by its 确定
        // text.
        View picker = TestViews.dialog();
        if (latest) {
            for (PickerView<Object> column : TestViews.all(picker, PickerView.class)) {
                // Each column's last item is its latest value, so setting every column to it gives
                // today.
                column.setSelectedPosition(column.getItems().size() - 1);
            }
        }
        TestViews.text(picker, "确定").performClick();
    }

    /** The first activity started from that one of that class (those started before it are passed over). */
    private static Intent started(Activity from, Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        return null;
    }
}
