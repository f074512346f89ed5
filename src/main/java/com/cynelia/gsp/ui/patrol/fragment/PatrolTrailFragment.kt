/*
 * Displays one patrol's recorded trail on an AMap map. The patrol detail comes either from a
 * parcelable in the arguments or from viewModel.requestDetail, and handlePatrolDetailData places
 * event and stagnation markers before it finds the trail text. The trail is a file of
 * comma-separated JSON point objects. readLocalTrailFile reads it whole or in 10 MiB chunks and
 * passes each piece, wrapped in brackets, to setUpMap, which draws start and end markers and a
 * smoothed red polyline. The MapView gets the fragment's lifecycle calls, starting with onCreate
 * in onViewCreated.
 */
package com.cynelia.gsp.ui.patrol.fragment

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.patrol.model.request.StagnationPointNew
import com.cynelia.gsp.ui.patrol.model.response.PatrolEventPointModel
import com.cynelia.gsp.ui.patrol.model.response.SavePatrolResponse
import com.cynelia.gsp.ui.patrol.module.patrolTrailModule
import com.cynelia.gsp.ui.patrol.view.PatrolActionMarkerView
import com.cynelia.gsp.ui.patrol.viewmodel.PatrolTrailViewModel
import com.cynelia.gsp.utils.FileUtil
import com.cynelia.gsp.utils.PathSmoothToolUtil
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import org.json.JSONArray
import org.json.JSONObject
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import java.io.File
import java.util.ArrayList

class PatrolTrailFragment : BaseFragment<PatrolTrailViewModel>(), AMap.OnMarkerClickListener {

    /**
     * Lazy and cached, so it must first be read after the view exists; onViewCreated is the first
     * reader.
     */
    private val mMapView: MapView by lazy {
        requireView().findViewById<MapView>(R.id.mv_map)
    }

    private val mAMap: AMap by lazy { mMapView.map }

    override val viewModel: PatrolTrailViewModel by instance()

    override val layoutId: Int = R.layout.fragment_patrol_trail_layout
    /**
     * The viewModel above is resolved from this container, which extends the parent one with
     * patrolTrailModule's bindings.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(patrolTrailModule)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before mAMap is first read below, since the map belongs to this MapView.
        mMapView.onCreate(savedInstanceState)
        //处理巡逻数据
        observe(viewModel.mPatrolDetailLiveData, this::handlePatrolDetailData)
        //巡逻路径
        observe(viewModel.mPatrolTrailPath, this::handlePatrolTrail)
        requireView().findViewById<TextView>(R.id.tv_time).text = arguments?.getString(EXTRA_TIME) ?: ""

        mAMap.setOnMarkerClickListener(this)

        // Arguments from the parcelable factory carry the detail itself; the id factory needs a
        // network request, and a missing id is sent as an empty string.
        if(arguments?.getBoolean(EXTRA_IS_LOCAL) == true) {
            // postValue delivers the detail on the main thread later, through the observer
            // registered above.
            viewModel.mPatrolDetailLiveData.postValue(arguments?.getParcelable(EXTRA_LOCAL_PATROL_DATA))
        } else {
            viewModel.requestDetail(arguments?.getString(EXTRA_ID) ?: "")
        }
    }

    /**
     * Markers are added before the trail so they appear even when no trail can be loaded.
     */
    private fun handlePatrolDetailData(patrolDetail: SavePatrolResponse) {

        createEventMarker(patrolDetail.gridEventReportPoints)

        createStagnationMarker(patrolDetail.stagnationPoints)

        //轨迹
        if(patrolDetail.localPath.isNullOrEmpty()) {
            if (patrolDetail.trajectoryUrl.isNullOrBlank()) {
                ToastUtil.showShort(requireContext(), R.string.trail_url_empty)
            } else {
                viewModel.downLoadTrailTxt(patrolDetail.trajectoryUrl, requireContext())
            }
        } else {
            readLocalTrailFile(patrolDetail.localPath!!)
        }
    }

    /**
     * Receives each path that mPatrolTrailPath carries; a path with no file behind it ends loading
     * with a toast.
     */
    private fun handlePatrolTrail(localPath: String) {
        if (!File(localPath).exists()) {
            ToastUtil.showShort(requireContext(), R.string.trail_data_empty)
            loading.close()
            return
        }
        readLocalTrailFile(localPath)
    }

    /**
     * Files under 10 MiB are parsed in one pass as both first and last piece. Larger files are
     * read in 10 MiB pieces, each cut after its last "}" so only whole objects are parsed, with
     * the tail carried in strs into the next piece.
     */
    private fun readLocalTrailFile(localPath: String) {
        val fileLength = File(localPath).length()
        if (fileLength < 10485760L) {
            val path = FileUtil.readStrFromFile(localPath)
            setUpMap(true, true, "[$path]")
        } else {  //分块读文件，防止OOM
            var strs = ""
            var position: Long = 0
            do {
                var dataString: String
                val str = FileUtil.readStrBySize(localPath, position, 10485760L)
                val isFirst = (position == 0L)
                val index = str.lastIndexOf("}")
                // index > 0 means the piece holds at least one closing brace; otherwise the whole
                // piece is kept for later and nothing is drawn.
                if (isFirst) {
                    if (index > 0) {
                        dataString = str.substring(0, index+1)
                        strs = str.substring(index + 1)
                    } else {
                        dataString = ""
                        strs = str
                    }
                } else {
                    if (index > 0) {
                        dataString  = (strs + str.substring(0, index+1))
                        strs = str.substring(index+1)
                    } else {
                        dataString = ""
                        strs += str
                    }
                }
                if (!TextUtils.isEmpty(dataString)) {
                    // The carried tail starts right after a "}", so it usually begins with the
                    // separator comma, which would break the JSON array.
                    if (dataString.indexOf(",") == 0) {
                        dataString = dataString.substring(1, dataString.length)
                    }
                    setUpMap(isFirst, position == fileLength, "[" + dataString + "]")
                }
                // Example for a 25 MiB file: pieces start at 0 and 10 MiB, position reaches 20
                // MiB, the 5 MiB left stops the loop, and the block below reads it.
                position += str.length.toLong()

                val readSize = fileLength - position
            }while (readSize > 10485760L)

            // The remainder plus any carried text is always drawn as the last piece, so the end
            // marker goes on its final object.
            if(fileLength - position > 0) {      //如果还有剩余
                var strRemain = strs + FileUtil.readStrBySize(localPath, position, fileLength - position)
                if (strRemain.indexOf(",") == 0) {
                    strRemain = strRemain.substring(1, strRemain.length)
                }
                setUpMap(false, true, "[$strRemain]")
            }
        }
        loading.close()
    }

    /**
     * isFirst takes the first "{...}" substring as the start point, and isLast takes the last one
     * as the end point. Then the whole bracketed text is parsed as a JSON array into LatLng
     * points. Each call adds its own polyline, so a chunked file is drawn as several lines.
     */
    private fun setUpMap(isFirst: Boolean, isLast: Boolean, data: String) {
        try {
            if (isFirst) {
                val firstStartIndex = data.indexOf("{")
                val firstEndIndex = data.indexOf("}") + 1
                val firstPointStr = data.substring(firstStartIndex, firstEndIndex)
                val firstPointJson = JSONObject(firstPointStr)
                val startLatLng = LatLng(
                    firstPointJson.get("latitude").toString().toDouble(),
                    firstPointJson.get("longitude").toString().toDouble()
                )
                val options = AMapOptions().camera(
                    CameraPosition.fromLatLngZoom(
                        startLatLng, 18f
                    )
                )
                paintStartEndMarker(
                    LatLng(
                        firstPointJson.get("latitude").toString().toDouble(),
                        firstPointJson.get("longitude").toString().toDouble()
                    ), true
                )
            }
            if (isLast) {
                val lastStartIndex = data.lastIndexOf("{")
                val lastEndIndex = data.lastIndexOf("}") + 1
                val lastPointStr = data.substring(lastStartIndex, lastEndIndex)
                val lastPointJson = JSONObject(lastPointStr)
                paintStartEndMarker(
                    LatLng(
                        lastPointJson.get("latitude").toString().toDouble(),
                        lastPointJson.get("longitude").toString().toDouble()
                    ),
                    false
                )
            }
            val arrayAll = JSONArray(data)
            val dataSize = arrayAll.length()
            val pointArray = mutableListOf<LatLng>()

            for (i in 0 until dataSize) {
                val pointJson = arrayAll.get(i) as JSONObject
                pointArray.add(
                    LatLng(
                        pointJson.get("latitude").toString().toDouble(),
                        pointJson.get("longitude").toString().toDouble()
                    )
                )
            }

            // The smoother is set to intensity 4 and its optimized points are built into a
            // polyline of width 10.
            PathSmoothToolUtil().run {
                this.setIntensity(4)
                PolylineOptions()
                    .addAll(pathOptimize(pointArray))
                    .width(10f)
                    .color(Color.RED)

            }.let {
                mAMap.addPolyline(it)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Only the start point moves the camera, centring on it and zooming to MAP_MAX_ZOOM.
     */
    private fun paintStartEndMarker(latlng: LatLng, isStart: Boolean) {
        if(isStart) {
            //开始点
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng))

            mAMap.moveCamera(CameraUpdateFactory.zoomTo(MAP_MAX_ZOOM))
        }
        //起点或终点标记
        mAMap.addMarker(
            MarkerOptions()
            .position(latlng)
            .icon(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(
                        resources,
                        if (isStart) R.drawable.icon_start_point else R.drawable.icon_end_point
                    )
                )
            )
        )
    }

    private fun createEventMarker(eventPoints: ArrayList<PatrolEventPointModel>?) {
        if(eventPoints.isNullOrEmpty()) {
            return
        }
        eventPoints.forEach {
            createActionMarkerView(true, LatLng(it.latitude.toDouble(), it.longitude.toDouble()), it.gridEventId)
        }
    }

    /**
     * Stagnation coordinates are used as they are, and these markers store an empty string.
     */
    private fun createStagnationMarker(stagnationPoints: ArrayList<StagnationPointNew>?) {
        if(stagnationPoints.isNullOrEmpty()) {
            return
        }
        stagnationPoints.forEach {
            createActionMarkerView(false, LatLng(it.latitude, it.longitude), "")
        }
    }

    /**
     * The marker icon is rendered from a labelled view. title holds the type code and object holds
     * the data string, so click handling can tell marker kinds apart.
     */
    private fun createActionMarkerView(isEvent: Boolean, latLng: LatLng, data: String) {
        val view = PatrolActionMarkerView(requireContext())
        view.setText(getString(if(isEvent) R.string.label_patrol_event_title else R.string.label_patrol_stagnation_title))
        mAMap.addMarker(
            MarkerOptions()
                .position(latLng).icon(BitmapDescriptorFactory.fromView(view))
        ).apply {
            title = if(isEvent) TYPE_EVENT_POINT else TYPE_STAGNATION_POINT
            `object` = data
        }
    }

    /**
     * 带有类型标题（事件点或滞留点）的Marker消费点击事件
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        // Returning false leaves the click to the map's default handling; start and end markers
        // have no title, so they take this path.
        if (marker == null) {
            return false
        }
        val title = marker.title
        if(title.isNullOrBlank()) {
            return false
        }
        if(TextUtils.equals(title, TYPE_EVENT_POINT)) {

        }

        // Any marker with a type title consumes the click.
        return true
    }

    /*
    * 以下执行地图所需要的生命周期方法
    * */

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView.onDestroy()
        // Deletes the file at the path mPatrolTrailPath last held, which is the path
        // handlePatrolTrail read.
        mAMap.clear()
        //销毁文件
        FileUtil.delete(viewModel.mPatrolTrailPath.value)
    }

    companion object {
        private const val EXTRA_ID = "id"
        private const val EXTRA_IS_LOCAL = "isLocalPath"
        private const val EXTRA_LOCAL_PATROL_DATA = "localPatrolData"
        private const val EXTRA_TIME = "time"

        /**
         * Zoom used when centring on the start point.
         */
        private const val MAP_MAX_ZOOM = 15f

        /**
         * Stored as marker titles and compared in onMarkerClick.
         */
        private const val TYPE_EVENT_POINT = "1"
        private const val TYPE_STAGNATION_POINT = "2"

        /**
         * Builds a fragment that loads the detail by patrol id.
         */
        fun instance(patrolId: String, time: String) = PatrolTrailFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_ID, patrolId)
                putBoolean(EXTRA_IS_LOCAL, false)
                putString(EXTRA_TIME, time)
            }
        }

        /**
         * Builds a fragment that shows a detail already held locally, with no request.
         */
        fun instance(data: SavePatrolResponse, time: String) = PatrolTrailFragment().apply {
            arguments = Bundle().apply {
                putBoolean(EXTRA_IS_LOCAL, true)
                putParcelable(EXTRA_LOCAL_PATROL_DATA, data)
                putString(EXTRA_TIME, time)
            }
        }
    }
}
