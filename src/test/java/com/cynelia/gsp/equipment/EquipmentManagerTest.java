/*
 * Walks a grid manager through tab 2's equipment mode against the test server, comparing each
 * screen with what the server returns for the same request. On the UAV page, a UAV is added and
 * read back by id. A seed UAV's flights are opened, then one flight's readings, and a generated
 * photo is uploaded to that flight. On the hand-held page, a monitor is added, a reading is added
 * with a position from a system property and then edited, and the search screen finds the new
 * monitor. Each step starts the activity the previous click launched and relies on server state
 * that earlier steps left, so the order matters.
 */
package com.cynelia.gsp.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.ui.activity.MainActivity;
import com.cynelia.gsp.ui.equipment.activity.AddHandDeviceDataActivity;
import com.cynelia.gsp.ui.equipment.activity.AddHandDeviceEquipmentActivity;
import com.cynelia.gsp.ui.equipment.activity.AddUAVEquipmentActivity;
import com.cynelia.gsp.ui.equipment.activity.EquipmentSearchActivity;
import com.cynelia.gsp.ui.equipment.activity.HandDeviceDetailActivity;
import com.cynelia.gsp.ui.equipment.activity.UAVAddFileActivity;
import com.cynelia.gsp.ui.equipment.activity.UAVDetailActivity;
import com.cynelia.gsp.ui.equipment.activity.UAVTaskDetailActivity;
import com.cynelia.gsp.ui.equipment.fragment.EquipmentManagerFragment;
import com.cynelia.gsp.ui.equipment.fragment.EquipmentSearchFragment;
import com.cynelia.gsp.ui.equipment.fragment.HandDeviceDetailFragment;
import com.cynelia.gsp.ui.equipment.fragment.UAVFileListFragment;
import com.cynelia.gsp.ui.equipment.fragment.UAVMonitorInfoListFragment;
import com.cynelia.gsp.ui.equipment.fragment.UAVTaskListFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * J23: equipment management in tab 2 (mode 设备管理) — the UAV and hand-held monitor lists, adding each, a UAV's
 * flights with their readings and files, a monitor's readings (added and edited), and searching equipment.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentManagerTest {

    /**
     * Used both to read the list screen's expected contents and to fetch the newest item after an
     * add, so the screen and the server check always hit the same endpoint.
     */
    private static final String UAV_LIST = "/app-api/equipment-manager/uav/list";
    private static final String HAND_LIST = "/app-api/equipment-manager/hand-device/list";

    static {
        // Runs once when the class loads, before any test method builds an activity or calls the
        // server.
        TestServer.url();
    }

    @Test
    public void managesUavsAndHandHeldMonitors() throws IOException {
        // setup() drives the activity through create, start and resume, so its views exist before
        // tab 2 is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestLogin.login(TestLogin.GRID_MANAGER))
                .setup().get();
        EquipmentManagerFragment equipment = EquipmentScreens.open(main);
        RecyclerView uavs = EquipmentScreens.list(equipment, 0);
        // Compares whole columns, so a missing, extra or reordered UAV on the first page of 15
        // fails, not just a wrong count.
        assertEquals(EquipmentScreens.serverColumn(UAV_LIST, "{\"limit\":15,\"page\":1}", "name"),
                EquipmentScreens.column(uavs, R.id.tv_equip_name));

        // the title's "+" adds a UAV: its fields, status and operator chosen; the list shows it first
        main.findViewById(R.id.iv_2).performClick();
        // start first asserts that the launched intent names this class, so a "+" that opened some
        // other screen fails here rather than later.
        AddUAVEquipmentActivity add = EquipmentScreens.start(AddUAVEquipmentActivity.class,
                shadowOf(main).getNextStartedActivity());
        View form = add.getWindow().getDecorView();
        EquipmentScreens.type(form, R.id.et_equipment_name, "巡航四号");
        EquipmentScreens.type(form, R.id.et_equipment_serial_number, "DJI-M30-0604");
        EquipmentScreens.type(form, R.id.et_equipment_model, "经纬 M30");
        EquipmentScreens.type(form, R.id.et_equipment_supplier, "漳州市环科仪器有限公司");
        EquipmentScreens.choose(add, R.id.tv_equipment_status, "正常");
        // Takes the third operator (index 2) from the server so that the name picked in the dialog
        // and the phone the form fills in can both be checked against one record.
        JsonObject operator = TestServer.call("/app-api/equipment-manager/operator/list", null)
                .getAsJsonArray("data").get(2).getAsJsonObject();
        EquipmentScreens.choose(add, R.id.tv_equipment_operate_man, operator.get("operatorName").getAsString());
        // Picking an operator fills the phone field without typing, which is what this asserts.
        assertEquals(operator.get("phone").getAsString(), EquipmentScreens.text(form, R.id.tv_equipment_operate_phone));
        add.findViewById(R.id.tv_submit).performClick();
        // The form closes itself once the save succeeds; waiting on isFinishing lets the request
        // finish before the toast is read.
        assertTrue(TestLogin.await(add::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Polled, because the list refreshes after the form closes; the new UAV must come first,
        // not merely be present.
        assertTrue(TestLogin.await(() -> "巡航四号".equals(EquipmentScreens.column(uavs, R.id.tv_equip_name).get(0))));
        // A page of one item returns only the newest UAV, whose id then loads the full detail that
        // the list does not carry.
        String id = TestServer.call(UAV_LIST, "{\"limit\":1,\"page\":1}").getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        JsonObject saved = TestServer.call("/app-api/equipment-manager/uav/detail/" + id, null).getAsJsonObject("data");
        assertEquals("DJI-M30-0604", saved.get("serialNumber").getAsString());
        // The status picked as 正常 in the dialog is stored as the code NORMAL.
        assertEquals("NORMAL", saved.get("status").getAsString());
        assertEquals(operator.get("id").getAsString(), saved.get("operatorId").getAsString());

        // a seed UAV's detail: its flights, latest first
        TestViews.clickItem(uavs, EquipmentScreens.column(uavs, R.id.tv_equip_name).indexOf("巡航一号"));
        UAVDetailActivity detail = EquipmentScreens.start(UAVDetailActivity.class,
                shadowOf(main).getNextStartedActivity());
        // Both the fragment and its adapter appear asynchronously; fragment() returns null until
        // the view exists, and list() would fail before that.
        assertTrue(TestLogin.await(() -> EquipmentScreens.fragment(detail, UAVTaskListFragment.class) != null
                && list(EquipmentScreens.fragment(detail, UAVTaskListFragment.class)).getAdapter() != null));
        RecyclerView flights = list(EquipmentScreens.fragment(detail, UAVTaskListFragment.class));
        List<String> times = EquipmentScreens.column(flights, R.id.tv_time);
        // The seed UAV has exactly two flights; times.get(0) doubles as the failure message so a
        // wrong order shows the text found.
        assertEquals(2, times.size());
        assertTrue(times.get(0), times.get(0).contains("2024-05-22 14:05:00"));

        // a flight: the readings its monitor took, then its files; a photo added shows in its files
        TestViews.clickItem(flights, 0);
        // The first row is flight 5002, whose readings are fetched below with the same page size
        // the screen uses.
        UAVTaskDetailActivity flight = EquipmentScreens.start(UAVTaskDetailActivity.class,
                shadowOf(detail).getNextStartedActivity());
        int readings = TestServer.call("/app-api/equipment-manager/uav/task/monitor-list",
                "{\"id\":\"5002\",\"limit\":15,\"page\":1}").getAsJsonObject("data").getAsJsonArray("list").size();
        // Guards against a count of zero passing trivially against an empty list.
        assertTrue(readings > 0);
        assertTrue(TestLogin.await(() -> EquipmentScreens.fragment(flight, UAVMonitorInfoListFragment.class) != null
                && list(EquipmentScreens.fragment(flight, UAVMonitorInfoListFragment.class)).getAdapter() != null));
        // count reads the quick adapter's data, so a load-more row does not add one to the
        // screen's side.
        assertEquals(readings, EquipmentScreens.count(
                list(EquipmentScreens.fragment(flight, UAVMonitorInfoListFragment.class))));

        // Grants camera and storage permissions on the shadow application before the picture
        // button is tapped.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Writes a real 8×6 RGB PNG into the cache directory so the picked file is a decodable
        // image.
        File photo = new File(app.getCacheDir(), "flight-0522.png");
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The gallery that addFiles runs returns the files named by this property, so it must be
        // set before the picker starts.
        System.setProperty("gsp.picker.files", photo.getPath());
        // The files fragment is held so its picture grid can be checked after the add screen
        // closes.
        UAVFileListFragment files = EquipmentScreens.fragment(flight, UAVFileListFragment.class);
        files.requireView().findViewById(R.id.tv_picture).performClick();
        UAVAddFileActivity addFile = EquipmentScreens.start(UAVAddFileActivity.class,
                shadowOf(flight).getNextStartedActivity());
        // Taps the last grid cell (the "+"), runs the gallery and feeds its result back, leaving
        // the photo in the grid.
        EquipmentScreens.addFiles(addFile, addFile.findViewById(R.id.rcy_file));
        addFile.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestLogin.await(addFile::isFinishing));
        RecyclerView pictures = files.requireView().findViewById(R.id.rcy_picture);
        // The picture grid only becomes visible once the flight has a picture; exactly one item
        // means the upload was neither lost nor duplicated.
        assertTrue(TestLogin.await(() -> pictures.getVisibility() == View.VISIBLE && pictures.getAdapter() != null
                && pictures.getAdapter().getItemCount() == 1));
        // The server's first picture for flight 5002 carries the file's own name, so the name
        // survived the upload.
        assertEquals("flight-0522.png", TestServer.call("/app-api/equipment-manager/uav/task/file-list/5002", null)
                .getAsJsonObject("data").getAsJsonArray("pictures").get(0).getAsJsonObject().get("name").getAsString());

        // the second page: hand-held monitors
        ((ViewPager) equipment.requireView().findViewById(R.id.viewPager)).setCurrentItem(1);
        // The second page's fragment makes its view only after setCurrentItem, so list(equipment,
        // 1) is null at first and is awaited.
        assertTrue(TestLogin.await(() -> EquipmentScreens.list(equipment, 1) != null
                && EquipmentScreens.list(equipment, 1).getAdapter() != null));
        RecyclerView monitors = EquipmentScreens.list(equipment, 1);
        assertEquals(EquipmentScreens.serverColumn(HAND_LIST, "{\"limit\":15,\"page\":1}", "name"),
                EquipmentScreens.column(monitors, R.id.tv_equip_name));

        // the title's "+" on this page adds a hand-held monitor
        main.findViewById(R.id.iv_2).performClick();
        // The same title "+" now opens the hand-held form because the pager is on page 1.
        AddHandDeviceEquipmentActivity addMonitor = EquipmentScreens.start(AddHandDeviceEquipmentActivity.class,
                shadowOf(main).getNextStartedActivity());
        View monitorForm = addMonitor.getWindow().getDecorView();
        EquipmentScreens.type(monitorForm, R.id.et_equipment_name, "手持监测仪-05");
        EquipmentScreens.type(monitorForm, R.id.et_equipment_number, "HM-VOC-2024-005");
        EquipmentScreens.choose(addMonitor, R.id.tv_equipment_status, "正常");
        // Uses a different operator (index 1) as the contact, so a stale choice from the UAV form
        // would not pass.
        JsonObject contact = TestServer.call("/app-api/equipment-manager/operator/list", null)
                .getAsJsonArray("data").get(1).getAsJsonObject();
        EquipmentScreens.choose(addMonitor, R.id.tv_equipment_contact_man, contact.get("operatorName").getAsString());
        addMonitor.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestLogin.await(addMonitor::isFinishing));
        // As with the UAV, the new monitor must head the refreshed list.
        assertTrue(TestLogin.await(() -> "手持监测仪-05".equals(EquipmentScreens.column(monitors, R.id.tv_equip_name).get(0))));
        // Newest monitor only; its serial number and operator id show both typed and chosen values
        // were saved.
        JsonObject savedMonitor = TestServer.call(HAND_LIST, "{\"limit\":1,\"page\":1}").getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("HM-VOC-2024-005", savedMonitor.get("serialNumber").getAsString());
        assertEquals(contact.get("id").getAsString(), savedMonitor.get("operatorId").getAsString());

        // a seed monitor's readings; a reading added there (with the position found) comes first, then is edited
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Set before the reading form opens, so the position it looks up comes from this pair.
        System.setProperty("gsp.location", "24.5135,117.6472");
        TestViews.clickItem(monitors, EquipmentScreens.column(monitors, R.id.tv_equip_name).indexOf("手持监测仪-01"));
        HandDeviceDetailActivity monitor = EquipmentScreens.start(HandDeviceDetailActivity.class,
                shadowOf(main).getNextStartedActivity());
        assertTrue(TestLogin.await(() -> EquipmentScreens.fragment(monitor, HandDeviceDetailFragment.class) != null
                && list(EquipmentScreens.fragment(monitor, HandDeviceDetailFragment.class)).getAdapter() != null));
        RecyclerView monitorReadings = list(EquipmentScreens.fragment(monitor, HandDeviceDetailFragment.class));
        // This endpoint pages with pageNo and pageSize rather than limit and page; 4001 is the
        // seed monitor clicked above.
        String reading = "{\"equipmentId\":\"4001\",\"pageNo\":1,\"pageSize\":15}";
        // Only the counts are compared, using checkPosition as the column to count.
        assertEquals(EquipmentScreens.serverColumn("/app-api/equipment-manager/hand-device/data/list", reading,
                "checkPosition").size(), EquipmentScreens.count(monitorReadings));

        // On this screen the title's iv_search opens the add-reading form.
        monitor.findViewById(R.id.iv_search).performClick();
        AddHandDeviceDataActivity addData = EquipmentScreens.start(AddHandDeviceDataActivity.class,
                shadowOf(monitor).getNextStartedActivity());
        View data = addData.getWindow().getDecorView();
        // Submitting before the address is filled in would save a reading without a position, so
        // the test waits for it.
        assertTrue(TestLogin.await(() -> !EquipmentScreens.text(data, R.id.et_check_address).isEmpty()));
        EquipmentScreens.type(data, R.id.et_check_no2, "22");
        EquipmentScreens.type(data, R.id.et_check_so2, "5");
        EquipmentScreens.type(data, R.id.et_check_co, "0.6");
        EquipmentScreens.type(data, R.id.et_check_o3, "101");
        EquipmentScreens.type(data, R.id.et_check_tvoc, "0.22");
        addData.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestLogin.await(addData::isFinishing));
        // A page of one returns the newest reading, which must be the one just typed.
        JsonObject added = TestServer.call("/app-api/equipment-manager/hand-device/data/list",
                "{\"equipmentId\":\"4001\",\"pageNo\":1,\"pageSize\":1}").getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("22", added.get("no2").getAsString());
        // The first row's address contains the saved position, proving the list refreshed with the
        // new reading first.
        assertTrue(TestLogin.await(() -> EquipmentScreens.column(monitorReadings, R.id.tv_address).get(0)
                .contains(added.get("checkPosition").getAsString())));

        // The row's edit icon opens the same form class, this time loaded with that reading.
        TestViews.itemView(monitorReadings, 0).findViewById(R.id.iv_edit).performClick();
        AddHandDeviceDataActivity edit = EquipmentScreens.start(AddHandDeviceDataActivity.class,
                shadowOf(monitor).getNextStartedActivity());
        View edited = edit.getWindow().getDecorView();
        // Waits until the form shows the saved 22; typing before it loads would be overwritten by
        // the loaded value.
        assertTrue(TestLogin.await(() -> "22".equals(EquipmentScreens.text(edited, R.id.et_check_no2))));
        EquipmentScreens.type(edited, R.id.et_check_no2, "24");
        edit.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestLogin.await(edit::isFinishing));
        JsonObject changed = TestServer.call("/app-api/equipment-manager/hand-device/data/detail/"
                + added.get("id").getAsString(), null).getAsJsonObject("data");
        assertEquals("24", changed.get("no2").getAsString());
        // Editing must keep the original check time rather than stamp a new one.
        assertEquals(added.get("checkDateTime").getAsString(), changed.get("checkDateTime").getAsString());

        // the title's search icon finds monitors by part of their number
        main.findViewById(R.id.iv_1).performClick();
        // iv_1 on the main title opens equipment search.
        EquipmentSearchActivity search = EquipmentScreens.start(EquipmentSearchActivity.class,
                shadowOf(main).getNextStartedActivity());
        View searchView = EquipmentScreens.fragment(search, EquipmentSearchFragment.class).requireView();
        ((EditText) searchView.findViewById(R.id.et_search)).setText("2024-005");
        // The fragment's own search icon runs the query for the typed fragment of the number.
        searchView.findViewById(R.id.iv_search).performClick();
        RecyclerView found = searchView.findViewById(R.id.rcy_list);
        // Exactly one match, since only the monitor added above has a number containing that text.
        assertTrue(TestLogin.await(() -> found.getAdapter() != null && EquipmentScreens.count(found) == 1));
        // The single row's first text shows the monitor's name.
        assertEquals("手持监测仪-05", ((TextView) TestViews.itemView(found, 0).findViewById(R.id.tv_text1)).getText().toString());
    }

    /**
     * requireView throws if the fragment has no view yet, so callers get fragments from
     * fragment(), which only returns those whose view exists.
     */
    private static RecyclerView list(Fragment fragment) {
        return fragment.requireView().findViewById(R.id.rcy_list);
    }
}
