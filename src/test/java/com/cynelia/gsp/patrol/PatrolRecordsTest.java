/*
 * Seeds patrol records on the phone with PatrolSteps.record, opens MainActivity and follows the
 * start-up reminder into PatrolRecordListActivity. The first test checks the local rows and shows
 * that an upload without a task is held back. It then runs UploadLocationTrailService by hand for
 * a record that has a task and confirms on the server and in SearchDataHelper that one record is
 * left. Finally it opens the trails of the record still on the phone and of the uploaded one. The
 * second test checks that a task picked in the upload dialog goes to the row tapped last, and
 * forgetRecords runs after each test.
 */
package com.cynelia.gsp.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.model.LatLng;
import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.db.SearchData;
import com.cynelia.gsp.db.helper.SearchDataHelper;
import com.cynelia.gsp.service.UploadLocationTrailService;
import com.cynelia.gsp.ui.activity.MainActivity;
import com.cynelia.gsp.ui.patrol.activity.PatrolRecordListActivity;
import com.cynelia.gsp.ui.patrol.activity.PatrolTrailActivity;
import com.cynelia.gsp.ui.patrol.adapter.PatrolRecordUnUploadAdapter;
import com.cynelia.gsp.ui.patrol.adapter.PatrolRecordUploadedAdapter;
import com.cynelia.gsp.utils.FileUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * J20: the patrol records — the ones kept on the phone (from the start-up reminder) and their upload, the uploaded
 * ones from the server, and a record's trail drawn from its file.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolRecordsTest {

    static {
        TestServer.url();
    }

    /**
     * Three points of one trail: assertTrail checks that the drawn line starts at the first point
     * and ends at the last, and the upload check counts all three in the downloaded file.
     */
    private static final LatLng[] TRAIL = {new LatLng(24.5101, 117.6602), new LatLng(24.5110, 117.6618),
            new LatLng(24.5122, 117.6631)};

    @After
    public void forgetRecords() {
        // Runs after each test, whether it passed or failed.
        PatrolSteps.forgetRecords();
    }

    @Test
    public void recordsUploadedFromTheReminderAndTheirTrailsShown() throws Exception {
        TestLogin.login(TestLogin.GRID_OPERATOR);
        // The first patrol starts 3 × 3,600,000 = 10,800,000 ms before now, and the second starts
        // one hour after it.
        long start = System.currentTimeMillis() - 3 * 3600_000L;
        // This record is linked to one task, 2002, and is the one whose row and upload are
        // checked; the second record is linked to none.
        SearchData related = PatrolSteps.record(TestLogin.GRID_OPERATOR, start, Collections.singletonList("2002"),
                TRAIL);
        PatrolSteps.record(TestLogin.GRID_OPERATOR, start + 3600_000L, new ArrayList<>(), TRAIL);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();

        // the start-up reminder → 去上传 → the un-uploaded tab with both records
        Dialog reminder = null;
        // The reminder is the shown dialog holding tv_message; if several qualify, the last one
        // wins, and if none does, reminder stays null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.tv_message) != null) reminder = dialog;
        }
        // The count 2 in the message matches the two records seeded above.
        assertEquals("您有2条巡查记录尚未上传，是否现在上传？",
                ((TextView) reminder.findViewById(R.id.tv_message)).getText().toString());
        reminder.findViewById(R.id.tv_confirm).performClick();
        Intent listIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(PatrolRecordListActivity.class.getName(), listIntent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(PatrolRecordListActivity.class, listIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = list.findViewById(R.id.viewPager);
        // The list opens on page 1, the un-uploaded records; page 0 holds the uploaded ones.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView local = page(list, PatrolRecordUnUploadAdapter.class);
        assertEquals(2, local.getAdapter().getItemCount());
        View item = TestViews.itemView(local, 0);
        // The start is formatted as yyyy-MM-dd HH:mm, then a dash, then the end as HH:mm, both in
        // the default zone: a start at 14:05 and an end at 15:30 give "<date> 14:05-15:30".
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(start)) + "-"
                        + new SimpleDateFormat("HH:mm").format(new Date(related.getEndTimeMills())),
                ((TextView) item.findViewById(R.id.tv_time)).getText().toString());
        // The distance text is whatever FileUtil.getDistance formats from the stored distance.
        assertEquals(FileUtil.getDistance(related.getDistance()),
                ((TextView) item.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("关联任务：1个", ((TextView) item.findViewById(R.id.tv_desc)).getText().toString());

        // 上传 without a related task: the code asks for one first (cancelled here: the record stays)
        View unrelated = TestViews.itemView(local, 1);
        assertEquals("未关联任务", ((TextView) unrelated.findViewById(R.id.tv_desc)).getText().toString());
        // Uploading an unlinked record opens the dialog that asks for a task instead of starting
        // the service.
        unrelated.findViewById(R.id.tv_upload).performClick();
        View ask = TestViews.dialog();
        assertEquals("上传前请选择本次巡查关联的任务",
                ((TextView) ask.findViewById(R.id.tv_finish)).getText().toString());
        ask.findViewById(R.id.tv_cancel).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // After the cancel, no service has been started.
        assertEquals(null, shadowOf(app).getNextStartedService());

        // 上传: the service uploads the trail file and saves the patrol; the record leaves the list and the phone
        item.findViewById(R.id.tv_upload).performClick();
        // The button reads 上传中... at once, before the service has run.
        assertEquals("上传中...", ((TextView) item.findViewById(R.id.tv_upload)).getText().toString());
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadLocationTrailService.class.getName(), upload.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent and given onCreate and one onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(UploadLocationTrailService.class, upload).create().startCommand(0, 1);
        // The upload finishes asynchronously; the list is polled until it shrinks to one row.
        assertTrue(TestLogin.await(() -> local.getAdapter().getItemCount() == 1));
        assertEquals(1, SearchDataHelper.Companion.getInstance().getAllSearchDatas().size());
        // The first patrol on the server must be the one just sent: its id equals the local
        // record's patrol id.
        JsonObject uploaded = PatrolSteps.uploadedPatrols(TestLogin.GRID_OPERATOR).get(0).getAsJsonObject();
        assertEquals(String.valueOf(related.getPatrolId()), uploaded.get("id").getAsString());
        // The distance must match within 0.001, the task count is 1 from the single linked task,
        // and the trajectory file holds all three points.
        assertEquals(related.getDistance(), uploaded.get("patrolDistance").getAsDouble(), 0.001);
        assertEquals(1, uploaded.get("taskNum").getAsInt());
        assertEquals(TRAIL.length, PatrolSteps.download(uploaded.get("trajectoryUrl").getAsString()).size());

        // the record still on the phone: its trail drawn from the local file
        TestViews.clickItem(local, 0);
        assertTrail(shadowOf(list).getNextStartedActivity());

        // the uploaded tab, filtered to the last week (re-asks the server): the new patrol first, its trail downloaded
        pager.setCurrentItem(0);
        View select = list.findViewById(R.id.select_view);
        select.findViewById(R.id.rl_week).performClick();
        select.findViewById(R.id.tv_confirm).performClick();
        RecyclerView remote = page(list, PatrolRecordUploadedAdapter.class);
        // Polls until the first uploaded row is the patrol sent above.
        assertTrue(TestLogin.await(() -> ((PatrolRecordUploadedAdapter) remote.getAdapter()).getData().get(0).getId()
                .equals(uploaded.get("id").getAsString())));
        // An uploaded row's time is the server's patrolDate and patrolTimeInterval joined by a
        // space.
        assertEquals(uploaded.get("patrolDate").getAsString() + " " + uploaded.get("patrolTimeInterval").getAsString(),
                ((TextView) TestViews.itemView(remote, 0).findViewById(R.id.tv_time)).getText().toString());
        TestViews.clickItem(remote, 0);
        // The same TRAIL is expected, this time from the downloaded trajectory.
        assertTrail(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aTaskChosenAtUploadGoesToTheRecordTapped() {
        TestLogin.login(TestLogin.GRID_OPERATOR);
        long start = System.currentTimeMillis() - 3 * 3600_000L;
        // Neither record has a task, so each one asks for a task when uploaded.
        PatrolSteps.record(TestLogin.GRID_OPERATOR, start, new ArrayList<>(), TRAIL);
        PatrolSteps.record(TestLogin.GRID_OPERATOR, start + 3600_000L, new ArrayList<>(), TRAIL);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Confirming the reminder starts the record list, whose intent is then read off main.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.tv_message) != null) dialog.findViewById(R.id.tv_confirm).performClick();
        }
        Activity list = Robolectric.buildActivity(PatrolRecordListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView local = page(list, PatrolRecordUnUploadAdapter.class);

        // 上传 on the first, its task dialog cancelled; then 上传 on the second, a task chosen and confirmed
        View first = TestViews.itemView(local, 0);
        // The first row's dialog is cancelled and the second row's is confirmed, so the chosen
        // task must land on the second row only.
        first.findViewById(R.id.tv_upload).performClick();
        TestViews.dialog().findViewById(R.id.tv_cancel).performClick();
        View second = TestViews.itemView(local, 1);
        second.findViewById(R.id.tv_upload).performClick();
        View ask = TestViews.dialog();
        // tv_select is clicked on each poll until the latest dialog holds the task list rcy_tasks.
        assertTrue(TestLogin.await(() -> {
            ask.findViewById(R.id.tv_select).performClick();
            return TestViews.dialog().findViewById(R.id.rcy_tasks) != null;
        }));
        // The first task's select icon is ticked, and the task dialog is then dismissed to return
        // to the upload dialog.
        TestViews.itemView(TestViews.dialog().findViewById(R.id.rcy_tasks), 0).findViewById(R.id.iv_select).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        // Confirming starts the second row's upload: that row now shows one task and 上传中..., while
        // the first keeps 未关联任务 and 上传.
        ask.findViewById(R.id.tv_confirm).performClick();
        assertEquals("关联任务：1个", ((TextView) second.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("上传中...", ((TextView) second.findViewById(R.id.tv_upload)).getText().toString());
        assertEquals("未关联任务", ((TextView) first.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("上传", ((TextView) first.findViewById(R.id.tv_upload)).getText().toString());
    }

    /** The trail screen that intent opens draws TRAIL from its first to its last point. */
    private static void assertTrail(Intent trailIntent) {
        assertEquals(PatrolTrailActivity.class.getName(), trailIntent.getComponent().getClassName());
        Activity trail = Robolectric.buildActivity(PatrolTrailActivity.class, trailIntent).setup().get();
        // Waits until at least one polyline is drawn; the start is taken from the first polyline's
        // first point, and the end from PatrolSteps.lastPoint over all polylines.
        assertTrue(TestLogin.await(() -> !PatrolSteps.polylines(trail).isEmpty()));
        assertEquals(TRAIL[0], PatrolSteps.polylines(trail).get(0).getPoints().get(0));
        assertEquals(TRAIL[2], PatrolSteps.lastPoint(PatrolSteps.polylines(trail)));
    }

    /** The list of the page whose adapter is of that class. */
    private static RecyclerView page(Activity list, Class<?> adapter) {
        // Returns the first RecyclerView under the decor view whose adapter is an instance of the
        // given class, and fails the test when none is found.
        for (RecyclerView view : TestViews.all(list.getWindow().getDecorView(), RecyclerView.class)) {
            if (adapter.isInstance(view.getAdapter())) return view;
        }
        throw new AssertionError("no list with a " + adapter.getSimpleName());
    }
}
