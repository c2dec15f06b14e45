package app.core.data.model

/**
 * Whether the user has rated the app, and when the rating prompt was last stored, in epoch
 * milliseconds.
 */
data class RatingState(val hasRated: Boolean, val lastPromptTime: Long)
