/*
 * Rebuilds each shared ride field by field, decodes its ride type key through RideTypeAdapter and
 * copies its server timestamp into the Parcelable ServerTimestamp.
 */
package com.app.main.mappers

import adapter.RideTypeAdapter
import app.common.ServerTimestamp
import app.firestore.model.FireStoreRideSession
import app.session.model.DiscoverySession

/**
 * Turns shared rides as read from Firestore into [DiscoverySession]s, in the same order.
 */
class RideTypeListAdapter(private val adaptToRideType: RideTypeAdapter) {
    operator fun invoke(sessions: List<FireStoreRideSession>): List<DiscoverySession> = sessions.map {
        // Arguments are positional. An unknown ride type key gives a null ride type, and a missing
        // server timestamp stays null rather than failing.
        DiscoverySession(
            it.createdSessionId, it.createdUserId, it.createdDate, it.createdLocation, it.createdUserName,
            it.topSpeed, it.averageSpeed, it.totalDistance, it.totalDuration, it.thumbNailPath,
            adaptToRideType.adapt(it.rideType),
            it.serverTimestamp?.let { time -> ServerTimestamp(time.seconds, time.nanoseconds) }
        )
    }
}
