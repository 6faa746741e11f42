/*
 * Wraps a view that is itself a FrameLayout, exposing it as both the private root and the public
 * layout field with no child lookups.
 */
package com.welridor.smart.lock.screen.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public final class FrameBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layout;

  private FrameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @NonNull
  public static FrameBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a FrameLayout, and the same object
    // then fills both fields.
    FrameLayout layout = (FrameLayout) rootView;

    return new FrameBinding((FrameLayout) rootView, layout);
  }
}
