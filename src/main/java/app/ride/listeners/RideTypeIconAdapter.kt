package app.ride.listeners

import adapter.RideTypeAdapter
import app.session.model.PastSessionSummary

/**
 * Turns a summary's stored ride type into its icon through the two adapters.
 */
class RideTypeIconAdapter(
    val adaptToRideType: RideTypeAdapter,
    val adaptRideTypeToUiModel: RideTypeUiAdapter) {

    /**
     * Null when the stored ride type is unknown.
     */
    operator fun invoke(summary: PastSessionSummary): Int? =
        adaptToRideType.adapt(summary.sessionAdditionalContext.rideType)
            ?.let { adaptRideTypeToUiModel.toUiModel(it).iconResId }
}
