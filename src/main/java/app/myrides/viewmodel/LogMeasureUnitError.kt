/*
 * Logs a measure-unit observation failure, with its throwable, through DiscoveryListViewModel's
 * logger.
 */
package app.myrides.viewmodel

class LogMeasureUnitError(private val viewModel: DiscoveryListViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.logger.log("fail to observe measure unit", throwable)
    }
}
