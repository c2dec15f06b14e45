package app.core.data.model

import app.model2.RideType
import app.user.model.MeasureUnit

/**
 * Every field has a default, so callers can pass a partial UserInfo to saveUserInfo, which skips
 * empty strings and null fields.
 */
data class UserInfo(
    val name: String = "",
    val email: String = "",
    val rideType: RideType? = null,
    val measureUnit: MeasureUnit? = null,
    val ratingState: RatingState? = null
) {
    val username get() = name
    val userName get() = name
}
