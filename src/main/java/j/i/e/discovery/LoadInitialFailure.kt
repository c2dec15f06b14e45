/*
 * Handles a failed first-page load by logging it and posting DiscoveryState.Error. No initial
 * result reaches Paging.
 */
package j.i.e.discovery

class LoadInitialFailure(private val dataSource: DiscoverySessionDataSource) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        dataSource.logger.e("loadInitial failed for discovery session", throwable)
        dataSource.state.postValue(DiscoveryState.Error(error = throwable))
    }
}
