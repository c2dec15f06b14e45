package j.i.e.discovery

/**
 * The paging callbacks post Loaded, Empty and Error.
 */
sealed class DiscoveryState {
    object Idle : DiscoveryState()
    object Loaded : DiscoveryState()
    data class Error(val error: Throwable) : DiscoveryState()
    object Empty : DiscoveryState()
}
