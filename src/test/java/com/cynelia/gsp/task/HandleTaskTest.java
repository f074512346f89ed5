package com.cynelia.gsp.task;

import static com.cynelia.gsp.task.TaskScreens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.ui.task.handledetail.HandleDetailActivity;
import com.cynelia.gsp.ui.task.taskdetail.RegistrarHandlingRecord;
import com.cynelia.gsp.ui.task.taskdetail.TaskDetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * J15: the assignee signs for and handles a task on its detail screen (with a photo); the grid manager opens the
 * handling of an assignee from the detail and rates it with stars, which the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class HandleTaskTest {

    static {
        // Runs at class load, so TestServer.url() is in place before any screen opens.
        TestServer.url();
    }

    @Test
    public void assigneeSignsForAndHandlesATask() throws IOException {
        TestLogin.login(TestLogin.GRID_MANAGER);
        // The task is assigned through server calls. Only signing and handling go through the
        // screens.
        String id = TaskCalls.assign("工业园区VOCs排查", "LEADERSHIP_TASK", "");
        TestLogin.login(TestLogin.GRID_OPERATOR);
        // The handling dialog's photo pick returns this image.
        System.setProperty("gsp.picker.files", TaskScreens.image("handled.png").getPath());

        Activity detail = TaskScreens.detail("工业园区VOCs排查");
        View root = detail.getWindow().getDecorView();
        assertTrue(TestLogin.await(() -> !findText(root, "工业园区VOCs排查").isEmpty()));
        assertEquals("签收", ((TextView) detail.findViewById(R.id.tvHandle)).getText().toString());
        detail.findViewById(R.id.tvHandle).performClick();
        // Exactly one dialog asks to confirm the signing.
        assertEquals(1, findText(root, "是否签收").size());
        root.findViewById(R.id.tv_confirm).performClick();
        // The detail finishes after signing, so a new one is opened to see the next action.
        assertTrue(TestLogin.await(detail::isFinishing));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        Activity again = TaskScreens.detail("工业园区VOCs排查");
        View root2 = again.getWindow().getDecorView();
        // After signing, the button changes from 签收 to 办理.
        assertEquals("办理", ((TextView) again.findViewById(R.id.tvHandle)).getText().toString());
        again.findViewById(R.id.tvHandle).performClick();
        ((EditText) root2.findViewById(R.id.edt_dialog_desc)).setText("已排查园区企业8家，2家活性炭未更换");
        TaskScreens.addPhoto(again);
        root2.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestLogin.await(again::isFinishing));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        TaskDetailModel handled = TaskCalls.detail(id);
        // Handling this non-daily task archives it.
        assertEquals("ARCHIVED", handled.getStatus());
        assertEquals("已排查园区企业8家，2家活性炭未更换", handled.getNonDailyHandleRecords().getContent());
        assertEquals(1, handled.getNonDailyHandleRecords().getAttachmentList().size());
    }

    @Test
    public void managerRatesTheHandling() {
        TestLogin.login(TestLogin.GRID_MANAGER);
        String id = TaskCalls.assign("餐饮油烟复查", "OTHER", "");
        TestLogin.login(TestLogin.GRID_OPERATOR);
        TaskCalls.sign(id);
        TaskCalls.handle(id, "复查餐饮店5家，均已整改");
        TestLogin.login(TestLogin.GRID_MANAGER);

        Activity detail = TaskScreens.detail("餐饮油烟复查");
        View root = detail.getWindow().getDecorView();
        RecyclerView rows = detail.findViewById(R.id.rcvEventDetail);
        // Waits until the rows are loaded. Scrolling to the end binds the last rows, so the 已办理
        // text can be found.
        assertTrue(TestLogin.await(() -> rows.getAdapter().getItemCount() == 4));
        TaskScreens.scrollToEnd(rows);
        assertEquals(1, findText(root, "已办理").size());
        TaskScreens.clickText(root, "已办理");
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(HandleDetailActivity.class.getName(), next.getComponent().getClassName());

        Activity handling = Robolectric.buildActivity(HandleDetailActivity.class, next).setup().get();
        View page = handling.getWindow().getDecorView();
        assertTrue(TestLogin.await(() -> !findText(page, "情况描述:复查餐饮店5家，均已整改").isEmpty()));
        assertEquals(View.VISIBLE, handling.findViewById(R.id.cltScore).getVisibility());
        ((RatingBar) handling.findViewById(R.id.arbScore)).setRating(4);
        handling.findViewById(R.id.tvScore).performClick();
        assertTrue(TestLogin.await(() -> "评分成功".equals(ShadowToast.getTextOfLatestToast())));
        // The rating panel hides after scoring, and the screen stays open.
        assertEquals(View.GONE, handling.findViewById(R.id.cltScore).getVisibility());

        RegistrarHandlingRecord rated = TaskCalls.detail(id).getRegistrarHandlingRecords().get(0);
        assertEquals("4", rated.getStar());
        // The rated flag is checked as the server returns it, "0".
        assertEquals("0", rated.isRated());
        assertFalse(handling.isFinishing());
    }
}
