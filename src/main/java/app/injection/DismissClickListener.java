/*
 * Shared, stateless dialog listener that closes the dialog on any button; use INSTANCE, because
 * the constructor is private.
 */
package app.injection;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener INSTANCE = new DismissClickListener();

    private DismissClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
