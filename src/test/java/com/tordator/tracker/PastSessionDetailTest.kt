/*
 * Opens the detail screen for a ride saved with a four-point route and checks its stats, speed
 * chart and map drawing. openDetail goes through PastSessionDetailActivity.start so the intent
 * extras match the app's, then waits for the SupportMapFragment's GoogleMap. The tests then wait
 * for the camera to leave zoom 2 as the sign that the route was fitted. Scrubbing the chart moves
 * the second marker along the route, and with auto zoom on the camera follows it; the auto zoom
 * tutorial dialog shows only the first time.
 */
package com.tordator.tracker

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.user.model.MeasureUnit
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.firebase.analytics.FirebaseAnalytics
import com.robinhood.spark.SparkView
import com.tordator.tracker.activity.PastSessionDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** The past session detail of a saved ride. */
@RunWith(RobolectricTestRunner::class)
class PastSessionDetailTest {
    private val route = listOf(59.90 to 10.70, 59.91 to 10.72, 59.93 to 10.71, 59.94 to 10.75).map { LatLng(it.first, it.second) }

    @Before
    fun setUp() {
        TestApp.resetStubs()
        TestApp.storeUser(unit = MeasureUnit.KiloMeter)
        // Ride r1: 2,500 m over 754 s, shown as 2.5 km and 12:34, with the route stored as
        // latitude and longitude pairs.
        TestApp.saveRide("r1", 2500.0, 754_000, points = route.map { it.latitude to it.longitude })
    }

    /** Opens the detail through PastSessionDetailActivity.start, as the app's screens do, and waits for its map. */
    private fun openDetail(id: String): Pair<PastSessionDetailActivity, GoogleMap> {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        PastSessionDetailActivity.start(caller, id)
        val intent = shadowOf(caller).nextStartedActivity
        val activity = Robolectric.buildActivity(PastSessionDetailActivity::class.java, intent).setup().get()
        var map: GoogleMap? = null
        (activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        // getMapAsync delivers the map on a later looper pass, so the test idles until the
        // callback has run.
        TestApp.idleUntil { map != null }
        return activity to map!!
    }

    /**
     * Each marker as its position and icon width in pixels, which tells the 80 px start icon from
     * the 30 px one.
     */
    private fun markers(map: GoogleMap) = map.markers.map { it.position to it.icon.bitmap.width }

    @Test
    fun detailShowsStatsRouteAndSpeedChart() {
        val (activity, map) = openDetail("r1")
        assertTrue(TestApp.idleUntil { map.cameraPosition.zoom != 2f })
        val texts = listOf(R.id.averageSpeed_Content, R.id.topSpeed_content, R.id.distance_content, R.id.distance_unit, R.id.duration_content)
            .map { activity.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("18.0", "36.0", "2.5", "km", "12:34"), texts)
        val chart = activity.findViewById<SparkView>(R.id.speed_map)
        assertEquals(View.VISIBLE, chart.visibility)
        // One chart point per route point, four in all, starting at 0.
        assertEquals(listOf(0f, 3.6f, 7.2f, 10.8f), (0 until chart.adapter.count).map(chart.adapter::getY))

        assertEquals(route, map.polylines.single().points)
        // The start marker sits on the first route point with an 80 px icon, and the other marker
        // on the last point with a 30 px one.
        assertEquals(listOf(route.first() to 80, route.last() to 30), markers(map))
        fun icon(res: Int) = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.resources, res), 80, 80, false)
        // The start icon is the skateboard drawable scaled to 80×80 without filtering.
        assertTrue(map.markers.first().icon.bitmap.sameAs(icon(R.drawable.skateboard)))
        val bounds = LatLngBounds(LatLng(59.90, 10.70), LatLng(59.94, 10.75))
        // The camera centres on the route's bounding box, from its south-west to its north-east
        // corner.
        assertEquals(bounds.center, map.cameraPosition.target)
    }

    @Test
    fun unknownSessionDrawsNothingAndLogsTheError() {
        val (_, map) = openDetail("missing")
        // Loading an unknown id only logs under the PassSessionDetail tag; nothing is drawn.
        assertTrue(TestApp.idleUntil { ShadowLog.getLogsForTag("PassSessionDetail").isNotEmpty() })
        assertTrue(map.polylines.isEmpty() && map.markers.isEmpty())
    }

    @Test
    fun scrubMovesMarkerAndAutoZoomShowsTutorialOnce() {
        val (activity, map) = openDetail("r1")
        assertTrue(TestApp.idleUntil { map.cameraPosition.zoom != 2f })
        val chart = activity.findViewById<SparkView>(R.id.speed_map)
        val fitted = map.cameraPosition
        fun scrub(i: Int) {
            // A touch at x = width·i/3 selects point i of the four, since they span the chart
            // width in three gaps.
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, chart.width * i / 3f, 10f, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        scrub(2)
        assertEquals(listOf(route.first() to 80, route[2] to 30), markers(map))
        // Without auto zoom the camera stays where it was fitted.
        assertEquals(fitted, map.cameraPosition)
        assertEquals(2L, FirebaseAnalytics.EVENTS.single { it.name == "ScrubSpeed" }.params.getLong("index"))

        val autoZoom = activity.findViewById<CheckBox>(R.id.auto_zoom_checkbox)
        // Turning auto zoom on the first time shows the tutorial dialog.
        autoZoom.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        scrub(1)
        // With auto zoom on, scrubbing centres the camera on the selected point at zoom 16.
        assertEquals(route[1], map.cameraPosition.target)
        assertEquals(16f, map.cameraPosition.zoom)

        // After the recorded dialogs are cleared, turning auto zoom off and on again shows no
        // dialog, so the tutorial appears once.
        ShadowDialog.reset()
        autoZoom.performClick()
        autoZoom.performClick()
        assertNull(ShadowDialog.getLatestDialog())
    }
}
