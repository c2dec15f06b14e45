/*
 * Handles a failed later-page load by logging it and posting DiscoveryState.Error. The paging
 * callback is not invoked.
 */
package j.i.e.discovery

class LoadAfterFailure(private val dataSource: DiscoverySessionDataSource) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        dataSource.logger.e("loadAfter failed for discovery session", throwable)
        dataSource.state.postValue(DiscoveryState.Error(error = throwable))
    }
}
