package j.i.e.discovery

import androidx.paging.DataSource
import app.session.model.DiscoverySession

class DiscoverySessionDataSourceFactory constructor(val dataSource: DiscoverySessionDataSource) :
    DataSource.Factory<String, DiscoverySession>() {

    /**
     * Returns the instance passed to the constructor on every call, never a new one.
     */
    override fun create(): DataSource<String, DiscoverySession> {
        return dataSource
    }
}
