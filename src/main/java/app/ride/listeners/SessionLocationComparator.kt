/*
 * Orders FireStoreLocationsWrapper items by ascending order. Any other T fails the cast with
 * ClassCastException.
 */
package app.ride.listeners

import app.firestore.model.FireStoreLocationsWrapper

class SessionLocationComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        var i1 = (o1 as FireStoreLocationsWrapper)
        var i2 = (o2 as FireStoreLocationsWrapper)
        return i1.order.compareTo(i2.order)
    }
}
