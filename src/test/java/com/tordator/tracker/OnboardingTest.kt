/*
 * Walks the onboarding steps (measure unit, name, ride type), each a fragment swapped into
 * R.id.container, and checks what every confirm stores in the user repository and which analytics
 * events fire. The click and back helpers idle the main looper after each action so pending
 * fragment transactions and saves land before the next check. The last test reuses the name step
 * from SettingActivity and checks that it changes only the name.
 */
package com.tordator.tracker

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.core.data.model.UserInfo
import app.model2.RideType
import app.myride.ui.EditNameFragment
import app.myride.ui.MeasureUnitFragment
import app.myride.ui.RideTypeFragment
import app.user.model.MeasureUnit
import com.google.firebase.analytics.FirebaseAnalytics
import com.tordator.tracker.activity.OnboardingActivity
import com.tordator.tracker.activity.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Onboarding from the launcher, and a settings editor. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @Before
    fun setUp() = TestApp.resetStubs()

    private fun stored(): UserInfo = TestApp.component.userInfoRepository.get().blockingGet()

    /**
     * The current step is whatever fragment sits in R.id.container, so asserting its type follows
     * the flow.
     */
    private fun Activity.step() = (this as AppCompatActivity).supportFragmentManager.findFragmentById(R.id.container)

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.typeName(name: String) = findViewById<EditText>(R.id.name_input).setText(name)

    private fun event(name: String): FirebaseAnalytics.Event = FirebaseAnalytics.EVENTS.single { it.name == name }

    @Test
    fun onboardingStoresTheChoicesAndOpensMainThenRelaunchGoesStraightToMain() {
        // With no stored user, a launcher start lands on onboarding; the same call at the end,
        // once onboarding is done, must land on MainActivity.
        val onboarding = StartAppTest.startFromLauncher()
        assertTrue(onboarding.step() is MeasureUnitFragment)
        onboarding.click(R.id.km_unit)
        onboarding.click(R.id.confirm_button)

        assertTrue(onboarding.step() is EditNameFragment)
        onboarding.typeName("Rita")
        onboarding.click(R.id.confirm_button)

        assertTrue(onboarding.step() is RideTypeFragment)
        // Page 2 of the ride type pager is the one stored as ONEWHEEL, as the assertion below
        // shows.
        onboarding.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        onboarding.click(R.id.confirm_button)

        assertEquals(MainActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)
        assertTrue(onboarding.isFinishing)
        // The email stays empty and the rating state is taken from storage, since onboarding
        // doesn't choose it.
        assertEquals(UserInfo("Rita", "", RideType.ONEWHEEL, MeasureUnit.KiloMeter, stored().ratingState), stored())
        assertEquals("kilometer", event("MetricStepComplete").params.getString("metric"))
        assertEquals("onewheel", event("RideTypeComplete").params.getString("rideType"))
        assertEquals("Rita", event("NameStepComplete").params.getString("name"))

        assertEquals(MainActivity::class.java, StartAppTest.startFromLauncher().javaClass)
    }

    private fun Activity.back() {
        onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anEmptyNameIsRefusedRotationKeepsTheStepAndBackReturnsStepByStep() {
        val controller = Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        controller.get().click(R.id.km_unit)
        controller.get().click(R.id.confirm_button)

        // Confirming with no name typed shows a toast, stores nothing and logs no name event.
        controller.get().click(R.id.confirm_button)
        assertEquals("Name is empty", ShadowToast.getTextOfLatestToast())
        assertEquals("", stored().name)
        assertEquals(listOf("MetricStepComplete"), TestApp.eventNames())

        controller.get().typeName("Rita")
        controller.get().click(R.id.confirm_button)
        // Recreating the activity, as on rotation, keeps the ride type step and doesn't jump to
        // MainActivity.
        val onboarding = controller.recreate().get()
        assertTrue(onboarding.step() is RideTypeFragment)
        assertNull(shadowOf(onboarding).nextStartedActivity)

        // Back pops one step at a time; only from the first step does it finish the activity.
        onboarding.back()
        assertTrue(onboarding.step() is EditNameFragment)
        onboarding.back()
        assertTrue(onboarding.step() is MeasureUnitFragment)
        assertFalse(onboarding.isFinishing)
        onboarding.back()
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun nameEditorFromSettingsStoresTheNameFiresChangeNameAndCloses() {
        TestApp.storeUser(name = "Ana")
        // A plain host activity lets SettingActivity.start build the intent as callers do; that
        // intent then builds SettingActivity.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SettingActivity.start(host, SettingActivity.SettingType.USER_NAME)
        val intent = shadowOf(host).nextStartedActivity
        val setting = Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
        assertTrue(setting.step() is EditNameFragment)

        setting.typeName("Bob")
        setting.click(R.id.confirm_button)

        assertTrue(setting.isFinishing)
        assertEquals("Bob", stored().name)
        // The ride type from storeUser is kept; only the name changes.
        assertEquals(RideType.SKATEBOARD, stored().rideType)
        val change = event("ChangeName").params
        // The change event records the old and the new name.
        assertEquals("Ana" to "Bob", change.getString("from") to change.getString("to"))
    }
}
