/*
 * Adds bottomSpacing pixels below every RecyclerView item, including the last one; RecyclerView
 * zeroes outRect before the call, so the other offsets stay 0.
 */
package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration( private val bottomSpacing: Int) : RecyclerView.ItemDecoration(){

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = bottomSpacing
    }
}
