/*
 * Kotlin three-argument function, passed to the wallpaper adapter, that takes a preview's URL,
 * position and view. It runs a Dexter check of the storage permissions and gives all three values
 * to a WallpaperPermissionListener, together with itself so the listener can reach the fragment.
 */
package com.welridor.smart.lock.screen.wallpaper;

import android.view.View;

import com.karumi.dexter.Dexter;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

final class PreviewClickHandler extends Lambda implements Function3
{
    final WallpaperFragment fragment;

    PreviewClickHandler(final WallpaperFragment fragment) {
        // Declares an arity of three, matching Function3.
        super(3);
        this.fragment = fragment;
    }
    
    @Override
    public Object invoke(final Object url, final Object position, final Object view) {
        // Unboxes the generic arguments; an argument of any other type throws ClassCastException.
        this.invoke((String)url, ((Number)position).intValue(), (View)view);
        return Unit.INSTANCE;
    }
    
    public final void invoke(final String previewUrl, final int position, final View view) {
        Dexter.withContext(fragment.getContext()).withPermissions(StoragePermissions.getPermissions()).withListener(new WallpaperPermissionListener(this, previewUrl, position, view)).check();
    }
}
