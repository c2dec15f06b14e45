/*
 * Checks the profile tab's user details and the navigation of its rows, then FeedbackActivity's
 * upload of a feedback document. setUp stores a user and then saves a UserInfo holding only an
 * email, and the profile shows the stored name together with that email. The feedback tests watch
 * the loading view and the status text during a send and read back what FirebaseFirestore.STORE
 * and FirebaseCrashlytics recorded.
 */
package com.tordator.tracker

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.core.data.model.UserInfo
import app.model2.RideType
import app.myride.ui.ProfileFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.tordator.tracker.activity.SettingActivity
import com.tordator.tracker.activity.SettingActivity.SettingType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The profile tab's rows, and sending feedback. */
@RunWith(RobolectricTestRunner::class)
class ProfileFeedbackTest {

    @Before
    fun setUp() {
        TestApp.resetStubs()
        TestApp.storeUser(name = "Ana", rideType = RideType.ONEWHEEL)
        // Saved after storeUser with only an email; the profile and the feedback document still
        // carry the earlier name and ride type alongside it.
        TestApp.component.userInfoRepository.saveUserInfo(UserInfo(email = "ana@example.com"))
    }

    @Test
    fun profileShowsTheUserAndEachRowOpensItsEditor() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Page 3 is the profile tab.
        main.viewPager.currentItem = 3
        shadowOf(Looper.getMainLooper()).idle()
        val view = main.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single().requireView()
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()

        assertTrue(TestApp.idleUntil { text(R.id.subtitle_text) == "Ana" })
        // The caption shows the email and the title shows the unit label, km.
        assertEquals("ana@example.com" to "km", text(R.id.caption_text) to text(R.id.title_text))
        assertEquals(R.drawable.onewheel, shadowOf(view.findViewById<ImageView>(R.id.arrow_icon).drawable).createdFromResId)

        // Each row must start SettingActivity with its matching setting type in the
        // "_setting_type_" extra.
        mapOf(R.id.badge_view to SettingType.USER_NAME, R.id.photo_view to SettingType.USER_EMAIL,
            R.id.thumbnail_view to SettingType.RIDE_TYPE, R.id.icon_view to SettingType.MEASURE_UNIT
        ).forEach { (row, type) ->
            view.findViewById<View>(row).performClick()
            val started = shadowOf(main).nextStartedActivity
            assertEquals(SettingActivity::class.java.name, started.component!!.className)
            assertEquals(type, started.getSerializableExtra("_setting_type_"))
        }
        view.findViewById<View>(R.id.cta_button).performClick()
        assertEquals(FeedbackActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    private fun send(message: String): Pair<View, TextView> {
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        feedback.findViewById<EditText>(R.id.feedback_input).setText(message)
        feedback.findViewById<View>(R.id.send_button).performClick()
        val loading = feedback.findViewById<View>(R.id.loading_view)
        // The loading view shows right after the click, before the looper runs the upload.
        assertEquals(View.VISIBLE, loading.visibility)
        return loading to feedback.findViewById(R.id.status_text)
    }

    @Test
    fun feedbackIsStoredWithTheUserAndTotalsThenShownSent() {
        TestApp.saveRide("r1", distance = 1200.0, duration = 60_000)
        TestApp.saveRide("r2", distance = 800.0, duration = 30_000)
        val (loading, status) = send("Great app")

        // The status text changes once the upload result is delivered, and the loading view is
        // hidden again.
        assertTrue(TestApp.idleUntil { status.text == "Feedback sent" })
        assertEquals(View.GONE, loading.visibility)
        val (path, doc) = FirebaseFirestore.STORE.entries.single()
        assertTrue(path.startsWith("feedback_collection/"))
        // The document holds the signed-in uid, the user's name, ride type and email, the totals
        // over all rides (1,200 + 800 = 2,000 m and 60,000 + 30,000 = 90,000 ms) and the text.
        assertEquals(
            listOf(FirebaseAuth.getInstance().currentUser!!.uid, "Ana", "onewheel", "ana@example.com", 2000.0, 90_000L, "Great app"),
            listOf("createdUserId", "userName", "rideType", "email", "totalDistance", "totalDuration", "feedback").map { doc[it] })
    }

    @Test
    fun aFailedUploadShowsFailureAndIsLogged() {
        val failure = IllegalStateException("offline")
        // From here on every write fails with this exception.
        FirebaseFirestore.failWith = failure
        val (loading, status) = send("Hello")

        assertTrue(TestApp.idleUntil { status.text == "Failed to send feedback" })
        assertEquals(View.GONE, loading.visibility)
        // The failure is recorded once along with one log line, and nothing is stored.
        assertEquals(listOf(failure), FirebaseCrashlytics.EXCEPTIONS)
        assertEquals(listOf("failed to upload feedbacks"), FirebaseCrashlytics.LOGS)
        assertTrue(FirebaseFirestore.STORE.isEmpty())
    }
}
