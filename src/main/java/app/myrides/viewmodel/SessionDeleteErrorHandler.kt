/*
 * Logs a failed session delete through the view model's logger.
 */
package app.myrides.viewmodel

internal class SessionDeleteErrorHandler(
    private val viewModel: MyRidesViewModel
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.logger.log("fail to deleted session", error)
    }
}
