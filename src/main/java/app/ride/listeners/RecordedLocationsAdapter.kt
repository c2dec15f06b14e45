/*
 * Declares a class that has no members and no behavior.
 */
package app.ride.listeners

class RecordedLocationsAdapter {
}
