package app.util

import android.view.View
import androidx.fragment.app.Fragment
import java.text.DateFormat
import java.util.Date

private const val METERS_PER_MILE = 1609.344

/**
 * Metres as kilometres with one decimal: 1234.0 gives "1.2".
 */
fun Double.formatKilometers(): String = "%.1f".format(this / 1000)

fun Double.formatMiles(): String = "%.1f".format(this / METERS_PER_MILE)

/**
 * Metres per second as km/h with one decimal: 5f gives "18.0".
 */
fun Float.formatKilometersPerHour(): String = "%.1f".format(this * 3.6)

fun Float.formatMilesPerHour(): String = "%.1f".format(this * 3600 / METERS_PER_MILE)

/**
 * Milliseconds as minutes and seconds: 754_000 gives "12:34", an hour and a half "90:00".
 */
fun Long.formatDuration(): String = (this / 1000).let { "%d:%02d".format(it / 60, it % 60) }

fun parseFloatOrNull(text: String): Float? = text.toFloatOrNull()

/**
 * Looks the child view up on the first read and keeps it.
 */
fun <T : View> View.inflateOnce(id: Int): Lazy<T> = lazy { findViewById<T>(id)!! }

fun <T : View> View.bindView(id: Int): Lazy<T> = inflateOnce(id)

/**
 * Looks in the fragment's view, so the first read must come after onCreateView.
 */
fun <T : View> Fragment.bindView(id: Int): Lazy<T> = lazy { requireView().findViewById<T>(id)!! }

/**
 * The same helpers for callers that reach them through ViewUtils.
 */
object ViewUtils {
    fun formatKilometers(meters: Double) = meters.formatKilometers()
    fun formatMiles(meters: Double) = meters.formatMiles()
    fun formatKilometersPerHour(speed: Float) = speed.formatKilometersPerHour()
    fun formatMilesPerHour(speed: Float) = speed.formatMilesPerHour()
    fun formatDuration(millis: Long) = millis.formatDuration()
    fun formatDistanceMiles(meters: Double) = formatMiles(meters)
    fun formatDistanceKilometers(meters: Double) = formatKilometers(meters)
    fun formatSpeedMiles(speed: Float) = formatMilesPerHour(speed)
    fun formatSpeedKilometers(speed: Float) = formatKilometersPerHour(speed)

    /**
     * Epoch milliseconds as a date in the default locale's style.
     */
    fun formatDate(millis: Long): String = DateFormat.getDateInstance().format(Date(millis))

    fun <T : View> bindView(fragment: Fragment, id: Int): Lazy<T> = fragment.bindView(id)

    fun <T> lazy(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)
}
