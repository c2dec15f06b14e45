/*
 * Formats a distance in meters as kilometers or miles and gives the matching unit label, choosing
 * from one stored unit.
 */
package app.ui.stats

import android.content.Context
import app.user.model.MeasureUnit
import app.util.ViewUtils
import com.tordator.tracker.R

class DistanceFormatter(
    private val measureUnit: MeasureUnit?
) {
    fun formatDistance(distanceInMeters: Double): String {
        // Any value other than KiloMeter, null included, formats as miles.
        return when (measureUnit) {
            MeasureUnit.KiloMeter -> ViewUtils.formatKilometers(distanceInMeters)
            else -> ViewUtils.formatMiles(distanceInMeters)
        }
    }

    /**
     * Uses the same KiloMeter-or-else test as formatDistance, so the label always matches the
     * formatted number.
     */
    fun unitLabel(context: Context): String {
        return if (measureUnit == MeasureUnit.KiloMeter) {
            context.getString(R.string.kilometer)
        } else {
            context.getString(R.string.mile)
        }
    }
}
