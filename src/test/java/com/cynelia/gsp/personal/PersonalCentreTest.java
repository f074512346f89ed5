/*
 * Drives the personal centre end to end: a grid manager logs in, the personal screen opens from
 * the main screen's icon, and each later screen is built from the intent the previous one queued,
 * through PersonalScreens.next. The password change is checked in three places: on screen, against
 * the server by separate direct logins, and in the local account store. A finally block then sets
 * the server password back. The address book and grid screens are compared with answers fetched
 * straight from the server. A second test types a search before the address book's answer has
 * arrived.
 */
package com.cynelia.gsp.personal;

import static com.cynelia.gsp.TestLogin.await;
import static com.cynelia.gsp.personal.PersonalScreens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.db.UserData;
import com.cynelia.gsp.db.helper.UserHelper;
import com.cynelia.gsp.lettersearch.LettersModel;
import com.cynelia.gsp.ui.activity.ContactActivity;
import com.cynelia.gsp.ui.activity.MainActivity;
import com.cynelia.gsp.ui.activity.ModifyPwdActivity;
import com.cynelia.gsp.ui.activity.MyGridActivity;
import com.cynelia.gsp.ui.activity.PersonalInfoActivity;
import com.cynelia.gsp.ui.activity.UserInfoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J25: the personal centre (the home title's personal icon): the user's information, changing the password (the
 * mistakes the screen checks for, then a change the server and the stored account follow), the address book with its
 * letter index and search, and the user's grid with its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    static {
        // Runs when the class loads, so TestServer.url() has been called before any test method.
        TestServer.url();
    }

    /**
     * Nine characters mixing letters and a symbol, so it passes both the length rule (the table's
     * seven-character Grid#25 fails it) and the all-digits rule; the finally block uses it as the
     * old password when changing back.
     */
    private static final String NEW_PASSWORD = "Grid#2025";

    @Test
    public void infoPasswordContactsAndGrid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestLogin.login(TestLogin.GRID_MANAGER))
                .setup().get();
        // The click queues intents on main; started passes over any queued intents of other
        // classes and returns the first PersonalInfoActivity one.
        main.findViewById(R.id.iv_personal).performClick();
        PersonalInfoActivity personal = Robolectric.buildActivity(PersonalInfoActivity.class,
                PersonalScreens.started(main, PersonalInfoActivity.class)).setup().get();

        personal.findViewById(R.id.tv_user_info).performClick();
        // next takes the next intent personal queued and fails unless it targets UserInfoActivity;
        // the values checked below are the seed account's.
        UserInfoActivity info = next(personal, UserInfoActivity.class);
        assertEquals("陈建国", text(info, R.id.name));
        assertEquals("芗城区生态环境局", text(info, R.id.tv_apartment));
        assertEquals(TestLogin.GRID_MANAGER, text(info, R.id.tv_phone));

        info.findViewById(R.id.tv_edit_pwd).performClick();
        ModifyPwdActivity modify = next(info, ModifyPwdActivity.class);
        // The finally block sets user 10001's server password back from NEW_PASSWORD to
        // TestLogin.PASSWORD even when an assertion inside changePassword throws, so the account
        // is left as other tests expect; the call's answer is not checked.
        try {
            changePassword(modify);
        } finally {
            TestServer.call("/admin-api/operator/update-password", "{\"id\":\"10001\",\"oldPassword\":\""
                    + NEW_PASSWORD + "\",\"newPassword\":\"" + TestLogin.PASSWORD + "\"}");
        }

        // personal is still alive and can start the next screen; its earlier intent was already
        // taken by next, so the one read now is the contacts screen's.
        personal.findViewById(R.id.tv_contact).performClick();
        contacts(next(personal, ContactActivity.class));

        personal.findViewById(R.id.tv_grid).performClick();
        myGrid(next(personal, MyGridActivity.class));
    }

    /** A search typed before the address book has come finds nobody yet; once it has come, the search finds. */
    @Test
    public void searchTypedBeforeTheAddressBookComes() {
        // Logs in without building MainActivity; the returned intent is not used.
        TestLogin.login(TestLogin.GRID_MANAGER);
        // only created: the address book's answer waits on the main looper
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).create().get();
        ListView list = contact.findViewById(R.id.mListView);
        EditText search = contact.findViewById(R.id.search_edit);
        // Typed while the adapter is still empty, so the filter has nothing to match and the count
        // stays 0.
        search.setText("lxf");
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(await(() -> list.getAdapter().getCount() > 0));
        // The query is cleared and typed again after the data came, so the search now runs over
        // the loaded list and finds exactly one entry for these initials.
        search.setText("");
        search.setText("lxf");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("林晓峰", ((LettersModel) list.getAdapter().getItem(0)).getName());
    }

    /** Each mistake gives its message and leaves the password; a right change reaches the server and the account. */
    private static void changePassword(ModifyPwdActivity modify) {
        // With every field empty, the screen answers with its empty-field toast.
        modify.findViewById(R.id.tv_modify).performClick();
        assertEquals("请填写数据", ShadowToast.getTextOfLatestToast());

        // Each row holds old password, new password, repeat and expected toast, and breaks one
        // rule: a wrong old password, an all-digits new one, a seven-character one (under the
        // eight required), and a repeat differing by one trailing x.
        String[][] mistakes = {
            {"Gsp@2023", NEW_PASSWORD, NEW_PASSWORD, "原密码不正确"},
            {TestLogin.PASSWORD, "20252025", "20252025", "密码不能为纯数字"},
            {TestLogin.PASSWORD, "Grid#25", "Grid#25", "密码不能小于8位"},
            {TestLogin.PASSWORD, NEW_PASSWORD, NEW_PASSWORD + "x", "新密码两次填写不同"},
        };
        for (String[] mistake : mistakes) {
            fill(modify, mistake[0], mistake[1], mistake[2]);
            assertEquals(mistake[3], ShadowToast.getTextOfLatestToast());
            assertFalse(modify.isFinishing());
        }
        // A direct login with the original password still returns a data object, so no rejected
        // row changed the server.
        assertTrue(PersonalScreens.login(TestLogin.GRID_MANAGER, TestLogin.PASSWORD).get("data").isJsonObject());

        fill(modify, TestLogin.PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        // The screen closes only after the server answers, so the test waits for it to finish.
        assertTrue(await(modify::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PersonalScreens.login(TestLogin.GRID_MANAGER, NEW_PASSWORD).get("data").isJsonObject());
        // After the change, the old password gets a JSON null data.
        assertTrue(PersonalScreens.login(TestLogin.GRID_MANAGER, TestLogin.PASSWORD).get("data").isJsonNull());
        // queryAll runs before the list is read; the loop keeps the password of the last row with
        // the manager's account, and stored stays null if none matches, failing the assertion.
        UserHelper.Companion.getInstance().queryAll();
        String stored = null;
        for (UserData user : UserHelper.Companion.getInstance().getMUser()) {
            if (TestLogin.GRID_MANAGER.equals(user.getAccount())) stored = user.getPassword();
        }
        assertEquals(NEW_PASSWORD, stored);
    }

    /**
     * The repeat goes into the field with id tv_position; each call submits at once, so each table
     * row is one submission.
     */
    private static void fill(Activity modify, String old, String password, String again) {
        ((EditText) modify.findViewById(R.id.edt_origin_pwd)).setText(old);
        ((EditText) modify.findViewById(R.id.edt_new_pwd)).setText(password);
        ((EditText) modify.findViewById(R.id.tv_position)).setText(again);
        modify.findViewById(R.id.tv_modify).performClick();
    }

    /** Everybody of the server's address book, by letter (a letter shown over its first name); search; dialling. */
    private static void contacts(ContactActivity contact) {
        // The server's list for user 10001, fetched directly, is the expected content.
        JsonArray linkmen = TestServer.call("/app-api/address-book/linkman-list/10001", null).getAsJsonArray("data");
        ListView list = contact.findViewById(R.id.mListView);
        // The screen loads the same list asynchronously; the test waits until its row count
        // matches.
        assertTrue(await(() -> list.getAdapter().getCount() == linkmen.size()));
        // Starting from the empty string makes row 0's letter differ, so its header must show;
        // letters must never decrease, and a header appears only where the letter changes, e.g. A,
        // A, B shows headers on rows 0 and 2.
        String previous = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            LettersModel model = (LettersModel) list.getAdapter().getItem(i);
            assertTrue(previous + " before " + model.getLetter(), previous.compareTo(model.getLetter()) <= 0);
            // A null convertView makes the adapter inflate a fresh row, so the visibility read is
            // what it sets for that position.
            TextView letter = list.getAdapter().getView(i, null, list).findViewById(R.id.tvLetters);
            assertEquals(!model.getLetter().equals(previous), letter.getVisibility() == View.VISIBLE);
            previous = model.getLetter();
        }

        // touching the index's "H" selects the first name under H (黄丽华)
        View letters = contact.findViewById(R.id.letters);
        int h = "ABCDEFGH".length() - 1;
        long now = SystemClock.uptimeMillis();
        // The touch lands at (7 + 0.5) / 27 of the index's height, the middle of the eighth of 27
        // equal slots, which is H's slot.
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, letters.getWidth() / 2f,
                (h + 0.5f) * letters.getHeight() / 27, 0));
        assertEquals("H", text(contact, R.id.toast_text));
        LettersModel first = (LettersModel) list.getAdapter().getItem(list.getSelectedItemPosition());
        assertEquals("黄丽华", first.getName());

        // the search takes the names' initials
        ((EditText) contact.findViewById(R.id.search_edit)).setText("cjg");
        // These initials match no row of the list, and clearing the search brings every row back.
        assertEquals(0, list.getAdapter().getCount());
        ((EditText) contact.findViewById(R.id.search_edit)).setText("");
        assertEquals(linkmen.size(), list.getAdapter().getCount());
        ((EditText) contact.findViewById(R.id.search_edit)).setText("lxf");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("林晓峰", ((LettersModel) list.getAdapter().getItem(0)).getName());
        // Clicking the single result queues a dial intent with its number; ACTION_DIAL only opens
        // the dialler and needs no call permission.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13805960002", dial.getDataString());
    }

    /** The grid of the user (the server's detail): name, area, mark, the sources, people and hours listed. */
    private static void myGrid(MyGridActivity grid) {
        // The detail of user 10001's grid 350602000000, fetched directly; its lists give the
        // expected rows.
        JsonObject detail = TestServer.call("/app-api/my-grid/get-grid-detail",
                "{\"operatorId\":\"10001\",\"gridCode\":\"350602000000\"}").getAsJsonObject("data");
        TextView name = grid.findViewById(R.id.tv_grid_name);
        // Filled in asynchronously, so the test waits for a non-empty name.
        assertTrue(await(() -> name.getText().length() > 0));
        assertEquals(detail.get("gridName").getAsString(), name.getText().toString());
        assertEquals("所属区域:" + detail.get("gridArea").getAsString(), text(grid, R.id.tv_grid_area));
        assertEquals("重点标记:重点区域", text(grid, R.id.tv_grid_flag));

        RecyclerView items = grid.findViewById(R.id.rcv_my_grid);
        int sources = detail.getAsJsonArray("pollutionSourceList").size();
        // Row 0 comes before the lists, so the first source is row 1; a source's content is its
        // name, then four spaces and nothing after, while a manager row has the phone after the
        // spaces.
        assertEquals("污染源", text(TestViews.itemView(items, 1), R.id.atv_item_grid_title));
        assertEquals("碧湖片区建筑工地    ", text(TestViews.itemView(items, 1), R.id.atv_item_grid_content));
        // The first manager row follows all sources: with 2 sources it is row 3.
        View manager = TestViews.itemView(items, 1 + sources);
        assertEquals("网格长", text(manager, R.id.atv_item_grid_title));
        assertEquals("陈建国    13805960001", text(manager, R.id.atv_item_grid_content));
        // Nothing is queued yet, so the intent read after the click is the one the click started.
        assertNull(shadowOf(grid).getNextStartedActivity());
        manager.performClick();
        assertEquals("tel:13805960001", shadowOf(grid).getNextStartedActivity().getDataString());
        // One leading row plus one per source, manager, member and work-hour entry.
        assertEquals(1 + sources + detail.getAsJsonArray("gridManagerList").size()
                + detail.getAsJsonArray("gridMemberList").size() + detail.getAsJsonArray("workHours").size(),
                items.getAdapter().getItemCount());
    }

    /**
     * Reads a TextView's text found in an activity; the overload below does the same within a list
     * row.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
