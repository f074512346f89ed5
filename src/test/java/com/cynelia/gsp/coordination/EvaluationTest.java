/*
 * Checks the 人员评价 and 部门评价 pages against the current month's items from
 * /app-api/overall-evaluation/list. The manager opens the tab through CoordinationTab.open and
 * scores an operator from the list through the score dialog. An empty score and 101 are refused
 * before 100 is accepted. The server's rank for that record must then appear in the list item and
 * in EvaluateDetailActivity. Expected values are read with TestServer.call in the app's saved
 * session, so they are what the same user sees.
 */
package com.cynelia.gsp.coordination;

import static com.cynelia.gsp.coordination.CoordinationTab.data;
import static com.cynelia.gsp.coordination.CoordinationTab.inDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.data.ComprehensiveItem;
import com.cynelia.gsp.ui.activity.MainActivity;
import com.cynelia.gsp.ui.coordination.evaluatedetail.EvaluateDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * J18: the evaluation pages of the coordination tab (人员评价, 部门评价) list the server's people and grids for the
 * month; a score is given from the list (none: its message; over 100: refused) and the detail shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

    static {
        // Setting the server address here comes before the application that reads it is built.
        TestServer.url();
    }

    @Test
    public void aScoreGivenFromTheListIsRankedAndShownInTheDetail() {
        MainActivity activity = CoordinationTab.open(TestLogin.GRID_MANAGER);
        // Index 3 is the 人员评价 page; its names must equal the server's OPERATOR items in order.
        RecyclerView list = CoordinationTab.select(activity, 3);
        assertEquals(serverNames("OPERATOR", "operatorName"), names(list));
        // The first item with btnStatus 1 is the one still to be scored. Its recordId and name are
        // kept because the list reloads after scoring, and the item is looked up by them from then
        // on.
        int at = unscored(list);
        String recordId = CoordinationTab.<ComprehensiveItem>data(list).get(at).getRecordId();
        String name = CoordinationTab.<ComprehensiveItem>data(list).get(at).getOperatorName();
        View score = TestViews.itemView(list, at).findViewById(R.id.textScore);
        assertEquals("评分", ((TextView) score).getText().toString());

        // no score: its message; over 100: refused; then 100 is given
        score.performClick();
        // An empty score is refused with 请填写分数. edt_score is still found on the activity
        // afterwards, so 101 is typed into the same field.
        inDialog(activity, R.id.edt_score, R.id.tv_confirm).performClick();
        assertEquals("请填写分数", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edt_score)).setText("101");
        inDialog(activity, R.id.edt_score, R.id.tv_confirm).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("分数不能超过100", ShadowToast.getTextOfLatestToast());
        // The score button is clicked again to show the dialog for the score that is accepted.
        score.performClick();
        ((EditText) activity.findViewById(R.id.edt_score)).setText("100");
        inDialog(activity, R.id.edt_score, R.id.tv_confirm).performClick();
        // The wait ends once the item with that recordId reports score "100". The server's record
        // must hold the same score, and its rank must match the item's. btnStatus 0 shows the item
        // is no longer the unscored kind.
        assertTrue(TestLogin.await(() -> "100".equals(item(list, recordId).getScore())));
        JsonObject scored = serverItem("OPERATOR", recordId);
        assertEquals("100", scored.get("score").getAsString());
        int rank = scored.get("rank").getAsInt();
        assertEquals(rank, item(list, recordId).getRank());
        assertEquals(0, item(list, recordId).getBtnStatus());

        // the item opens its detail: this month's score and rank
        TestViews.clickItem(list, names(list).indexOf(name));
        // The row is clicked by the kept name and opens EvaluateDetailActivity with the record id
        // as extra "id". The detail, built from that intent, must show the score with its rank,
        // for example 100【第3名】 for rank 3.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluateDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(recordId, intent.getStringExtra("id"));
        Activity detail = Robolectric.buildActivity(EvaluateDetailActivity.class, intent).setup().get();
        assertTrue(TestLogin.await(() -> TestViews.text(detail.getWindow().getDecorView(), "100【第" + rank + "名】") != null));
        assertNotNull(TestViews.text(detail.getWindow().getDecorView(), name));

        // the department page lists the grids the user sees
        assertEquals(serverNames("GRID", "gridName"), names(CoordinationTab.select(activity, 4)));
    }

    /**
     * Fails the test when no item has btnStatus 1, that is, when there is no one left to score.
     */
    private static int unscored(RecyclerView list) {
        List<ComprehensiveItem> items = data(list);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getBtnStatus() == 1) return i;
        }
        throw new AssertionError("nothing to score");
    }

    private static ComprehensiveItem item(RecyclerView list, String recordId) {
        for (ComprehensiveItem item : CoordinationTab.<ComprehensiveItem>data(list)) {
            if (item.getRecordId().equals(recordId)) return item;
        }
        throw new AssertionError("no " + recordId);
    }

    private static List<JsonObject> serverItems(String scorer) {
        List<JsonObject> items = new ArrayList<>();
        // The request asks for MONTH with startTime set to now in milliseconds, so the items are
        // the current month's. Here data is a bare array, not a list inside an object as in the
        // coordination lists.
        for (JsonElement item : TestServer.call("/app-api/overall-evaluation/list", "{\"scorer\":\"" + scorer
                + "\",\"type\":\"MONTH\",\"startTime\":\"" + System.currentTimeMillis() + "\"}").getAsJsonArray("data")) {
            items.add(item.getAsJsonObject());
        }
        return items;
    }

    private static JsonObject serverItem(String scorer, String recordId) {
        for (JsonObject item : serverItems(scorer)) {
            if (item.get("recordId").getAsString().equals(recordId)) return item;
        }
        throw new AssertionError("no " + recordId);
    }

    /**
     * field picks operatorName for OPERATOR and gridName for GRID, matching how names labels the
     * two pages.
     */
    private static List<String> serverNames(String scorer, String field) {
        List<String> names = new ArrayList<>();
        for (JsonObject item : serverItems(scorer)) names.add(item.get(field).getAsString());
        return names;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        List<ComprehensiveItem> items = data(list);
        if (items != null) {
            // An item with an empty operatorName is a grid row, so its gridName labels it; this
            // lets one helper compare both evaluation pages.
            items.forEach(item -> names.add(item.getOperatorName().isEmpty() ? item.getGridName() : item.getOperatorName()));
        }
        return names;
    }
}
