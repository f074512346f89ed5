/*
 * Shows a running patrol on an AMap map: a start marker, red trail lines, event and stagnation
 * markers, and a time and distance label. When the view is created it rebuilds what the shared
 * PatrolModel holds. That is either a lone start marker or a trail read from the saved local file,
 * followed by the cached locations, event points and stagnation points. Live positions,
 * stagnations, timer ticks and location errors arrive as EventBus events on the main thread. Each
 * new position is joined to mLastLatLng by a short segment. The view model's save and delete
 * results both end by finishing the host activity.
 */
package com.cynelia.gsp.ui.patrol.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.cynelia.gsp.R
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.data.LocationData
import com.cynelia.gsp.db.helper.SearchDataHelper
import com.cynelia.gsp.dialog.ShowTipDialog
import com.cynelia.gsp.ui.event.detail.EventDetailActivity
import com.cynelia.gsp.ui.event.edit.EventActionActivity
import com.cynelia.gsp.ui.patrol.activity.PatrolFinishActivity
import com.cynelia.gsp.ui.patrol.event.ExitAndClearPatrolEvent
import com.cynelia.gsp.ui.patrol.event.PatrolShowStagnationEvent
import com.cynelia.gsp.ui.patrol.event.PatrolShowTimeEvent
import com.cynelia.gsp.ui.patrol.event.PatrolShowTrailLocationEvent
import com.cynelia.gsp.ui.patrol.event.ShowLocationErrorDialogEvent
import com.cynelia.gsp.ui.patrol.model.PatrolModel
import com.cynelia.gsp.ui.patrol.model.request.StagnationPointNew
import com.cynelia.gsp.ui.patrol.model.response.PatrolEventPointModel
import com.cynelia.gsp.ui.patrol.model.response.SavePatrolResponse
import com.cynelia.gsp.ui.patrol.module.patrolIngKodeinModule
import com.cynelia.gsp.ui.patrol.view.PatrolActionMarkerView
import com.cynelia.gsp.ui.patrol.viewmodel.PatrolIngViewModel
import com.cynelia.gsp.utils.FileUtil
import com.cynelia.gsp.utils.PathSmoothToolUtil
import com.cynelia.gsp.utils.TimeUtil
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import java.io.File
import kotlinx.android.synthetic.main.fragment_patrol_ing_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * Acts as the map's own click and marker-click listener; both are attached in initListener.
 */
class PatrolIngFragment : BaseFragment<PatrolIngViewModel>(), AMap.OnMapClickListener,
    AMap.OnMarkerClickListener {

    private val mMapView: MapView by lazy { mv_map }
    private val mAMap: AMap by lazy { mMapView.map }
    /**
     * Set only by paintStartMarker; while false, the next live point also draws the start marker.
     */
    private var isAddStartPoint: Boolean = false
    /**
     * Null until a file read starts, true during readLocalTrailFile; addTrailPoint drops live
     * points while it is true.
     */
    private var isLoading: Boolean? = null
    /**
     * End of the last drawn segment; paintPoint links the next point to it, and onActivityResult
     * places new events here.
     */
    private var mLastLatLng: LatLng? = null
    /**
     * Toggled by onMapClick between showing and hiding the overlay views.
     */
    private var mCurrentMode = MODE_BUTTON
    /**
     * Filled in onViewCreated from the arguments, or an empty string when none; handed to
     * EventActionActivity.
     */
    internal lateinit var mPatrolId: String

    companion object {
        private const val EXTRA_ID: String = "id"
        private const val REQUEST_CODE_CREATE_EVENT = 1000
        /**
         * Written into Marker.title so onMarkerClick can tell the two marker kinds apart.
         */
        private const val TYPE_EVENT_POINT = "1"
        private const val TYPE_STAGNATION_POINT = "2"
        /**
         * Stores the id under EXTRA_ID, where onViewCreated reads it back.
         */
        fun instance(id: String): PatrolIngFragment {
            val bundle = Bundle()
            bundle.putString(EXTRA_ID, id)
            val fragment = PatrolIngFragment()
            fragment.arguments = bundle
            return fragment
        }

        private const val MAP_MAX_ZOOM = 18f
        private const val LINE_SIZE = 10f
        private const val MODE_FULL_SCREEN = 0
        private const val MODE_BUTTON = 1
    }

    override val viewModel: PatrolIngViewModel by instance()

    override val layoutId: Int = R.layout.fragment_patrol_ing_layout

    /**
     * Lazy, so the graph is built on first use; it adds patrolIngKodeinModule on top of the parent
     * bindings that viewModel is resolved from.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(patrolIngKodeinModule)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with unregister in onDestroy; until then the @Subscribe methods below receive
        // posted events.
        EventBus.getDefault().register(this)
        mPatrolId = arguments?.getString(EXTRA_ID, "") ?: ""
        // MapView needs its lifecycle forwarded; the resume, pause, save and destroy calls further
        // down complete the set.
        mMapView.onCreate(savedInstanceState)
        observe(viewModel.patrolIdLiveData, ::handleSavePatrolState)
        observe(viewModel.deletePatrolLiveData, ::handleDeletePatrolState)
        initMapSetting()
        initData()
        initListener()
    }

    /**
     * The start time and local path are taken from PatrolModel before clearData() runs. The start
     * time falls back to the current time when none is stored. The finish screen is then launched
     * and this activity closed.
     */
    private fun handleSavePatrolState(data: SavePatrolResponse) {
        SearchDataHelper.instance.deleteSingleSearchData(PatrolModel.mSaveDataPath)
        data.startTime = TimeUtil.millis2String(
            PatrolModel.mStartTimeMills ?: System.currentTimeMillis(),
            "yyyy/MM/dd HH:mm"
        )
        data.localPath = PatrolModel.mSaveDataPath
        PatrolModel.clearData()
        PatrolFinishActivity.launch(requireActivity(), data)
        requireActivity().finish()
    }

    /**
     * Tells other subscribers to drop the patrol, then closes the host activity; the id itself is
     * not read.
     */
    private fun handleDeletePatrolState(patrolId: String) {
        EventBus.getDefault().post(ExitAndClearPatrolEvent())
        requireActivity().finish()
    }

    private fun initListener() {
        tv_add_event.setOnClickListener {
            EventActionActivity.launch(this, mPatrolId, REQUEST_CODE_CREATE_EVENT)
        }
        tv_finish_patrol.setOnClickListener(PatrolIngFragmentInitListenerClosure2(this))
        mAMap.setOnMapClickListener(this)
        mAMap.setOnMarkerClickListener(this)
    }

    private fun initData() {
        // The masked label uses the first three and last four characters, so "13812345678" passes
        // "138" and "5678" to the format string.
        val phoneNumber = TempInfo.user?.phone
        if (!phoneNumber.isNullOrBlank()) {
            tv_user_name.text = getString(
                R.string.label_phone_show,
                phoneNumber.substring(0, 3),
                phoneNumber.subSequence(phoneNumber.length - 4, phoneNumber.length)
            )
        }

        val path = PatrolModel.mSaveDataPath
        val startLatLng = PatrolModel.mStartLatLng
        // A start point with no saved file means only the marker is drawn. Otherwise the file is
        // read, and readLocalTrailFile returns at once for a missing or empty file.
        if (path.isNullOrBlank() && startLatLng != null) {
            paintStartMarker(startLatLng)
        } else {
            readLocalTrailFile(PatrolModel.mSaveDataPath)
        }

        // Cached locations are drawn as one polyline and do not move mLastLatLng; markers for
        // stored events and stagnations follow.
        PatrolModel.mLocationList?.apply {
            paintPoints(this)
        }
        PatrolModel.mEventPoints?.apply {
            createEventMarker(this)
        }
        PatrolModel.mStagnationPoints?.apply {
            createStagnationMarker(this)
        }
    }

    /**
     * The file holds comma-separated point objects with no outer brackets, so every piece is
     * wrapped in "[" and "]" before it is parsed.
     */
    private fun readLocalTrailFile(path: String?) {
        if (!File(path ?: "").exists()) return
        val fileLength = File(path ?: "").length()
        if (fileLength == 0L) return
        loading.show()
        isLoading = true
        // Files under 10,485,760 bytes are parsed in one pass; bigger ones go through the chunk
        // loop.
        if (fileLength < 10 * 1024 * 1024) {
            setUpMap(true, "[" + FileUtil.readStrFromFile(path) + "]")
        } else {
            // Large files are read in chunks; each chunk is cut after its last complete point object
            // and the remainder is carried over to the next chunk.
            val fileSize: Long = 10 * 1024 * 1024
            var fileStr: String
            var keepReadStr = ""
            var readStart: Long = 0
            var remainSize: Long
            do {
                val tempArray = FileUtil.readStrBySize(path, readStart, fileSize)
                val isFirst = readStart == 0L
                // Example: the chunk "{a},{b},{c" draws "{a},{b}" and keeps ",{c". If the next
                // chunk is "},{d}", the joined text becomes ",{c},{d}", which is drawn once its
                // leading comma is cut.
                val index = tempArray.lastIndexOf("}")
                if (isFirst) {
                    // With no "}" after position zero, the chunk holds no complete object, so it
                    // is only carried forward.
                    if (index > 0) {
                        fileStr = tempArray.substring(0, index + 1)
                        keepReadStr = tempArray.substring(index + 1)
                    } else {
                        fileStr = ""
                        keepReadStr = tempArray
                    }
                } else {
                    if (index > 0) {
                        fileStr = keepReadStr + tempArray.substring(0, index + 1)
                        keepReadStr = tempArray.substring(index + 1)
                    } else {
                        keepReadStr += tempArray
                        fileStr = ""
                    }
                }
                if (!TextUtils.isEmpty(fileStr)) {
                    // Carried text begins with the comma that followed the last cut "}", which
                    // would make the JSON array invalid.
                    if (fileStr.indexOf(",") == 0) {
                        fileStr = fileStr.substring(1, fileStr.length)
                    }
                    setUpMap(isFirst, "[" + fileStr + "]")
                }
                // The offset moves by the chunk string's length, and that length is compared
                // against the file's byte length.
                readStart += tempArray.length.toLong()
                remainSize = fileLength - readStart
            } while (remainSize > fileSize)
            if (remainSize > 0) {
                fileStr = keepReadStr + FileUtil.readStrBySize(path, readStart, remainSize)
                if (fileStr.indexOf(",") == 0) {
                    fileStr = fileStr.substring(1, fileStr.length)
                }
                setUpMap(false, "[" + fileStr + "]")
            }
        }
        loading.close()
        isLoading = false
    }

    /**
     * When isFirst is set, the first object's latitude and longitude give the start marker. All
     * points are then smoothed at intensity 4 and drawn as one red line. Any parse failure skips
     * the whole call, including the start marker, so only that chunk is lost.
     */
    private fun setUpMap(isFirst: Boolean, dataString: String) {
        try {
            if (isFirst) {
                val startPointstartIndex = dataString.indexOf("{")
                val startPointEndIndex = dataString.indexOf("}") + 1
                val startPointDataStr = dataString.substring(startPointstartIndex, startPointEndIndex)
                val startPoint = JSONObject(startPointDataStr)
                val startLatitude = startPoint.get("latitude").toString().toDouble()
                val startLongitude = startPoint.get("longitude").toString().toDouble()
                paintStartMarker(LatLng(startLatitude, startLongitude))
            }
            val pointsArray = JSONArray(dataString)
            val pointCount = pointsArray.length()
            val mapPoints = ArrayList<LatLng>()
            for (i in 0 until pointCount) {
                val point = pointsArray.get(i) as JSONObject
                val latitude = point.get("latitude").toString().toDouble()
                val longitude = point.get("longitude").toString().toDouble()
                val mapPoint = LatLng(latitude, longitude)
                mapPoints.add(mapPoint)
            }
            val pathSmoothTool = PathSmoothToolUtil()
            pathSmoothTool.setIntensity(4)
            val resultPoints = pathSmoothTool.pathOptimize(mapPoints)
            val option = PolylineOptions().addAll(resultPoints).width(LINE_SIZE).color(Color.RED)
            mAMap.addPolyline(option)
        } catch (e: Exception) {
        }
    }

    /**
     * The first live point uses the stored start point, or becomes it, draws the marker and seeds
     * mLastLatLng. paintPoint then links the start to this point, which is a zero-length segment
     * when the two are the same.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addTrailPoint(event: PatrolShowTrailLocationEvent) {
        if (isLoading == true) return
        val latLng = event.latLng
        if (!isAddStartPoint) {
            if (PatrolModel.mStartLatLng == null) {
                PatrolModel.mStartLatLng = latLng
            }
            paintStartMarker(PatrolModel.mStartLatLng!!)
            mLastLatLng = PatrolModel.mStartLatLng
        }
        paintPoint(latLng)
    }

    /**
     * Marks the start as drawn, then centres the camera on it at zoom 18 before adding the marker.
     */
    private fun paintStartMarker(startLatLng: LatLng) {
        isAddStartPoint = true
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(startLatLng))
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(MAP_MAX_ZOOM))
        mAMap.addMarker(
            MarkerOptions().position(startLatLng)
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.icon_start_point
                        )
                    )
                )
        )
    }

    /**
     * A null previous point draws nothing and only records this point, so the first call only sets
     * the anchor.
     */
    private fun paintPoint(latLng: LatLng) {
        val lastLatLng = mLastLatLng
        if (lastLatLng != null) {
            val option = PolylineOptions().addAll(mutableListOf(lastLatLng, latLng))
                .width(LINE_SIZE).color(Color.RED)
            mAMap.addPolyline(option)
        }
        mLastLatLng = latLng
    }

    private fun paintPoints(locations: List<LocationData>) {
        val latLngPoints = locations.map { LatLng(it.latitude, it.longitude) }
        val option = PolylineOptions().addAll(latLngPoints).width(LINE_SIZE).color(Color.RED)
        mAMap.addPolyline(option)
    }

    private fun initMapSetting() {
        val uiSettings: UiSettings = mAMap.uiSettings
        // A negative bottom margin moves the map logo below the visible edge.
        uiSettings.setLogoBottomMargin(-100)
        uiSettings.isRotateGesturesEnabled = false
        uiSettings.isTiltGesturesEnabled = false
        uiSettings.isZoomControlsEnabled = false
    }

    /**
     * Each tap flips the mode: the first tap hides the name, the description and the bottom
     * buttons, and the second shows them again.
     */
    override fun onMapClick(latLng: LatLng?) {
        var visibility: Int
        if (mCurrentMode == MODE_BUTTON) {
            mCurrentMode = MODE_FULL_SCREEN
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            mCurrentMode = MODE_BUTTON
        }
        tv_user_name.visibility = visibility
        tv_description.visibility = visibility
        ll_bottom_btn.visibility = visibility
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addStagnationPoint(event: PatrolShowStagnationEvent) {
        // A point that PatrolModel already counts as the same stagnation gets no second marker.
        if (PatrolModel.hasSameStagnation(event.latLng)) return
        createActionMarkerView(false, event.latLng, "")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTimeAndDistance(event: PatrolShowTimeEvent) {
        // A missing total distance is formatted as 0.0. An hour of zero selects the
        // minutes-and-seconds text, and anything else uses the text that includes hours.
        val distance = FileUtil.getDistance(PatrolModel.mTotalDistance ?: 0.0)
        if (event.hour.toInt() == 0) {
            tv_description.text = getString(
                R.string.label_patrol_time_distance_minute_start,
                event.minute,
                event.second,
                distance
            )
        } else {
            tv_description.text = getString(
                R.string.label_patrol_time_distance_hour_start,
                event.hour,
                event.minute,
                event.second,
                distance
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showLocationErrorDialogEvent(event: ShowLocationErrorDialogEvent) {
        // The choice made in the dialog is handled by the closure object, which holds this
        // fragment.
        ShowTipDialog(
            requireContext(),
            getString(R.string.location_error_tip_message),
            getString(R.string.location_error_save_data),
            getString(R.string.location_error_exit),
            PatrolIngFragmentShowLocationErrorDialogEventDialogClosure(this)
        ).showDialog()
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    /**
     * Unregisters first so no event reaches the map while it is being destroyed and cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mMapView.onDestroy()
        mAMap.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState)
    }

    /**
     * Any request code is accepted as long as the result is OK and carries data. A missing
     * "event_id" becomes an empty string. With neither a last point nor a start point, nothing is
     * recorded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            val eventId = data.getStringExtra("event_id") ?: ""
            if (mLastLatLng == null) {
                mLastLatLng = PatrolModel.mStartLatLng
            }
            val lastLatLng = mLastLatLng ?: return
            PatrolModel.addEventPoint(eventId, lastLatLng)
            createActionMarkerView(true, lastLatLng, eventId)
        }
    }

    /**
     * The marker view is rendered into a bitmap icon. The title stores the type code, and the
     * object stores the event id, or "" for stagnations.
     */
    private fun createActionMarkerView(isEvent: Boolean, latLng: LatLng, markerObject: String) {
        val patrolActionMarkerView = PatrolActionMarkerView(requireContext())
        patrolActionMarkerView.setText(
            getString(
                when (isEvent) {
                    true -> R.string.label_patrol_event_title
                    else -> R.string.label_patrol_stagnation_title
                }
            )
        )
        val marker = mAMap.addMarker(
            MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromView(patrolActionMarkerView))
        )
        marker.title = when (isEvent) {
            true -> TYPE_EVENT_POINT
            else -> TYPE_STAGNATION_POINT
        }
        marker.`object` = markerObject
    }

    private fun createStagnationMarker(stagnationPoints: List<StagnationPointNew>) {
        if (stagnationPoints.isEmpty()) return
        stagnationPoints.forEach {
            createActionMarkerView(false, LatLng(it.latitude, it.longitude), "")
        }
    }

    private fun createEventMarker(eventPoints: List<PatrolEventPointModel>) {
        if (eventPoints.isEmpty()) return
        eventPoints.forEach {
            createActionMarkerView(
                true, LatLng(it.latitude.toDouble(), it.longitude.toDouble()),
                it.gridEventId
            )
        }
    }

    /**
     * A null marker or a blank title returns false, leaving the tap to the map; the start marker
     * has no title. Every titled marker consumes the tap, but only event markers open
     * EventDetailActivity with their stored id.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        if (marker == null) return false
        val title = marker.title
        if (title.isNullOrBlank()) return false
        if (TextUtils.equals(title, TYPE_EVENT_POINT)) {
            val eventId = marker.`object` as String
            val intent = Intent(activity, EventDetailActivity::class.java)
            intent.putExtra("eventId", eventId)
            startActivity(intent)
        }
        return true
    }
}
