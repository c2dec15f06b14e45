/*
 * Paging factory that returns the same injected data source on every create() call, and also
 * exposes it as dataSource.
 */
package j.i.e.discovery

import androidx.paging.DataSource
import app.session.model.DiscoverySession

class DiscoverySessionDataSourceFactory constructor(private val discoverySessionDataSource: DiscoverySessionDataSource) :
    DataSource.Factory<String, DiscoverySession>() {
    val dataSource get() = discoverySessionDataSource

    override fun create(): DataSource<String, DiscoverySession> {
        return discoverySessionDataSource
    }
}
