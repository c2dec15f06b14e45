package app.myrides.viewmodel

/**
 * Publishes each emitted config to the LiveData, replacing the previous one.
 */
class RecordedSessionsConsumer(private val viewModel: RecordedSessionsViewModel) : (RecordedSessionsViewModel.PastSessionConfig) -> Unit {
    override fun invoke(syncSessions: RecordedSessionsViewModel.PastSessionConfig) {
        viewModel.pastSessionConfigLiveData.value = syncSessions
    }

}
