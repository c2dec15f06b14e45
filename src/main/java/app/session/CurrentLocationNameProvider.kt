/*
 * Names the place of the most recent recorded location by reverse geocoding it and formatting the
 * first result, falling back to a localized unknown-location string.
 */
package app.session

import android.content.Context
import android.location.Geocoder
import logging.Logger
import app.session.data.OngoingSessionStats
import com.tordator.tracker.R
import java.util.Locale

class CurrentLocationNameProvider(
    val mapLocationRepository: OngoingSessionStats,
    val formatAddress: AddressFormatter,
    val logger: Logger,
    val context: Context
) {

    /**
     * Geocoding runs synchronously on the calling thread, and exceptions thrown by the geocoder
     * are not caught here, so they reach the caller.
     */
    operator fun invoke(): String {
        val lastLocation = mapLocationRepository.locations.lastOrNull()
        // With no recorded locations the geocoder is skipped and the unknown-location string is
        // returned.
        if (lastLocation != null) {
            val gcd = Geocoder(context, Locale.getDefault())
            val addresses = gcd.getFromLocation(
                lastLocation.latitude,
                lastLocation.longitude,
                1
            )
            val firstAddress = addresses.firstOrNull()
            val geocodedLocationName = formatAddress(firstAddress)
            if (geocodedLocationName != null) {
                return geocodedLocationName
            }
            // Reached when the geocoder returns no address, or one with no area and no country;
            // the error is only logged before the fallback string is returned.
            logger.log("can not generate address", Error("Can not generate location address in string"))
        }
        return context.getString(R.string.unknown_location)
    }
}
