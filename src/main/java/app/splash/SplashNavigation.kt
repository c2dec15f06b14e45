/*
 * Chooses the first screen after the splash from the loaded user info. A non-empty name together
 * with a set ride type opens MainActivity, and anything else opens OnboardingActivity. Both
 * branches finish the splash activity, which removes it from the back stack.
 */
package app.splash

import android.content.Intent
import app.core.data.model.UserInfo
import com.tordator.tracker.MainActivity
import com.tordator.tracker.activity.OnboardingActivity
import com.tordator.tracker.activity.SplashActivity

internal class SplashNavigation (
    private val splashActivity: SplashActivity): (UserInfo) -> Unit {

    override fun invoke(userInfo: UserInfo) {

        if (userInfo.name.isNotEmpty() && userInfo.rideType != null) {
            splashActivity.startActivity(
                Intent(splashActivity.baseContext, MainActivity::class.java))
            splashActivity.finish()

        } else {
            splashActivity.startActivity(
                Intent(splashActivity.baseContext, OnboardingActivity::class.java))
            splashActivity.finish()
        }
    }

}
