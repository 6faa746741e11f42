/*
 * Binds the fragment_pin_lock_installed layout. inflate builds the tree, and bind pulls out the
 * RecyclerView and the placeholder ImageView by id, throwing with the resource name of the first
 * one that is missing. Only the three-argument inflate exists, so callers always pass a parent, or
 * null, together with the attach flag.
 */
package com.welridor.smart.lock.screen.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welridor.smart.lock.screen.R;

public final class InstalledPinLockBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView installedRecyclerView;

  @NonNull
  public final ImageView noImage;

  private InstalledPinLockBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView installedRecyclerView, @NonNull ImageView noImage) {
    this.rootView = rootView;
    this.installedRecyclerView = installedRecyclerView;
    this.noImage = noImage;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstalledPinLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the returned view is the FrameLayout root itself. If attachToParent is
    // set, the root is added to parent afterwards.
    View root = inflater.inflate(R.layout.fragment_pin_lock_installed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstalledPinLockBinding bind(@NonNull View rootView) {
    // The first required view that is missing leaves the block; its id is reported below.
    int id;
    missingId: {
      id = R.id.iv_installed_recyclerview;
      RecyclerView installedRecyclerView = rootView.findViewById(id);
      if (installedRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_no_image;
      ImageView noImage = rootView.findViewById(id);
      if (noImage == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new InstalledPinLockBinding((FrameLayout) rootView, installedRecyclerView, noImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
