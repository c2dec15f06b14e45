/*
 * Handles a loaded later page by posting Empty when the list has no items and Loaded otherwise,
 * then passing the list to Paging.
 */
package j.i.e.discovery

import androidx.paging.ItemKeyedDataSource
import app.session.model.DiscoverySession

class LoadAfterSuccess(
    private val dataSource: DiscoverySessionDataSource,
    private val callback: ItemKeyedDataSource.LoadCallback<DiscoverySession>
) : (List<DiscoverySession>) -> Unit {
    override fun invoke(session: List<DiscoverySession>) {
        if (session.isEmpty()) dataSource.state.postValue(DiscoveryState.Empty)
        else dataSource.state.postValue(DiscoveryState.Loaded)
        // Handing Paging an empty list here tells it there are no more items after this key.
        callback.onResult(session)
    }
}
