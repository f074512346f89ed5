/*
 * Shows a finished patrol on an AMap map. The patrol data arrives in the fragment arguments and is
 * handed to the view model. The LiveData observer then fills the user, time and distance labels,
 * draws the trail from a local file, and adds event and stagnation markers. The trail file is read
 * as JSON point objects separated by commas, with no enclosing brackets. It is read whole, or in
 * chunks when large, and each piece is wrapped in brackets and passed to setUpMap, which adds
 * start and end markers and a smoothed red polyline. The MapView lifecycle is forwarded by hand,
 * and the trail file is deleted on destroy.
 */
package com.cynelia.gsp.ui.patrol.fragment

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.cynelia.gsp.R
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.ui.patrol.model.request.StagnationPointNew
import com.cynelia.gsp.ui.patrol.model.response.PatrolEventPointModel
import com.cynelia.gsp.ui.patrol.model.response.SavePatrolResponse
import com.cynelia.gsp.ui.patrol.module.patrolFinishModule
import com.cynelia.gsp.ui.patrol.view.PatrolActionMarkerView
import com.cynelia.gsp.ui.patrol.viewmodel.PatrolFinishViewModel
import com.cynelia.gsp.utils.FileUtil
import com.cynelia.gsp.utils.PathSmoothToolUtil
import com.cynelia.gsp.utils.StringUtil
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions

import java.io.File

import org.json.JSONArray
import org.json.JSONObject
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class PatrolFinishFragment : BaseFragment<PatrolFinishViewModel>(), AMap.OnMarkerClickListener{
    /**
     * Resolved from the kodein container below, which brings in patrolFinishModule on top of the
     * parent container.
     */
    override val viewModel: PatrolFinishViewModel by instance()
    override val layoutId: Int get() = R.layout.fragment_patrol_finish_layout
    /**
     * Lazy, so the parent container is only read when the first binding is requested.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(patrolFinishModule)
    }

    /**
     * Uses requireView, so it must not be touched before onViewCreated or after the view is
     * destroyed.
     */
    private val mMapView:MapView by lazy {
        requireView().findViewById(R.id.mv_map)
    }
    private val mAMap:AMap by lazy {
        mMapView.map
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MapView must receive onCreate before its map is used, so this comes before anything
        // that reads mAMap.
        mMapView.onCreate(savedInstanceState)
        // handlePatrolData runs whenever the view model publishes data, so drawing happens there
        // rather than here.
        observe(viewModel.mPatrolDataLiveDate,::handlePatrolData)
        val patrolData = arguments?.getParcelable<SavePatrolResponse>(EXTRA_DATA)
        // With no parcelable under EXTRA_DATA, nothing is set, and the map and labels stay empty.
        patrolData?.let { viewModel.setPatrolData(it) }
        mAMap.setOnMarkerClickListener(this)
    }

    private fun handlePatrolData(data: SavePatrolResponse) {
        requireView().findViewById<TextView>(R.id.tv_patrol_user).text =
            getString(R.string.label_patrol_user_name, StringUtil.getStringNotNull(TempInfo.user?.phone))
        requireView().findViewById<TextView>(R.id.tv_time).text =
           data?.totalUseTime
        requireView().findViewById<TextView>(R.id.tv_distance).text =
            data?.patrolDistance.toString()
        // A missing path becomes an empty path, which readLocalTrailFile treats as a file that
        // does not exist.
        readLocalTrailFile(data?.localPath)
        createEventMarker(data.gridEventReportPoints)
        createStagnationMarker(data.stagnationPoints)
    }

    /**
     * Returns early for a missing or empty file. Files under LOCAL_DATA_SIZE (10 MiB) are read in
     * one piece; larger ones are read in chunks.
     */
    private fun readLocalTrailFile(path:String?){
        val file = File(path?:"")
        if(!file.exists())return
        val fileLength = File(path?:"").length()
        if(fileLength == 0L)return
        // The loading dialog wraps all drawing; setUpMap catches its own exceptions, so close is
        // reached even when parsing fails.
        loading.show()
        if(fileLength < LOCAL_DATA_SIZE){
            var content = FileUtil.readStrFromFile(path)
            content = "["+content+"]"
            setUpMap(true,true,content)
        }else{
            //大文件分段读取，每段截取到最后一个完整的点，剩余部分拼接到下一段
            var remainContent:String = ""
            // Read offset into the file, advanced by the length of each chunk read.
            var start = 0L
            do {
                val tempArray = FileUtil.readStrBySize(path, start, LOCAL_DATA_SIZE)
                var isFirst = start == 0L
                // The chunk is cut after its last closing brace. For example, the chunk {a},{b},{c
                // is split into the content {a},{b} and the carried text ,{c, which is joined to
                // the next chunk.
                var indexOfJSON = tempArray.lastIndexOf("}")
                var content:String
                if(isFirst){
                    // With no closing brace after index 0, nothing complete can be drawn yet, so
                    // the whole chunk is carried forward.
                    if(indexOfJSON>0){
                        content = tempArray.substring(0,indexOfJSON +1)
                        remainContent = tempArray.substring(indexOfJSON +1)
                    }else{
                        content = ""
                        remainContent = tempArray
                    }

                }else{
                    if(indexOfJSON>0){
                        content = remainContent + tempArray.substring(0,indexOfJSON +1)
                        remainContent = tempArray.substring(indexOfJSON +1)
                    }else{
                        remainContent = remainContent + tempArray
                        content = ""
                    }
                }
                if(!TextUtils.isEmpty(content)){
                    // Carried text starts with the comma that separated it from the previous
                    // point, and that comma would break the JSON array.
                    if(content.indexOf(",") == 0){
                        content = content.substring(1,content.length)
                    }
                    content = "["+content+"]"
                    // Only the chunk read at offset 0 gets the start marker and the camera move.
                    setUpMap(isFirst,start == fileLength,content)
                }
                start += tempArray.length

            } while (fileLength - start > LOCAL_DATA_SIZE)
            if(fileLength - start > 0){
                // The tail plus any carried text is drawn as the final piece, so the end marker
                // comes from it.
                var content = remainContent + FileUtil.readStrBySize(path, start, fileLength - start)
                if(content.indexOf(",") == 0){
                    content = content.substring(1,content.length)
                }
                content = "["+content+"]"
                setUpMap(false,true,content)
            }
        }
        loading.close()
    }

    /**
     * Draws one bracketed piece of the trail. On the first piece it marks the start, and on the
     * last it marks the end. It always adds that piece's points as a separate polyline.
     */
    private fun setUpMap(isFirst:Boolean,isLast:Boolean,dataString:String){

        // Any parse failure stops this piece silently; markers already added before the failure
        // remain on the map.
        try {
            if(isFirst){
                // The first point is taken between the first opening and first closing brace,
                // which relies on point objects having no nested braces.
                var firstIndex = dataString.indexOf("{")
                var secondIndex = dataString.indexOf("}") + 1
                var firstPoint = dataString.substring(firstIndex,secondIndex)
                var startJsonObject = JSONObject(firstPoint)
                var startLat = startJsonObject.get("latitude").toString().toDouble()
                var startLon = startJsonObject.get("longitude").toString().toDouble()
                paintStartEndMarker(LatLng(startLat,startLon),true)
            }
            if(isLast){
                // Same as above, using the last pair of braces to get the final point.
                var firstIndex = dataString.lastIndexOf("{")
                var secondIndex = dataString.lastIndexOf("}") + 1
                var lastPoint = dataString.substring(firstIndex,secondIndex)
                var endJsonObject = JSONObject(lastPoint)
                var endtLat = endJsonObject.get("latitude").toString().toDouble()
                var endtLon = endJsonObject.get("longitude").toString().toDouble()
                paintStartEndMarker(LatLng(endtLat,endtLon),false)
            }
            val jsonArray = JSONArray(dataString)
            var length = jsonArray.length()
            val points: MutableList<LatLng> = ArrayList()
            for (i in 0 until length) {
                var  jsonObject = jsonArray.get(i) as JSONObject
                var  lat = jsonObject.get("latitude").toString().toDouble()
                var  lon = jsonObject.get("longitude").toString().toDouble()
                var p = LatLng(lat,lon)
                points.add(p)
            }
            // Points are smoothed before drawing; each call builds its own polyline from only this
            // piece's points.
            var toolUtil = PathSmoothToolUtil()
            toolUtil.setIntensity(4)
            var  smoothList = toolUtil.pathOptimize(points)
            val polylineOptions: PolylineOptions = PolylineOptions().addAll(smoothList).width(10f).color(
                Color.RED)
            mAMap.addPolyline(polylineOptions)
        }catch (e:Exception){}
    }

    private fun paintStartEndMarker(latLng: LatLng,isFirst:Boolean){
        if(isFirst){
            // The camera is centred on the start point and zoomed to MAP_MAX_ZOOM. Only the start
            // marker moves the camera.
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
            //设置默认缩放级别
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(MAP_MAX_ZOOM))
        }
        mAMap.addMarker(
            MarkerOptions()
                .position(latLng)
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(
                            resources,
                            if (isFirst) {
                                R.drawable.icon_start_point
                            } else {
                                R.drawable.icon_end_point
                            }
                        )
                    )
                )
        )
    }

    /**
     * Each event point becomes a marker carrying its gridEventId; a null or empty list adds
     * nothing.
     */
    private fun createEventMarker(eventPoints : ArrayList<PatrolEventPointModel>?){
        if(eventPoints != null && !eventPoints.isEmpty()){
            for(item in eventPoints){
                val latLng = LatLng(item.latitude.toDouble(),item.longitude.toDouble())
                createActionMarkerView(true,latLng,item.gridEventId)
            }
        }
    }

    /**
     * Stagnation markers carry an empty id because these points have no event id.
     */
    private fun createStagnationMarker(stagnationPoints : ArrayList<StagnationPointNew>?){
        if(stagnationPoints != null && !stagnationPoints.isEmpty()){
            for(item in stagnationPoints){
                val latLng = LatLng(item.latitude,item.longitude)
                createActionMarkerView(false,latLng,"")
            }
        }
    }

    /**
     * Renders a PatrolActionMarkerView into the marker icon. The title holds the point type code,
     * and the attached object holds the event id, for later use in onMarkerClick.
     */
    private fun createActionMarkerView(isEvent:Boolean,latLng: LatLng,gridEventId:String){
        val markerView = PatrolActionMarkerView(requireContext())
        markerView.text = getString(if(isEvent) R.string.label_patrol_event_title else R.string.label_patrol_stagnation_title)
        val marker = mAMap.addMarker(
            MarkerOptions().position(latLng).icon(
                BitmapDescriptorFactory.fromView(markerView)
            )
        )
        marker.title = if (isEvent) TYPE_EVENT_POINT else TYPE_STAGNATION_POINT
        marker.setObject(gridEventId)
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        // Returning false lets the map apply its default click handling to markers without a type
        // code.
        if(marker == null)return false
        if(marker.title == null || marker.title.isBlank())return false

        TextUtils.equals(marker.title, TYPE_EVENT_POINT)
        // Markers that have a type code consume the click.
        return true
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView.onDestroy()
        mAMap.clear()
        // The trail file is deleted here, so a recreated fragment given the same data finds no
        // file, and readLocalTrailFile draws no trail.
        FileUtil.delete(viewModel.mPatrolDataLiveDate.value?.localPath)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * Argument key shared by instance and onViewCreated.
         */
        private const val EXTRA_DATA = "patrolData"
        private const val MAP_MAX_ZOOM = 18f
        /**
         * Type codes stored in marker titles and checked in onMarkerClick.
         */
        private const val TYPE_EVENT_POINT = "1"
        private const val TYPE_STAGNATION_POINT = "2"
        /**
         * 10 × 1024 × 1024. This is both the size limit for single reads and the chunk size for
         * large trail files.
         */
        private const val LOCAL_DATA_SIZE = 10485760L

        /**
         * Builds the fragment with the patrol data stored under EXTRA_DATA, which onViewCreated
         * reads back.
         */
        fun instance(data: SavePatrolResponse): PatrolFinishFragment {
            return PatrolFinishFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_DATA, data)
                }
            }
        }
    }
}
