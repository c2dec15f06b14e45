/*
 * Logs any failure of the MyRides stream through the view model's logger.
 */
package app.myrides.viewmodel

internal class MyRidesErrorHandler(
    private val viewModel: MyRidesViewModel
): (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.logger.log("error observe MyRides", throwable)
    }
}
