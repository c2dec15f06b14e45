/*
 * Turns a geocoder Address into a short display name made of one area name, chosen in priority
 * order, optionally followed by the country.
 */
package app.session

import android.location.Address

class AddressFormatter {

    // Builds "<area>, <country>" from the first available area name; null when nothing is known.
    operator fun invoke(address: Address?): String? {
        if (address == null) {
            return null
        }
        val sb = StringBuilder()
        val subAdminArea = address.subAdminArea
        val administrationArea = address.adminArea
        val locality = address.locality
        val subLocality = address.subLocality
        val countryName = address.countryName

        // Only the first non-null of subAdminArea, adminArea, locality and subLocality is used;
        // for example, a null subAdminArea with adminArea "Bavaria", locality "Munich" and country
        // "Germany" gives "Bavaria, Germany".
        if (subAdminArea != null) {
            sb.append(subAdminArea)
        } else if (administrationArea != null) {
            sb.append(administrationArea)
        } else if (locality != null) {
            sb.append(locality)
        } else if (subLocality != null) {
            sb.append(subLocality)
        }

        if (countryName != null) {
            // The separator is added only after an area name, so an address with just a country
            // yields the bare country name.
            if (sb.isNotEmpty()) {
                sb.append(", ")
            }
            sb.append(countryName)
        }

        return if (sb.isNotEmpty()) {
            sb.toString()
        } else {
            null
        }
    }
}
