/*
 * Checks the two quick-entry screens opened from the main screen's menu, each built as a fresh
 * activity after a grid manager's login. The first half picks a UAV and a flight, attaches one
 * generated PNG and confirms, then asks the server for that flight's pictures. The second half
 * waits for the position to fill, picks a monitor, is refused once with a value missing, then
 * saves and reads the newest reading back from the server. The last part opens the monitor's
 * detail screen and looks for that reading's address in the first row.
 */
package com.cynelia.gsp.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.ui.equipment.activity.AddHandDeviceDataFromMenuActivity;
import com.cynelia.gsp.ui.equipment.activity.HandDeviceDetailActivity;
import com.cynelia.gsp.ui.equipment.activity.UAVAddFileFromMenuActivity;
import com.cynelia.gsp.ui.equipment.fragment.HandDeviceDetailFragment;
import com.cynelia.gsp.ui.equipment.model.response.HandDeviceListDataModel;
import com.google.gson.JsonArray;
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

import javax.imageio.ImageIO;

/**
 * J24: quick entry from the main screen's "+" menu — a UAV flight's files (UAV, then its flight's start time, then
 * files from the gallery) and a hand-held monitor's reading with the position where it was taken.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickEntryTest {

    static {
        // Runs once when the class is initialized, so it comes before the test method.
        TestServer.url();
    }

    /**
     * The steps depend on each other: the saved reading is read back by equipment id "4002", the
     * same id the detail screen is given at the end.
     */
    @Test
    public void addsAFlightsFilesAndAReadingWithItsPosition() throws IOException {
        TestLogin.login(TestLogin.GRID_MANAGER);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file name is what the server must report back for the uploaded picture at the end of
        // this part.
        File photo = new File(app.getCacheDir(), "flight-0523.png");
        // The 8×6 RGB image gives the picked file real PNG content rather than an empty file.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Both system properties are set before either activity is built.
        System.setProperty("gsp.picker.files", photo.getPath());
        System.setProperty("gsp.location", "24.5135,117.6472");

        // a flight's files: the UAV, then the start time of one of its flights, then the gallery's file
        Activity uav = Robolectric.buildActivity(UAVAddFileFromMenuActivity.class,
                new Intent(app, UAVAddFileFromMenuActivity.class)).setup().get();
        // another UAV's flight first: the start times are then those of the UAV chosen last
        EquipmentScreens.choose(uav, R.id.tv_equip_name, "巡航一号");
        // Picking a start time under the first UAV and then changing the UAV leaves only the last
        // UAV and start time to be sent.
        EquipmentScreens.choose(uav, R.id.tv_start_time, "2024-05-22 14:05:00");
        EquipmentScreens.choose(uav, R.id.tv_equip_name, "巡航二号");
        EquipmentScreens.choose(uav, R.id.tv_start_time, "2024-05-23 15:40:00");
        // The file comes from the path set in "gsp.picker.files" above.
        EquipmentScreens.addFiles(uav, uav.findViewById(R.id.rcy_file));
        uav.findViewById(R.id.tv_confirm).performClick();
        // The result of await is asserted, so a screen that never closes fails here rather than at
        // the toast check.
        assertTrue(TestLogin.await(uav::isFinishing));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        JsonArray pictures = TestServer.call("/app-api/equipment-manager/uav/task/file-list/5004", null)
                .getAsJsonObject("data").getAsJsonArray("pictures");
        // Exactly one picture is expected for that flight, so nothing from the first UAV's choice
        // may have landed there.
        assertEquals(1, pictures.size());
        assertEquals("flight-0523.png", pictures.get(0).getAsJsonObject().get("name").getAsString());

        // a reading: the monitor, the position found, the values; one left empty first
        Activity hand = Robolectric.buildActivity(AddHandDeviceDataFromMenuActivity.class,
                new Intent(app, AddHandDeviceDataFromMenuActivity.class)).setup().get();
        // The address is not a fixed value: the test waits until the field holds any text and
        // keeps it for the comparisons below.
        assertTrue(TestLogin.await(() -> !EquipmentScreens.text(hand.getWindow().getDecorView(), R.id.et_check_address).isEmpty()));
        String address = EquipmentScreens.text(hand.getWindow().getDecorView(), R.id.et_check_address);
        EquipmentScreens.choose(hand, R.id.tv_equip_name, "手持监测仪-02");
        View root = hand.getWindow().getDecorView();
        // Choosing the monitor by name must fill in its serial number.
        assertEquals("HM-VOC-2021-002", EquipmentScreens.text(root, R.id.tv_equip_serial_number));
        EquipmentScreens.type(root, R.id.et_check_no2, "31");
        EquipmentScreens.type(root, R.id.et_check_so2, "9");
        EquipmentScreens.type(root, R.id.et_check_co, "0.7");
        EquipmentScreens.type(root, R.id.et_check_o3, "88");
        hand.findViewById(R.id.tv_submit).performClick();
        // With the TVOC field still empty the submit is refused with this toast and the screen
        // stays open.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        EquipmentScreens.type(root, R.id.et_check_tvoc, "0.31");
        EquipmentScreens.type(root, R.id.et_check_remark, "菜单录入");
        hand.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestLogin.await(hand::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Item 0 of a first page of size 1 for equipment "4002" is taken as the reading just
        // saved.
        JsonObject latest = TestServer.call("/app-api/equipment-manager/hand-device/data/list",
                        "{\"equipmentId\":\"4002\",\"pageNo\":1,\"pageSize\":1}")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        // Values are compared as the server's strings, so "0.31" must come back exactly as typed.
        assertEquals(address, latest.get("checkPosition").getAsString());
        assertEquals("31", latest.get("no2").getAsString());
        assertEquals("0.31", latest.get("tvoc").getAsString());
        assertEquals("菜单录入", latest.get("remark").getAsString());

        // the monitor's readings in equipment management list it first
        HandDeviceDetailActivity detail = EquipmentScreens.start(HandDeviceDetailActivity.class,
                new Intent(app, HandDeviceDetailActivity.class).putExtra("data", new HandDeviceListDataModel(
                        "4002", "手持监测仪-02", "10001", "", "NORMAL", "HM-VOC-2021-002")));
        // The fragment lookup is repeated in the condition; the null check comes first so the
        // second lookup only runs once the fragment exists.
        assertTrue(TestLogin.await(() -> EquipmentScreens.fragment(detail, HandDeviceDetailFragment.class) != null
                && EquipmentScreens.fragment(detail, HandDeviceDetailFragment.class).requireView()
                .<RecyclerView>findViewById(R.id.rcy_list).getAdapter() != null));
        RecyclerView readings = EquipmentScreens.fragment(detail, HandDeviceDetailFragment.class).requireView()
                .findViewById(R.id.rcy_list);
        // The row only has to contain the address, so extra text around it in the row still
        // passes.
        assertTrue(((TextView) TestViews.itemView(readings, 0).findViewById(R.id.tv_address)).getText().toString()
                .contains(address));
    }
}
