/*
 * Shows achievement figures for one month, one quarter and one year in a single list, and lets the
 * user pick each period from trees that run from 2019 to today. The three lazy trees supply period
 * ids, which are epoch-millisecond strings, along with display labels. onViewCreated selects the
 * newest id of each tree, subscribes to the view model, then asks it for all three periods. Each
 * reply goes through setData, which stamps the item and caches it in the map for its type;
 * loadData then rebuilds the list from the cached items that match the current selections. check
 * chooses between reusing a cached item and requesting a new one.
 */
package com.cynelia.gsp.ui.personal.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.AchievementAdapter
import com.cynelia.gsp.data.AchievementData
import com.cynelia.gsp.ui.login.model.AchievementTimeModel
import com.cynelia.gsp.ui.login.model.ChildModel
import com.cynelia.gsp.ui.personal.module.achievementKodeinModule
import com.cynelia.gsp.ui.personal.viewmodel.AchievementViewModel
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.checkEmpty
import kotlinx.android.synthetic.main.activity_achievement.*
import org.jaaksi.pickerview.picker.OptionPicker
import org.kodein.di.Instance
import org.kodein.di.Kodein
import org.kodein.di.TT
import java.util.ArrayList
import java.util.Calendar

class AchievementFragment : BaseFragment<AchievementViewModel>() {
    /**
     * Built on first access; it extends the parent container and adds achievementKodeinModule, and
     * with allowSilentOverride false a binding that replaces a parent binding without being marked
     * as an override fails.
     */
    override val kodein: Kodein = Kodein.lazy(allowSilentOverride = false) {
        extend(parentKodein)
        import(achievementKodeinModule)
    }

    override val layoutId: Int
        get() = R.layout.activity_achievement
    /**
     * Resolved from the kodein container above rather than constructed here.
     */
    override val viewModel: AchievementViewModel by Instance(TT(AchievementFragmentSpecialInlinedInstanceClosure()), null)
    private lateinit var adapter: AchievementAdapter
    /**
     * Built on first use; initRcv loads it with the tree for the tapped row's type before each
     * show.
     */
    private val optionPicker: OptionPicker by lazy(AchievementFragmentOptionPickerClosure2(this))
    /**
     * Fetched items keyed by period id, one map per type; entries are only ever added, so check
     * reuses a period fetched once instead of requesting it again.
     */
    private val month: MutableMap<String, AchievementData> = mutableMapOf()
    private val season: MutableMap<String, AchievementData> = mutableMapOf()
    private val year: MutableMap<String, AchievementData> = mutableMapOf()
    /**
     * Rows handed to the adapter, rebuilt in month, quarter, year order, so it never holds more
     * than three items.
     */
    private val data = ArrayList<AchievementData>(3)
    /**
     * Each selected id must be present in its tree, or the single calls in getCurrentTimeStr
     * throw.
     */
    internal var currentMonthStr: String = ""
    internal var currentSeasonStr: String = ""
    internal var currentYearStr: String = ""
    internal var selectType = "MONTH"
    /**
     * First year in every tree: in 2021 the trees hold 2019, 2020 and 2021, so each has
     * currentYear − 2019 + 1 year nodes.
     */
    private val startYear = 2019
    /**
     * Each year node holds twelve month children, except the current year, which stops at this
     * month: in May, MONTH is 4 and currentMonth is 5, so it lists 1月 to 5月.
     */
    private val monthData: List<AchievementTimeModel> by lazy {
        val current = Calendar.getInstance().apply { this.set(Calendar.DATE, 1) }
        val currentYear = current.get(Calendar.YEAR)
        val currentMonth = current.get(Calendar.MONTH) + 1
        val tree = mutableListOf<AchievementTimeModel>()
        for (index in 0..(currentYear - startYear)) {
            // One Calendar per year; only MONTH changes between its children, and each child id is
            // that Calendar's epoch milliseconds after the month is set.
            val item = Calendar.getInstance().apply {
                this.set(Calendar.YEAR, startYear + index)
                this.set(Calendar.DAY_OF_YEAR, 1);
                this.set(Calendar.HOUR, 0);
                this.set(Calendar.MINUTE, 0);
                this.set(Calendar.SECOND, 0);
            }
            val parent = AchievementTimeModel("", "${startYear + index}年")
            if (startYear + index == currentYear) {
                val months = 0.until(currentMonth)
                months.mapTo(parent.child) {
                    item.set(Calendar.MONTH, it)
                    ChildModel(
                        item.time.time.toString(),
                        "${it + 1}月",
                        "MONTH"
                    )
                }
            } else {
                val month = 0.until(12)
                month.mapTo(parent.child) {
                    item.set(Calendar.MONTH, it)
                    ChildModel(
                        item.time.time.toString(),
                        "${it + 1}月",
                        "MONTH"
                    )
                }
            }
            tree.add(parent)
        }
        return@lazy tree
    }

    private val quarterData: List<AchievementTimeModel> by lazy {
        val current = Calendar.getInstance()
        val currentYear = current.get(Calendar.YEAR)
        // Integer division maps months to quarters: August is MONTH 7, and 7 / 3 + 1 = 3, so the
        // current year lists 1季度 to 3季度.
        val currentQuarter = current.get(Calendar.MONTH) / 3 + 1
        val tree = mutableListOf<AchievementTimeModel>()
        for (index in 0..(currentYear - startYear)) {
            val item = Calendar.getInstance().apply {
                this.set(Calendar.YEAR, startYear + index)
                this.set(Calendar.DAY_OF_YEAR, 1);
                this.set(Calendar.HOUR, 0);
                this.set(Calendar.MINUTE, 0);
                this.set(Calendar.SECOND, 0);
            }
            val parent = AchievementTimeModel("", "${startYear + index}年")
            if (startYear + index == currentYear) {
                val months = 0.until(currentQuarter)
                months.mapTo(parent.child) {
                    // A quarter's id is taken from its second month: quarter index 2 sets MONTH 7,
                    // which is August.
                    item.set(Calendar.MONTH, (it) * 3 + 1)
                    ChildModel(
                        item.time.time.toString(),
                        "${it + 1}季度",
                        "QUARTER"
                    )
                }
            } else {
                val quarters = 0.until(4)
                quarters.mapTo(parent.child) {
                    item.set(Calendar.MONTH, (it) * 3 + 1)
                    ChildModel(
                        item.time.time.toString(),
                        "${it + 1}季度",
                        "QUARTER"
                    )
                }
            }
            tree.add(parent)
        }
        return@lazy tree
    }

    private val yearData: List<AchievementTimeModel> by lazy {
        val current = Calendar.getInstance()
        val currentYear = current.get(Calendar.YEAR)
        val tree = mutableListOf<AchievementTimeModel>()
        // current itself is mutated here, so every year id comes from the same Calendar with only
        // YEAR changed per step; the last node is the current year.
        val item = current.apply {
            this.set(Calendar.DAY_OF_YEAR, 1);
            this.set(Calendar.HOUR, 0);
            this.set(Calendar.MINUTE, 0);
            this.set(Calendar.SECOND, 0);
        }
        for (index in 0..(currentYear - startYear)) {
            item.set(Calendar.YEAR, startYear + index)
            tree.add(
                AchievementTimeModel(
                    item.time.time.toString(),
                    "${startYear + index}年"
                )
            )
        }
        return@lazy tree
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts each selection at the newest period of its tree; monthData and quarterData always
        // give the current year at least one child, so last() has an element to return.
        currentMonthStr = monthData.last().child.last().id
        currentSeasonStr = quarterData.last().child.last().id
        currentYearStr = yearData.last().id
        // The key map holds a single entry: period type -> requested time id
        viewModel._requestLiveData.observe(viewLifecycleOwner, Observer {
            // Only the first entry of the emitted map is read; its key map supplies the type and
            // id, and its value supplies the fetched item.
            val type = it.entries.first()
            setData(
                type.key.entries.first().key,
                type.key.entries.first().value,
                type.value,
            )
        })
        // The adapter must exist before firstLoad, because a reply reaching setData calls
        // loadData, which uses adapter.
        initListener()
        initRcv()
        firstLoad()
    }

    private fun initListener() {
        tvTitle.setClickListener {
            requireActivity().finish()
        }
    }

    private fun initRcv() {
        rcv_achievement.layoutManager = LinearLayoutManager(requireContext())
        adapter = AchievementAdapter(mutableListOf())
        // Tapping a row's child view opens the picker with the tree for that row's type; any type
        // other than MONTH or YEAR gets quarterData.
        adapter.setOnItemChildClickListener { adp, _, position ->
            val item = adp.data[position] as AchievementData
            selectType = item.type
            optionPicker.setData(
                when (selectType) {
                    "MONTH" -> monthData
                    "YEAR" -> yearData
                    else -> quarterData
                }
            )
            optionPicker.show()
        }
        rcv_achievement.adapter = adapter
    }

    private fun firstLoad() {
        // Empties the row list before the view model is asked for all three current periods at
        // once.
        data.clear()
        viewModel.firstRequest(currentMonthStr, currentSeasonStr, currentYearStr);
    }

    /**
     * If an item is cached for the current id of this type, it is shown right away; otherwise the
     * rows are cleared and only this type is requested. An unknown type sends an empty id.
     */
    internal fun check(type: String) {
        val model = when (type) {
            "MONTH" -> month[currentMonthStr]
            "QUARTER" -> season[currentSeasonStr]
            "YEAR" -> year[currentYearStr]
            else -> null
        }
        if (model != null) {
            loadData()
        } else {
            data.clear()
            viewModel.request(getCurrentTime(type), type)
        }
    }


    /**
     * Locked on the fragment so that replies cannot interleave map writes with list rebuilding.
     * The time label and currentTime come from the current selection, not from id. Types other
     * than YEAR, MONTH and QUARTER are not cached, but the list is still rebuilt.
     */
    @Synchronized
    private fun setData(DateTime: String, id: String, item: AchievementData) {
        when (DateTime) {
            "YEAR" -> {
                item.type = DateTime
                item.time = getCurrentTimeStr(DateTime)
                item.currentTime = isCurrent(DateTime)
                year[id] = item
            }
            "MONTH" -> {
                item.type = DateTime
                item.time = getCurrentTimeStr(DateTime)
                item.currentTime = isCurrent(DateTime)
                month[id] = item
            }
            "QUARTER" -> {
                item.type = DateTime
                item.time = getCurrentTimeStr(DateTime)
                item.currentTime = isCurrent(DateTime)
                season[id] = item
            }
        }
        loadData()
    }

    /**
     * True only when the selection for that type is the newest period, meaning the last entry of
     * its tree.
     */
    private fun isCurrent(type: String): Boolean {
        return when (type) {
            "QUARTER" -> quarterData.last().child.last().id == currentSeasonStr
            "MONTH" -> monthData.last().child.last().id == currentMonthStr
            "YEAR" -> yearData.last().id == currentYearStr
            else -> false
        }
    }

    /**
     * Periods whose current id has no cached item are left out, so the list may hold fewer than
     * three rows.
     */
    internal fun loadData() {
        data.clear()
        month[currentMonthStr]?.let {
            data.add(it)
        }
        season[currentSeasonStr]?.let {
            data.add(it)
        }
        year[currentYearStr]?.let {
            data.add(it)
        }
        adapter.setList(data)
    }

    private fun getCurrentTime(type: String): String {
        return when (type) {
            "QUARTER" -> currentSeasonStr
            "MONTH" -> currentMonthStr
            "YEAR" -> currentYearStr
            else -> ""
        }
    }

    /**
     * Builds the selected period's label. Each year node yields its name plus the matching child's
     * name, such as "2020年" + "3月" = "2020年3月", or an empty string when no child matches. single
     * then needs exactly one non-empty label and throws otherwise.
     */
    private fun getCurrentTimeStr(type: String): String {
        return when (type) {
            "QUARTER" -> {
                quarterData.map {
                    val childName =
                        it.child.singleOrNull { child -> child.id == currentSeasonStr }?.name
                            ?: ""
                    val res = if (childName.checkEmpty()) "" else it.name + childName
                    res
                }.single { !it.checkEmpty() }
            }
            "MONTH" -> {
                monthData.map {
                    val childName =
                        it.child.singleOrNull { child -> child.id == currentMonthStr }?.name
                            ?: ""
                    val res = if (childName.checkEmpty()) "" else it.name + childName
                    res
                }.single { !it.checkEmpty() }
            }
            "YEAR" -> {
                // Throws unless exactly one year node has the selected id.
                yearData.single { it.id == currentYearStr }.name
            }
            else -> ""
        }
    }
}
