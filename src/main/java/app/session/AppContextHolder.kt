package app.session

import android.content.Context

/**
 * Only holds a Context; it declares no members beyond it.
 */
class AppContextHolder(val context: Context)
