/*
 * Defines the read side of a live session: the fixes recorded so far and a stream of the latest
 * accepted location.
 */
package app.session.data

import android.location.Location
import io.reactivex.rxjava3.core.Observable

interface OngoingSessionStats {
    val locations: List<Location>
    fun observeLastLocation(): Observable<Location>
}
