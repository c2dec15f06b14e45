/*
 * Builds a RatingState from the rated flag and last prompt time.
 */
package adapter

import app.core.data.model.RatingState

class RatingStateAdapter {
    fun adapt(hasRated: Boolean, lastPromptTime: Long) = RatingState(hasRated, lastPromptTime)
}
