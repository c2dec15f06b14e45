package app.di.session

/**
 * Declares nothing itself and only nests the empty Callback interface.
 */
interface CallbackHolder {
    interface Callback
}
