/*
 * Drives the search screen under Robolectric as the grid manager and checks its result list
 * against what the test server returns for the same keyword. The test types the keyword, fires the
 * keyboard's search action, then compares the adapter's names with names fetched straight from the
 * search endpoint. It does this first for all types, then again with the event tab chosen. The
 * screen loads asynchronously, so TestLogin.await polls until the lists match.
 */
package com.cynelia.gsp.coordination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.ui.coordination.search.SearchActivity;
import com.cynelia.gsp.ui.coordination.search.SearchItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J17: a keyword typed into the search screen lists the server's matching people, events and tasks; a type narrows. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    static {
        // Runs once when the class loads, so the server address is set before the login or any
        // activity is built.
        TestServer.url();
    }

    @Test
    public void aKeywordListsTheMatchingItemsOfTheChosenType() {
        TestLogin.login(TestLogin.GRID_MANAGER);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText keyword = activity.findViewById(R.id.edtSearch);
        keyword.setText("南坑");
        // The search is started by the keyboard's search action, which is simulated here after the
        // text is set.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> all = serverNames("all");
        assertTrue(all.size() > 2);
        assertTrue(TestLogin.await(() -> all.equals(names(activity))));

        activity.findViewById(R.id.tvEvent).performClick();
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> events = serverNames("event");
        // More than none but fewer than all shows that the event tab narrowed the result rather
        // than emptying it or ignoring it.
        assertTrue(!events.isEmpty() && events.size() < all.size());
        assertTrue(TestLogin.await(() -> events.equals(names(activity))));
    }

    private static List<String> serverNames(String type) {
        JsonObject data = TestServer.call("/app-api/grid/search-list",
                "{\"dataType\":[\"" + type + "\"],\"keyWord\":\"南坑\"}").getAsJsonObject("data");
        List<String> names = new ArrayList<>();
        // Names are gathered in the order people, events, tasks, and List.equals compares order,
        // so the check also covers the screen's order.
        for (String list : new String[]{"operatorSearchList", "eventSearchList", "taskSearchList"}) {
            for (JsonElement item : data.getAsJsonArray(list)) {
                names.add(item.getAsJsonObject().get("name").getAsString());
            }
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(SearchActivity activity) {
        List<String> names = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.rcvSearch);
        // A null adapter yields an empty list, so await keeps polling instead of throwing before
        // the first results arrive.
        if (list.getAdapter() != null) {
            for (SearchItem item : ((BaseQuickAdapter<SearchItem, ?>) list.getAdapter()).getData()) {
                names.add(item.getName());
            }
        }
        return names;
    }
}
