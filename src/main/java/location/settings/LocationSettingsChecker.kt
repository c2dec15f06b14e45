/*
 * Turns a finished location-settings Task into one of three results passed to a callback. A
 * successful task reports NO_ACTION_REQUIRE. A resolvable failure launches the system resolution
 * screen and reports REQUEST_SETTING_CHANGE. Other failures report UNKNOWN.
 */
package location.settings

import android.app.Activity
import android.content.IntentSender
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.Task

class LocationSettingsChecker {

    interface SettingsCallback {
        enum class SettingsResult {
            NO_ACTION_REQUIRE,
            REQUEST_SETTING_CHANGE,
            UNKNOWN,
        }

        fun onResult(result: SettingsResult)
    }

    companion object {
        /**
         * Request code for startIntentSenderForResult; the resolution's result returns to the
         * activity with this code.
         */
        private const val REQUEST_CHECK_SETTINGS_LOCATION: Int = 431

        fun handleSettingsResult(
            callBack: SettingsCallback,
            activity: Activity,
            task: Task<LocationSettingsResponse>,
        ) {
            try {
                // getResult rethrows the task's failure when it is an ApiException, and that
                // drives the branches below.
                task.getResult(ApiException::class.java)
                callBack.onResult(SettingsCallback.SettingsResult.NO_ACTION_REQUIRE)
            } catch (exception: ApiException) {
                if (exception.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        val resolvable = exception as ResolvableApiException
                        val status = resolvable.status
                        // If there is no resolution intent, nothing is launched, yet
                        // REQUEST_SETTING_CHANGE is still reported.
                        status.resolution?.let {
                            activity.startIntentSenderForResult(
                                it.intentSender,
                                REQUEST_CHECK_SETTINGS_LOCATION,
                                null,
                                0,
                                0,
                                0,
                            )
                        }
                        callBack.onResult(SettingsCallback.SettingsResult.REQUEST_SETTING_CHANGE)
                        // Returning here keeps a handled resolution from also reporting UNKNOWN.
                        return
                    } catch (send: IntentSender.SendIntentException) {
                    } catch (iae: ClassCastException) {
                    }
                }
                // Reached for any status other than RESOLUTION_REQUIRED, and when the cast or the
                // intent send fails.
                callBack.onResult(SettingsCallback.SettingsResult.UNKNOWN)
            }
        }
    }
}
