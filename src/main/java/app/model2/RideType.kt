package app.model2

/**
 * key is the name that is stored, uploaded and sent to analytics; RideTypeAdapter maps it back.
 * The ride type pages follow this declaration order.
 */
enum class RideType(val key: String) {
    SKATEBOARD("skateboard"),
    MOTORIZED_SKATEBOARD("motorized_skateboard"),
    ONEWHEEL("onewheel"),
    NINEBOT_UNICYCLE("ninebot_unicycle"),
    SCOOTER("scooter");

    fun toAnalyticsName() = key
    fun displayName() = key
    val label get() = key
}
