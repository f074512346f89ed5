/*
 * Hosts the warning list with a filter drawer and a header that switches between browse and
 * multi-select modes. mFragment receives every user action: header clicks, the filter choices that
 * select_view reports through OnWarnListSelectListener, and the drawer closing. A
 * WarnCountUpdateEvent on EventBus sets the title and shows the header's right text in edit mode.
 * The back button reads that visibility to decide between leaving edit mode and closing.
 */
package com.cynelia.gsp.ui.environment.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.environment.event.WarnCountUpdateEvent
import com.cynelia.gsp.ui.environment.fragment.WarnListFragment
import com.cynelia.gsp.ui.environment.view.WarnListSelectView
import com.cynelia.library.base.view.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_warn_list_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WarnListActivity : BaseActivity(), WarnListSelectView.OnWarnListSelectListener,
    DrawerLayout.DrawerListener {

    /**
     * Holds either the restored fragment or a fresh one, set in initFragment before initListener
     * hands it select_view. It stays null only if onCreate returned early.
     */
    private var mFragment: WarnListFragment? = null

    companion object {
        private const val TAG = "WarnListFragment"
        fun launch(activity: FragmentActivity): FragmentActivity {
            activity.startActivity(Intent(activity, WarnListActivity::class.java))
            return activity
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_warn_list_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration comes before the intent check. If onCreate finishes early, onDestroy still
        // runs and unregisters, so the two calls stay paired.
        EventBus.getDefault().register(this)
        if (intent == null) {
            finish()
            return
        }
        initFragment()
        initListener()
    }

    private fun initFragment() {
        val fragmentManager = supportFragmentManager
        mFragment = fragmentManager.findFragmentByTag(TAG) as? WarnListFragment ?: WarnListFragment.instance()
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            fragmentManager.beginTransaction()
                .add(R.id.fl_container, mFragment ?: throw NullPointerException(), TAG)
                .commitAllowingStateLoss()
        }
    }

    private fun initListener() {
        view_header.setLeftClickListener {
            //in edit status, back leaves edit mode instead of closing
            if (!view_header.getRightTextVisible()) {
                finish()
            } else {
                mFragment?.switchEditStatus(false)
            }
        }
        view_header.setRightClickListener {
            dlt_sort.openDrawer(Gravity.END, true)
            mFragment?.showSelectView(select_view.isUnLoadData())
        }
        view_header.setRightTextClickList {
            // The current right text holds the toggle state. When it reads the cancel-all label,
            // isAllSelect is true, the fragment gets setIsAllSelect(false) and the label flips to
            // select-all; any other text does the reverse.
            val isAllSelect =
                TextUtils.equals(getString(R.string.label_cancel_all_select), view_header.getRightText())
            mFragment?.setIsAllSelect(!isAllSelect)
            view_header.setRightText(getString(if (isAllSelect) R.string.label_all_select else R.string.label_cancel_all_select))
        }
        select_view.setListener(this)
        dlt_sort.addDrawerListener(this)
        mFragment?.setSelectView(select_view)
    }

    override fun onCancelClick() {
        dlt_sort.closeDrawer(Gravity.END)
        mFragment?.cancelSelect()
    }

    override fun onSelectItem(
        lookRang: String,
        warnStationType: String,
        warnTypes: Array<String>,
        warnPollutants: Array<String>
    ) {
        dlt_sort.closeDrawer(Gravity.END)
        mFragment?.confirmSelect(lookRang, warnStationType, warnTypes, warnPollutants)
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    override fun onDrawerOpened(drawerView: View) {
        // Clearing the action type on open means isClickNone on close reflects only this opening
        // of the drawer.
        select_view.resetActionType()
    }

    override fun onDrawerClosed(drawerView: View) {
        // If the drawer closes without a cancel or confirm from select_view, it is handled as a
        // cancel, so cancelSelect runs on the fragment.
        if (select_view.isClickNone()) {
            onCancelClick()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateWarnCount(event: WarnCountUpdateEvent) {
        // In edit mode the title shows selected and total counts, otherwise only the total. The
        // right text visibility set below is the edit flag that the back button reads.
        if (event.isEditStatus) {
            view_header.setTitle(
                getString(R.string.title_warn_list_select, event.selectCount, event.allCount)
            )
        } else {
            view_header.setTitle(getString(R.string.title_warn_list, event.allCount))
        }
        view_header.setRightTextVisible(event.isEditStatus)
    }

    override fun onDrawerStateChanged(newState: Int) {
    }
}
