/*
 * Holds a RecordedSessionAdapter and a RecordedLocationsAdapter as public properties.
 */
package app.ride.listeners

class RecordedSessionAdapters (
    val adaptToRecordedSession: RecordedSessionAdapter,
    val adaptToRecordedLocations: RecordedLocationsAdapter
) {

}
