package com.welridor.smart.lock.screen.wallpaper;

import android.view.View;

import com.karumi.dexter.Dexter;

import f.n;
import f.t.b.q;
import f.t.c.g_2;

/**
 * Three-argument click callback for the adapter. Every tap checks storage permissions before any
 * ad or download happens.
 */
final class PreviewClickHandler extends g_2 implements q
{
    final WallpaperFragment fragment;

    PreviewClickHandler(final WallpaperFragment fragment) {
        super(3);
        this.fragment = fragment;
    }
    
    @Override
    public Object h(final Object url, final Object position, final Object view) {
        // Expects a String, a Number and a View in that order; any other types throw
        // ClassCastException.
        this.invoke((String)url, ((Number)position).intValue(), (View)view);
        return n.a;
    }
    
    public final void invoke(final String previewUrl, final int position, final View view) {
        Dexter.withContext(fragment.m()).withPermissions(StoragePermissions.getPermissions()).withListener(new PermissionResultListener(this, previewUrl, position, view)).check();
    }
}
