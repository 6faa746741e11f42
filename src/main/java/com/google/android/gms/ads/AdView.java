/*
 * A final BaseAdView built from a Context alone, passing 0 as the second superclass argument. e()
 * returns the result of e.w() unchanged.
 */
package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

public final class AdView extends BaseAdView
{
    public AdView(@RecentlyNonNull final Context context) {
        super(context, 0);
        // This check runs only after the superclass constructor has already received the context.
        com.google.android.gms.common.internal.Preconditions.checkNotNull(context, "Context cannot be null");
    }
    
    @RecentlyNonNull
    public final s e() {
        return e.w();
    }
}
