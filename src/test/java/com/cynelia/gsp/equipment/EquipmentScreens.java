package com.cynelia.gsp.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.adapter.ViewPagerAdapter;
import com.cynelia.gsp.data.FactorData;
import com.cynelia.gsp.ui.activity.MainActivity;
import com.cynelia.gsp.ui.equipment.fragment.EquipmentManagerFragment;
import com.google.gson.JsonElement;
import com.luck.picture.lib.PictureSelectorActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers for the equipment screens: choosing in their select dialogs (DialogPlus lists on the activity),
 * typing into their titled fields, adding files through the gallery, and the texts of a list.
 */
final class EquipmentScreens {

    private EquipmentScreens() {
    }

    /**
     * Opens the main screen's tab 2 and switches it to 设备管理 through the title's mode
     * list; answers the equipment fragment once its UAV list has come.
     */
    static EquipmentManagerFragment open(MainActivity main) {
        // Tab 2's fragment and its view come later than the tap, so the loop waits for both,
        // looked up by the tag "fragnav_root_2".
        main.findViewById(R.id.clt_task).performClick();
        // A one-element array, since the lambda cannot assign a local; it carries the found
        // fragment out of the wait.
        Fragment[] tab = new Fragment[1];
        assertTrue(TestLogin.await(() -> (tab[0] = main.getSupportFragmentManager().findFragmentByTag("fragnav_root_2"))
                != null && tab[0].getView() != null));
        tab[0].requireView().findViewById(R.id.common_title).performClick();
        // Idling the main looper lets the title's mode list appear before the window is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The mode list is a dialog on the activity, so every list in the decor view is searched;
        // only FactorData items named 设备管理 are clicked.
        for (ListView modes : TestViews.all(main.getWindow().getDecorView(), ListView.class)) {
            if (modes.getAdapter() == null) continue;
            for (int i = 0; i < modes.getAdapter().getCount(); i++) {
                Object item = modes.getAdapter().getItem(i);
                if (item instanceof FactorData && "设备管理".equals(((FactorData) item).getName())) {
                    modes.performItemClick(null, i, i);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        EquipmentManagerFragment fragment = (EquipmentManagerFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // The pager's first page makes its view later, so list() can still be null here; it is
        // checked before its adapter.
        assertTrue(TestLogin.await(() -> list(fragment, 0) != null && list(fragment, 0).getAdapter() != null));
        return fragment;
    }

    /** The list of the equipment page (0 UAVs, 1 hand-held monitors), or null before its view is made. */
    static RecyclerView list(EquipmentManagerFragment fragment, int page) {
        ViewPager pager = fragment.requireView().findViewById(R.id.viewPager);
        // The pager's adapter must be a ViewPagerAdapter; the page fragment's view is null until
        // it is created.
        View view = ((ViewPagerAdapter) pager.getAdapter()).getItem(page).getView();
        return view == null ? null : view.findViewById(R.id.rcy_list);
    }

    /** The child fragment of that type in the activity's fragments (at any depth), once its view is made. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    /**
     * Depth first: a fragment of the type that has no view yet is passed over, but its children
     * are still searched.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return type.cast(fragment);
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** The texts of the server's page as the list shows them: that field of each item of data.list. */
    static List<String> serverColumn(String path, String json, String field) {
        List<String> texts = new ArrayList<>();
        for (JsonElement item : TestServer.call(path, json).getAsJsonObject("data").getAsJsonArray("list")) {
            // Every item must hold the field, or get() gives null and this throws.
            texts.add(item.getAsJsonObject().get(field).getAsString());
        }
        return texts;
    }

    /** Builds the activity from the intent its caller started. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails the test when the caller started some other screen than the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the field (again while its choices are still on their way) until its dialog offers that text; picks it. */
    static void choose(Activity activity, int field, String text) {
        ListView[] list = new ListView[1];
        assertTrue("no choice " + text, TestLogin.await(() -> {
            // Taps only while no shown list offers the text. The choices come from the server, so
            // an early tap may open a dialog without them, and each poll taps again.
            if ((list[0] = shownList(activity, text)) == null) activity.findViewById(field).performClick();
            return (list[0] = shownList(activity, text)) != null;
        }));
        Adapter adapter = list[0].getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView builds a fresh view of item i from the adapter; its first TextView is
            // compared.
            View item = adapter.getView(i, null, list[0]);
            if (!TestViews.all(item, TextView.class).isEmpty() && text.contentEquals(
                    TestViews.all(item, TextView.class).get(0).getText())) {
                // Only the first matching item is picked.
                list[0].performItemClick(item, i, i);
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView shownList(Activity activity, String text) {
        for (ListView list : TestViews.all(activity.getWindow().getDecorView(), ListView.class)) {
            // Hidden lists, such as a dismissed dialog's, are skipped so a stale list is not
            // taken.
            if (!list.isShown() || list.getAdapter() == null) continue;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Any TextView of an item counts here, while choose() then matches on the item's
                // first TextView only.
                for (TextView view : TestViews.all(list.getAdapter().getView(i, null, list), TextView.class)) {
                    if (text.contentEquals(view.getText())) return list;
                }
            }
        }
        return null;
    }

    /** Types into the titled field (EditTextWithTitle) of that id. */
    static void type(View root, int field, String text) {
        ((TextView) root.findViewById(field).findViewById(R.id.edt_content)).setText(text);
    }

    /** The text a titled field shows. */
    static String text(View root, int field) {
        View view = root.findViewById(field);
        View content = view.findViewById(R.id.edt_content);
        // A titled select field holds tvSelectContent instead of edt_content.
        if (content == null) content = view.findViewById(R.id.tvSelectContent);
        return ((TextView) content).getText().toString();
    }

    /** Taps the "+" of the file grid and runs the gallery, which returns the files of gsp.picker.files. */
    static void addFiles(Activity activity, RecyclerView grid) {
        // The "+" is taken to be the grid's last item.
        TestViews.clickItem(grid, grid.getAdapter().getItemCount() - 1);
        // The gallery is not run by the shadow, so its intent is built as an activity here and its
        // result handed back with receiveResult.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity gallery = Robolectric.buildActivity(PictureSelectorActivity.class, started).setup().get();
        shadowOf(activity).receiveResult(started, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The items a list holds (a quick adapter's data, without its load-more row). */
    static int count(RecyclerView list) {
        // A quick adapter's item count also takes in its extra rows, such as load-more, so its
        // data size is used.
        return list.getAdapter() instanceof BaseQuickAdapter
                ? ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() : list.getAdapter().getItemCount();
    }

    /** The texts of the view with that id in each item of the list, once laid out. */
    static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            // Items without a view of that id are skipped, so the result can be shorter than
            // count().
            View view = TestViews.itemView(list, i).findViewById(id);
            if (view != null) texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }
}
