package app.session

import android.content.Context
import android.widget.Toast

/**
 * Shows short toasts from the application context.
 */
class ShowToast(val context: Context) {
    operator fun invoke(resId: Int) = Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
}
