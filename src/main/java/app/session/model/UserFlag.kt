package app.session.model

/**
 * A stored user flag; T is the type of its value.
 */
sealed class UserFlag<T> {
    object AutoZoomTutorialShowed : UserFlag<Boolean>()
}
