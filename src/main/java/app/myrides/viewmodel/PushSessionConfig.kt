/*
 * Writes each SessionConfig into the view model's LiveData; setting a value requires the main
 * thread.
 */
package app.myrides.viewmodel

class PushSessionConfig(private val viewModel: RecordSessionViewModel) : (RecordSessionViewModel.SessionConfig) -> Unit {
    override fun invoke(sessionConfig: RecordSessionViewModel.SessionConfig) {
        viewModel.sessionConfigData.value = sessionConfig
    }
}
