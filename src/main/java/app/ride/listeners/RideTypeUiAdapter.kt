/*
 * Maps each supported RideType to a UI model made of an icon drawable and a label string; adapt is
 * an infix alias for toUiModel.
 */
package app.ride.listeners

import app.error.UnsupportedException
import app.model2.RideType
import app.session.model.RideTypeViewModel as RideTypeUi
import com.tordator.tracker.R

/**
 * Translates a RideType into a User Interface Model
 */

class RideTypeUiAdapter {
    infix fun adapt(rideType: RideType) = toUiModel(rideType)

    fun toUiModel(rideType: RideType): RideTypeUi {
        // Only the five listed types have a mapping. Any other type throws UnsupportedException
        // naming its label.
        return when (rideType) {
            RideType.SKATEBOARD -> RideTypeUi(R.drawable.skateboard, R.string.skateboard)
            RideType.MOTORIZED_SKATEBOARD -> RideTypeUi(R.drawable.e_board, R.string.motorize_skateboard)
            RideType.ONEWHEEL -> RideTypeUi(R.drawable.onewheel, R.string.onewheel)
            RideType.NINEBOT_UNICYCLE -> RideTypeUi(R.drawable.ninebot_unicycle, R.string.ninebot_unicycle)
            RideType.SCOOTER -> RideTypeUi(R.drawable.scooter, R.string.scooter)
            else -> throw UnsupportedException(rideType.label + " not supported")
        }
    }

}
