/*
 * Shows a ranked list of stations in one of four modes, chosen by the argument Bundle from the two
 * instance factories: city, focus, micro, or a fixed comparison set passed as JSON. onViewCreated
 * reads the mode, decides which time tabs show and which is selected, and picks the first
 * pollutant. It then either asks the view model for a ranking or, in comparison mode, hands it the
 * parsed station list. Results come back as StationRankViewState through stateLiveData to
 * handleViewState, which fills the adapter. Time tabs, the sort toggle, the pollutant dialog and
 * pull-to-refresh change mSelectTimeType, mSelectPollutant or isUpRank and then re-request or
 * re-sort.
 */
package com.cynelia.gsp.ui.environment.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.DialogAdapterWithSymbol
import com.cynelia.gsp.config.AreaConfigure
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.data.FactorDataWithSymbol
import com.cynelia.gsp.divider.RecycleViewDivider
import com.cynelia.gsp.ui.environment.adapter.StationRankListAdapter
import com.cynelia.gsp.ui.environment.model.response.StationRankModel
import com.cynelia.gsp.ui.environment.state.StationRankViewState
import com.cynelia.gsp.ui.environment.viewmodel.StationRankListViewModel
import com.cynelia.gsp.ui.home.module.stationRankListModule
import com.cynelia.gsp.utils.SymbolUtil
import com.cynelia.gsp.utils.TimeUtil
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.google.gson.Gson
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnItemClickListener

import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_station_rank_list_layout.*

import org.kodein.di.Instance
import org.kodein.di.Kodein
import org.kodein.di.TT

class StationRankListSingleFragment : BaseFragment<StationRankListViewModel>() {
    /**
     * The container is built lazily on first use, inherits the parent bindings and adds
     * stationRankListModule, which is where the injected viewModel below is resolved from.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(stationRankListModule)
    }
    override val viewModel: StationRankListViewModel by Instance(TT(StationRankListSingleFragmentSpecialInlinedInstanceClosure()), null)
    /**
     * Replaced in onViewCreated by the Bundle value; this default only matters before that.
     */
    private var mListType : Int = TYPE_CITY_RANK
    override val layoutId = R.layout.fragment_station_rank_list_layout
    companion object{

        const val TYPE_CITY_RANK = 0
        const val TYPE_FOCUS_RANK = 1
        const val TYPE_MICRO_RANK = 2
        /**
         * Private, so this mode can only be set through the String overload of instance, which
         * also supplies the comparison JSON.
         */
        private const val TYPE_SELECT_COMPARE = 3
        private const val TIME_HOUR = "hour"
        private const val TIME_DAY = "day"
        private const val TIME_MONTH = "month"
        private const val TIME_YEAR = "year"

        private const val EXTRA_TYPE = "type"
        private const val EXTRA_COMPARE_DATA = "compare_data"

        /**
         * Builds a fragment whose mode is one of the public TYPE_ constants; no comparison data is
         * stored, so onViewCreated takes the request path.
         */
        fun instance(type:Int):StationRankListSingleFragment{
            val bundle = Bundle().apply {
                putInt(EXTRA_TYPE, type)
            }
            val fragment =
                StationRankListSingleFragment()
            fragment.arguments = bundle
            return fragment
        }

        fun instance(compareStationListStr : String):StationRankListSingleFragment{//传入的是json
            val bundle = Bundle().apply {
                putInt(EXTRA_TYPE, TYPE_SELECT_COMPARE)
                putString(EXTRA_COMPARE_DATA, compareStationListStr)
            }
            val fragment =
                StationRankListSingleFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
    private val factorsNoAQI:List<FactorDataWithSymbol> by lazy(StationRankListSingleFragmentFactorsNoAQIClosure2)
    private val factorsAll:List<FactorDataWithSymbol> by lazy(StationRankListSingleFragmentFactorsAllClosure2)
    private val factorsNoComposite:List<FactorDataWithSymbol> by lazy(StationRankListSingleFragmentFactorsNoCompositeClosure2)
    /**
     * Default is hour; onViewCreated overwrites it per mode, day for city rank and hour otherwise.
     */
    private var mSelectTimeType = TIME_HOUR
    private var mSelectPollutant = ""
    /**
     * Created lazily so that setType sees the pollutant chosen in onViewCreated; the first access
     * is when the RecyclerView gets its adapter, after mSelectPollutant is set.
     */
    private val mListAdapter: StationRankListAdapter by lazy {

        StationRankListAdapter(arrayListOf(), R.layout.item_station_rank_list_layout).apply {
            setType(mSelectPollutant)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observe(viewModel.stateLiveData, ::handleViewState)
        // A missing Bundle or key falls back to city rank.
        mListType = arguments?.getInt(EXTRA_TYPE)?:TYPE_CITY_RANK
        // Runs before mSelectTimeType is set for this mode, so getFactorList still sees the hour
        // default: city rank gets factorsNoAQI, and every other mode gets factorsNoComposite.
        // first() throws if the chosen list is empty.
        mSelectPollutant = getFactorList().first().id
        val compareDataStr = arguments?.getString(EXTRA_COMPARE_DATA)
        initListener()
        when(mListType){
            TYPE_FOCUS_RANK,TYPE_SELECT_COMPARE ->{
                tv_rank_hour.isSelected = true
                mSelectTimeType = TIME_HOUR
                tv_rank_year.visibility = View.GONE
            }
            TYPE_CITY_RANK ->{
                mSelectTimeType = TIME_DAY
                tv_rank_day.isSelected = true
                tv_rank_hour.visibility = View.GONE
            }
            TYPE_MICRO_RANK ->{
                tv_rank_hour.isSelected = true
                mSelectTimeType = TIME_HOUR
                tv_rank_month.visibility = View.GONE
                tv_rank_year.visibility = View.GONE
            }
        }
        // In comparison mode the station set is fixed, so pull-to-refresh is disabled and the time
        // tabs are hidden; the JSON is parsed into the list type held by the type token and sent
        // along with the current sort direction.
        if (compareDataStr.isNullOrBlank()) {
            requestStationRankList(true)
        }else{
            srl.isEnabled = false
            ll_time_select.visibility = View.GONE
            val type = StationRankListSingleFragmentOnViewCreatedClosure2().type
            viewModel.requestCompareStationListPollutant(mListType,isUpRank, Gson().fromJson(compareDataStr, type))
        }
        rcy_list.layoutManager = LinearLayoutManager(requireContext())
        rcy_list.addItemDecoration(RecycleViewDivider(requireContext(), LinearLayoutManager.HORIZONTAL, 2, ContextCompat.getColor(requireContext(), R.color.line_grey)))
        rcy_list.adapter = mListAdapter
        // Shows the symbol text for the initial pollutant; later changes come from the dialog or
        // changeSelectFactor.
        tv_pollutant_title.text = SymbolUtil.getSymbolText(mSelectPollutant)
    }
    private fun initListener(){
        ll_rank_type.setOnClickListener {
            // Reverses the sort of the list already held in the state and redraws it, without a
            // new request.
            isUpRank = !isUpRank
            iv_rank_type.setImageResource(if (isUpRank) R.drawable.icon_increase else R.drawable.icon_reduce)
            loadStationList(viewModel.stateLiveData.stationList?: ArrayList())
        }
        tv_rank_hour.setOnClickListener {
            // Each time tab does nothing when already selected, so repeated taps send no duplicate
            // requests; otherwise it selects itself, clears the other three, revalidates the
            // pollutant and requests with the loading indicator.
            if (!TextUtils.equals(mSelectTimeType, TIME_HOUR)) {
                mSelectTimeType = TIME_HOUR
                tv_rank_hour.isSelected = true
                tv_rank_day.isSelected = false
                tv_rank_month.isSelected = false
                tv_rank_year.isSelected = false
                changeSelectFactor()
                requestStationRankList(true)
            }
        }
        tv_rank_day.setOnClickListener {
            if (!TextUtils.equals(mSelectTimeType, TIME_DAY)) {
                mSelectTimeType = TIME_DAY
                tv_rank_hour.isSelected = false
                tv_rank_day.isSelected = true
                tv_rank_month.isSelected = false
                tv_rank_year.isSelected = false
                changeSelectFactor()
                requestStationRankList(true)
            }
        }
        tv_rank_month.setOnClickListener {
            if (!TextUtils.equals(mSelectTimeType, TIME_MONTH)) {
                mSelectTimeType = TIME_MONTH
                tv_rank_hour.isSelected = false
                tv_rank_day.isSelected = false
                tv_rank_month.isSelected = true
                tv_rank_year.isSelected = false
                changeSelectFactor()
                requestStationRankList(true)
            }
        }
        tv_rank_year.setOnClickListener {
            // Unlike the other three tabs, this one does not call changeSelectFactor before
            // requesting.
            if (!TextUtils.equals(mSelectTimeType, TIME_YEAR)) {
                mSelectTimeType = TIME_YEAR
                tv_rank_hour.isSelected = false
                tv_rank_day.isSelected = false
                tv_rank_month.isSelected = false
                tv_rank_year.isSelected = true
                requestStationRankList(true)
            }
        }
        ll_pollutant_title.setOnClickListener { showPollutantDialog() }
        // Pull-to-refresh requests without the loading dialog, because the refresh spinner already
        // shows progress; handleViewState stops the spinner.
        srl.setOnRefreshListener { requestStationRankList(false) }
    }

    /**
     * Comparison mode matches no branch here, so it never sends a ranking request; only focus rank
     * passes a date range and pollutant, while city and micro pass area values taken from
     * TempInfo.
     */
    private fun requestStationRankList(isNeedLoading:Boolean){
        when(mListType){
            TYPE_FOCUS_RANK ->{
                val dateArray = getTimeByType()
                viewModel.requestFocusStationRankList(isNeedLoading,mSelectTimeType,
                        dateArray[0],dateArray[1],mSelectPollutant)
            }
            TYPE_CITY_RANK ->{
                // Throws if belongAreaModel has not been set.
                val companyName = TempInfo.belongAreaModel!!.isCity()
                val provinceName = AreaConfigure.provinceName
                viewModel.requestCityStationRankList(isNeedLoading,mSelectTimeType,companyName,provinceName)
            }
            TYPE_MICRO_RANK ->{
                val companyName = TempInfo.belongAreaModel!!.isCity()
                // An empty string is sent when there is no model or no belongArea.
                val deviceName = TempInfo.belongAreaModel?.belongArea?:""
                viewModel.requestMicroStationRankList(isNeedLoading,mSelectTimeType,companyName,deviceName)
            }
        }
    }
    /**
     * True means ascending order, shown with the increase icon; it is passed to every sort and
     * comparison call.
     */
    private var isUpRank = true
    // 按所选时间类型计算请求的起止时间，小时榜为前推2小时至前推1小时
    private fun getTimeByType(): Array<String> {
        // Index 0 holds the start time and index 1 the end time, both as formatted strings.
        val timeArray = Array(2){""}
        if(mSelectTimeType == TIME_HOUR){
            val calender = Calendar.getInstance()
            // Example: at 14:35 the end becomes 13:35 and, after a second step back, the start
            // becomes 12:35, with seconds kept.
            calender.add(Calendar.HOUR_OF_DAY, -1)
            timeArray[1] = TimeUtil.date2String(calender.time, "yyyy-MM-dd HH:mm:ss")
            calender.add(Calendar.HOUR_OF_DAY, -1)
            timeArray[0] = TimeUtil.date2String(calender.time, "yyyy-MM-dd HH:mm:ss")
        }else {
            val calendar = Calendar.getInstance()
            if (mSelectTimeType == TIME_DAY) {
                // Both ends are yesterday's date, so the range covers one whole day.
                calendar.add(Calendar.DAY_OF_MONTH,-1)
                timeArray[1] = TimeUtil.date2String(calendar.time, "yyyy-MM-dd")
                timeArray[0] = TimeUtil.date2String(calendar.time, "yyyy-MM-dd")
            } else {
                // Month and year both land here. Because Calendar is lenient, day -1 normalizes
                // into the previous month (in March of a non-leap year it becomes 27 February),
                // and that date goes to TimeUtil's first- and last-date-of-month helpers.
                calendar[Calendar.DAY_OF_MONTH] = -1
                timeArray[1] = TimeUtil.getLastDateByMonth(calendar.time)
                timeArray[0] = TimeUtil.getFirstDateByMonth(calendar.time)
            }
        }

        return timeArray
    }

    private fun handleViewState(state: StationRankViewState) {
        // An error is toasted but does not stop the list and loading handling below.
        state.throwable?.let { ToastUtil.showShort(context, it.message) }
        // The list is applied only once loading has finished, so a state that still carries an old
        // list during a reload does not redraw it early.
        if(state.stationList != null && !state.isLoading){
            loadStationList(state.stationList!!)
        }
        if (state.isLoading) {
            loading.show()
        } else {
            // Closing the loading dialog and stopping the refresh spinner together covers both
            // loading and non-loading requests.
            loading.close()
            srl.isRefreshing = false
        }
    }

    private fun loadStationList(stationList: List<StationRankModel>) {
        tv_station_title.text = getString(R.string.label_station_rank_count, stationList.size)
        // City rank swaps the station-count title for a fixed label.
        if(mListType == 0){
            tv_station_title.text = getString(R.string.label_station_rank_city)
        }
        // Sorts the state's comparison data by the current pollutant and direction before the
        // adapter gets the list.
        viewModel.stateLiveData.sortCompareStationByPolluteType(mListType,mSelectPollutant,isUpRank)
        mListAdapter.setList(stationList)
    }

    private var mPollutantDialogAdapter: DialogAdapterWithSymbol? = null
    private var mPollutantDialog: DialogPlus? = null

    private fun showPollutantDialog() {
        // The dialog and its adapter are built once and reused; later calls only refresh the
        // adapter's data.
        if (mPollutantDialog == null) {
            val factors = getFactorList()
            mPollutantDialogAdapter = DialogAdapterWithSymbol(factors, requireContext())
            mPollutantDialog = DialogPlus.newDialog(requireContext())
                .setContentBackgroundResource(R.drawable.shape_search_bg)
                .setAdapter(mPollutantDialogAdapter)
                .setGravity(Gravity.CENTER)
                .setOnItemClickListener(OnItemClickListener { dialog, item, view, position ->
                    mPollutantDialogAdapter?.getData()?.forEach { it.isChoice = mPollutantDialogAdapter?.getData()?.indexOf(it) == position }
                    // Only the tapped item keeps isChoice set; changeSelectFactor later relies on
                    // that flag to keep the choice across time-tab changes.
                    val factor = mPollutantDialogAdapter?.getItem(position) as FactorDataWithSymbol
                    // The value sent to the adapter is mapped: the localized composite label
                    // becomes "Composite" and "PM2.5" becomes "PM25", while the title and the
                    // comparison sort below still get the raw id.
                    mSelectPollutant = when {
                        factor.id == getString(R.string.label_composite) -> "Composite"
                        factor.id == "PM2.5" -> "PM25"
                        else -> factor.id
                    }
                    tv_pollutant_title.text = SymbolUtil.getSymbolText(factor.id)
                    mListAdapter.setType(mSelectPollutant)
                    mPollutantDialog?.dismiss()
                    viewModel.stateLiveData.handleCompareStationByPolluteType(mListType,factor.id,isUpRank)
                }).create()
        }
        // A second tap while the dialog is open is ignored.
        if (mPollutantDialog!!.isShowing) {
            return
        }
        // Reloaded on every show because the right factor list depends on the current mode and
        // time tab.
        mPollutantDialogAdapter?.setData(getFactorList())
        mPollutantDialog?.show()
    }

    private fun getFactorList():List<FactorDataWithSymbol>{
        // The first match wins, so city rank always gets factorsNoAQI whatever the time tab; for
        // other modes, hour gives factorsNoComposite, month gives factorsNoAQI, and day or year
        // give factorsAll.
        return when{
            mListType == TYPE_CITY_RANK -> factorsNoAQI
            mSelectTimeType == TIME_HOUR -> factorsNoComposite
            mSelectTimeType == TIME_MONTH -> factorsNoAQI
            else -> factorsAll
        }
    }

    private fun changeSelectFactor(){
        val choiceFactors = getFactorList().filter { it.isChoice }
        // The earlier choice is kept only if exactly one item in the new list is marked; with zero
        // or several marked, the list's first item is used.
        val choiceFactor = if(choiceFactors.size == 1) choiceFactors[0] else null
        mSelectPollutant = (choiceFactor?:getFactorList().first()).id
        tv_pollutant_title.text = SymbolUtil.getSymbolText(mSelectPollutant)
        mListAdapter.setType(mSelectPollutant)
    }
}
