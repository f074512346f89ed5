/*
 * Home screen view model that loads dashboard data from the repository's remote data source and
 * publishes each result into its own LiveData for the UI to observe. Each fetch method wraps one
 * remote call in the library's request helper with a success block, which posts the result, and a
 * failure block. Most failure blocks report through loadingLiveData with loading set to false. The
 * top station list is the only fetch that turns loading on first, and only while it holds no data.
 * To-do count and list fetches report through finishGetNeedDoListLiveData instead. No fetch reads
 * another's result, so they can be called in any order.
 */
package com.cynelia.gsp.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.data.response.FineDatesResponse
import com.cynelia.gsp.data.response.MicroStationTypeModel
import com.cynelia.gsp.data.response.NeedDoCountResponse
import com.cynelia.gsp.data.response.NeedDoListResponse
import com.cynelia.gsp.data.response.PollutantDistributionResponse
import com.cynelia.gsp.data.response.StationRankStatisticsResponse
import com.cynelia.gsp.data.response.TopStationResponse
import com.cynelia.gsp.network.api.AQIData
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.home.HomeRepository
import com.cynelia.gsp.ui.home.model.response.GetPollutantQualityResponse
import com.cynelia.gsp.ui.home.model.response.WeatherAirData
import com.cynelia.gsp.ui.home.state.SetTagReadViewState
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request

class HomeViewModel(
    private val homeRepository: HomeRepository
) : BaseViewModel() {

    /**
     * Loading and error state, built on first access; failure paths set it to not-loading, and
     * only some pass an error message.
     */
    val loadingLiveData: LoadingViewState by lazy(HomeViewModelLoadingLiveDataClosure2)
    val pollutantQualityLivaData  = MutableLiveData<GetPollutantQualityResponse>()
    val weatherListLiveData = MutableLiveData<ArrayList<WeatherAirData>>()
    val polluteTrendLiveData = MutableLiveData<ArrayList<AQIData>>()
    val stationRankStatisticsLiveData = MutableLiveData<StationRankStatisticsResponse>()
    val fineDataLiveData = MutableLiveData<ArrayList<FineDatesResponse>>()
    val topStationLiveData = MutableLiveData<ArrayList<TopStationResponse>>()
    val needDoCountLiveData = MutableLiveData<NeedDoCountResponse>()
    val needDoListLiveData = MutableLiveData<NeedDoListResponse>()
    val polluteDistribution = MutableLiveData<PollutantDistributionResponse>()
    val finishGetNeedDoListLiveData = MutableLiveData<Boolean>()
    val tagReadLiveData: SetTagReadViewState by lazy(HomeViewModelTagReadLiveDataClosure2)
    val areaList = MutableLiveData<List<MicroStationTypeModel>>()
    fun getPollutantQuality(areaCode: String){
        request({homeRepository.remoteDataSource.getPollutantQuality(areaCode)},{
            pollutantQualityLivaData.postValue(it)
        },{
            // The only loading-state failure path that forwards the server's error message; the
            // others pass null.
            loadingLiveData.setLoadingThrowable(false, it.errorMsg)
        }, false)
    }
    fun getWeatherList(areaCode: String){
        request({homeRepository.remoteDataSource.getWeatherList(areaCode)},{
            weatherListLiveData.postValue(it)
        },{
            loadingLiveData.setLoadingThrowable(false, null)
        }, false)
    }
    fun getPolluteTrend(areaCode: String){
        request({homeRepository.remoteDataSource.getPollutantTrend(areaCode)},{
            // Sorts the list in place with the comparator object before posting, so observers get
            // it already ordered; empty or single-point lists are posted as returned.
            if (it.size>1){
                it.sortWith(HomeViewModelGetPolluteTrendSpecialInlinedSortByClosure2x1())
            }
            polluteTrendLiveData.postValue(it)
        },{
            loadingLiveData.setLoadingThrowable(false, null)
        }, false)
    }
    fun getStationRankStatistics(areaCode: String){
        request({homeRepository.remoteDataSource.getStationRankStatistics(areaCode)},{
            stationRankStatisticsLiveData.postValue(it)
        },{
            loadingLiveData.setLoadingThrowable(false, null)
        }, false)
    }
    fun getFineDates(cityName:String,province:String,pollutant:String,year:String,beginTime:String,endTime:String){
        request({homeRepository.remoteDataSource.getFineDates(cityName, province,pollutant, year, beginTime, endTime)},{
            fineDataLiveData.postValue(it)
        },{
            loadingLiveData.setLoadingThrowable(false, null)
        }, false)
    }
    fun getTopStationList(areaCode: String){
        // Shows loading only when nothing is cached, so refreshing an already filled list does not
        // show the indicator again.
        if (topStationLiveData.value == null || topStationLiveData.value!!.isEmpty()){
            loadingLiveData.setLoadingThrowable(true,null)
        }
        request({homeRepository.remoteDataSource.getTopStationList(areaCode)},{
            topStationLiveData.postValue(it)
            // postValue applies later on the main thread, so value here is still the previous
            // list; on a first load it is null and the loading started above is cleared.
            if (topStationLiveData.value == null || topStationLiveData.value!!.isEmpty()){
                loadingLiveData.setLoadingThrowable(false, null)
            }
        },{
            // Mirrors the success path: loading is cleared only if it was turned on, that is, when
            // no list was cached.
            if (topStationLiveData.value == null || topStationLiveData.value!!.isEmpty()){
                loadingLiveData.setLoadingThrowable(false, null)
            }
        }, false)
    }
    fun getNeedDoCount(){
        request({homeRepository.remoteDataSource.getNeedDoCount()},{
            needDoCountLiveData.postValue(it)
        },{
            // A failed count also posts false to the list-finished flag, so its observers see
            // count failures too.
            finishGetNeedDoListLiveData.postValue(false)
        }, false)
    }
    fun getNeedDoList(page: Int,limit: Int, pendingType: String){
        request({homeRepository.remoteDataSource.getNeedDoList(page, limit, pendingType)},{
            needDoListLiveData.postValue(it)
            // Set to true only after the list has been posted, so observers of this flag can read
            // needDoListLiveData.
            finishGetNeedDoListLiveData.postValue(true)
        },{
            finishGetNeedDoListLiveData.postValue(false)
        }, false)
    }
    fun getPollutionDistribution(beginTime: String,endTime: String,year: String,cityName: String,isImportant: Boolean){
        request({homeRepository.remoteDataSource.getPollutionDistribution(beginTime, endTime, year, cityName, isImportant)},{
            polluteDistribution.postValue(it)
        },{
            loadingLiveData.setLoadingThrowable(false, null)
        }, false)
    }
    fun setNeedDoListReadTag(isAllRead:Boolean, id:ArrayList<String>,dataType:String,stationCode: String){
        request({homeRepository.remoteDataSource.setNeedDoListReadTag(isAllRead, id,dataType,stationCode)},{
            // Reports on the first id only, so id must hold at least one entry; a null message
            // marks success and errorMsg marks failure.
            tagReadLiveData.setValue(isAllRead, id[0], null)
        },{
            tagReadLiveData.setValue(isAllRead, id[0], it.errorMsg)
        }, false)
    }
    fun requestAreaList(){
        request({
            // Sends the negation of isCounty, so a county area requests with false and any other
            // area with true; a missing area model or null isCounty throws inside the request
            // block.
            homeRepository.remoteDataSource.getAreaList(TempInfo.belongAreaModel?.isCounty()?.not() ?: throw NullPointerException())
        },{
            areaList.postValue(it)
        }, HomeViewModelRequestAreaListClosure3, false)
    }
}
