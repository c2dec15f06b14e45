/*
 * Drives the main screen under Robolectric: each test stores a user and rides through TestApp,
 * builds MainActivity and waits until the home totals are drawn. Only then does it check the tabs,
 * the totals text, the start-ride flow or the rating prompt. startMain is the shared entry point.
 * setUp resets TestApp's stubs before every test so recorded events, rides and started intents
 * don't carry over. The rating tests look the dialog up by its "rating_dialog" tag through
 * ratingDialog, which waits a bounded time instead of asserting.
 */
package com.tordator.tracker

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import app.core.data.model.RatingState
import app.core.data.model.UserInfo
import app.myride.ui.HomeFragment
import app.myride.ui.MyRideFragment
import app.myride.ui.ProfileFragment
import app.rating.RatingDialogFragment
import app.user.model.MeasureUnit
import com.facebook.ads.AdView
import com.tordator.tracker.service.FusedLocationService
import com.tordator.tracker.ui.DiscoveryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Milliseconds in a day, 86,400,000; the Long operand makes the whole product Long, and so the
     * timestamp offsets below too.
     */
    private val day = 24 * 3600 * 1000L

    @Before
    fun setUp() = TestApp.resetStubs()

    /** Opens the main screen as the splash does and waits for the home totals. */
    private fun startMain(distances: List<Double>, durations: List<Long>, user: UserInfo? = null,
                          unit: MeasureUnit = MeasureUnit.KiloMeter): MainActivity {
        // The user is stored first and a given UserInfo is saved after it, which is how the rating
        // tests put in a rating state.
        TestApp.storeUser(unit = unit)
        user?.let { TestApp.component.userInfoRepository.saveUserInfo(it) }
        // Ride ids come out as "r0", "r1", and so on; durations is indexed alongside distances, so
        // it needs at least as many entries.
        distances.forEachIndexed { i, d -> TestApp.saveRide("r$i", d, durations[i]) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // setup() runs the activity to resumed, but the totals arrive asynchronously; a non-empty
        // duration text is the sign they were drawn, and the assert fails if that never happens.
        assertTrue(TestApp.idleUntil { activity.findViewById<TextView?>(R.id.total_duration_content)?.text?.isNotEmpty() == true })
        return activity
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun mainScreenShowsTabsAndHomeTotalsInKilometres() {
        // Totals: 10,000 + 2,500 m = 12,500 m, shown as 12.5 km; 3,000,000 + 900,000 ms = 3,900 s
        // = 65 min, an hour or more, so it shows as 1:05 with the hour label.
        val activity = startMain(listOf(10_000.0, 2_500.0), listOf(3_000_000L, 900_000L))
        val adapter = activity.viewPager.adapter as FragmentStatePagerAdapter
        // The pager holds four pages in this order: home, my rides, discovery and profile.
        assertEquals(listOf(HomeFragment::class.java, MyRideFragment::class.java, DiscoveryFragment::class.java, ProfileFragment::class.java),
            (0 until adapter.count).map { adapter.getItem(it).javaClass })
        assertEquals("1:05", activity.text(R.id.total_duration_content))
        assertEquals(activity.getString(R.string.hour), activity.text(R.id.duration_metric))
        assertEquals("12.5", activity.text(R.id.total_distance_content))
        assertEquals(activity.getString(R.string.kilometer), activity.text(R.id.distance_metric))
        assertEquals("Ana's Journey", activity.text(R.id.username_textView))
        assertEquals(R.drawable.skateboard, shadowOf(activity.findViewById<ImageView>(R.id.equipment_imageView).drawable).createdFromResId)
        assertTrue(activity.findViewById<ViewGroup>(R.id.native_ad_container).getChildAt(0) is AdView)
        // No rating prompt is shown here, since no rating state was saved and 12.5 km is under the
        // 31 km the rating test needs.
        assertNull(activity.supportFragmentManager.findFragmentByTag("rating_dialog"))

        // A recreated view replaces the totals and user info subscriptions rather than adding more.
        val home = activity.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        TestApp.recreateView(home)
        // Two disposables after recreation means the new view's subscriptions replaced the old
        // pair instead of adding to it.
        assertEquals(2, home.viewModelOf().disposables.size())
    }

    @Test
    fun underAnHourInMilesShowsMinutesAndMiles() {
        // 16,093.44 m is exactly 10 miles, shown as 10.0; 754,000 ms = 754 s = 12 min 34 s, under
        // an hour, so it reads 12:34 with the minute label.
        val activity = startMain(listOf(16_093.44), listOf(754_000L), unit = MeasureUnit.Mile)
        assertEquals("12:34", activity.text(R.id.total_duration_content))
        assertEquals(activity.getString(R.string.minute), activity.text(R.id.duration_metric))
        assertEquals("10.0", activity.text(R.id.total_distance_content))
        assertEquals(activity.getString(R.string.mile), activity.text(R.id.distance_metric))
    }

    /**
     * Toggles the GPS provider on the shadow location manager; the start flow reads it to choose
     * between the settings screen and starting the ride.
     */
    private fun setGps(on: Boolean) = shadowOf(TestApp.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        .setProviderEnabled(LocationManager.GPS_PROVIDER, on)

    @Test
    fun startButtonAsksPermissionThenChecksSettingsThenStarts() {
        // GPS is on but the location permission isn't granted yet, so the first click must only
        // request the permission.
        setGps(true)
        val activity = startMain(listOf(1000.0), listOf(60_000L))
        val start = activity.findViewById<View>(R.id.start_button)
        start.performClick()
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        assertEquals(listOf("RequestLocationPermission"), TestApp.eventNames())

        // With the permission granted but GPS off, the click must send the user to the location
        // settings screen and not start the tracking service.
        shadowOf(TestApp.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        setGps(false)
        start.performClick()
        // The settings check finishes asynchronously, so the test waits for its event before
        // reading started activities.
        assertTrue(TestApp.idleUntil { "RequestLocationSetting" in TestApp.eventNames() })
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertNull(shadowOf(TestApp.app).nextStartedService)

        // With both in place, the click starts FusedLocationService with the START switch extra
        // and opens MapActivity.
        setGps(true)
        start.performClick()
        assertTrue(TestApp.idleUntil { "StartSession" in TestApp.eventNames() })
        val service = shadowOf(TestApp.app).nextStartedService
        assertEquals(FusedLocationService::class.java.name, service.component!!.className)
        assertEquals("START", service.getStringExtra("fused_repo_switch"))
        assertEquals(MapActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    private fun ratingDialog(activity: MainActivity): Fragment? {
        // Waits at most the given bound for the tagged dialog without asserting, so a dialog that
        // never appears gives null after the wait; the negative test relies on that.
        TestApp.idleUntil(500) { activity.supportFragmentManager.findFragmentByTag("rating_dialog") != null }
        return activity.supportFragmentManager.findFragmentByTag("rating_dialog")
    }

    @Test
    fun ratingPromptShowsForOldStateAndLongRidesAndRateStoresIt() {
        // Eight days back, old enough for an unrated state to prompt again; the negative test uses
        // six days to stay inside that window.
        val old = System.currentTimeMillis() - 8 * day
        // One 31 km ride with an unrated state from eight days ago meets both conditions for
        // showing the prompt.
        val activity = startMain(listOf(31_000.0), listOf(60_000L), UserInfo(ratingState = RatingState(rated = false, timestamp = old)))
        val dialog = ratingDialog(activity) as RatingDialogFragment
        assertTrue("ShowRatingPromptDialog" in TestApp.eventNames())
        dialog.requireView().findViewById<TextView>(R.id.rate_action).performClick()
        val state = TestApp.component.userInfoRepository.get().blockingGet().ratingState!!
        // Tapping rate marks the state rated, moves its prompt time past the old timestamp and
        // opens this package's store page.
        assertTrue(state.hasRated && state.lastPromptTime > old)
        assertEquals(Uri.parse("market://details?id=${activity.packageName}"), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun ratingPromptStaysAwayWhenRatedRecentOrShort() {
        val old = System.currentTimeMillis() - 8 * day
        // Each case misses one condition: already rated, prompted six days ago, or a 30 km ride,
        // so the distance cut lies between 30 and 31 km.
        for ((distance, state) in listOf(31_000.0 to RatingState(rated = true, timestamp = old),
            31_000.0 to RatingState(rated = false, timestamp = System.currentTimeMillis() - 6 * day),
            30_000.0 to RatingState(rated = false, timestamp = old))) {
            // Each pass saves "r0" again; clearing first keeps the previous pass's ride from
            // adding to the total (31 + 30 km would pass the distance check in the third case). It
            // runs off the main thread because Room's clearAllTables refuses the main thread.
            TestApp.offMain { TestApp.component.getDatabase().clearAllTables() }
            assertNull(ratingDialog(startMain(listOf(distance), listOf(60_000L), UserInfo(ratingState = state))))
        }
    }
}
