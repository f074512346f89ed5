/*
 * Supplies five page fragments to a ViewPager, keyed by the PAGE_* positions. All five are created
 * up front when the adapter is built. getItem hands back these stored instances. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed state.
 */
package com.cynelia.gsp.ui.coordination

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.cynelia.gsp.ui.coordination.departmentevaluate.DepartmentEvaluateFragment
import com.cynelia.gsp.ui.coordination.event.EventFragment
import com.cynelia.gsp.ui.coordination.onhand.OnHandFragment
import com.cynelia.gsp.ui.coordination.personalevaluate.PersonalEvaluateFragment
import com.cynelia.gsp.ui.coordination.task.TaskFragment

class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = SparseArray<Fragment>()

    /**
     * The keys must stay contiguous from 0. The pager asks for positions 0 to getCount() - 1, and
     * a missing key would make SparseArray return null.
     */
    init {
        fragments.put(PAGE_UN_HAND, OnHandFragment())
        fragments.put(PAGE_TASK, TaskFragment())
        fragments.put(PAGE_EVENT, EventFragment())
        fragments.put(PAGE_PERSONAL_EVALUATION, PersonalEvaluateFragment())
        fragments.put(PAGE_DEPARTMENT_EVALUATION, DepartmentEvaluateFragment())
    }

    companion object {
        const val PAGE_UN_HAND = 0
        const val PAGE_TASK = 1
        const val PAGE_EVENT = 2
        const val PAGE_PERSONAL_EVALUATION = 3
        const val PAGE_DEPARTMENT_EVALUATION = 4
    }

    override fun getItem(position: Int): Fragment {
        // No new fragment is built here. The same instance is returned each time the pager asks
        // for this position.
        return fragments[position]
    }

    /**
     * This is the number of stored fragments, which is 5.
     */
    override fun getCount() = fragments.size()
}
