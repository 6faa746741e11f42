/*
 * A single stateless instance cancels whichever dialog it is attached to; ChangeSignActivity uses
 * it for the color picker's cancel button.
 */
package com.welridor.smart.lock.screen.activity;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    CancelClickListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int it) {
        dialog.cancel();
    }
}
