package app.ride.listeners

import app.adapter.RideTypeAdapter

/**
 * Only bundles the two adapters; it converts nothing itself.
 */
class RideTypeIconAdapter(
    val adaptToRideType: RideTypeAdapter,
    val adaptRideTypeToUiModel: RideTypeUiAdapter) {

}
