/*
 * Hosts the patrol record list fragment together with a right-side drawer that holds a time
 * filter. The header's right button opens the drawer. The filter view reports a choice through
 * onSelectItem, which closes the drawer and forwards the time type to the fragment. The drawer
 * callbacks reset the filter view's action state each time the drawer opens and may restore its
 * last selection when it closes. launchInUploaded and launchInUnUpload choose the fragment's
 * starting type.
 */
package com.cynelia.gsp.ui.patrol.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.patrol.fragment.PatrolRecordListFragment
import com.cynelia.gsp.ui.patrol.view.PatrolRecordListSelectView
import com.cynelia.gsp.widget.header.CommonLeftTitleIconRightBtnBar
import com.cynelia.library.base.view.activity.BaseActivity

/**
 * 巡查记录（已上传 / 待上传），右上角按时间筛选已上传记录
 */
class PatrolRecordListActivity : BaseActivity(), PatrolRecordListSelectView.OnPatrolRecordListSelectListener,
    DrawerLayout.DrawerListener {

    /**
     * Kept so that filter choices can be forwarded; it holds either the restored fragment or the
     * newly created one.
     */
    private var mFragment: PatrolRecordListFragment? = null
    private lateinit var mDrawerLayout: DrawerLayout
    private lateinit var mSelectView: PatrolRecordListSelectView

    override fun getLayoutId(): Int = R.layout.activity_patrol_record_list_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDrawerLayout = findViewById(R.id.dlt_sort)
        mSelectView = findViewById(R.id.select_view)
        initFragment()
        initListener()
    }

    private fun initFragment() {
        // Reuses the fragment restored under TAG after recreation; a new fragment is created only
        // when that lookup returns null.
        mFragment = supportFragmentManager.findFragmentByTag(TAG) as PatrolRecordListFragment?
        if (mFragment == null) {
            // When the intent has no type extra, the fragment starts with TYPE_UPLOADED.
            mFragment = PatrolRecordListFragment.instance(intent.getIntExtra(EXTRA_TYPE, TYPE_UPLOADED))
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, mFragment!!, TAG)
                .commitAllowingStateLoss()
        }
    }

    private fun initListener() {
        findViewById<CommonLeftTitleIconRightBtnBar>(R.id.view_header).apply {
            setTitle(getString(R.string.patrol_title_record_list))
            setLeftClickListener { finish() }
            setRightClickListener(View.OnClickListener {
                // The filter drawer slides in from the end edge, which is the side that
                // onSelectItem and onCancelClick close.
                mDrawerLayout.openDrawer(Gravity.END, true)
            })
        }
        mSelectView.setListener(this)
        mDrawerLayout.addDrawerListener(this)
    }

    override fun onSelectItem(timeType: Int?) {
        mDrawerLayout.closeDrawer(Gravity.END)
        // The drawer is closed first, and then the nullable time type is forwarded as it is;
        // nothing happens if mFragment is null.
        mFragment?.setTimeSelect(timeType)
    }

    override fun onCancelClick() {
        mDrawerLayout.closeDrawer(Gravity.END)
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    override fun onDrawerOpened(drawerView: View) {
        // Resets the filter view's action state each time the drawer opens, so that isClickNone on
        // close reflects only the current opening.
        mSelectView.resetActionType()
    }

    override fun onDrawerClosed(drawerView: View) {
        // If the filter view reports isClickNone when the drawer closes, resetLastSelectItem is
        // called on it.
        if (mSelectView.isClickNone()) {
            mSelectView.resetLastSelectItem()
        }
    }

    override fun onDrawerStateChanged(newState: Int) {
    }

    /**
     * TYPE_UPLOADED (0) and TYPE_UN_UPLOAD (1) are the only values the two launch methods put
     * under EXTRA_TYPE.
     */
    companion object {
        private const val TAG = "PATROL_RECORD_LIST_ACTIVITY"
        private const val EXTRA_TYPE = "type"

        //已上传
        private const val TYPE_UPLOADED = 0

        //待上传
        private const val TYPE_UN_UPLOAD = 1

        fun launchInUploaded(context: Context) {
            context.startActivity(Intent(context, PatrolRecordListActivity::class.java).putExtra(EXTRA_TYPE, TYPE_UPLOADED))
        }

        fun launchInUnUpload(context: Context) {
            context.startActivity(Intent(context, PatrolRecordListActivity::class.java).putExtra(EXTRA_TYPE, TYPE_UN_UPLOAD))
        }
    }
}
