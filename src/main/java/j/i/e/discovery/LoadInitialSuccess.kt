/*
 * Passes the first page to Paging, then posts Loaded even when the list is empty. The later-page
 * handler posts Empty in that case.
 */
package j.i.e.discovery

import androidx.paging.ItemKeyedDataSource
import app.session.model.DiscoverySession

class LoadInitialSuccess(
    private val callback: ItemKeyedDataSource.LoadInitialCallback<DiscoverySession>,
    private val dataSource: DiscoverySessionDataSource
) : (List<DiscoverySession>) -> Unit {
    override fun invoke(session: List<DiscoverySession>) {
        callback.onResult(session)
        dataSource.state.postValue(DiscoveryState.Loaded)
    }
}
