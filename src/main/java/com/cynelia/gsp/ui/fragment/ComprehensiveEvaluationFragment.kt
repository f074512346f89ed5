/*
 * Shows comprehensive-evaluation records for one period (month, quarter or year), seen either per
 * person (OPERATOR) or per department (GRID). The user can filter the records by grid in a
 * right-hand drawer and submit a score for a single record. Periods are picked from one shared
 * DialogPlus list whose adapter is swapped between monthData, seasonData and yearData, and the
 * picked item's id becomes mTime. checkData looks in six maps, keyed by the mTime string and split
 * by period type and scorer. It either calls getList to fetch and cache the server list, or calls
 * loadList to show the cached one filtered by the selected grid names.
 */
package com.cynelia.gsp.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.ComprehensiveAdapter
import com.cynelia.gsp.adapter.ComprehensiveDialogAdapter
import com.cynelia.gsp.adapter.FacoAdapter
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.data.ComprehensiveItem
import com.cynelia.gsp.data.FactorData
import com.cynelia.gsp.data.Grid
import com.cynelia.gsp.network.NetworkManager
import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.gsp.network.ResponseTransformer
import com.cynelia.gsp.network.api.ComprehensiveAPI
import com.cynelia.gsp.network.scheduler.SchedulerProvider
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.gsp.widget.CustomDrawerLayout
import com.cynelia.gsp.widget.FullyGridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.google.gson.JsonNull
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.Calendar
import kotterknife.bindView

class ComprehensiveEvaluationFragment : BaseFragment() {
    private val tvMonth by bindView<TextView>(R.id.tv_month)
    private val tvSeason by bindView<TextView>(R.id.tv_season)
    private val tvYear by bindView<TextView>(R.id.tv_year)
    private val rcvRight by bindView<RecyclerView>(R.id.rcv_right)
    private val tvSearch by bindView<TextView>(R.id.tv_search)
    private val tvCancel by bindView<TextView>(R.id.tv_cancel)
    private val dltSort by bindView<CustomDrawerLayout>(R.id.dlt_sort)
    private val ivBack by bindView<AppCompatImageView>(R.id.iv_back)

    private val tvPerson by bindView<TextView>(R.id.tv_person)
    private val tvDepartment by bindView<TextView>(R.id.tv_department)
    private val tvSort1 by bindView<TextView>(R.id.tv_sort_1)
    private val tvSort2 by bindView<TextView>(R.id.tv_sort_2)

    /**
     * Either "OPERATOR" or "GRID"; switchType sets it, and it chooses which set of record maps is
     * read and written and is sent as "scorer".
     */
    private var mScorerType: String = "OPERATOR"
    /**
     * One of "MONTH", "QUARTER" or "YEAR"; it picks the period list, the record maps and the
     * "type" request field.
     */
    private var mType = "MONTH"
    private val rcvComprehensive by bindView<RecyclerView>(R.id.rcv_comprehensive)
    private lateinit var adapter: ComprehensiveAdapter
    private lateinit var rightAdapter: FacoAdapter

    private lateinit var dialog: DialogPlus
    private lateinit var dialogAdapter: ComprehensiveDialogAdapter

    private lateinit var scoreDialog: DialogPlus
    private lateinit var tvScore: AppCompatEditText
    private lateinit var tvReason: AppCompatEditText
    private lateinit var tvConfirm: TextView
    private lateinit var tvCancel2: TextView

    /**
     * Grid names picked in the drawer; empty means no filter, so loadList shows every record.
     */
    private var gridNames: MutableList<String> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(activity).inflate(R.layout.activity_comprehensive, null, false)
    }

    /**
     * The order matters: initDialog reads monthData, whose initializer sets mTime, so mTime
     * already holds the current month when switchType runs its first checkData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initRcv()
        initDialog()
        getGrids()
        switchType("person")
    }

    private fun initListener() {
        // Searching first shows the list for the current period, scorer and grid selection, using
        // the cache where possible, and only then closes the drawer.
        tvSearch.setOnClickListener {
            checkData()
            dltSort.closeDrawer(Gravity.RIGHT)
        }

        tvCancel.setOnClickListener {
            dltSort.closeDrawer(Gravity.RIGHT)
        }

        tvPerson.setOnClickListener {
            switchType("person")
        }

        tvDepartment.setOnClickListener {
            switchType("department")
        }

        // Only switches the period kind and opens the picker; nothing is fetched until an item is
        // chosen and search is tapped.
        tvMonth.setOnClickListener {
            clearChoosen("MONTH")
            dialogAdapter.setNewData(monthData)
            dialog.show()
        }
        tvSeason.setOnClickListener {
            clearChoosen("QUARTER")
            dialogAdapter.setNewData(seasonData)
            dialog.show()
        }
        tvYear.setOnClickListener {
            clearChoosen("YEAR")
            dialogAdapter.setNewData(yearData)
            dialog.show()
        }

        requireView().findViewById<TextView>(R.id.iv_screen).setOnClickListener {
            dltSort.openDrawer(Gravity.RIGHT)
        }
    }

    /**
     * Unlike checkData, this always fetches through getList and never serves from the cache. The
     * labels are set directly from part and t.
     */
    fun refreshUi(type: String, time: Long, part: String, t: String, s: MutableList<Int>) {
        mType = type
        mTime = time
        tvSort1.text = part
        tvSort2.text = t
        getList()
    }

    fun closeDrawer(){
        dltSort.closeDrawer(Gravity.RIGHT)
    }

    /**
     * Sets mType at once. mTime keeps its old value until an item is picked in the dialog. The
     * chosen flags are cleared only in the two lists not about to be shown, so the list being
     * opened keeps its current selection.
     */
    private fun clearChoosen(type: String) {
        mType = type
        when (type) {
            "MONTH" -> {
                clearChoosen(seasonData)
                clearChoosen(yearData)
            }
            "QUARTER" -> {
                clearChoosen(monthData)
                clearChoosen(yearData)
            }
            "YEAR" -> {
                clearChoosen(monthData)
                clearChoosen(seasonData)
            }
        }
    }

    private fun clearChoosen(data: ArrayList<FactorData>) {
        data.forEach {
            it.isChoosen = false
        }
    }

    private var mTime = 0L
    /**
     * Any value other than "person" selects the GRID scorer. The list is then refreshed through
     * checkData, so a cached list for the same period and scorer is reused.
     */
    private fun switchType(type: String) {
        mScorerType = if (type == "person") "OPERATOR" else "GRID"
        checkData()
        tvPerson.setTextColor(if (type == "person") Color.parseColor("#7fc4b9") else Color.parseColor("#999999"))
        tvDepartment.setTextColor(if (type == "department") Color.parseColor("#7fc4b9") else Color.parseColor("#999999"))
    }

    /**
     * Lazy, so it runs on first access, which is in initDialog. As a side effect it sets mTime and
     * writes tvMonth and tvSort2, so it must not be touched before the views are bound.
     */
    val monthData: ArrayList<FactorData> by lazy {
        val mutableList = ArrayList<FactorData>()
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, 1)

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1


        // mTime is the first day of the current month. The time of day is kept from now, and the
        // same time of day carries into every entry below, so the last entry's id equals this
        // value.
        mTime = calendar.time.time
        tvMonth.text = "$year 年$month 月"
        // Go back one year and then to 1 January, which is the base every entry below is offset
        // from.
        calendar.add(Calendar.YEAR, -1)
        val year1 = calendar.get(Calendar.YEAR)
        calendar.set(Calendar.DAY_OF_YEAR, 1)

        // the last twelve months of the previous year followed by the months of the current year up to now
        for (i in 1..month + 12) {
            calendar.add(Calendar.MONTH, i - 1)
            // Only the last entry, the current month, starts out selected.
            val isChoosen = i == month + 12
            // For i up to 12 the label uses the previous year and month i; after that it uses this
            // year and month i-12. For example, i=14 in March gives this year's February.
            val date = "${if (i <= 12) year1 else year}年${if (i > 12) i - 12 else i}月"
            mutableList.add(FactorData(isChoosen, date, calendar.time.time.toString()))
            calendar.add(Calendar.MONTH, 1 - i)
        }
        tvSort2.text = mutableList.last().name
        return@lazy mutableList
    }

    /**
     * A missing or empty cached list both count as absent and trigger a fetch. An mType outside
     * the three known values also fetches.
     */
    private fun checkData() {
        var shouldUpdate = true
        when (mType) {
            "MONTH" -> {
                shouldUpdate = if (mScorerType == "OPERATOR") {
                    val data = monthRecord[mTime.toString()]
                    data == null || data.isEmpty()
                } else {
                    val data = monthGridRecord[mTime.toString()]
                    data == null || data.isEmpty()
                }
            }
            "QUARTER" -> {
                shouldUpdate = if (mScorerType == "OPERATOR") {
                    val data = quarterRecord[mTime.toString()]
                    data == null || data.isEmpty()
                } else {
                    val data = quarterGridRecord[mTime.toString()]
                    data == null || data.isEmpty()
                }
            }
            "YEAR" -> {
                shouldUpdate = if (mScorerType == "OPERATOR") {
                    val data = yearRecord[mTime.toString()]
                    data == null || data.isEmpty()
                } else {
                    val data = yearGridRecord[mTime.toString()]
                    data == null || data.isEmpty()
                }
            }
        }

        if (shouldUpdate) {
            getList()
        } else {
            loadList()
        }
    }

    /**
     * Created lazily on first access. isCurrent treats the period in mTime as current when it
     * equals the id of the list's last entry.
     */
    val seasonData: ArrayList<FactorData> by lazy(ComprehensiveEvaluationFragmentSeasonDataClosure2)
    val yearData: ArrayList<FactorData> by lazy(ComprehensiveEvaluationFragmentYearDataClosure2)
    /**
     * Refilled by getGrids, with the "全部" entry always at index 0. The drawer's click logic and
     * gridNames depend on that position.
     */
    val gridData: ArrayList<FactorData> by lazy(ComprehensiveEvaluationFragmentGridDataClosure2)

    private fun initRcv() {
        rcvComprehensive.layoutManager = LinearLayoutManager(activity)
        val data: MutableList<ComprehensiveItem> = arrayListOf()
        adapter = ComprehensiveAdapter(data)

        // Remembers which record the score dialog refers to; submitScore sends it as recordId.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.atv_evaluate) {
                clickId = (adapter.data[position] as ComprehensiveItem).recordId
                scoreDialog.show()
            }
        }
        rcvComprehensive.adapter = adapter

        rcvRight.layoutManager = FullyGridLayoutManager(activity, 3)
        rightAdapter = FacoAdapter(gridData, R.layout.item_faco)
        // Tapping "全部" while it is unselected selects it and clears every grid; tapping it while
        // selected changes nothing. Tapping a grid clears "全部" and toggles that grid. A changed
        // selection only updates the label here; the list is filtered when search is tapped.
        rightAdapter.setOnItemClickListener { _, _, position ->
            val isAll = gridData[position].name == "全部"
            when {
                isAll -> {
                    if (!gridData[position].isChoosen) {
                        gridData[position].isChoosen = !gridData[position].isChoosen
                        gridData.forEach {
                            if (it.name != "全部") {
                                it.isChoosen = false
                            }
                        }
                    }
                }
                else -> {
                    gridData.forEach {
                        when {
                            it.name == "全部" -> {
                                it.isChoosen = false
                            }
                            gridData.indexOf(it) == position -> {
                                it.isChoosen = !it.isChoosen
                            }
                        }
                    }
                }
            }

            // Counts the selected entries other than index 0.
            var selectedIndex = 0
            gridData.forEach {
                if (gridData.indexOf(it) != 0 && it.isChoosen) {
                    selectedIndex += 1
                }
            }

            // every single grid selected means "all"
            if (selectedIndex == gridData.size - 1) {
                gridData.forEach {
                    if (it.name == "全部") {
                        it.isChoosen = true
                    } else {
                        it.isChoosen = false
                    }
                }
            }

            gridNames.clear()
            // If nothing is selected at all, gridNames stays empty too and the list is unfiltered,
            // the same as "全部".
            if (!gridData[0].isChoosen) {
                gridData.forEach {
                    if (it.isChoosen) {
                        gridNames.add(it.name)
                    }
                }
            }

            rightAdapter.notifyDataSetChanged()

            // The label joins the picked names with commas, for example "A,B", or shows "全部部门"
            // when there is no filter.
            var selected = ""
            if (gridNames.isEmpty()) {
                selected = "全部部门"
            } else {
                gridNames.forEach {
                    selected += "${if (gridNames.indexOf(it) == 0) "" else ","}$it"
                }
            }
            tvSort1.text = selected
        }
        rcvRight.adapter = rightAdapter
    }

    /**
     * Builds both dialogs once. The period dialog's adapter starts with monthData and is later
     * handed seasonData or yearData by the tab listeners.
     */
    private fun initDialog() {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_comprehensive, null)
        dialog = DialogPlus.newDialog(activity)
                .setContentHolder(ViewHolder(view))
                .setPadding(40, 100, 40, 100)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(0)
                .create()

        val rcvDialog = view.findViewById<RecyclerView>(R.id.rcv_dialog)
        rcvDialog.layoutManager = LinearLayoutManager(activity)
        dialogAdapter = ComprehensiveDialogAdapter(monthData, R.layout.item_faco)
        // Picking only records the period: mTime becomes the item's id as a long. The label of the
        // active period kind is set and the other two are cleared. No request is sent here.
        dialogAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as FactorData
            mTime = item.id.toLong()
            tvMonth.text = if (mType == "MONTH") item.name else ""
            tvSeason.text = if (mType == "QUARTER") item.name else ""
            tvYear.text = if (mType == "YEAR") item.name else ""
            tvSort2.text = item.name
            dialog.dismiss()
        }
        rcvDialog.adapter = dialogAdapter

        val view2 = LayoutInflater.from(activity).inflate(R.layout.dialog_score, null)
        scoreDialog = DialogPlus.newDialog(activity)
                .setContentHolder(ViewHolder(view2))
                .setGravity(Gravity.CENTER)
                .create()

        tvScore = view2.findViewById(R.id.edt_score)
        tvReason = view2.findViewById(R.id.edt_reason)
        tvConfirm = view2.findViewById(R.id.tv_confirm)
        tvCancel2 = view2.findViewById(R.id.tv_cancel)

        // Validation and the request happen in submitScore. The dialog closes only from its
        // callbacks or from cancel.
        tvConfirm.setOnClickListener {
            submitScore()
        }

        tvCancel2.setOnClickListener {
            scoreDialog.dismiss()
        }
    }

    /**
     * Cache of fetched lists, keyed by the period's start time as a string. There is one map per
     * period kind and scorer, filled by getList and read by checkData and getData.
     */
    private var monthRecord: MutableMap<String, ArrayList<ComprehensiveItem>> = mutableMapOf()
    private var monthGridRecord: MutableMap<String, ArrayList<ComprehensiveItem>> = mutableMapOf()
    private var quarterRecord: MutableMap<String, ArrayList<ComprehensiveItem>> = mutableMapOf()
    private var quarterGridRecord: MutableMap<String, ArrayList<ComprehensiveItem>> = mutableMapOf()
    private var yearRecord: MutableMap<String, ArrayList<ComprehensiveItem>> = mutableMapOf()
    private var yearGridRecord: MutableMap<String, ArrayList<ComprehensiveItem>> = mutableMapOf()

    /**
     * Loads the grids offered in the drawer for the current user.
     */
    private fun getGrids() {
        loading.show()
        NetworkManager.retrofit!!
                .create(ComprehensiveAPI::class.java)
                .getGirds(TempInfo.userId.toString())
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(object : Observer<MutableList<Grid.GridItem>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: MutableList<Grid.GridItem>) {
                        loading.close()
                        gridData.clear()
                        // The "全部" entry goes first, selected, with id "0", followed by one
                        // unselected entry per grid, using its value as the name and its code as
                        // the id.
                        gridData.add(FactorData(true, "全部", 0.toString()))
                        t.forEach {
                            gridData.add(FactorData(false, it.value, it.code))
                        }
                        rightAdapter.notifyDataSetChanged()
                    }

                    override fun onError(e: Throwable) {
                        loading.close()
                    }

                })
    }

    /**
     * The request carries the scorer, period kind, user id, an empty recordIdList and the period
     * start.
     */
    private fun getList() {
        loading.show()
        var jsonObject = JSONObject()
        jsonObject["scorer"] = mScorerType//OPERATOR-人员视角，GRID-部门视角
        jsonObject["type"] = mType
        jsonObject["operatorId"] = TempInfo.userId.toString()
        jsonObject["recordIdList"] = ""
        jsonObject["startTime"] = mTime.toString()

        Log.v("evaltrace", jsonObject.toJSONString())
        val requestBody = RequestBodyBuilder.build(jsonObject.toString())
        NetworkManager.retrofit!!
                .create(ComprehensiveAPI::class.java)
                .getList(requestBody)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(object : Observer<ArrayList<ComprehensiveItem>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    // The result replaces the cached list for the current period kind, scorer and
                    // mTime, and is then shown through loadList, so the grid filter applies.
                    override fun onNext(t: ArrayList<ComprehensiveItem>) {
                        loading.close()
                        when (mType) {
                            "MONTH" -> {
                                if (mScorerType == "OPERATOR") {
                                    monthRecord[mTime.toString()] = t
                                } else {
                                    monthGridRecord[mTime.toString()] = t
                                }
                            }
                            "QUARTER" -> {
                                if (mScorerType == "OPERATOR") {
                                    quarterRecord[mTime.toString()] = t
                                } else {
                                    quarterGridRecord[mTime.toString()] = t
                                }
                            }
                            "YEAR" -> {
                                if (mScorerType == "OPERATOR") {
                                    yearRecord[mTime.toString()] = t
                                } else {
                                    yearGridRecord[mTime.toString()] = t
                                }
                            }
                        }
                        loadList()
                    }

                    // On failure the table is emptied and nothing is cached, so the next checkData
                    // fetches again.
                    override fun onError(e: Throwable) {
                        adapter.setNewData(arrayListOf())
                        loading.close()
                    }

                })
    }

    /**
     * Record id of the row whose evaluate button was tapped last.
     */
    private var clickId: String = ""
    private fun submitScore() {

        // An empty score only shows a toast, and the dialog stays open.
        if (tvScore.text.isNullOrEmpty()) {
            ToastUtil.showShort(activity, "请填写评分")
            return
        }

        // Scores above 100 are refused with a toast before any request is made.
        if (tvScore.text.toString().toInt() > 100) {
            ToastUtil.showShort(activity, "评分满分为100")
            return
        }

        var jsonObject = JSONObject()
        jsonObject["scorer"] = mScorerType
        jsonObject["type"] = mType
        jsonObject["recordId"] = clickId
        jsonObject["score"] = tvScore.text.toString()
        jsonObject["startTime"] = mTime.toString()

        val requestBody = RequestBodyBuilder.build(jsonObject.toString())
        NetworkManager.retrofit!!
                .create(ComprehensiveAPI::class.java)
                .evaluate(requestBody)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(object : Observer<JsonNull> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    // After a successful score the list is fetched again, so the updated record
                    // replaces the cached one.
                    override fun onNext(t: JsonNull) {
                        loading.close()
                        scoreDialog.dismiss()
                        setEvaluated()
                        ToastUtil.showShort(activity, "评分成功")
                    }

                    override fun onError(e: Throwable) {
                        loading.close()
                        scoreDialog.dismiss()
                        ToastUtil.showShort(activity, "评分失败")
                    }

                })
    }

    /**
     * Refetches instead of editing the cached item, and overwrites the cache entry for the current
     * key.
     */
    private fun setEvaluated() {
        getList()
    }

    /**
     * Tells the adapter whether the shown period is the latest one, then displays the cached list
     * for the current key, filtered by the grid names.
     */
    private fun loadList() {
        val data = getData()
        Log.v("evaltrace", isCurrent().toString())
        adapter.isCurrentTime = isCurrent()
        if (data != null) {
            var list: MutableList<ComprehensiveItem> = arrayListOf()
            if (gridNames.isEmpty()) {
                list.addAll(data)
            } else {
                // Keeps a record if its gridName contains any selected name as a substring.
                // return@breaking stops after the first match, so a record matching several names,
                // such as "A-B" for ["A","B"], is added only once.
                data.forEach {
                    run breaking@{
                        gridNames.forEach { it1 ->
                            if (it.gridName.contains(it1)) {
                                list.add(it)
                                return@breaking
                            }
                        }
                    }

                }
            }
            adapter.setNewData(list)
        }
        // A null cache entry skips the block above, so this is what empties the table in that
        // case.
        if (data == null || data.isEmpty()) {
            adapter.setNewData(arrayListOf())
        }
    }

    /**
     * True only when mTime equals the id of the last entry in the active period list; any other
     * mType gives false.
     */
    private fun isCurrent(): Boolean {
        return when (mType) {
            "QUARTER" -> {
                seasonData.last().id == mTime.toString()
            }
            "MONTH" -> {
                monthData.last().id == mTime.toString()
            }
            "YEAR" -> {
                yearData.last().id == mTime.toString()
            }
            else -> false
        }
    }

    /**
     * Returns null when nothing is cached for the current period kind, scorer and mTime.
     */
    private fun getData(): ArrayList<ComprehensiveItem>? {
        return when (mType) {
            "MONTH" -> {
                if (mScorerType == "OPERATOR") {
                    monthRecord[mTime.toString()]
                } else {
                    monthGridRecord[mTime.toString()]
                }
            }
            "QUARTER" -> {
                if (mScorerType == "OPERATOR") {
                    quarterRecord[mTime.toString()]
                } else {
                    quarterGridRecord[mTime.toString()]
                }
            }
            "YEAR" -> {
                if (mScorerType == "OPERATOR") {
                    yearRecord[mTime.toString()]
                } else {
                    yearGridRecord[mTime.toString()]
                }
            }
            else -> {
                // An unknown mType falls back to the month maps.
                if (mScorerType == "OPERATOR") {
                    monthRecord[mTime.toString()]
                } else {
                    monthGridRecord[mTime.toString()]
                }
            }
        }
    }
}
