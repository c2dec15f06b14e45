/*
 * Shows one recorded session as a route on a hybrid Google map together with its stats and speed
 * graph. onCreate builds the view model factory, reads the session from the intent and requests
 * the map asynchronously. onMapReady then asks the view model for the session details and observes
 * them, and bindMapData draws the stats, the route, a start dot and a ride-icon marker. Scrubbing
 * the speed graph calls onScrubbed, which moves that same marker along the route and, while auto
 * zoom is checked, moves the camera to follow it.
 */
package com.tordator.tracker.activity

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Parcelable
import android.widget.CheckBox
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.session.model.UserFlag
import app.di.session.SessionComponentImpl
import app.session.model.DiscoverySession
import app.session.model.SessionDetailUiModel
import app.myrides.viewmodel.SessionMapViewModel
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

class DiscoveryMapDetailActivity : AppCompatActivity(), OnMapReadyCallback, SparkView.OnScrubListener {

  /**
   * Assigned in onCreate; the lazy viewModel reads it on first access, so touching viewModel
   * before onCreate sets it throws UninitializedPropertyAccessException.
   */
  private lateinit var viewModelFactory: ViewModelProvider.Factory
  private val viewModel: SessionMapViewModel by lazy {
    ViewModelProvider(this, viewModelFactory).get(SessionMapViewModel::class.java)
  }

  /**
   * Stays null when the extra is missing or is another Parcelable type, and then onMapReady
   * requests no session details.
   */
  private var discoverySession: DiscoverySession? = null
  private var googleMap: GoogleMap? = null
  private val rideIconBitmap by lazy { loadRideIcon() }
  private val dotBitmap by lazy { loadDotIcon() }
  private val statsView: PastSessionStatsView by lazy { findViewById(R.id.past_session_stats_view) }
  private val progressBar by lazy { findViewById<ProgressBar>(R.id.indeterminateBar) }
  private val autoZoomCheckBox by lazy { findViewById<CheckBox>(R.id.auto_zoom_checkbox) }

  /**
   * The single ride-icon marker that both bindMapData (as the end marker) and onScrubbed move; it
   * is replaced rather than repositioned.
   */
  private var scrubMarker: Marker? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val component = (applicationContext as MyApp).appComponent as SessionComponentImpl
    viewModelFactory = component
      .getDiscoveryMapComponentBuilder()
      .build()
      .createViewModelMap()

    setContentView(R.layout.disocovery_map_detail_activity)

    // The safe cast turns a Parcelable of any other type into null instead of throwing.
    discoverySession = intent.getParcelableExtra<Parcelable>("_discoverySession_") as? DiscoverySession
    val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
    mapFragment.getMapAsync(this)
    // Stays visible until bindMapData handles the first model.
    progressBar.isVisible = true
    autoZoomCheckBox.setOnCheckedChangeListener { _, selected -> onAutoZoomToggled(selected) }
  }

  private fun onAutoZoomToggled(selected: Boolean) {
    // blockingGet waits on the calling (main) thread for the flag; the flag is set before the
    // dialog shows, so only the first check of the box shows the tutorial.
    if (selected && !viewModel.userFlagRepository.get(UserFlag.AutoZoomTutorialShowed).blockingGet()) {
      viewModel.userFlagRepository.setUserFlag(UserFlag.AutoZoomTutorialShowed, true)
      AlertDialog.Builder(this)
        .setTitle(R.string.tutorial)
        .setMessage(R.string.auto_zoom_tutorial)
        .setPositiveButton("Confirm", ::dismissDialog)
        .show()
    }
  }

  private fun dismissDialog(dialog: DialogInterface, which: Int) = dialog.dismiss()

  override fun onDestroy() {
    super.onDestroy()
    dotBitmap.recycle()
    rideIconBitmap.recycle()
  }

  /**
   * The chart index is used directly as an index into the route points, e.g. index 5 puts the
   * marker on the sixth point; an index past the end (getOrNull gives null) parks it on the last
   * point and tracks no analytics event.
   */
  override fun onScrubbed(value: Any?, index: Int) {
    val sessionInfo = viewModel.sessionInfoState.value ?: return
    val point = sessionInfo.mapDisplayWrapper.latLngs.getOrNull(index)
    if (point != null) {
      updateScrubMarker(point, googleMap)
      viewModel.analytics.track(AnalyticEvent.DiscoverySession.ScrubSpeed(index))
    } else {
      updateScrubMarker(sessionInfo.mapDisplayWrapper.latLngs.lastOrNull(), googleMap)
    }

    // With auto zoom off only the marker moves, and the camera stays where it is.
    if (autoZoomCheckBox.isChecked.not()) return

    if (point != null) {
      // setOnMapLoadedCallback replaces any earlier callback, including the route-fitting one set
      // by bindMapData, and the move runs once the map has finished rendering.
      googleMap?.setOnMapLoadedCallback { moveCameraToPoint(point) }
    } else {
      googleMap?.setOnMapLoadedCallback { moveCameraToSession(sessionInfo) }
    }
  }

  private fun moveCameraToPoint(point: LatLng) {
    // Always zooms to level 16, whatever the current zoom is.
    val update = CameraUpdateFactory.newLatLngZoom(point, 16f)
    googleMap?.animateCamera(update)
  }

  private fun moveCameraToSession(sessionInfo: SessionDetailUiModel) {
    val latLngBounds = sessionInfo.mapDisplayWrapper.latLngBounds
    // 200 is padding in pixels kept between the route bounds and the map edges.
    val bounds = CameraUpdateFactory.newLatLngBounds(latLngBounds, 200)
    googleMap?.animateCamera(bounds)
  }

  override fun onMapReady(map: GoogleMap) {
    googleMap = map
    map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.google_map_style))
    map.mapType = GoogleMap.MAP_TYPE_HYBRID

    discoverySession?.let { session -> viewModel.getSessionInfo(session) }
    // The observer is tied to this activity's lifecycle and receives the latest model when it
    // becomes active, so a recreated activity redraws without a new request.
    viewModel.sessionInfoState.observe(this, Observer { model -> bindMapData(map, model) })
  }

  /**
   * Runs for every emitted model; clear() first removes the previous route and markers so repeated
   * emissions do not stack up.
   */
  private fun bindMapData(googleMap: GoogleMap?, sessionDetails: SessionDetailUiModel) {
    statsView.setMeasureUnit(sessionDetails.measureUnit)
    statsView.setAverageSpeed(sessionDetails.averageSpeed)
    statsView.setTopSpeed(sessionDetails.topSpeed)
    statsView.setDistance(sessionDetails.distance)
    statsView.setDuration(sessionDetails.duration)

    val mapDisplay = sessionDetails.mapDisplayWrapper

    val speedList: List<Float> = mapDisplay.speedList
    // The speed graph needs at least three samples; with two or fewer the stats view keeps its
    // default mode and no graph is bound.
    if (speedList.size > 2) {
      statsView.setContentMode(PastSessionStatsView.ContentMode.MORE)
      statsView.bindSpeedMap(speedList, this)
    }

    googleMap?.clear()
    val polyline = PolylineOptions().apply {
      clickable(false)
      addAll(mapDisplay.latLngs)
      color(ContextCompat.getColor(baseContext, R.color.map_route_green))
    }
    googleMap?.addPolyline(polyline)

    // fit the whole route once the map has loaded
    googleMap?.setOnMapLoadedCallback { moveCameraToRoute(googleMap, sessionDetails) }

    // start marker
    polyline.points.firstOrNull()?.let {
      // The 30x30 white dot marks the first route point; an empty route adds no start marker.
      googleMap?.addMarker(MarkerOptions().position(it).icon(BitmapDescriptorFactory.fromBitmap(dotBitmap)))
    }

    // end marker
    updateScrubMarker(polyline.points.lastOrNull(), googleMap)

    // If no model is ever emitted, the bar stays visible.
    progressBar.isVisible = false
  }

  private fun moveCameraToRoute(googleMap: GoogleMap, sessionDetails: SessionDetailUiModel) {
    val latLngBounds = sessionDetails.mapDisplayWrapper.latLngBounds
    val bounds = CameraUpdateFactory.newLatLngBounds(latLngBounds, 200)
    // moveCamera jumps without animation, unlike the scrub-driven moves, which animate.
    googleMap.moveCamera(bounds)
  }

  //////////////
  // start markers
  //////////////

  private fun updateScrubMarker(latLng: LatLng?, googleMap: GoogleMap?) {
    // Removing the old marker first keeps at most one ride icon on the map; a null point only
    // removes it.
    scrubMarker?.remove()
    latLng?.let { point: LatLng ->
      scrubMarker = googleMap?.addMarker(
          MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromBitmap(rideIconBitmap)))
    }
  }

  //////////////
  // end markers
  //////////////

  private fun loadRideIcon(): Bitmap {
    // The icon resource comes from the view model; it is decoded, then scaled to 80x80 without
    // filtering.
    val iconRes = viewModel.rideTypeIcon
    val iconBitmap = BitmapFactory.decodeResource(resources, iconRes)
    return Bitmap.createScaledBitmap(iconBitmap, 80, 80, false)
  }

  private fun loadDotIcon(): Bitmap {
    // Decoded and scaled to 30x30 without filtering, once, for the start marker.
    val iconBitmap = BitmapFactory.decodeResource(resources, R.drawable.white_dot)
    return Bitmap.createScaledBitmap(iconBitmap, 30, 30, false)
  }
}
