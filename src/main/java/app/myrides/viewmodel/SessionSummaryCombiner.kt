package app.myrides.viewmodel

import app.core.data.model.UserInfo
import com.google.firebase.auth.FirebaseUser
import app.firestore.model.FireStoreFeedback
import io.reactivex.rxjava3.functions.Function4

/**
 * Arguments are positional: auth user, user info, total distance, total duration. A null user or info throws,
 * and wrong types fail the casts. A missing ride type is sent as an empty string.
 */
class SessionSummaryCombiner<T1, T2, T3, T4, R>(private val sourceName: String) : Function4<T1, T2, T3, T4, R> {
    override fun apply(t1: T1, t2: T2, t3: T3, t4: T4): R {
        val totalDuration = t4 as Long
        val totalDistance = t3 as Double
        val userInfo = t2!! as UserInfo
        val authUser = t1!! as FirebaseUser

        val userId = authUser.uid
        val rideType = userInfo.rideType?.displayName() ?: ""

        // sourceName is stored as the feedback message.
        return FireStoreFeedback(
            id = userId,
            username = userInfo.name,
            rideType = rideType,
            userEmail = userInfo.email,
            totalDistance = totalDistance,
            totalDuration = totalDuration,
            message = sourceName
        ) as R
    }

}
