package com.cynelia.gsp.coordination;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.ui.activity.MainActivity;
import com.cynelia.gsp.ui.coordination.ViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * Test helpers for the coordination tab (网格协同): log in, open the main screen's tab 2 and pick a page by its tab,
 * the list of a page and its items, and a view of the dialog shown on the activity (DialogPlus puts it there).
 */
final class CoordinationTab {

    private CoordinationTab() {
    }

    /** Logs in as that seed user and opens the coordination tab of the main screen, its pending page loaded. */
    static MainActivity open(String loginName) {
        // The intent the login screen started is used, so the main screen gets whatever extras
        // login put in it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, TestLogin.login(loginName)).setup().get();
        activity.findViewById(R.id.clt_task).performClick();
        // Also waits for data on the pending page. If the server has no pending items for the
        // user, open fails.
        assertTrue(TestLogin.await(() -> activity.findViewById(R.id.vpCoordination) != null
                && data(page(activity, 0)) != null));
        return activity;
    }

    /** Selects the page's tab (待办, 任务, 事件, 人员评价, 部门评价) and answers its list once the server answered. */
    static RecyclerView select(Activity activity, int index) {
        TabLayout tabs = activity.findViewById(R.id.tltCoordination);
        tabs.getTabAt(index).select();
        // The pager creates a page's view only once the page is selected or next to it; until then
        // page is null.
        assertTrue(TestLogin.await(() -> page(activity, index) != null && data(page(activity, index)) != null));
        return page(activity, index);
    }

    /** The list of the page at that index, or null before its view is made. */
    static RecyclerView page(Activity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.vpCoordination);
        View view = ((ViewPagerAdapter) pager.getAdapter()).getItem(index).getView();
        // The page's list is the first RecyclerView in depth-first order.
        return view == null ? null : TestViews.all(view, RecyclerView.class).get(0);
    }

    /** The items the list holds (its adapter's data), or null while it holds none yet. */
    @SuppressWarnings("unchecked")
    static <T> List<T> data(RecyclerView list) {
        if (list == null || !(list.getAdapter() instanceof BaseQuickAdapter)) return null;
        List<T> data = ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
        // An empty list counts as not loaded. A page whose server list is empty therefore never
        // satisfies the waits.
        return data.isEmpty() ? null : data;
    }

    /** The view with that id in the shown dialog that holds the view marking it (an id only that dialog has). */
    static View inDialog(Activity activity, int markId, int id) {
        // The dialog's views sit in the activity's tree, so the marking view is found there.
        View view = activity.findViewById(markId);
        while (view.findViewById(id) == null) view = (View) view.getParent();
        return view.findViewById(id);
    }
}
