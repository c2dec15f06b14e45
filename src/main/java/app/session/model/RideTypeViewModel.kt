/*
 * Pairs the icon and name resource ids for a ride type; iconRes is an alias for iconResId.
 */
package app.session.model

data class RideTypeViewModel(
    val iconResId: Int,
    val nameResId: Int
) {
    val iconRes get() = iconResId
}
