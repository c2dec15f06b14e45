package app.user.model

/**
 * key is the value kept in shared preferences; displayName() is the short distance unit label.
 */
enum class MeasureUnit(val key: String, private val label: String) {
    KiloMeter("kilometer", "km"),
    Mile("mile", "mile");

    fun displayName() = label
    fun unitName() = displayName()
}
