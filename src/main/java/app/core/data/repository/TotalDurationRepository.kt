/*
 * Exposes a total duration as an RxJava Observable of Long values.
 */
package app.core.data.repository

import io.reactivex.rxjava3.core.Observable

interface TotalDurationRepository {
    fun observeTotalDuration(): Observable<Long>
}
