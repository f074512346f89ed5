/*
 * Robolectric tests of a patrol, started from the main screen's "+" menu, with positions fed in
 * through PatrolSteps. The long test relates a task and walks, checking the growing trail, the
 * time and distance text, the local record and the trail file. It then reports an event that
 * becomes a marker and stands still until a stagnation marker appears. Finally it saves the patrol
 * and compares the server's copy and the finish screen with what was walked. The shorter tests
 * check that two patrols in one session each save their own distance, that a patrol screen
 * reopened from the floating window keeps drawing the trail, and that every five minutes without a
 * fix brings up the location alert while the trail file stays parseable.
 */
package com.cynelia.gsp.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.db.SearchData;
import com.cynelia.gsp.db.helper.SearchDataHelper;
import com.cynelia.gsp.service.SearchFloatService;
import com.cynelia.gsp.ui.activity.MainActivity;
import com.cynelia.gsp.ui.event.edit.EventActionActivity;
import com.cynelia.gsp.ui.patrol.activity.PatrolFinishActivity;
import com.cynelia.gsp.ui.patrol.activity.PatrolIngActivity;
import com.cynelia.gsp.ui.patrol.activity.StartPatrolActivity;
import com.cynelia.gsp.ui.patrol.model.PatrolModel;
import com.cynelia.gsp.utils.FileUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * J19: a patrol from the main screen's "+" → 巡查: relating a task and starting; the positions build the trail,
 * the distance and the local record; an event reported on the way; a stagnation point where the user stood still;
 * finishing uploads the trail and saves the patrol, whose figures the finish screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolTest {

    static {
        // Runs once, when the class loads, before any test.
        TestServer.url();
    }

    /** The positions walked, one every half minute (15 fixes at the 2 s interval of the location client). */
    private static final LatLng[] WALK = {new LatLng(24.4901, 117.6402), new LatLng(24.4910, 117.6418),
            new LatLng(24.4922, 117.6431), new LatLng(24.4930, 117.6449), new LatLng(24.4935, 117.6462)};

    /**
     * Runs after each test, failed ones included, so local records never carry over into the next
     * test's counts.
     */
    @After
    public void forgetRecords() {
        PatrolSteps.forgetRecords();
    }

    @Test
    public void patrolFromStartToFinish() throws Exception {
        MainActivity main = PatrolSteps.mainScreen(WALK[0]);

        // "+" → 巡查 → relate the first task the server offers, and start
        main.findViewById(R.id.clt_plus).performClick();
        // The first menu item is the patrol entry.
        TestViews.clickItem(main.findViewById(R.id.rcy_menu), 0);
        ShadowActivity.IntentForResult start = shadowOf(main).getNextStartedActivityForResult();
        // The start screen is opened for a result with request code 999, and its result is handed
        // back below.
        assertEquals(999, start.requestCode);
        StartPatrolActivity startScreen = Robolectric.buildActivity(StartPatrolActivity.class, start.intent).setup().get();
        TextView task = startScreen.findViewById(R.id.tv_task);
        // The task list loads asynchronously, so each poll taps the task field again until a
        // dialog holding the task list appears.
        assertTrue(TestLogin.await(() -> {
            task.performClick();
            return TestViews.dialog().findViewById(R.id.rcy_tasks) != null;
        }));
        RecyclerView tasks = TestViews.dialog().findViewById(R.id.rcy_tasks);
        String taskName = ((TextView) TestViews.itemView(tasks, 0).findViewById(R.id.tv_task_name)).getText().toString();
        TestViews.itemView(tasks, 0).findViewById(R.id.iv_select).performClick();
        // Dismissing the dialog and idling the main looper lets the chosen task reach the task
        // field.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(taskName, task.getText().toString());
        startScreen.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestLogin.await(startScreen::isFinishing));
        // The start screen's result is delivered to the main screen by hand through receiveResult.
        // The idle then runs whatever the main screen posts in response.
        shadowOf(main).receiveResult(start.intent, shadowOf(startScreen).getResultCode(),
                shadowOf(startScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // the patrol screen and the floating window with the time
        Intent ing = shadowOf(main).getNextStartedActivity();
        assertEquals(PatrolIngActivity.class.getName(), ing.getComponent().getClassName());
        Application app = RuntimeEnvironment.getApplication();
        // Starting a patrol also starts the floating window service that shows the time.
        Intent floatWindow = shadowOf(app).getNextStartedService();
        assertEquals(SearchFloatService.class.getName(), floatWindow.getComponent().getClassName());
        // The service is created and its start command is run, with flags 0 and start id 1.
        Robolectric.buildService(SearchFloatService.class, floatWindow).create().startCommand(0, 1);
        Activity ingScreen = Robolectric.buildActivity(PatrolIngActivity.class, ing).setup().get();

        // walk covers WALK[0] to WALK[3], since the end index is excluded as the next assertion
        // shows, and returns the distance walked.
        double walked = PatrolSteps.walk(WALK, 0, 4);
        // the trail drawn as it grows, the time and distance shown, and (after 2 min) the local record and trail file
        assertEquals(WALK[3], PatrolSteps.lastPoint(PatrolSteps.polylines(ingScreen)));
        // Four positions at half a minute each make two minutes. The distance is formatted by the
        // app's own FileUtil.getDistance.
        assertEquals("已巡查02分00秒，里程" + FileUtil.getDistance(walked) + "公里",
                ((TextView) ingScreen.findViewById(R.id.tv_description)).getText().toString());
        List<SearchData> records = SearchDataHelper.Companion.getInstance().getAllSearchDatas();
        assertEquals(1, records.size());
        // The file holds comma-separated JSON objects with no brackets, so the test wraps them in
        // brackets to parse them as an array.
        JsonArray trail = JsonParser.parseString("[" + FileUtil.readStrFromFile(records.get(0).getPath()) + "]")
                .getAsJsonArray();
        // 15 fixes for each of the four positions.
        assertEquals(4 * 15, trail.size());
        assertEquals(WALK[3].latitude, trail.get(trail.size() - 1).getAsJsonObject().get("latitude").getAsDouble(), 0);

        // an event reported on the way: it takes the patrol's id and shows as an event marker
        ingScreen.findViewById(R.id.tv_add_event).performClick();
        // The event report is opened for a result, so its event id can come back to the patrol
        // screen.
        ShadowActivity.IntentForResult report = shadowOf(ingScreen).getNextStartedActivityForResult();
        assertEquals(EventActionActivity.class.getName(), report.intent.getComponent().getClassName());
        Activity event = Robolectric.buildActivity(EventActionActivity.class, report.intent).setup().get();
        // The form fills in the location itself, and the test waits for it before filling in the
        // rest.
        assertTrue(TestLogin.await(() -> ((TextView) event.findViewById(R.id.tvLocation)).length() > 0));
        ((EditText) event.findViewById(R.id.edtEventName)).setText("村口焚烧秸秆");
        event.findViewById(R.id.tvEventType).performClick();
        // The type tree loads asynchronously. This wait's result is not asserted, so a missing
        // entry shows up at the click below instead.
        TestLogin.await(() -> TestViews.text(event.getWindow().getDecorView(), "投诉举报") != null);
        // click climbs from the label to the view that carries the listener.
        click(TestViews.text(event.getWindow().getDecorView(), "投诉举报"));
        event.findViewById(R.id.atv_confirm).performClick();
        event.findViewById(R.id.tvGrid).performClick();
        // The grid choice opens as an AlertDialog, the latest one shown.
        AlertDialog tree = (AlertDialog) ShadowDialog.getLatestDialog();
        // The tree fills asynchronously, so the test waits until named finds the grid's label.
        assertTrue(TestLogin.await(() -> named(tree.getWindow().getDecorView(), "南坑街道网格") != null));
        click(named(tree.getWindow().getDecorView(), "南坑街道网格"));
        // The positive button confirms the chosen grid, and the idle lets the form take it.
        tree.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        event.findViewById(R.id.btnSubmit).performClick();
        assertTrue(TestLogin.await(event::isFinishing));
        // Hands the event screen's result to the patrol screen by hand, as was done with the start
        // screen.
        shadowOf(ingScreen).receiveResult(report.intent, shadowOf(event).getResultCode(), shadowOf(event).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String eventId = shadowOf(event).getResultIntent().getStringExtra("event_id");
        List<Marker> markers = PatrolSteps.markers(ingScreen);
        Marker marker = markers.get(markers.size() - 1);
        // Event markers are titled "1", and the stagnation marker checked below is titled "2".
        assertEquals("1", marker.getTitle());
        // The marker carries the event id as its object and sits where the user stood when
        // reporting.
        assertEquals(eventId, marker.getObject());
        assertEquals(WALK[3], marker.getPosition());

        // Adds the walk to WALK[4] to the distance.
        walked += PatrolSteps.walk(WALK, 4, 5);
        // standing still: a window of 300 fixes (10 min) that ends where it began gives a stagnation point
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(18));
        markers = PatrolSteps.markers(ingScreen);
        // The newest marker is a stagnation point at the final position.
        assertEquals("2", markers.get(markers.size() - 1).getTitle());
        assertEquals(WALK[4], markers.get(markers.size() - 1).getPosition());

        // finish and save: the trail file is uploaded, the patrol saved, the finish screen shows its figures
        ingScreen.findViewById(R.id.tv_finish_patrol).performClick();
        TestViews.dialog().findViewById(R.id.tv_save).performClick();
        // A one-element array, because the lambda below cannot assign to a local variable.
        Intent[] finish = new Intent[1];
        ComponentName finishScreenName = new ComponentName(app, PatrolFinishActivity.class);
        // Each getNextStartedActivity call takes one intent off the queue, so the poll keeps
        // taking intents until the finish screen's intent comes out.
        assertTrue(TestLogin.await(() -> (finish[0] = shadowOf(ingScreen).getNextStartedActivity()) != null
                && finishScreenName.equals(finish[0].getComponent())));
        // Saving removes the local record.
        assertTrue(SearchDataHelper.Companion.getInstance().getAllSearchDatas().isEmpty());

        // The patrol just saved is read as the first of the operator's uploaded patrols and is
        // then fetched in full by its id.
        JsonObject saved = PatrolSteps.uploadedPatrols(TestLogin.GRID_OPERATOR).get(0).getAsJsonObject();
        JsonObject detail = TestViews.server(TestLogin.GRID_OPERATOR, "GET",
                "/app-api/patrol/detail/" + saved.get("id").getAsString(), null).getAsJsonObject("data");
        // The server's distance must match the sum of both walks to within 0.001.
        assertEquals(walked, detail.get("patrolDistance").getAsDouble(), 0.001);
        // Counts the one task related at the start.
        assertEquals(1, saved.get("taskNum").getAsInt());
        assertEquals(eventId, detail.getAsJsonArray("gridEventReportPoints").get(0).getAsJsonObject()
                .get("gridEventId").getAsString());
        JsonObject stagnation = detail.getAsJsonArray("stagnationPoints").get(0).getAsJsonObject();
        assertEquals(WALK[4].latitude, stagnation.get("latitude").getAsDouble(), 0);
        assertEquals(WALK[4].longitude, stagnation.get("longitude").getAsDouble(), 0);
        // The uploaded trail holds 60 fixes from the first four positions, 15 for WALK[4] and 18 ×
        // 30 = 540 while standing still, 615 in all.
        assertEquals(trail.size() + 15 + 18 * 30, PatrolSteps.download(detail.get("trajectoryUrl").getAsString()).size());

        Activity finishScreen = Robolectric.buildActivity(PatrolFinishActivity.class, finish[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The finish screen prints the distance exactly as String.valueOf gives it for the summed
        // double.
        assertEquals(String.valueOf(walked),
                ((TextView) finishScreen.findViewById(R.id.tv_distance)).getText().toString());
        // The time text must match the server's total use time.
        assertEquals(detail.get("totalUseTime").getAsString(),
                ((TextView) finishScreen.findViewById(R.id.tv_time)).getText().toString());
        // The drawn trail runs from the first position to the last.
        assertEquals(WALK[0], PatrolSteps.polylines(finishScreen).get(0).getPoints().get(0));
        assertEquals(WALK[4], PatrolSteps.lastPoint(PatrolSteps.polylines(finishScreen)));
    }

    @Test
    public void eachPatrolOfASessionSavesItsOwnDistance() {
        MainActivity main = PatrolSteps.mainScreen(WALK[0]);
        // Each call checks its own patrol's saved distance against the distance it walked.
        patrolTheFirstFourPositions(main);
        // the second starts back at the first position: the way back from where the first ended is not counted
        patrolTheFirstFourPositions(main);
    }

    @Test
    public void patrolScreenReopenedBeforeTheFirstSaveDrawsTheTrail() {
        MainActivity main = PatrolSteps.mainScreen(WALK[0]);
        startWithoutTask(main);
        // The main screen's next started activity is the patrol screen.
        Activity ingScreen = Robolectric.buildActivity(PatrolIngActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        Application app = RuntimeEnvironment.getApplication();
        // Created without running a start command.
        Robolectric.buildService(SearchFloatService.class, shadowOf(app).getNextStartedService()).create();
        // Only WALK[0] is fed, before the first save at two minutes.
        PatrolSteps.walk(WALK, 0, 1);

        // back to the main screen before the first save (no trail file yet), and back in through 查看巡查
        ingScreen.findViewById(R.id.iv_left_icon).performClick();
        // The floating window belongs to no activity, so it is found among the window manager's
        // views.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (android.view.View window : windows.getViews()) {
            // Clicks 查看巡查 on whichever window has it.
            if (window.findViewById(R.id.tv_look_patrol) != null) window.findViewById(R.id.tv_look_patrol).performClick();
        }
        // A new patrol screen, opened by the intent that 查看巡查 sent through the main screen.
        Activity again = Robolectric.buildActivity(PatrolIngActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        PatrolSteps.walk(WALK, 1, 3);
        // The reopened screen's trail ends at the latest position fed.
        assertEquals(WALK[2], PatrolSteps.lastPoint(PatrolSteps.polylines(again)));
    }

    @Test
    public void eachFiveMinutesWithoutLocationAskToSaveAndTheTrailStaysReadable() {
        MainActivity main = PatrolSteps.mainScreen(WALK[0]);
        startWithoutTask(main);
        Activity ingScreen = Robolectric.buildActivity(PatrolIngActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // no fix for five minutes (the saves at two and four minutes find no position): the patrol screen asks
        System.clearProperty("gsp.location");
        // The ten seconds past five minutes leave room for the five-minute check to run before the
        // dialogs are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(10));
        // One alert after the first five minutes without a fix.
        assertEquals(1, locationErrorDialogs(ingScreen));

        // the position back: the trail file holds what was walked
        PatrolSteps.walk(WALK, 0, 4);
        // Every element parsed from the file is an object, so the saves made without a position
        // did not break the file's JSON.
        for (JsonElement point : JsonParser.parseString("[" + FileUtil.readStrFromFile(
                PatrolModel.INSTANCE.getMSaveDataPath()) + "]").getAsJsonArray()) {
            assertTrue(point.isJsonObject());
        }
        // lost again for five minutes: asked again
        System.clearProperty("gsp.location");
        // Six more minutes cover the next five-minute stretch without a fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        // The count includes the first alert, because getShownDialogs keeps every dialog shown so
        // far.
        assertEquals(2, locationErrorDialogs(ingScreen));
    }

    /** The location alerts the patrol screen has shown. */
    private static int locationErrorDialogs(Activity screen) {
        // The alert's message text, used to tell this alert apart from other dialogs.
        String message = RuntimeEnvironment.getApplication().getString(R.string.location_error_tip_message);
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.getWindow().getDecorView().findViewById(R.id.tv_message);
            // A dialog's context wraps the activity that showed it, so comparing the base context
            // keeps only this screen's dialogs.
            boolean onScreen = ((ContextWrapper) dialog.getContext()).getBaseContext() == screen;
            // Dialogs without a tv_message view are skipped.
            if (onScreen && text != null && message.contentEquals(text.getText())) count++;
        }
        return count;
    }

    /** "+" → 巡查, confirmed without a task: the start screen, finished, its result handed back to the main screen. */
    private static StartPatrolActivity startWithoutTask(MainActivity main) {
        main.findViewById(R.id.clt_plus).performClick();
        TestViews.clickItem(main.findViewById(R.id.rcy_menu), 0);
        ShadowActivity.IntentForResult start = shadowOf(main).getNextStartedActivityForResult();
        StartPatrolActivity startScreen = Robolectric.buildActivity(StartPatrolActivity.class, start.intent).setup().get();
        // Confirms with no task chosen.
        startScreen.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestLogin.await(startScreen::isFinishing));
        shadowOf(main).receiveResult(start.intent, shadowOf(startScreen).getResultCode(),
                shadowOf(startScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Returned so callers can read the start screen's result, such as the patrol id.
        return startScreen;
    }

    /**
     * A patrol without a task from "+" → 巡查 over WALK's first four positions (its local record kept after two
     * minutes), finished and saved: the server saves the distance walked.
     */
    private static void patrolTheFirstFourPositions(MainActivity main) {
        // Puts the current position at WALK[0] before starting, so this patrol's distance is
        // measured from there.
        PatrolSteps.stand(WALK[0]);
        StartPatrolActivity startScreen = startWithoutTask(main);
        Activity ingScreen = Robolectric.buildActivity(PatrolIngActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();

        double walked = PatrolSteps.walk(WALK, 0, 4);
        // After two minutes of walking, exactly one local record exists.
        assertEquals(1, SearchDataHelper.Companion.getInstance().getAllSearchDatas().size());
        ingScreen.findViewById(R.id.tv_finish_patrol).performClick();
        TestViews.dialog().findViewById(R.id.tv_save).performClick();
        ComponentName finishScreenName = new ComponentName(main, PatrolFinishActivity.class);
        // Polls, taking started intents off the queue, until the finish screen's intent is among
        // them.
        assertTrue(TestLogin.await(() -> {
            Intent next = shadowOf(ingScreen).getNextStartedActivity();
            return next != null && finishScreenName.equals(next.getComponent());
        }));
        // The patrol id comes from the start screen's result, or 0 if it is missing.
        long id = shadowOf(startScreen).getResultIntent().getLongExtra("id", 0);
        // The server's saved distance must equal this patrol's own walk, not the total for the
        // session.
        assertEquals(walked, TestViews.server(TestLogin.GRID_OPERATOR, "GET", "/app-api/patrol/detail/" + id, null)
                .getAsJsonObject("data").get("patrolDistance").getAsDouble(), 0.001);
    }

    /** The TextView of the tree with that text, shown or not. */
    private static TextView named(android.view.View root, String text) {
        // Returns the first TextView whose text matches, or null when there is none, so callers
        // can poll until it appears.
        for (TextView view : TestViews.all(root, TextView.class)) {
            if (text.contentEquals(view.getText())) return view;
        }
        return null;
    }

    private static void click(TextView text) {
        android.view.View view = text;
        while (!view.hasOnClickListeners()) view = (android.view.View) view.getParent();
        view.performClick();
    }
}
