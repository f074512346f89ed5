/*
 * Shows a horizontal list of weather forecast entries inside a shadowed vertical card, with a
 * label that picks which pollutant the list is shown for. setWeatherList stores the entries, swaps
 * the empty message for the list and loads them for AQI. Tapping the label opens a centred dialog
 * of pollutant names, and choosing one reloads the stored entries for that item's id. The list
 * adapter and the dialog are each created on first use and reused afterwards.
 */
package com.cynelia.gsp.ui.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.DialogAdapterWithSymbol
import com.cynelia.gsp.data.FactorDataWithSymbol
import com.cynelia.gsp.ui.home.adapter.WeatherForecastListAdapter
import com.cynelia.gsp.ui.home.model.response.WeatherAirData
import com.cynelia.gsp.utils.SymbolUtil
import com.orhanobut.dialogplus.DialogPlus

class WeatherForecastListView @JvmOverloads constructor(context: Context, attar: AttributeSet? = null, defStyleAttr : Int = 0)
    : LinearLayout(context, attar, defStyleAttr) {

    private var mListAdapter: WeatherForecastListAdapter? = null
    /**
     * Set only by setWeatherList with a non-empty list; loadWeatherListByPollutant checks
     * isInitialized before reading it.
     */
    private lateinit var mWeatherDataList: List<WeatherAirData>

    private var mPollutantDialogAdapter: DialogAdapterWithSymbol? = null
    private var mPollutantDialog: DialogPlus? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_weather_forecast_list_layout, this)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.shape_rect_shadow_8_bg)

        val rcy = findViewById<RecyclerView>(R.id.rcy_list)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rcy.layoutManager = layoutManager

        val pollutantSelectTv = findViewById<TextView>(R.id.tv_pollutant_select)
        pollutantSelectTv.setOnClickListener {
            showPollutantDialog()
        }
    }

    private fun showPollutantDialog() {
        // The dialog and its adapter are built on the first tap and reused, so the pollutant names
        // are read from resources once.
        if (null == mPollutantDialog) {
            val data = getPollutantData()
            mPollutantDialogAdapter = DialogAdapterWithSymbol(data, context)
            mPollutantDialog = DialogPlus
                .newDialog(context)
                .setContentBackgroundResource(R.drawable.shape_search_bg)
                .setAdapter(mPollutantDialogAdapter!!)
                .setGravity(Gravity.CENTER)
                .setOnItemClickListener{ dialog, item, view, pos ->
                    val data = mPollutantDialogAdapter?.getItem(pos) as FactorDataWithSymbol
                    loadWeatherListByPollutant(data.id)
                    mPollutantDialog?.dismiss()
                }.create()
        }

        // Stops a repeated tap from calling show on a dialog that is already open.
        if (mPollutantDialog!!.isShowing) {
            return
        }

        mPollutantDialog?.show()
    }

    private fun getPollutantData(): MutableList<FactorDataWithSymbol> {

        val data = mutableListOf<FactorDataWithSymbol>()

        val nameArray = resources.getStringArray(R.array.weather_pollutant_list_name)
        nameArray.forEach {
            // Each entry starts unselected, holding the SymbolUtil text alongside the raw name
            // from the string array.
            val symbolText = SymbolUtil.getSymbolText(it)
            data.add(FactorDataWithSymbol(false, symbolText, it))
        }

        return data
    }

    fun setWeatherList(weatherDataList: List<WeatherAirData>) {

        // An empty list only reveals the empty message and returns, leaving the recycler's
        // visibility and any previously stored entries unchanged.
        if (weatherDataList.isEmpty()) {
            findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
            return
        }

        if (findViewById<RecyclerView>(R.id.rcy_list).visibility != View.VISIBLE) {
            findViewById<RecyclerView>(R.id.rcy_list).visibility = View.VISIBLE
        }

        if (findViewById<TextView>(R.id.tv_empty).visibility != View.GONE) {
            findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
        }

        mWeatherDataList = weatherDataList
        loadWeatherListByPollutant("AQI")

    }

    private fun loadWeatherListByPollutant(pollutantName: String) {
        val pollutantTv = findViewById<TextView>(R.id.tv_pollutant_select)
        pollutantTv.text = SymbolUtil.getSymbolText(pollutantName)

        // A pollutant picked before any non-empty list arrives only changes the label, since there
        // are no entries to show.
        if (!::mWeatherDataList.isInitialized) {
            return
        }

        // The first load creates the adapter from a mutable copy of the entries; later loads pass
        // the pollutant to the existing adapter and then hand it the list.
        if (null == mListAdapter) {
            mListAdapter = WeatherForecastListAdapter(mWeatherDataList.toMutableList())
            findViewById<RecyclerView>(R.id.rcy_list).adapter = mListAdapter
        } else {
            mListAdapter?.setSelectPollutant(pollutantName)
            mListAdapter?.setList(mWeatherDataList)
        }
    }
}
