/*
 * Holds typed references to the views of the password digit dialog so callers can reach its 4-, 5-
 * and 6-digit choices and its cancel and OK buttons without repeated lookups. Either inflate
 * overload creates the view tree and hands it to bind, and bind can also be called directly on a
 * tree inflated elsewhere. bind resolves every required child by ID and builds an instance only if
 * all lookups succeed. Otherwise it throws before any instance exists, so every public field is
 * non-null.
 */
package com.welridor.smart.lock.screen.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welridor.smart.lock.screen.R;

public final class PasswordDigitDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout digit4Button;

  @NonNull
  public final ImageView digit4Image;

  @NonNull
  public final ConstraintLayout digit5Button;

  @NonNull
  public final ImageView digit5Image;

  @NonNull
  public final ConstraintLayout digit6Button;

  @NonNull
  public final ImageView digit6Image;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatButton okButton;

  private PasswordDigitDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout digit4Button, @NonNull ImageView digit4Image,
      @NonNull ConstraintLayout digit5Button, @NonNull ImageView digit5Image,
      @NonNull ConstraintLayout digit6Button, @NonNull ImageView digit6Image,
      @NonNull AppCompatButton cancelButton, @NonNull AppCompatButton okButton,
      @NonNull TextView passwordLength) {
    this.rootView = rootView;
    this.digit4Button = digit4Button;
    this.digit4Image = digit4Image;
    this.digit5Button = digit5Button;
    this.digit5Image = digit5Image;
    this.digit6Button = digit6Button;
    this.digit6Image = digit6Image;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordDigitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordDigitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so the parent only supplies layout params.
    // Attaching is done separately below so that bind receives the inflated root rather than the
    // parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.password_digit_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordDigitDialogBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up at each step, so a null result breaks out of the labelled
    // block with the failing ID still set for the error message.
    int id;
    missingId: {
      id = R.id.iv_4_digit_btn;
      ConstraintLayout digit4Button = rootView.findViewById(id);
      if (digit4Button == null) {
        break missingId;
      }

      id = R.id.iv_4_digit_img;
      ImageView digit4Image = rootView.findViewById(id);
      if (digit4Image == null) {
        break missingId;
      }

      id = R.id.iv_5_digit_btn;
      ConstraintLayout digit5Button = rootView.findViewById(id);
      if (digit5Button == null) {
        break missingId;
      }

      id = R.id.iv_5_digit_img;
      ImageView digit5Image = rootView.findViewById(id);
      if (digit5Image == null) {
        break missingId;
      }

      id = R.id.iv_6_digit_btn;
      ConstraintLayout digit6Button = rootView.findViewById(id);
      if (digit6Button == null) {
        break missingId;
      }

      id = R.id.iv_6_digit_img;
      ImageView digit6Image = rootView.findViewById(id);
      if (digit6Image == null) {
        break missingId;
      }

      id = R.id.iv_cancel_btn;
      AppCompatButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.iv_ok_btn;
      AppCompatButton okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.iv_password_length;
      TextView passwordLength = rootView.findViewById(id);
      if (passwordLength == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; the cast requires the layout's root to be
      // a ConstraintLayout.
      return new PasswordDigitDialogBinding((ConstraintLayout) rootView, digit4Button, digit4Image,
          digit5Button, digit5Image, digit6Button, digit6Image, cancelButton, okButton,
          passwordLength);
    }
    // getResourceName turns the failing int ID into its full resource name, for example
    // com.welridor.smart.lock.screen:id/iv_ok_btn, so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
