package app.myrides.viewmodel

class PushSessionConfig(private val viewModel: RecordSessionViewModel) : (RecordSessionViewModel.SessionConfig) -> Unit {
    override fun invoke(p1: RecordSessionViewModel.SessionConfig) {
        // Setting LiveData.value throws if this is called off the main thread.
        viewModel.sessionConfigData.value = p1
    }
}
