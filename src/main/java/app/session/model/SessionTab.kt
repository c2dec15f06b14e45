/*
 * Lists the four session tabs as singleton objects, so a when over them can be exhaustive.
 */
package app.session.model

sealed class SessionTab {

    object StatsTab : SessionTab()

    object MapTab : SessionTab()

    object SpeedTab : SessionTab()

    object ChartTab : SessionTab()
}
