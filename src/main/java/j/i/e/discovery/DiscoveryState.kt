package j.i.e.discovery

/**
 * The data source posts Idle while a later page loads; the paging callbacks post Loaded, Empty
 * and Error.
 */
sealed class DiscoveryState {
    object Idle : DiscoveryState()
    object Loaded : DiscoveryState()
    data class Error(val error: Throwable) : DiscoveryState()
    object Empty : DiscoveryState()
}
