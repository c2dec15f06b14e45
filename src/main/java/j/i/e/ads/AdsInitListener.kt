/*
 * Logs the message of the Audience Network SDK's initialization result under the FBAudienceNetwork
 * tag.
 */
package j.i.e.ads

import android.util.Log
import com.facebook.ads.AudienceNetworkAds

class AdsInitListener : AudienceNetworkAds.InitListener {

    override fun onInitialized(result: AudienceNetworkAds.InitResult) {
        Log.d("FBAudienceNetwork", result.message)
    }
}
