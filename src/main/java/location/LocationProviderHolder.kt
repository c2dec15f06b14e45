package location

/**
 * Has no state or members; the graph hands a new one to each LocationProcessor.
 */
class LocationProviderHolder
