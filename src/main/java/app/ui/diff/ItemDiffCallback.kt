/*
 * DiffUtil callback that compares two lists of PastSessionSummary with equals, both for item
 * identity and for contents.
 */
package app.ui.diff

import androidx.recyclerview.widget.DiffUtil
import app.session.model.PastSessionSummary

class ItemDiffCallback(private val oldList: List<PastSessionSummary>,
                           private val newList: List<PastSessionSummary>)
    : DiffUtil.Callback() {

    /**
     * Because identity uses the same full equality as contents, an item whose data changed is
     * reported as a removal plus an insertion rather than as a change.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun getNewListSize(): Int {
       return newList.size
    }

    override fun getOldListSize(): Int {
       return oldList.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
