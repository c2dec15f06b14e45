/*
 * Exposes a total distance as an RxJava Observable of Double values.
 */
package app.core.data.repository

import io.reactivex.rxjava3.core.Observable

interface TotalDistanceRepository {
    fun observeTotalDistance(): Observable<Double>
}
