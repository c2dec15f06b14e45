/*
 * Drives the discovery tab end to end under Robolectric. Rides are written through
 * RideSessionWriter, and the main screen is built and paged to the discovery fragment. The tests
 * then check list order, paging and the load-more spinner, row contents, the map detail screen
 * with scrubbing and the auto-zoom tutorial, and the empty and failing loads.
 */
package com.tordator.tracker

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.firestore.RideSessionWriter
import app.firestore.model.FireStoreLocationsWrapper
import app.firestore.model.FireStoreRideLocation
import app.firestore.model.FireStoreRideSession
import app.myrides.viewmodel.DiscoveryListViewModel
import app.myrides.viewmodel.SessionMapViewModel
import app.ride.listeners.DiscoverySessionAdapter
import app.session.model.SessionTab
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Timestamp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.tordator.tracker.activity.DiscoveryMapDetailActivity
import com.tordator.tracker.ui.DiscoveryFragment
import j.i.e.discovery.DiscoveryState
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Discovery tab: shared rides from the Firestore stand-in, as the upload's writer stores them. */
@RunWith(RobolectricTestRunner::class)
class DiscoveryTest {
    /**
     * JUnit runs this before every test, so each test starts after resetStubs and with a stored
     * user.
     */
    @Before fun setUp() { TestApp.resetStubs(); TestApp.storeUser() }

    /** Location batches stored with orders 10 and 2: the route must follow `order`, not the ids. */
    private fun share(id: String, seconds: Long) = RideSessionWriter(FirebaseFirestore.getInstance())(
        FireStoreRideSession(id, "u-$id", 0, "Town $id", "Rider $id", 30f, 15f, 5000.0, 600_000, "t/$id.png", "onewheel", Timestamp(seconds, 0)),
        listOf(FireStoreLocationsWrapper(10, listOf(FireStoreRideLocation(1.0, 1.0, 0.0, 3f))),
            FireStoreLocationsWrapper(2, listOf(FireStoreRideLocation(0.0, 0.0, 0.0, 1f), FireStoreRideLocation(0.5, 0.5, 0.0, 2f)))))

    /** The main screen, switched to the discovery tab. */
    private fun openFeed(): DiscoveryFragment {
        // setup() takes the activity through create, start and resume, so the pager and its
        // fragments exist.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Moves the pager to SpeedTab's index in startingTabs, the page expected to hold the
        // DiscoveryFragment.
        main.viewPager.currentItem = main.startingTabs.indexOf(SessionTab.SpeedTab)
        // single() fails the test when no DiscoveryFragment, or more than one, has been created.
        return main.supportFragmentManager.fragments.filterIsInstance<DiscoveryFragment>().single()
    }

    /**
     * When currentList is null, ids() gives null, which never equals a list, so idleUntil keeps
     * waiting.
     */
    private fun DiscoveryFragment.ids() = (requireView().findViewById<RecyclerView>(R.id.discovery_session_recyclerview).adapter
            as DiscoverySessionAdapter).currentList?.map { it.createdSessionId }

    /**
     * Uses the fragment's own store and factory, so it returns the same view model instance the
     * fragment uses.
     */
    private fun DiscoveryFragment.state() = ViewModelProvider(this, viewModelFactory)[DiscoveryListViewModel::class.java].discoveryState

    @Test fun feedShowsNewestFirstAndLoadsTheNextPageOnScroll() {
        // Server timestamps 300, 200, 100 and 50 give the order b, a, c, d when the newest comes
        // first.
        share("a", 200); share("b", 300); share("c", 100); share("d", 50)
        val feed = openFeed()
        val view = feed.requireView()
        val list = view.findViewById<RecyclerView>(R.id.discovery_session_recyclerview)
        val loadMore = view.findViewById<View>(R.id.loadMoreProgress)
        // The first page and the ones the visible rows ask for; the fourth waits for a scroll.
        assertTrue(TestApp.idleUntil { feed.ids() == listOf("b", "a", "c") })
        // Expects no fourth row before the scroll, within idleUntil's limit of 300.
        assertFalse(TestApp.idleUntil(300) { feed.ids()!!.size > 3 })
        // The first-load indeterminate bar is gone once the first page shows.
        assertEquals(View.GONE, view.findViewById<View>(R.id.indeterminateBar).visibility)
        val row = list.getChildAt(0)
        // share() stores 5000.0 metres, and 5000.0 / 1000 gives "5.0" with one decimal.
        assertEquals("5.0", row.findViewById<TextView>(R.id.distance_content_tv).text)
        assertEquals("km", row.findViewById<TextView>(R.id.distance_unit).text)
        // share() stores the key onewheel, which RideTypeAdapter maps to ONEWHEEL.
        assertEquals(R.drawable.onewheel, shadowOf(row.findViewById<ImageView>(R.id.board_type_iv).drawable).createdFromResId)

        val spinner = mutableListOf<Int>()
        // Records the load-more bar's visibility on each state change, including the current
        // state, which LiveData delivers on registration.
        feed.state().observeForever { spinner += loadMore.visibility }
        // Scrolling by one list height brings the end of the list into view, which asks for the
        // next page.
        list.scrollBy(0, list.height)
        assertTrue(TestApp.idleUntil { feed.ids() == listOf("b", "a", "c", "d") })
        // The bar is hidden in the current state, shown while the next page loads and hidden once
        // it arrives.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), spinner)
    }

    @Test fun tapOpensTheRideOnTheMapWithScrubAndOneTimeTutorial() {
        share("a", 200)
        val feed = openFeed()
        assertTrue(TestApp.idleUntil { feed.ids() == listOf("a") })
        // Tapping the only row logs an analytics event and starts the detail activity.
        feed.requireView().findViewById<RecyclerView>(R.id.discovery_session_recyclerview).getChildAt(0).performClick()
        assertEquals("DiscoverySessionClick", TestApp.eventNames().last())
        // Robolectric records the started intent without launching it, so the test builds the
        // detail activity from that intent.
        val intent = TestApp.nextStarted(feed.requireActivity())!!
        val detail = Robolectric.buildActivity(DiscoveryMapDetailActivity::class.java, intent).setup().get()
        var map: GoogleMap? = null
        (detail.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        // The map loads asynchronously, so the test idles until the route polyline is drawn.
        assertTrue(TestApp.idleUntil { map?.polylines?.isNotEmpty() == true })
        // Batch order 2 comes before order 10, so (0,0) and (0.5,0.5) precede (1,1).
        assertEquals(listOf(LatLng(0.0, 0.0), LatLng(0.5, 0.5), LatLng(1.0, 1.0)), map!!.polylines.single().points)
        assertEquals("5.0", detail.findViewById<TextView>(R.id.distance_content).text)
        assertEquals("km", detail.findViewById<TextView>(R.id.distance_unit).text)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.indeterminateBar).visibility)
        // NewInstanceFactory is enough here: the activity already created this view model, and the
        // provider returns that existing instance.
        assertEquals(R.drawable.onewheel, ViewModelProvider(detail, ViewModelProvider.NewInstanceFactory())[SessionMapViewModel::class.java].rideTypeIcon)

        val chart = detail.findViewById<View>(R.id.speed_map)
        // One ACTION_DOWN at half the chart's width picks the middle of the three points, (0.5,
        // 0.5).
        chart.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, chart.width / 2f, 1f, 0))
        assertTrue(map!!.markers.any { it.position == LatLng(0.5, 0.5) })
        assertEquals("ScrubSpeed", TestApp.eventNames().last())

        val autoZoom = detail.findViewById<CheckBox>(R.id.auto_zoom_checkbox)
        // Checking the box the first time shows the tutorial dialog.
        autoZoom.isChecked = true
        assertNotNull(ShadowDialog.getLatestDialog())
        // reset clears the latest dialog, so the null check below sees only dialogs shown
        // afterwards.
        ShadowDialog.reset()
        autoZoom.isChecked = false
        // Checking the box a second time must not show the tutorial again.
        autoZoom.isChecked = true
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test fun firstLoadWithNoRidesIsAnEmptyLoadedListAndAFailingOneEndsInError() {
        val empty = openFeed()
        // With no shared rides, the first load still ends in Loaded with an empty list rather than
        // in Error.
        assertTrue(TestApp.idleUntil { empty.state().value == DiscoveryState.Loaded })
        assertEquals(emptyList<String>(), empty.ids())

        val offline = RuntimeException("offline")
        // Set before the second feed is opened, so only that feed's load meets the failure.
        FirebaseFirestore.failWith = offline
        val failing = openFeed()
        assertTrue(TestApp.idleUntil { failing.state().value == DiscoveryState.Error(offline) })
        // The failure must also appear among the exceptions recorded through Crashlytics.
        assertTrue(FirebaseCrashlytics.EXCEPTIONS.contains(offline))
        // The indeterminate bar stays visible after the error.
        assertEquals(View.VISIBLE, failing.requireView().findViewById<View>(R.id.indeterminateBar).visibility)
    }
}
