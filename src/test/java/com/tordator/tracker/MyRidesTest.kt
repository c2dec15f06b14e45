/*
 * Checks the my rides timeline inside MainActivity and the separate past sessions list against
 * rides written to the app's database. saveThreeRides seeds two January rides and one March ride,
 * one of them with a real PNG thumbnail. rows forces a RecyclerView layout so the tests can read
 * its children directly. Each test waits with TestApp.idleUntil for the rows to load
 * asynchronously, then checks their text, the activity a tap starts, the analytics events, and
 * what savedIds reads back after a delete.
 */
package com.tordator.tracker

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.myride.ui.MyRideFragment
import app.ride.models.EmptyStateView
import app.session.model.SessionTab
import app.user.model.MeasureUnit
import com.tordator.tracker.activity.PastSessionDetailActivity
import com.tordator.tracker.activity.PastSessionListActivity
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Calendar

/** The my rides tab and the past sessions list, over rides saved in the app's database. */
@RunWith(RobolectricTestRunner::class)
class MyRidesTest {
    @Before
    fun setUp() = TestApp.resetStubs()

    /**
     * Calendar months are zero-based, so month 0 is January and 2 is March.
     */
    private fun day(month: Int, day: Int) = Calendar.getInstance().apply { set(2024, month, day, 12, 0) }.timeInMillis

    /** Two rides in January, one in March. */
    private fun saveThreeRides() {
        // A real 40×30 PNG in the files directory gives the jan5 row a decodable thumbnail that
        // shows up as a BitmapDrawable.
        val png = File(TestApp.app.filesDir, "jan5.png")
        png.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        TestApp.saveRide("jan5", 1500.0, 600_000, day(0, 5), place = "Oslo, Norway", thumbnail = png.path)
        TestApp.saveRide("jan20", 2500.0, 600_000, day(0, 20))
        TestApp.saveRide("mar3", 3500.0, 600_000, day(2, 3))
    }

    private fun openMyRides(): Pair<MainActivity, RecyclerView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selects the stats tab by its position in startingTabs instead of a fixed index.
        main.viewPager.currentItem = main.startingTabs.indexOf(SessionTab.StatsTab)
        val fragment = main.supportFragmentManager.fragments.first { it is MyRideFragment }
        return main to fragment.requireView().findViewById(R.id.ride_recyclerview)
    }

    private fun rows(list: RecyclerView): List<View> {
        // Forcing a measure and layout makes the RecyclerView bind its rows; the 5000 px height
        // leaves room for all six rows in these tests.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 5000)
        return (0 until list.childCount).map(list::getChildAt)
    }

    /**
     * Collects the non-empty TextView texts under a view depth-first in child order, so a row's
     * labels come out in layout order.
     */
    private fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() })

    /**
     * Reads through TestApp.offMain; the ids come back in the DAO's order, newest first in the
     * asserts below.
     */
    private fun savedIds() = TestApp.offMain { TestApp.component.getDatabase().recordedSessionDao().loadAllRecordedSessions().map { it.createdSessionId } }

    @Test
    fun timelineShowsEmptyStateThenMonthGroupsAndOpensARide() {
        TestApp.storeUser(unit = MeasureUnit.KiloMeter)
        val (main, list) = openMyRides()
        // With no rides the list shows only the empty state, whose start button must switch the
        // pager to the map tab.
        assertTrue(TestApp.idleUntil { rows(list).any { it is EmptyStateView } })
        rows(list).first { it is EmptyStateView }.findViewById<View>(R.id.startSessionButton).performClick()
        assertTrue(TestApp.idleUntil { main.viewPager.currentItem == main.startingTabs.indexOf(SessionTab.MapTab) })

        saveThreeRides()
        // Six rows, newest first: a header, 2024-03, mar3, 2024-01, jan20, jan5, with each month
        // heading followed by its rides.
        assertTrue(TestApp.idleUntil { rows(list).size == 6 })
        assertEquals(listOf("Ana", "2024-03", "3.5", "km", "Main Street", "2024-01", "2.5", "km", "Main Street", "1.5", "km", "Oslo"),
            rows(list).flatMap(::texts))
        // Row 5 is jan5, the only ride with a thumbnail; the image loads asynchronously, hence the
        // wait.
        assertTrue(TestApp.idleUntil { rows(list)[5].findViewById<ImageView>(R.id.my_ride_thumbnail).drawable is BitmapDrawable })

        // Row 4 is jan20; tapping its container opens the detail with that ride's id and logs one
        // view event.
        rows(list)[4].findViewById<View>(R.id.container).performClick()
        val next = TestApp.nextStarted(main)!!
        assertEquals(PastSessionDetailActivity::class.java.name, next.component!!.className)
        assertEquals("jan20", next.getStringExtra("_session_id_"))
        assertEquals(listOf("ViewPastSessionDetail"), TestApp.eventNames())
    }

    @Test
    fun moreOptionsDeleteRemovesRideFromDatabaseAndTimeline() {
        TestApp.storeUser()
        saveThreeRides()
        val (main, list) = openMyRides()
        assertTrue(TestApp.idleUntil { rows(list).size == 6 })
        // Row 2 is the March ride; the first entry of its popup menu deletes it.
        rows(list)[2].findViewById<View>(R.id.more_option_button).performClick()
        assertTrue(TestApp.idleUntil { shadowOf(TestApp.app).latestPopupWindow?.isShowing == true })
        // The popup content is either the ListView itself or a group holding it as the first
        // child, so both shapes are accepted.
        val menu = shadowOf(TestApp.app).latestPopupWindow.contentView.let { it as? ListView ?: (it as ViewGroup).getChildAt(0) as ListView }
        menu.performItemClick(null, 0, 0)
        // Deleting the only March ride also drops its month heading, so 6 rows become 4.
        assertTrue(TestApp.idleUntil { rows(list).size == 4 })
        assertEquals(listOf("jan20", "jan5"), savedIds())
        assertEquals(listOf("Ana", "2024-01", "2.5", "km", "Main Street", "1.5", "km", "Oslo"), rows(list).flatMap(::texts))

        // A recreated view shows the rides, and a tap opens the ride once.
        val fragment = main.supportFragmentManager.fragments.first { it is MyRideFragment }
        TestApp.recreateView(fragment)
        val newList = fragment.requireView().findViewById<RecyclerView>(R.id.ride_recyclerview)
        assertTrue(TestApp.idleUntil { rows(newList).size == 4 })
        // After recreation row 3 is jan5; the check that no further started activity is queued
        // shows the tap opened it only once.
        rows(newList)[3].findViewById<View>(R.id.container).performClick()
        assertEquals("jan5", TestApp.nextStarted(main)!!.getStringExtra("_session_id_"))
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun pastSessionListShowsRidesInUserUnitOpensAndDeletesThem() {
        TestApp.storeUser(unit = MeasureUnit.Mile)
        saveThreeRides()
        val activity = Robolectric.buildActivity(PastSessionListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.pass_session_recycle_view)
        assertTrue(TestApp.idleUntil { rows(list).size == 3 })
        // Distances in the user's miles to one decimal, newest first: 3,500 m ≈ 2.17 mi → 2.2,
        // 2,500 m ≈ 1.55 mi → 1.6, 1,500 m ≈ 0.93 mi → 0.9.
        assertEquals(listOf("2.2 mile", "1.6 mile", "0.9 mile"), rows(list).map { it.findViewById<TextView>(R.id.session_distance).text.toString() })

        rows(list)[1].performClick()
        assertEquals("jan20", TestApp.nextStarted(activity)!!.getStringExtra("_session_id_"))
        val click = FirebaseAnalytics.EVENTS.single { it.name == "ViewPastSessionDetail" }.params
        // The click event carries the list size and the tapped row's zero-based position: 3 rides,
        // row 1.
        assertEquals(listOf(3L, 1L), listOf(click.getLong("totalSessionCount"), click.getLong("sessionPosition")))

        // A long press on row 0, the March ride, opens a popup whose content click deletes it,
        // leaving jan20 and jan5.
        rows(list)[0].performLongClick()
        shadowOf(TestApp.app).latestPopupWindow.contentView.performClick()
        assertTrue(TestApp.idleUntil { rows(list).size == 2 })
        assertEquals(listOf("jan20", "jan5"), savedIds())
        assertEquals(listOf("ViewPastSessionDetail", "DeletePastSession"), TestApp.eventNames())
    }
}
