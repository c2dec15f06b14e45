/*
 * Logs a failed session deletion, with its error, through RecordedSessionsViewModel's logger.
 */
package app.myrides.viewmodel

import logging.ErrorLogger

class DeleteSessionErrorLogger(private val viewModel: RecordedSessionsViewModel) : (Throwable) -> Unit {
  override operator fun invoke(e: Throwable) {
    (viewModel.logger as ErrorLogger).logE("fail to deleted session", e)
  }
}
