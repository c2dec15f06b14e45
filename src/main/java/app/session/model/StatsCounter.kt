package app.session.model

/**
 * How many fixes arrived, how many had a nonzero speed and how many added distance.
 */
data class StatsCounter(
    val locationCount: Int = 0,
    val speedCount: Int = 0,
    val distanceCount: Int = 0,
)
