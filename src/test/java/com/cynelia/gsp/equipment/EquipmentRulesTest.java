/*
 * A Robolectric test of a UAV's detail screen, its editor and a flight's readings, run against the
 * test server as the grid manager. It opens the detail of UAV 3003 and checks that the info tab is
 * read-only. It then uses the editor opened from the title to have a duplicate platform number
 * refused and a new number and status saved, and checks that both the server and the still-open
 * detail tab follow. Next it saves UAV 3001 unchanged and checks that its operator is kept. Last,
 * it opens a flight and compares the readings column with the server's page, first for PM2.5 and
 * then for SO2. EquipmentScreens supplies the helpers used throughout for starting screens,
 * reading text and reading columns.
 */
package com.cynelia.gsp.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.ui.equipment.activity.AddUAVEquipmentActivity;
import com.cynelia.gsp.ui.equipment.activity.UAVDetailActivity;
import com.cynelia.gsp.ui.equipment.activity.UAVTaskDetailActivity;
import com.cynelia.gsp.ui.equipment.fragment.AddUAVEquipmentFragment;
import com.cynelia.gsp.ui.equipment.fragment.UAVMonitorInfoListFragment;
import com.cynelia.gsp.ui.equipment.fragment.UAVTaskListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The rules J23 rests on: a UAV's detail tab shows it read-only, its editor loads it and saves changes (a platform
 * number another UAV has is refused with the server's message) and the detail tab follows; a flight's readings show
 * the value of the pollutant chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentRulesTest {

    /**
     * Server path of a flight's readings, queried to get the expected column values.
     */
    private static final String MONITORS = "/app-api/equipment-manager/uav/task/monitor-list";

    static {
        // Runs once, when the class loads, before the test.
        TestServer.url();
    }

    @Test
    public void detailIsReadOnlyEditsAreCheckedAndReadingsFollowThePollutant() {
        TestLogin.login(TestLogin.GRID_MANAGER);
        Application app = RuntimeEnvironment.getApplication();
        // the UAV list opens a UAV's detail with its id, name and platform number
        UAVDetailActivity detail = EquipmentScreens.start(UAVDetailActivity.class, new Intent(app, UAVDetailActivity.class)
                .putExtra("id", "3003").putExtra("name", "监测三号").putExtra("serialNumber", "DJI-M210-0603"));
        // The fragment is attached and filled asynchronously. A non-empty model field shows the
        // detail has loaded.
        assertTrue(TestLogin.await(() -> EquipmentScreens.fragment(detail, AddUAVEquipmentFragment.class) != null
                && !EquipmentScreens.text(EquipmentScreens.fragment(detail, AddUAVEquipmentFragment.class).requireView(),
                R.id.et_equipment_model).isEmpty()));
        View info = EquipmentScreens.fragment(detail, AddUAVEquipmentFragment.class).requireView();
        assertEquals("DJI-M210-0603", EquipmentScreens.text(info, R.id.et_equipment_serial_number));
        assertEquals("故障", EquipmentScreens.text(info, R.id.tv_equipment_status));
        // Read-only here means the name's inner edit box is disabled and the submit button is
        // gone.
        assertFalse(info.findViewById(R.id.et_equipment_name).findViewById(R.id.edt_content).isEnabled());
        assertEquals(View.GONE, info.findViewById(R.id.tv_submit).getVisibility());

        // the editor (title's edit icon): a platform number in use is refused; a new one and a status are saved
        detail.findViewById(R.id.iv_share).performClick();
        // The editor starts from the intent the detail screen just sent, so it opens the same UAV.
        AddUAVEquipmentActivity edit = EquipmentScreens.start(AddUAVEquipmentActivity.class,
                shadowOf(detail).getNextStartedActivity());
        View form = edit.getWindow().getDecorView();
        // No field is typed into until the loaded name shows, so the form already holds the UAV
        // before any change.
        assertTrue(TestLogin.await(() -> "监测三号".equals(EquipmentScreens.text(form, R.id.et_equipment_name))));
        EquipmentScreens.type(form, R.id.et_equipment_serial_number, "DJI-M300-0601");
        edit.findViewById(R.id.tv_submit).performClick();
        // The toast carries the server's message for a platform number that another UAV already
        // uses.
        assertTrue(TestLogin.await(() -> "平台编号已存在".equals(ShadowToast.getTextOfLatestToast())));
        // A refused save leaves the editor open, so the number can be corrected and submitted
        // again.
        assertFalse(edit.isFinishing());
        EquipmentScreens.type(form, R.id.et_equipment_serial_number, "DJI-M210-0613");
        EquipmentScreens.choose(edit, R.id.tv_equipment_status, "停用");
        edit.findViewById(R.id.tv_submit).performClick();
        // A successful save closes the editor.
        assertTrue(TestLogin.await(edit::isFinishing));
        // The server stores the chosen 停用 as OFF.
        assertEquals("OFF", TestServer.call("/app-api/equipment-manager/uav/detail/3003", null)
                .getAsJsonObject("data").get("status").getAsString());
        // The detail tab was never reopened, so this checks that it updates itself after the
        // editor closes.
        assertTrue(TestLogin.await(() -> "停用".equals(EquipmentScreens.text(info, R.id.tv_equipment_status))
                && "DJI-M210-0613".equals(EquipmentScreens.text(info, R.id.et_equipment_serial_number))));

        // a UAV with an operator, saved unchanged from its editor, keeps the operator
        AddUAVEquipmentActivity first = EquipmentScreens.start(AddUAVEquipmentActivity.class,
                new Intent(app, AddUAVEquipmentActivity.class).putExtra("id", "3001").putExtra("isCanEdit", true));
        View firstForm = first.getWindow().getDecorView();
        assertTrue(TestLogin.await(() -> "巡航一号".equals(EquipmentScreens.text(firstForm, R.id.et_equipment_name))));
        // Submitted without touching any field.
        first.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestLogin.await(first::isFinishing));
        // The server still holds operator 10001 after the unchanged save.
        assertEquals("10001", TestServer.call("/app-api/equipment-manager/uav/detail/3001", null)
                .getAsJsonObject("data").get("operatorId").getAsString());

        // a flight's readings show PM2.5 first, then the pollutant chosen
        RecyclerView flights = EquipmentScreens.fragment(detail, UAVTaskListFragment.class).requireView()
                .findViewById(R.id.rcy_list);
        // The flight list gets its adapter once it has loaded, and only then is its first row
        // opened.
        assertTrue(TestLogin.await(() -> flights.getAdapter() != null));
        TestViews.clickItem(flights, 0);
        // Opened from the intent that the first flight row sent.
        UAVTaskDetailActivity flight = EquipmentScreens.start(UAVTaskDetailActivity.class,
                shadowOf(detail).getNextStartedActivity());
        // Waits until the readings fragment exists and its list has an adapter.
        assertTrue(TestLogin.await(() -> EquipmentScreens.fragment(flight, UAVMonitorInfoListFragment.class) != null
                && EquipmentScreens.fragment(flight, UAVMonitorInfoListFragment.class).requireView()
                .<RecyclerView>findViewById(R.id.rcy_list).getAdapter() != null));
        RecyclerView readings = EquipmentScreens.fragment(flight, UAVMonitorInfoListFragment.class).requireView()
                .findViewById(R.id.rcy_list);
        // Request body for the first page of 15 readings of flight 5005 over its time span, which
        // is the page the screen shows first.
        String page = "{\"id\":\"5005\",\"beginTime\":\"2024-04-18 08:50:00\",\"endTime\":\"2024-04-18 09:05:00\","
                + "\"limit\":15,\"page\":1}";
        List<String> pm25 = EquipmentScreens.serverColumn(MONITORS, page, "PM25");
        // The comparison below needs a full first page, so this checks for 15 values.
        assertEquals(15, pm25.size());
        // Only the first 15 shown values are compared, matching the first page.
        assertEquals(pm25, EquipmentScreens.column(readings, R.id.tv_value).subList(0, 15));
        // After SO2 is chosen, the same list is compared again, this time with the server's SO2
        // column for the same page.
        EquipmentScreens.choose(flight, R.id.ll_pollutant_select, "SO2");
        assertEquals(EquipmentScreens.serverColumn(MONITORS, page, "SO2"),
                EquipmentScreens.column(readings, R.id.tv_value).subList(0, 15));
    }
}
