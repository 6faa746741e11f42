/*
 * Six-argument callback handed to the theme adapter. Each call asks for the storage permissions
 * through Dexter and gives the theme's download arguments to a PermissionResultListener, which
 * acts once the user answers. It extends Kotlin's Lambda and implements Function6, so Kotlin
 * callers can invoke it like a function.
 */
package com.welridor.smart.lock.screen.wallpaper;

import android.view.View;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

final class PermissionRequestHandler extends Lambda implements Function6 {
   final PinLockFragment fragment;

   PermissionRequestHandler(PinLockFragment fragment) {
      super(6);
      this.fragment = fragment;
   }

   public final void requestPermissionsAndDownload(String previewUrl,
                                                   String keyUrl,
                                                   String themeUrl,
                                                   String keyTextColor,
                                                   int index,
                                                   View view) {
      DexterBuilder.Permission permission = Dexter.withContext(this.fragment.getActivity());
      String[] permissions = StoragePermissions.getPermissions();
      // The permission list is passed as a fresh copy of the array StoragePermissions returns.
      permission.withPermissions(
               Arrays.copyOf(permissions, permissions.length)).withListener(
               new PermissionResultListener(this, previewUrl,
                       keyUrl, themeUrl, keyTextColor, index, view)).check();
   }

   @Override
   public Object invoke(Object previewUrl, Object keyUrl, Object themeUrl, Object keyTextColor, Object index, Object view) {
      this.requestPermissionsAndDownload((String)previewUrl, (String)keyUrl, (String)themeUrl, (String)keyTextColor, ((Number)index).intValue(), (View)view);
      return Unit.INSTANCE;
   }
}
