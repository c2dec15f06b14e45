package app.core.data.model

/**
 * Whether the user has rated the app, and when the rating prompt was last stored, in epoch
 * milliseconds.
 */
data class RatingState(val hasRated: Boolean, val lastPromptTime: Long) {
    constructor(shown: Boolean = false, rated: Boolean = shown, timestamp: Long) : this(rated, timestamp)
    val shown get() = hasRated
    val timestamp get() = lastPromptTime
}
