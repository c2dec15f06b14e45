/*
 * Holds a single RideTypeAdapter as the public property adaptToRideType.
 */
package app.ride.listeners

import adapter.RideTypeAdapter

class RideTypeAdapterHolder(val adaptToRideType: RideTypeAdapter) {
}
