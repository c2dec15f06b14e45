package geo

/**
 * Handed to GeoHashEncoder, which computes the hash through GeoFireUtils itself.
 */
class FirebaseGeoHashHelper
