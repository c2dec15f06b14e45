package app.di.session

/**
 * Declares nothing itself and only nests the empty Provider interface.
 */
interface ProviderHolder {
    interface Provider
}
