/*
 * Shows a live route on a Google map while a ride session is recorded, with a stats panel and
 * start, pause and finish controls. onCreate builds the view-model factory from the application's
 * component, asks for the map and observes session stats and session state; onMapReady then starts
 * route tracking and redraws the route with start and end markers on every update. A shared flag
 * decides whether a route update moves the camera: any touch clears it and the re-center button
 * sets it. Finishing runs two dialogs: confirming sends STOP to the location service, then upload
 * or save-only calls recordSession with the map, and an IdleState closes the activity.
 */
package com.tordator.tracker

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.snackbar.Snackbar
import com.tordator.analytic.event.AnalyticEvent
import com.tordator.tracker.service.FusedLocationService
import com.tordator.tracker.views.SessionStatsView
import app.core.tracker.FinishClickListener
import app.core.tracker.PauseClickListener
import app.core.tracker.StartClickListener
import app.di.session.SessionComponentImpl
import app.flags.FeatureFlag
import app.ride.listeners.RideTypeUiAdapter
import app.session.model.SessionState
import app.myrides.viewmodel.MapViewModel
import app.myrides.viewmodel.RecordSessionViewModel
import app.core.data.repository.UserInfoRepository
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

class MapActivity : AppCompatActivity(), OnMapReadyCallback {

    /**
     * Both dialogs are kept so onDestroy can dismiss them; a dialog still showing when the
     * activity is destroyed would leak its window.
     */
    private var firstDialog: AlertDialog? = null
    private var secondDialog: AlertDialog? = null
    private var googleMap: GoogleMap? = null
    /**
     * Assigned in onCreate before either lazy view model is first read; touching a view model
     * earlier would throw UninitializedPropertyAccessException.
     */
    private lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Recenter flag: dispatchTouchEvent clears it, recenterOnLastPoint sets it, and onRouteUpdated
     * reads it to decide whether to follow the newest point.
     */
    private lateinit var mapRecenterRepository: FeatureFlag
    private lateinit var userInfoRepository: UserInfoRepository
    private lateinit var adaptRideTypeToUiModel: RideTypeUiAdapter
    /**
     * Fetched from this activity's viewModelStore, so the same instance comes back after a
     * configuration change.
     */
    private val sessionViewModel: RecordSessionViewModel by lazy {
        ViewModelProvider(viewModelStore, viewModelFactory).get(RecordSessionViewModel::class.java)
    }
    private val configViewModel: MapViewModel by lazy {
        ViewModelProvider(viewModelStore, viewModelFactory).get(MapViewModel::class.java)
    }
    private val sessionStatsView: SessionStatsView by lazy { findViewById<SessionStatsView>(R.id.session_stats_view) }
    private val reCenterButton: ImageView by lazy { findViewById<ImageView>(R.id.re_center_button) }
    private val progressBar: ProgressBar by lazy { findViewById<ProgressBar>(R.id.progressBar) }
    /**
     * Both bitmaps are built on first access, so the ride icon uses whatever rideIcon holds at
     * that moment.
     */
    private val rideIconBitmapHolder by lazy { createRideIcon() }
    private val dotBitmapHolder by lazy { createDotIcon() }
    /**
     * Default icon, replaced in onCreate when the user info has a ride type the adapter can map.
     */
    private var rideIcon = R.drawable.ninebot_unicycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The application must be MyApp; any other class fails this cast with a
        // ClassCastException.
        val dagger = applicationContext as MyApp
        val sessionComponent = with(dagger.appComponent) {
            // The built component is cast to the concrete type to reach createViewModelMap.
            componentBuilder.build() as SessionComponentImpl.ViewModelsComponentImpl
        }
        viewModelFactory = sessionComponent.createViewModelMap()
        mapRecenterRepository = FeatureFlag()
        userInfoRepository = dagger.appComponent.userInfoRepository
        adaptRideTypeToUiModel = RideTypeUiAdapter()
        // Must run before findFragmentById and before any lazy findViewById view is read, or those
        // lookups find nothing.
        setContentView(R.layout.map_activity)

        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // onMapReady is called back later, so googleMap stays null until then and every use of it
        // is null-safe.
        mapFragment.getMapAsync(this)

        // Combines the current session's stats with the measure unit preference.
        sessionViewModel.observeSessionConfig("currentSession")
        sessionViewModel.sessionConfig.observe(this) { onStatsChanged(it) }
        sessionViewModel.state.observe(this) { onSessionStateChanged(it) }
        // Reads the current user info once; later changes to the ride type do not change the icon.
        userInfoRepository.userInfo.apply {
            value
                    .rideType
                    ?.let { adaptRideTypeToUiModel.adapt(it) }
                    ?.let { rideIcon = it.iconResId }
        }
        reCenterButton.setOnClickListener { onReCenterClicked(it) }
        sessionStatsView.setStartListener(StartClickListener(this))
        sessionStatsView.setPauseClickListener(PauseClickListener(this))
        sessionStatsView.setFinishListener(FinishClickListener(this))
    }

    private fun onReCenterClicked(view: View) {
        recenterOnLastPoint()
        // With no stats yet, both values fall back to zero.
        val totalDuration = sessionViewModel.sessionConfigData.value?.sessionViewModel?.duration ?: 0L
        val totalDistance = sessionViewModel.sessionConfigData.value?.sessionViewModel?.distance
                ?: 0.0
        sessionViewModel.fireEvent(AnalyticEvent.SessionRecording.Recenter(totalDuration, totalDistance))
    }

    override fun onDestroy() {
        super.onDestroy()
        rideIconBitmapHolder.recycle()
        dotBitmapHolder.recycle()
        firstDialog?.dismiss()
        firstDialog = null
        secondDialog?.dismiss()
        secondDialog = null
    }

    /**
     * The panel's state follows isSessionInProgress: true gives IN_PROGRESS and false gives PAUSE.
     */
    private fun onStatsChanged(config: RecordSessionViewModel.SessionConfig) {
        sessionStatsView.measureUnit = config.measureUnit
        sessionStatsView.setCurrentSpeed(config.sessionViewModel.currentSpeed)
        sessionStatsView.setDuration(config.sessionViewModel.duration)
        sessionStatsView.setDistance(config.sessionViewModel.distance)
        sessionStatsView.setTopSpeed(config.sessionViewModel.topSpeed)
        sessionStatsView.setAverageSpeed(config.sessionViewModel.averageSpeed)
        sessionStatsView.applyState(
                if (config.sessionViewModel.isSessionInProgress) SessionStatsView.SessionState.IN_PROGRESS
                else SessionStatsView.SessionState.PAUSE
        )
    }

    private fun onSessionStateChanged(state: SessionState) {
        // Loading disables the controls, Error turns them back on and shows a long snackbar
        // anchored to the stats view, and Idle closes the activity.
        when (state) {
            is SessionState.LoadingState -> {
                progressBar.visibility = View.VISIBLE
                setControlsEnabled(false)
            }
            is SessionState.ErrorState -> {
                progressBar.visibility = View.GONE
                setControlsEnabled(true)
                val snackbar = Snackbar.make(
                        sessionStatsView,
                        R.string.record_session_error_msg,
                        Snackbar.LENGTH_LONG
                )
                snackbar.show()
            }
            is SessionState.IdleState -> finish()
        }
    }

    /**
     * Map gestures are only switched while the map exists; a state change before onMapReady leaves
     * them as the map sets them.
     */
    private fun setControlsEnabled(isEnabled: Boolean) {
        reCenterButton.isClickable = isEnabled
        sessionStatsView.isEnabled = isEnabled
        googleMap?.uiSettings?.setAllGesturesEnabled(isEnabled)
    }

    /**
     * Runs for every touch before any view sees it, so a tap on the re-center button first clears
     * the flag and then its click handler sets it back to true.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Any touch by the user turns off map recentering.
        mapRecenterRepository.isEnabled = false
        return super.dispatchTouchEvent(event)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.google_map_style))
        // Tracking starts before the route is observed, and the observer is bound to this
        // activity's lifecycle.
        configViewModel.trackRoute()

        configViewModel.mapInfoData
                .observe(this) { onRouteUpdated(it) }
    }

    private fun onRouteUpdated(line: PolylineOptions) {
        // clear removes every polyline and marker, so the whole route and both markers are redrawn
        // on each update.
        googleMap?.clear()
        line.color(ContextCompat.getColor(baseContext, R.color.map_route_green))
        googleMap?.addPolyline(line)
        // When the flag is set, the camera jumps to the newest point at zoom 16.
        if (mapRecenterRepository.isEnabled) {
            val lastPoint: LatLng = line.points.last()
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(lastPoint, 16f))
        }
        // For a single-point route, start and end are the same point, so the dot and the ride icon
        // are drawn at one spot.
        val startPoint: LatLng? = line.points.firstOrNull()
        val endPoint: LatLng? = line.points.lastOrNull()
        startPoint
                ?.let {
                    googleMap?.addMarker(
                            MarkerOptions()
                                    .apply {
                                        position(it)
                                        icon(BitmapDescriptorFactory.fromBitmap(dotBitmapHolder))
                                    }
                    )
                }
        endPoint
                ?.let {
                    googleMap?.addMarker(
                            MarkerOptions()
                                    .apply {
                                        position(it)
                                        icon(BitmapDescriptorFactory.fromBitmap(rideIconBitmapHolder))
                                    }
                    )
                }
    }

    private fun createRideIcon(): Bitmap {
        val iconBitmap = BitmapFactory.decodeResource(
                resources,
                rideIcon
        )
        // Scaled to 80 by 80 pixels without filtering.
        return Bitmap.createScaledBitmap(iconBitmap, 80, 80, false)
    }

    private fun createDotIcon(): Bitmap {
        val iconBitmap = BitmapFactory.decodeResource(
                resources,
                R.drawable.white_dot
        )
        // Scaled to 30 by 30 pixels without filtering.
        return Bitmap.createScaledBitmap(iconBitmap, 30, 30, false)
    }

    /**
     * Dialog click callback. It differs from onUploadConfirmed only in passing false to
     * recordSession. Both dismiss the dialog after the request.
     */
    fun onSaveOnlyConfirmed(
            dialog: DialogInterface,
            @Suppress("UNUSED_PARAMETER") whichButton: Int
    ) {
        sessionViewModel.recordSession(googleMap, false)
        dialog.dismiss()
    }

    fun onUploadConfirmed(
            dialog: DialogInterface, whichButton: Int
    ) {
        sessionViewModel.recordSession(googleMap, true)
        dialog.dismiss()
    }

    /**
     * Sends START or STOP to FusedLocationService; an event gets the stats shown so far.
     */
    internal fun switchSession(command: String, event: ((Long, Double) -> AnalyticEvent)?) {
        // With no stats yet, the event gets duration 0 and distance 0.0.
        val stats = sessionViewModel.sessionConfigData.value?.sessionViewModel
        event?.let { sessionViewModel.fireEvent(it(stats?.duration ?: 0L, stats?.distance ?: 0.0)) }
        // The command travels to FusedLocationService as the fused_repo_switch extra; null means
        // no analytic event is sent.
        startService(Intent(this, FusedLocationService::class.java).putExtra("fused_repo_switch", command))
    }

    /**
     * Asks whether to finish; on yes stops the location updates and asks whether to upload.
     */
    internal fun confirmFinish() {
        // Cancel only closes this dialog. OK sends STOP first and only then opens the second
        // dialog, so the upload choice comes after location updates have stopped.
        firstDialog = AlertDialog.Builder(this)
                .setMessage(R.string.finish_session_message)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    switchSession("STOP", null)
                    secondDialog = AlertDialog.Builder(this)
                            .setMessage(R.string.upload_session_message)
                            .setPositiveButton(R.string.upload_session, ::onUploadConfirmed)
                            .setNegativeButton(R.string.save_session_only, ::onSaveOnlyConfirmed)
                            .show()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    private fun recenterOnLastPoint() {
        // Set before moving the camera, so later route updates keep following the newest point.
        mapRecenterRepository.isEnabled = true
        // The camera moves only when the route has at least one point.
        val lastPoint: LatLng? = configViewModel.mapInfoData.value?.points?.lastOrNull()
        lastPoint?.let {
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 16f))
        }
    }

    private fun moveCameraToBounds(bounds: LatLngBounds) {
        // Fits the bounds into the map with 200 pixels of padding on each side.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200))
    }
}
