package app.di.session

/**
 * Declares nothing itself and only nests the empty Value interface.
 */
interface ValueHolder {
    interface Value
}
