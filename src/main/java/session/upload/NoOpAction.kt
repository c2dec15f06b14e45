/*
 * A singleton no-argument function object whose invoke does nothing.
 */
package session.upload

internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // no op
    }
}
