/*
 * Persists user profile fields to SharedPreferences and rebuilds a UserInfo from them reactively.
 * saveUserInfo writes only non-empty or non-null fields, so missing values leave the stored ones
 * in place. observeUserInfo combines six preference streams, one per key, and emits a fresh
 * UserInfo whenever any key changes. The stored strings and values are turned back into models
 * through the injected adapters and a kilometer/mile lookup.
 */
package app.session.data

import adapter.RatingStateAdapter
import adapter.RideTypeAdapter
import adapter.UnitOfMeasureAdapter
import android.content.SharedPreferences
import androidx.core.content.edit
import app.core.data.repository.UserInfoRepository as UserInfoStore
import app.user.model.MeasureUnit
import app.core.data.model.UserInfo
import com.f2prateek.rx.preferences2.RxSharedPreferences
import hu.akarnokd.rxjava3.bridge.RxJavaBridge
import io.reactivex.rxjava3.core.Observable

class UserInfoRepository constructor(
        private val sharedPreferences: SharedPreferences,
        private val adaptToRideType: RideTypeAdapter,
        private val adaptToUnitOfMeasure: UnitOfMeasureAdapter,
        private val adaptToStoreRating: RatingStateAdapter
) : UserInfoStore {
    private val rxPreferences = RxSharedPreferences.create(sharedPreferences)
    override fun saveUserInfo(userInfo: UserInfo) {
        sharedPreferences.edit {
            // An empty name or email is skipped, so it never overwrites a stored value.
            if (userInfo.name.isNotEmpty()) putString(KEY_NAME, userInfo.name)
            if (userInfo.email.isNotEmpty()) putString(KEY_EMAIL, userInfo.email)

            // Only the key string is stored; observeUserInfo turns it back into a model with
            // adaptToRideType.
            userInfo.rideType?.let { putString(KEY_RIDE, it.key) }
            userInfo.measureUnit?.let {
                putString(KEY_MEASURE_OF_UNIT, it.key)
            }

            // Both rating fields are written in the same edit, so the flag and the prompt time are
            // committed together.
            userInfo.ratingState?.run{
                putBoolean(KEY_RATED, hasRated)
                putLong(KEY_LAST_PROMPTED_TIME,lastPromptTime)
            }
        }
    }


    override fun observeUserInfo(): Observable<UserInfo> {
        val nameFlowable = RxJavaBridge.toV3Observable(rxPreferences.getString(KEY_NAME).asObservable())
        val emailFlowable = RxJavaBridge.toV3Observable(rxPreferences.getString(KEY_EMAIL).asObservable())
        val rideTypeFlowable = RxJavaBridge.toV3Observable(rxPreferences.getString(KEY_RIDE).asObservable())
        val unitOfMeasureFlowable = RxJavaBridge.toV3Observable(rxPreferences.getString(KEY_MEASURE_OF_UNIT).asObservable())
        val ratingFlowable= RxJavaBridge.toV3Observable(rxPreferences.getBoolean(KEY_RATED,false).asObservable())
        val lastPromptsTimeFlowable = RxJavaBridge.toV3Observable(rxPreferences.getLong(KEY_LAST_PROMPTED_TIME).asObservable())

     // combineLatest waits for one value from each of the six streams; preference streams emit on
     // subscription, so the first UserInfo arrives immediately and then follows every change.
     return Observable.combineLatest(
                nameFlowable,
                emailFlowable,
                rideTypeFlowable,
                unitOfMeasureFlowable,
                ratingFlowable,
                lastPromptsTimeFlowable,
                { name: String, email: String, rideType: String, unitOfMeasure: String, hasRated: Boolean, lastPromptTime: Long ->
                    val rideTypeModel = adaptToRideType.adapt(rideType)
                    // Any stored string other than these two, including an unset one, yields a
                    // null unit; e.g. "mile" gives MeasureUnit.Mile.
                    val unitOfMeasureModel = when (unitOfMeasure) {
                        "kilometer" -> MeasureUnit.KiloMeter
                        "mile" -> MeasureUnit.Mile
                        else -> null
                    }
                   val ratingStateModel=adaptToStoreRating.adapt(hasRated,lastPromptTime)
                    UserInfo(name, email, rideTypeModel, unitOfMeasureModel,ratingStateModel)
                })
    }

    /**
     * Save and observe share these keys, so renaming one loses access to values already stored
     * under it.
     */
    companion object {
        private const val KEY_NAME = "_user_name"
        private const val KEY_EMAIL = "_user_email"
        private const val KEY_RIDE = "_ride_type"
        private const val KEY_MEASURE_OF_UNIT = "_measure_of_unit"
        private const val KEY_RATED = "_has_rated"
        private const val KEY_LAST_PROMPTED_TIME = "_last_rating_prompt_time"

    }
}
