package app.session.domain

interface SessionController {
    /**
     * Resets the ongoing session's stats and kept locations.
     */
    fun clear()
}
