package app.flags

/**
 * Flags start enabled; a caller turns one off by setting isEnabled to false.
 */
class FeatureFlag {
    var isEnabled: Boolean = true
}
