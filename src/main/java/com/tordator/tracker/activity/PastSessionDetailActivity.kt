/*
 * Shows one recorded session: summary stats, a speed chart and the route drawn on a map, with a
 * marker that moves when the user scrubs along the chart. The session id arrives through the
 * intent built by start. onCreate sets up the view model factory and asks for the map, and the
 * session is loaded only in onMapReady, so every redraw has a map to draw on. Each emission of
 * mPastSessionData goes through updateSessionUi. Scrub callbacks reach onScrubbed, which moves the
 * one marker held in routeMarker and, when auto zoom is checked, moves the camera.
 */
package com.tordator.tracker.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.robinhood.spark.SparkView
import com.tordator.analytic.event.AnalyticEvent
import com.tordator.tracker.MyApp
import com.tordator.tracker.R
import com.tordator.tracker.views.PastSessionStatsView
import app.session.model.UserFlag
import app.myrides.viewmodel.PastSessionDetailViewModel

class PastSessionDetailActivity : AppCompatActivity(), OnMapReadyCallback, SparkView.OnScrubListener {

    /**
     * Lazy because viewModelFactory is lateinit and only assigned in onCreate; reading viewModel
     * before that throws UninitializedPropertyAccessException.
     */
    private val viewModel: PastSessionDetailViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[PastSessionDetailViewModel::class.java]
    }

    /**
     * Taken from the application's component in onCreate, before anything reads viewModel.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val statsView by lazy<PastSessionStatsView> { findViewById(R.id.past_session_stats_view) }

    private val autoZoomCheckbox by lazy<CheckBox> { findViewById(R.id.auto_zoom_checkbox) }

    private var map: GoogleMap? = null
    /**
     * The moving position marker; updateRouteMarker removes the old one before adding a new one,
     * so only one is shown at a time.
     */
    private var routeMarker: Marker? = null
    /**
     * Falls back to an empty string when the extra is missing, and that value is still passed to
     * loadSession.
     */
    private var sessionId: String = ""
    /**
     * Decoded and scaled to 30x30 pixels on first use, then reused for every route marker until
     * onDestroy recycles it.
     */
    private val whiteDotBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.white_dot).let {
            Bitmap.createScaledBitmap(it, 30, 30, false)
        }
    }

    /**
     * Reads viewModel.mRideIcon, so its first use must come after onCreate has set
     * viewModelFactory; scaled to 80x80 pixels.
     */
    private val rideIconBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(resources, viewModel.mRideIcon).let {
            Bitmap.createScaledBitmap(it, 80, 80, false)
        }
    }

    companion object {
        private val EXTRA_SESSION_ID = "_session_id_"

        fun start(context: Context, sessionId: String) {
            val intent = Intent(context, PastSessionDetailActivity::class.java).apply {
                putExtra(EXTRA_SESSION_ID, sessionId)
            }

            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModelFactory = (applicationContext as MyApp).appComponent
            .componentBuilder()
            .plus()
            .viewModelFactory()

        setContentView(R.layout.past_session_detail_activity)

        sessionId = intent.getStringExtra(EXTRA_SESSION_ID) ?: ""

        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // The map arrives later through onMapReady, which is where loading starts.
        mapFragment.getMapAsync(this)

        autoZoomCheckbox.setOnCheckedChangeListener { _ , isChecked ->
            if (isChecked && !viewModel.userFlagRepository.get(UserFlag.AutoZoomTutorialShowed).blockingGet()) {
                viewModel.userFlagRepository.setUserFlag(UserFlag.AutoZoomTutorialShowed, true)
                val dialog = AlertDialog.Builder(this).apply {
                    setTitle(R.string.tutorial)
                    setMessage(R.string.auto_zoom_tutorial)
                    setPositiveButton("Confirm") { d, _ -> d.dismiss() }
                }.create()

                dialog.show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        whiteDotBitmap.recycle()
        rideIconBitmap.recycle()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap.apply {
            setMapStyle(MapStyleOptions.loadRawResourceStyle(this@PastSessionDetailActivity, R.raw.google_map_style))
            mapType = GoogleMap.MAP_TYPE_HYBRID
        }

        viewModel.loadSession(sessionId)
        // Observed with this activity's lifecycle; every new value clears the map and draws the
        // whole session again.
        viewModel.mPastSessionData.observe(this, Observer { session ->
            updateSessionUi(googleMap, session)
        })
    }

    /**
     * The index is a position in the speed list and is used directly as an index into latLngs. An
     * index outside latLngs falls back to the last point and sends no analytic event. For example,
     * with 50 points and index 50, the marker goes to the last point and auto zoom fits the whole
     * route.
     */
    override fun onScrubbed(value: Any?, index: Int) {
        val session = viewModel.mPastSessionData.value ?: return

        val point = session.latLngs.getOrNull(index)

        if (point == null) {
            updateRouteMarker(session.latLngs.lastOrNull(), map)
        } else {
            updateRouteMarker(point, map)
            viewModel.mAnalyticTracker.track(AnalyticEvent.PastSessionDetail.ScrubSpeed(index, "PastSession"))
        }

        // The marker always follows the scrub; the camera moves only when auto zoom is on.
        if (!autoZoomCheckbox.isChecked) return

        if (point == null) {
            map?.setOnMapLoadedCallback {
                map?.animateToSessionBoundsOnScrub(session)
            }
        } else {
            map?.setOnMapLoadedCallback {
                map?.zoomToPoint(point)
            }
        }
    }

    /**
     * The order is stats first, then clearing the map, the route line, the start icon and the end
     * marker. Clearing removes everything drawn by the previous emission.
     */
    private fun updateSessionUi(map: GoogleMap?, sessionData: PastSessionDetailViewModel.PastSessionData) {
        val pastSessionSummary = sessionData.pastSessionSummary
        val measureUnit = sessionData.measureUnit

        // Stats
        statsView.run {
            setMeasureUnit(measureUnit)
            setAverageSpeed(pastSessionSummary.averageSpeed)
            setTopSpeed(pastSessionSummary.topSpeed)
            setDistance(pastSessionSummary.distance)
            setDuration(pastSessionSummary.duration)
        }

        val speedList = sessionData.speedList
        // The chart and expanded content mode are used only with more than two speed samples. With
        // 0–2 samples the stats view keeps its current mode.
        if (speedList.size > 2) {
            statsView.run {
                setContentMode(PastSessionStatsView.ContentMode.MORE)
                bindSpeedMap(speedList, this@PastSessionDetailActivity)
            }
        }

        // Map
        map?.clear()

        val line = PolylineOptions().apply {
            clickable(false)
            color(ContextCompat.getColor(baseContext, R.color.map_route_green))
            addAll(sessionData.latLngs)
        }
        map?.addPolyline(line)

        // Fit the whole route once the map has finished loading
        map?.run {
            setOnMapLoadedCallback {
                // Bounds-based camera updates need the map to be laid out, which is why this waits
                // for the loaded callback; the route is padded by 200 pixels.
                moveCamera(CameraUpdateFactory.newLatLngBounds(sessionData.latLngBounds, 200))
            }
        }

        // The ride icon marks the first route point and the white dot marks the last, so the
        // route's two ends look different.
        val startingPoint = line.points.firstOrNull()
        if (startingPoint != null && map != null) {
            MarkerOptions()
                .position(startingPoint)
                .icon(BitmapDescriptorFactory.fromBitmap(rideIconBitmap))
                .let { map.addMarker(it) }
        }

        updateRouteMarker(line.points.lastOrNull(), map)
    }

    private fun GoogleMap.animateToSessionBoundsOnScrub(sessionData: PastSessionDetailViewModel.PastSessionData) {
        animateCamera(CameraUpdateFactory.newLatLngBounds(sessionData.latLngBounds, 200))
    }

    private fun GoogleMap.zoomToPoint(point: LatLng) {
        // Zoom level 16 is applied around the scrubbed point.
        animateCamera(CameraUpdateFactory.newLatLngZoom(point, 16F))
    }

    /**
     * A null map clears routeMarker. A null point only removes the current marker and adds
     * nothing.
     */
    private fun updateRouteMarker(point: LatLng? , map: GoogleMap?) {
        routeMarker?.remove()
        point
            ?.let { routeMarker = if (map == null) null else MarkerOptions().apply {
                position(it)
                icon(BitmapDescriptorFactory.fromBitmap(whiteDotBitmap))
            }.let { options -> map.addMarker(options) } }
    }
}
