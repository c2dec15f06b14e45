/*
 * Logs a failure of SessionMapViewModel's location observation, with its error, through that view
 * model's logger.
 */
package app.myrides.viewmodel

import logging.ErrorLogger

/**
 * Log errors
 */
class LocationObserveErrorLogger(private val viewModel: SessionMapViewModel) : (Throwable) -> Unit {
  override operator fun invoke(e: Throwable) {
    (viewModel.logger as ErrorLogger).logE("failed to observe firebase locations", e)
  }
}
