/*
 * Holds typed references to six views of a form layout: its root ConstraintLayout, two buttons,
 * two text views and an input field.
 */
package app.ride.views;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class RideFormViews {
    public final ConstraintLayout rootLayout;
    public final Button actionButton;
    public final TextView titleView;
    public final TextView subtitleView;
    public final EditText inputField;
    public final Button cancelButton;

    /**
     * The seventh parameter, divider, is accepted but not stored, so no field refers to it.
     */
    public RideFormViews(ConstraintLayout rootLayout, Button actionButton, TextView titleView, TextView subtitleView, EditText inputField, Button cancelButton, TextView divider) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.inputField = inputField;
        this.cancelButton = cancelButton;
    }
}
