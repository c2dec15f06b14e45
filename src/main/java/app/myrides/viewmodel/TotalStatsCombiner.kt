/*
 * Combines three positional values (total distance, total duration, user info) into a
 * TotalSessionStats; a null user info throws and wrong types fail the casts.
 */
package app.myrides.viewmodel

import app.core.data.model.UserInfo
import app.session.model.TotalSessionStats
import io.reactivex.rxjava3.functions.Function3

class TotalStatsCombiner<T1, T2, T3, R> : Function3<T1, T2, T3, R> {
    override fun apply(t1: T1, t2: T2, t3: T3): R {
        val userInfo = t3!! as UserInfo
        // Any Number is accepted: an Int 5 becomes 5L for duration and 5.0 for distance.
        val totalDuration = (t2 as Number).toLong()
        val totalDistance = (t1 as Number).toDouble()

        return TotalSessionStats(
            totalDuration = totalDuration,
            totalDistance = totalDistance,
            userInfo = userInfo
        ) as R
    }

}
