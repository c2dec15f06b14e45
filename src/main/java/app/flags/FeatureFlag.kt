/*
 * Holds one mutable enabled flag, defaulting to true, that isEnabled delegates to.
 */
package app.flags

class FeatureFlag {
    var enabled: Boolean = true
    @set:JvmName("setIsEnabled") var isEnabled by ::enabled
}
