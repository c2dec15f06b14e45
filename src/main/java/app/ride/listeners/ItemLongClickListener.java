/*
 * Holds one row's controller, position, session summary and click handler, and on a long press
 * forwards all four with the pressed view to controller.onSessionLongClicked.
 */
package app.ride.listeners;

import android.view.View;

import app.session.model.PastSessionSummary;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final ItemController controller;
    public final int position;
    public final PastSessionSummary model;
    public final ItemController.ItemClickListener clickHandler;

    public ItemLongClickListener(ItemController controller, int position, PastSessionSummary model, ItemController.ItemClickListener clickHandler) {
        this.controller = controller;
        this.position = position;
        this.model = model;
        this.clickHandler = clickHandler;
    }

    @Override
    public final boolean onLongClick(View v) {
        controller.onSessionLongClicked(position, model, clickHandler, v);
        // Returning true marks the long press as consumed, so the view does not also fire a click
        // for it.
        return true;
    }
}
