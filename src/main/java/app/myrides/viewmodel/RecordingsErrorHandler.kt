package app.myrides.viewmodel

/**
 * Logs errors from observing recorded sessions; no state is changed.
 */
class RecordingsErrorHandler(private val viewModel: RecordedSessionsViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.logger.log("observeAllRecordedSessions fails", throwable)
    }

}
