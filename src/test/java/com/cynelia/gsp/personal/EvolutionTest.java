/*
 * Walks the pollution-evolution screens as a supervisor: the list of contour maps, the playback
 * screen, and the filters for pollutant, time step and day range. Each list is compared by
 * pubTime, in order, with what the evolution-analysis endpoint returns for the same query.
 * Playback is checked by moving the main looper's clock on a second at a time. The helpers build
 * the request body, read the adapter's items, and turn both sides into lists of times for
 * comparison.
 */
package com.cynelia.gsp.personal;

import static com.cynelia.gsp.TestLogin.await;
import static com.cynelia.gsp.personal.PersonalScreens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.ui.activity.MainActivity;
import com.cynelia.gsp.ui.evolution.activity.EvolutionActivity;
import com.cynelia.gsp.ui.evolution.activity.EvolutionPlayActivity;
import com.cynelia.gsp.ui.evolution.adapter.EvolutionListAdapter;
import com.cynelia.gsp.ui.evolution.fragment.EvolutionFragment;
import com.cynelia.gsp.ui.evolution.model.EvolutionItem;
import com.cynelia.gsp.widget.header.CommonTitleBar;
import com.cynelia.gsp.widget.loadCallBack.EmptyCallback;
import com.google.gson.JsonArray;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * J28: the evolution analysis (analysis tab → 污染演变分析): the contour maps of the last 24 hours as the server lists
 * them, played step by step; another pollutant (none for TVOC), daily maps, a chosen range of days.
 */
@RunWith(RobolectricTestRunner.class)
public class EvolutionTest {

    static {
        TestServer.url();
    }

    @Test
    public void mapsOfThePeriodPlayedStepByStep() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestLogin.login(TestLogin.SUPERVISOR))
                .setup().get();
        // After the analysis tab is clicked, the test waits for its list to exist. Item 2 of that
        // list starts the evolution screen.
        main.findViewById(R.id.clt_analyse).performClick();
        assertTrue(await(() -> main.findViewById(R.id.rcy_analysis) != null));
        TestViews.clickItem(main.findViewById(R.id.rcy_analysis), 2);
        EvolutionActivity activity = Robolectric.buildActivity(EvolutionActivity.class,
                PersonalScreens.started(main, EvolutionActivity.class)).setup().get();
        // The list, the filters and the time texts are in the evolution screen's first fragment.
        EvolutionFragment fragment = (EvolutionFragment) activity.getSupportFragmentManager().getFragments().get(0);
        View screen = fragment.requireView();
        RecyclerView maps = screen.findViewById(R.id.rcvContent);
        assertEquals("最近24小时", text(screen, R.id.tvTime));
        assertEquals("小时", text(screen, R.id.tvTimeType));
        // With no filter chosen, the screen asks for aqi, hourly, over the last 24 hours.
        showsHours(maps, "aqi");

        // a map opens the playback at it; playing steps a map a second and stops at the last
        TestViews.clickItem(maps, 2);
        // Clicking the map at index 2 opens playback showing that map's time, under the title AQI.
        EvolutionPlayActivity play = next(activity, EvolutionPlayActivity.class);
        View player = play.getSupportFragmentManager().getFragments().get(0).requireView();
        List<EvolutionItem> items = items(maps);
        assertEquals("AQI", ((CommonTitleBar) player.findViewById(R.id.playTitleBar)).getTitle());
        assertEquals(items.get(2).getPubTime(), text(player, R.id.tvPlayTime));
        // Starting playback switches the control's label to 暂停.
        player.findViewById(R.id.tvPlayControl).performClick();
        assertEquals("暂停", text(player, R.id.tvPlayControl));
        // Each second of clock moves playback one map on, to index 3 and then 4.
        for (int i = 3; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(items.get(i).getPubTime(), text(player, R.id.tvPlayTime));
        }
        // paused, it stays; played on, it stops at the last
        player.findViewById(R.id.tvPlayControl).performClick();
        assertEquals("播放", text(player, R.id.tvPlayControl));
        // While paused, two seconds pass with no change; it stays at index 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(items.get(4).getPubTime(), text(player, R.id.tvPlayTime));
        player.findViewById(R.id.tvPlayControl).performClick();
        // items.size() seconds is more than the maps left after index 4. Playback must stop at the
        // last map and show 播放 again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(items.size()));
        assertEquals(items.get(items.size() - 1).getPubTime(), text(player, R.id.tvPlayTime));
        assertEquals("播放", text(player, R.id.tvPlayControl));
        // at the last, playing starts over; a thumbnail stops it at that map
        player.findViewById(R.id.tvPlayControl).performClick();
        // Pressing play at the last map starts again from the first at once, before any clock
        // moves.
        assertEquals(items.get(0).getPubTime(), text(player, R.id.tvPlayTime));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a thumbnail is clicked, three more seconds leave playback on map 7 with the label
        // 播放, so it has stopped there.
        TestViews.clickItem(player.findViewById(R.id.rcvPlay), 7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(items.get(7).getPubTime(), text(player, R.id.tvPlayTime));
        assertEquals("播放", text(player, R.id.tvPlayControl));

        // PM2.5 is asked for as pm25; TVOC has no maps
        TestViews.clickItem(screen.findViewById(R.id.rcvFactor), 1);
        showsHours(maps, "pm25");
        // Factor index 7 brings the empty state, shown by loadsir's current callback becoming
        // EmptyCallback.
        TestViews.clickItem(screen.findViewById(R.id.rcvFactor), 7);
        assertTrue(await(() -> fragment.loadsir.getCurrentCallback() == EmptyCallback.class));
        TestViews.clickItem(screen.findViewById(R.id.rcvFactor), 0);
        showsHours(maps, "aqi");

        // daily maps of the last seven days
        screen.findViewById(R.id.tvTimeType).performClick();
        // The time-step choices open in the activity's own window, so they are searched from its
        // decor view.
        View select = activity.getWindow().getDecorView();
        TestViews.clickItem(select.findViewById(R.id.rcv_dialog_common), 1);
        select.findViewById(R.id.atv_confirm).performClick();
        assertEquals("日", text(screen, R.id.tvTimeType));
        assertEquals("最近七天", text(screen, R.id.tvTime));
        // Daily maps have a 10-character pubTime, the length of a yyyy-MM-dd day. That tells the
        // daily list has replaced the hourly one.
        assertTrue(await(() -> items(maps).get(0).getPubTime().length() == 10));
        shows(maps, server("aqi", "DAY", null, null));

        // the days of a chosen range
        screen.findViewById(R.id.tvTime).performClick();
        AlertDialog calendar = (AlertDialog) ShadowDialog.getLatestDialog();
        CalendarPickerView days = calendar.findViewById(R.id.calendarView);
        // A range from five days ago to three days ago, in the same yyyy-MM-dd form the screen
        // shows.
        String first = day(-5);
        String last = day(-3);
        // Selects the two ends of the range in the calendar, the same days as first and last.
        for (int offset : new int[]{-5, -3}) {
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_YEAR, offset);
            days.selectDate(date.getTime());
        }
        calendar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> (first + "~" + last).equals(text(screen, R.id.tvTime))));
        // The range covers three days, so the list must hold three maps.
        assertTrue(await(() -> items(maps).size() == 3));
        shows(maps, server("aqi", "DAY", first, last));
    }

    /** The list shows the server's maps: their times, in its order. */
    private static void shows(RecyclerView maps, JsonArray expected) {
        // The whole list is compared first by times in order, then the first row's shown time.
        assertTrue(await(() -> times(items(maps)).equals(times(expected))));
        View first = TestViews.itemView(maps, 0);
        assertEquals(expected.get(0).getAsJsonObject().get("pubTime").getAsString(), text(first, R.id.tvPubTime));
    }

    /**
     * The list shows the server's maps of the last 24 hours (its first page of 20, then, scrolled to its end, the
     * next page).
     */
    private static void showsHours(RecyclerView maps, String pollution) {
        // Two pages of 20 are fetched and joined; together they must hold the 24 hourly maps.
        JsonArray hours = server(pollution, "HOUR", null, null, 1);
        hours.addAll(server(pollution, "HOUR", null, null, 2));
        assertEquals(24, hours.size());
        assertTrue(await(() -> {
            // When only the first page is loaded, asking for the view of item 19 brings the list
            // to its end, and that loads the next page.
            if (items(maps).size() == 20) TestViews.itemView(maps, 19);
            return times(items(maps)).equals(times(hours));
        }));
        assertEquals(hours.get(0).getAsJsonObject().get("pubTime").getAsString(),
                text(TestViews.itemView(maps, 0), R.id.tvPubTime));
    }

    /**
     * Fetches the first page of this query.
     */
    private static JsonArray server(String pollution, String type, String begin, String end) {
        return server(pollution, type, begin, end, 1);
    }

    private static JsonArray server(String pollution, String type, String begin, String end, int page) {
        // With no begin the range keys are left out, and the server falls back to its default
        // period; otherwise both begin and end are sent.
        String range = begin == null ? "" : ",\"beginTime\":\"" + begin + "\",\"endTime\":\"" + end + "\"";
        return TestServer.call("/app-api/statistical-analysis/evolution-analysis", "{\"cityName\":\"漳州市\",\"pollutions\":\""
                + pollution + "\",\"dataType\":\"" + type + "\",\"page\":" + page + ",\"limit\":20" + range + "}")
                .getAsJsonObject("data").getAsJsonArray("list");
    }

    private static List<EvolutionItem> items(RecyclerView maps) {
        // Reads the list's items straight from its adapter, not from the views, so items not yet
        // on screen count too.
        return ((EvolutionListAdapter) maps.getAdapter()).getData();
    }

    private static List<String> times(List<EvolutionItem> items) {
        List<String> times = new ArrayList<>();
        for (EvolutionItem item : items) times.add(item.getPubTime());
        return times;
    }

    private static List<String> times(JsonArray items) {
        List<String> times = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) times.add(items.get(i).getAsJsonObject().get("pubTime").getAsString());
        return times;
    }

    /**
     * Today moved by that many days in the default zone, formatted as yyyy-MM-dd.
     */
    private static String day(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
