/*
 * Builds a white filter panel for a warning list from server groups that setDataList routes by
 * heading code: a two-option look-range toggle, an exclusive all/focus station choice, and two
 * multi-select grids for warning types and pollutants. Each tap changes the row's selected icon
 * and the matching selection field together, so the fields always mirror what is shown. Confirm
 * sends the four selections to the listener, and cancel only notifies it. resetLastSelectItem
 * pushes earlier selections back into the fields and icons, but each group is skipped until its
 * data has been loaded. mActionType records which button was pressed last, until resetActionType
 * clears it.
 */
package com.cynelia.gsp.ui.environment.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.environment.adapter.WarnListSelectListAdapter
import com.cynelia.gsp.ui.environment.model.response.SelectItem
import com.cynelia.gsp.ui.environment.model.response.WarnListSelectResponse
import com.cynelia.gsp.widget.FullyGridLayoutManager

/**
 * Vertical LinearLayout inflated from view_warn_list_select_layout; it holds its own selection
 * state and reports it through OnWarnListSelectListener.
 */
class WarnListSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr){

    /**
     * Receives cancel and confirm events; taps are ignored by the listener until setListener is
     * called.
     */
    private var mListener: OnWarnListSelectListener?= null
    // 预警类型
    private var mWarnRangAdapter: WarnListSelectListAdapter? = null
    // 预警污染物
    private var mWarnPollutantAdapter: WarnListSelectListAdapter? = null
    // 预警类型选择列表
    private var mWarnTypeList:MutableList<String> = mutableListOf()
    // 查看范围选择列表
    private var mLookRange:MutableList<String> = mutableListOf()
    // 预警污染物选择列表
    private var mWarnPollutantList:MutableList<String> = mutableListOf()
    /**
     * Code of the chosen station option, taken from the tapped row's tag. It stays empty until a
     * station row is tapped or resetStationType sets it, and it is sent as-is on confirm.
     */
    private var mWarnStation = ""
    /**
     * Last button pressed, read through isClickNone so the caller can tell whether the panel was
     * left without cancel or confirm.
     */
    private var mActionType = ActionType.CLICK_NONE


    init {
        // A clickable view consumes touch events, so taps on empty parts of the panel do not reach
        // views underneath it.
        isClickable = true
        initView(context)
    }


    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_warn_list_select_layout, this)
        setBackgroundColor(Color.WHITE)
        orientation = VERTICAL

        findViewById<LinearLayout>(R.id.ll_un_read_rang).setOnClickListener {
            // Look-range rows toggle on their own, and both may be on; the icon and mLookRange are
            // flipped together so they stay in step.
            findViewById<ImageView>(R.id.iv_un_read_rang).isSelected = findViewById<ImageView>(R.id.iv_un_read_rang).isSelected.not()
            // The code comes from the TextView tag set in setLookRangData, so this row must not be
            // tapped before that data has loaded.
            saveLookRangItemSelect(findViewById<TextView>(R.id.tv_un_read_rang).tag.toString())
        }

        findViewById<LinearLayout>(R.id.ll_read_rang).setOnClickListener {
            findViewById<ImageView>(R.id.iv_read_rang).isSelected = findViewById<ImageView>(R.id.iv_read_rang).isSelected.not()
            saveLookRangItemSelect(findViewById<TextView>(R.id.tv_read_rang).tag.toString())
        }

        findViewById<LinearLayout>(R.id.ll_all_station).setOnClickListener {
            // Acts like a radio button: tapping the row that is already selected does nothing, and
            // tapping the other row moves the selection.
            if (findViewById<ImageView>(R.id.iv_all_station).isSelected.not()){
                findViewById<ImageView>(R.id.iv_all_station).isSelected = true
                findViewById<ImageView>(R.id.iv_focus_station).isSelected = false
                mWarnStation = findViewById<TextView>(R.id.tv_all_station).tag.toString()
            }
        }

        findViewById<LinearLayout>(R.id.ll_focus_station).setOnClickListener {
            if (findViewById<ImageView>(R.id.iv_focus_station).isSelected.not()){
                findViewById<ImageView>(R.id.iv_all_station).isSelected = false
                findViewById<ImageView>(R.id.iv_focus_station).isSelected = true
                mWarnStation = findViewById<TextView>(R.id.tv_focus_station).tag.toString()
            }
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            mActionType = ActionType.CLICK_CANCEL
            mListener?.onCancelClick()
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // The action type is recorded even when no look range is selected and the listener is
            // not called.
            mActionType = ActionType.CLICK_CONFIRM
            // With nothing selected in the look range, confirm sends nothing. When both codes are
            // selected an empty string is sent; for example, with codes A and B both on, lookRang
            // is empty, and with only A on it is A. resetLookRang reads the same encoding back.
            if (mLookRange.isNotEmpty()){
                mListener?.onSelectItem(
                    if (mLookRange.size == 2) "" else mLookRange[0],
                    mWarnStation,
                    mWarnTypeList.toTypedArray(),
                    mWarnPollutantList.toTypedArray()
                )
            }
        }

    }

    /**
     * Toggles the code in mLookRange, so the list never holds the same code twice.
     */
    private fun saveLookRangItemSelect(itemSelectType: String) {
        if (mLookRange.contains(itemSelectType)){
            mLookRange.remove(itemSelectType)
        }else{
            mLookRange.add(itemSelectType)
        }
    }

    fun setListener(listener: OnWarnListSelectListener) {
        this.mListener = listener
    }

    /**
     * True until a non-empty pollutant group has built the pollutant adapter; only that group is
     * checked.
     */
    fun isUnLoadData(): Boolean {
        return mWarnPollutantAdapter == null
    }

    /**
     * Each group is handled by its broadHeadingCode, and groups with unknown codes are ignored.
     * Calling this again refreshes the views already built.
     */
    fun setDataList(dataList: List<WarnListSelectResponse>) {
        dataList.forEach {
            when(it.broadHeadingCode){
                LOOK_RANG -> setLookRangData(it)
                WARN_POLLUTANT -> setWarnPollutantData(it)
                WARN_STATION -> setWarnStationData(it)
                WARN_RANG -> setWarnRangData(it)
                else -> { }
            }
        }
    }

    private fun setLookRangData(dataItem: WarnListSelectResponse) {
        // The first entry is read as unread and the second as read, and each code is stored in its
        // TextView tag for the click handlers.
        if (dataItem.warnScreenVOList.isNullOrEmpty()) return
        val unReadItem: SelectItem = dataItem.warnScreenVOList[0]
        val readItem: SelectItem = dataItem.warnScreenVOList[1]

        findViewById<TextView>(R.id.tv_un_read_rang).text = context.getString(R.string.title_warn_select_item_text, unReadItem.warnScreenName, unReadItem.totalCount)
        findViewById<TextView>(R.id.tv_un_read_rang).tag = unReadItem.warnScreenCode

        findViewById<TextView>(R.id.tv_read_rang).text = context.getString(R.string.title_warn_select_item_text, readItem.warnScreenName, readItem.totalCount)
        findViewById<TextView>(R.id.tv_read_rang).tag = readItem.warnScreenCode

        // Both options start selected only while mLookRange is empty. That happens on first load,
        // and also on a reload after the user has cleared both options; otherwise the current
        // choice is kept.
        if (mLookRange.isEmpty()){
            findViewById<ImageView>(R.id.iv_un_read_rang).isSelected = true
            findViewById<ImageView>(R.id.iv_read_rang).isSelected = true

            saveLookRangItemSelect(unReadItem.warnScreenCode)
            saveLookRangItemSelect(readItem.warnScreenCode)
        }
    }

    /**
     * Only labels and tags are set here; no station option is preselected, so mWarnStation stays
     * unchanged until the user taps a row or a reset sets it.
     */
    private fun setWarnStationData(dataItem: WarnListSelectResponse) {
        if (dataItem.warnScreenVOList.isNullOrEmpty()) return
        val allStationItem: SelectItem = dataItem.warnScreenVOList[0]
        val focusStationItem: SelectItem = dataItem.warnScreenVOList[1]

        findViewById<TextView>(R.id.tv_all_station).text = context.getString(R.string.title_warn_select_item_text, allStationItem.warnScreenName, allStationItem.totalCount)
        findViewById<TextView>(R.id.tv_all_station).tag = allStationItem.warnScreenCode

        findViewById<TextView>(R.id.tv_focus_station).text = context.getString(R.string.title_warn_select_item_text, focusStationItem.warnScreenName, focusStationItem.totalCount)
        findViewById<TextView>(R.id.tv_focus_station).tag = focusStationItem.warnScreenCode
    }

    private fun setWarnRangData(dataItem: WarnListSelectResponse) {
        if (dataItem.warnScreenVOList.isNullOrEmpty()) return
        // The adapter, click handler and two-column grid are created once; later loads go to the
        // else branch and only replace the list.
        if (mWarnRangAdapter == null){
            mWarnRangAdapter = WarnListSelectListAdapter(dataItem.warnScreenVOList.toMutableList(), R.layout.item_warn_list_select_layout )
            mWarnRangAdapter?.setOnItemClickListener { adapter, view, position ->
                val item = adapter.data[position] as SelectItem
                // Flips both the item's flag and the row's icon directly, then toggles the code in
                // mWarnTypeList, keeping the model, the view and the list in step.
                item.isSelected = item.isSelected.not()
                view.findViewById<ImageView>(R.id.iv_select).isSelected = view.findViewById<ImageView>(R.id.iv_select).isSelected.not()
                val itemType = item.warnScreenCode
                if (mWarnTypeList.contains(itemType)){
                    mWarnTypeList.remove(itemType)
                }else{
                    mWarnTypeList.add(itemType)
                }
            }
            findViewById<RecyclerView>(R.id.rcv_warn_type_list).adapter = mWarnRangAdapter
            findViewById<RecyclerView>(R.id.rcv_warn_type_list).layoutManager = FullyGridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        }else{
            // Carries selections over a reload: codes selected in the old data are marked selected
            // in the new items before they replace the list, so a checked type stays checked.
            // mWarnTypeList is left as it is.
            val mUnLoadSelectItemList = getSelectItemId(mWarnRangAdapter!!.data)
            if (mUnLoadSelectItemList.isNotEmpty()){
                dataItem.warnScreenVOList.forEach {
                    if (mUnLoadSelectItemList.contains(it.warnScreenCode)){
                        it.isSelected = true
                    }
                }
            }
            mWarnRangAdapter?.setList(dataItem.warnScreenVOList)
        }
    }

    /**
     * Collects the warnScreenCode of every item whose isSelected flag is set, in list order; an
     * empty input gives an empty list.
     */
    private fun getSelectItemId(dataList:MutableList<SelectItem>):MutableList<String>{
        val selectItem = mutableListOf<String>()
        dataList.forEach {
            if (it.isSelected){
                selectItem.add(it.warnScreenCode)
            }
        }
        return selectItem
    }

    /**
     * Works like setWarnRangData but for the pollutant grid and mWarnPollutantList.
     */
    private fun setWarnPollutantData(dataItem: WarnListSelectResponse) {
        if (dataItem.warnScreenVOList.isNullOrEmpty()) return
        if (mWarnPollutantAdapter == null){
            mWarnPollutantAdapter = WarnListSelectListAdapter(dataItem.warnScreenVOList.toMutableList(), R.layout.item_warn_list_select_layout )
            mWarnPollutantAdapter?.setOnItemClickListener { adapter, view, position ->
                val item = adapter.data[position] as SelectItem
                item.isSelected = item.isSelected.not()
                view.findViewById<ImageView>(R.id.iv_select).isSelected = view.findViewById<ImageView>(R.id.iv_select).isSelected.not()
                val itemType = item.warnScreenCode
                if (mWarnPollutantList.contains(itemType)){
                    mWarnPollutantList.remove(itemType)
                }else{
                    mWarnPollutantList.add(itemType)
                }
            }
            findViewById<RecyclerView>(R.id.rcv_warn_pollutant_list).adapter = mWarnPollutantAdapter
            findViewById<RecyclerView>(R.id.rcv_warn_pollutant_list).layoutManager = FullyGridLayoutManager(context,2, GridLayoutManager.VERTICAL, false)
        }else{
            val mUnLoadSelectItemList = getSelectItemId(mWarnPollutantAdapter!!.data)
            if (mUnLoadSelectItemList.isNotEmpty()){
                dataItem.warnScreenVOList.forEach {
                    if (mUnLoadSelectItemList.contains(it.warnScreenCode)){
                        it.isSelected = true
                    }
                }
            }
            mWarnPollutantAdapter?.setList(dataItem.warnScreenVOList)
        }
    }

    /**
     * True only if neither cancel nor confirm has been pressed since creation or since the last
     * resetActionType.
     */
    fun isClickNone(): Boolean {
        return mActionType == ActionType.CLICK_NONE
    }

    fun resetActionType() {
        mActionType = ActionType.CLICK_NONE
    }

    /**
     * Restores a selection in the format onSelectItem sends; each part returns early if its data
     * has not been loaded yet.
     */
    fun resetLastSelectItem(lookRang: String, warnStationType: String, warnTypes:Array<String>, warnPollutants:Array<String>){
        resetLookRang(lookRang)
        resetStationType(warnStationType)
        resetWarnTypes(warnTypes)
        resetWarnPollutantTypes(warnPollutants)
    }

    private fun resetLookRang(lookRang: String) {
        // A null tag means setLookRangData has not run yet, so there are no codes to compare
        // against.
        if (findViewById<TextView>(R.id.tv_un_read_rang).tag == null){
            return
        }
        mLookRange.clear()
        val unRead = findViewById<TextView>(R.id.tv_un_read_rang).tag.toString()
        val read = findViewById<TextView>(R.id.tv_read_rang).tag.toString()
        // An empty lookRang means both options are selected, the reverse of what confirm sends.
        if (lookRang.isEmpty()){
            mLookRange.add(read)
            mLookRange.add(unRead)

            findViewById<ImageView>(R.id.iv_un_read_rang).isSelected = true
            findViewById<ImageView>(R.id.iv_read_rang).isSelected = true
        }else{
            mLookRange.add(lookRang)

            // A lookRang that matches neither tag leaves both icons off while mLookRange still
            // holds that code.
            findViewById<ImageView>(R.id.iv_un_read_rang).isSelected = TextUtils.equals(unRead, lookRang)
            findViewById<ImageView>(R.id.iv_read_rang).isSelected = TextUtils.equals(read, lookRang)
        }
    }

    private fun resetStationType(warnStationType: String) {
        if (findViewById<TextView>(R.id.tv_all_station).tag == null){
            return
        }
        // The value is stored even if it matches neither tag; in that case both icons are cleared.
        mWarnStation = warnStationType
        val allStation = findViewById<TextView>(R.id.tv_all_station).tag.toString()
        val focusStation = findViewById<TextView>(R.id.tv_focus_station).tag.toString()
        findViewById<ImageView>(R.id.iv_all_station).isSelected = TextUtils.equals(allStation, warnStationType)
        findViewById<ImageView>(R.id.iv_focus_station).isSelected = TextUtils.equals(focusStation, warnStationType)
    }

    private fun resetWarnTypes(warnTypes: Array<String>) {
        if (mWarnRangAdapter == null){
            return
        }
        // Replaces the tracked list with the given codes and sets each item's isSelected flag to
        // whether its code appears among them.
        mWarnTypeList.clear()
        mWarnTypeList.addAll(warnTypes)
        mWarnRangAdapter!!.data.forEach {
            it.isSelected = warnTypes.contains(it.warnScreenCode)
        }
    }

    private fun resetWarnPollutantTypes(warnTypes: Array<String>) {
        if (mWarnPollutantAdapter == null){
            return
        }
        // Same as resetWarnTypes, applied to the pollutant list and adapter.
        mWarnPollutantList.clear()
        mWarnPollutantList.addAll(warnTypes)
        mWarnPollutantAdapter!!.data.forEach {
            it.isSelected = warnTypes.contains(it.warnScreenCode)
        }
    }

    interface OnWarnListSelectListener{

        fun onCancelClick()

        /**
         * lookRang is either one look-range code or an empty string for both; the arrays are
         * copies of the current selection lists.
         */
        fun onSelectItem(lookRang: String, warnStationType: String, warnTypes: Array<String>, warnPollutants: Array<String>)
    }

    companion object{
        /**
         * broadHeadingCode values that setDataList uses to send each group to its setter.
         */
        private const val LOOK_RANG = "VIEW-SCOPE"
        private const val WARN_STATION = "WARN_STATION"
        private const val WARN_RANG = "WARN_TYPE"
        private const val WARN_POLLUTANT = "WARN_CHEMICAL_SYMBOL"

        enum class ActionType{
            CLICK_CANCEL, CLICK_CONFIRM, CLICK_NONE
        }
    }
}
