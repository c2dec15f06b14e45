/*
 * Closed set of session states: idle, loading or error, with no attached data.
 */
package app.session.model

sealed class SessionState {
    object IdleState : SessionState()
    object LoadingState : SessionState()
    object ErrorState : SessionState()
}
