/*
 * Binds the activity_set_pin_lock_layout screen to typed references. inflate builds the tree, and
 * bind checks each required child by id, then hands them to the private constructor, which copies
 * most of them into public final fields. The layout holds twelve FrameLayout buttons (button0 to
 * button9, buttonDeleteBack and buttonExit), ten AppCompatTextView labels, six ImageView pin
 * boxes, the close and delete images, the dot layout and a password TextView. The root is stored
 * twice, as the private rootView and as ivMainLy. A missing view ends in a NullPointerException
 * that names the resource.
 */
package com.welridor.smart.lock.screen.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welridor.smart.lock.screen.R;

public final class SetPinLockBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * button0 to button9 are found under ids of the same names. The digit in each name comes only
   * from the id, and this class attaches no listener or value to any button.
   */
  @NonNull
  public final FrameLayout button0;

  @NonNull
  public final FrameLayout button1;

  @NonNull
  public final FrameLayout button2;

  @NonNull
  public final FrameLayout button3;

  @NonNull
  public final FrameLayout button4;

  @NonNull
  public final FrameLayout button5;

  @NonNull
  public final FrameLayout button6;

  @NonNull
  public final FrameLayout button7;

  @NonNull
  public final FrameLayout button8;

  @NonNull
  public final FrameLayout button9;

  @NonNull
  public final FrameLayout buttonDeleteBack;

  @NonNull
  public final FrameLayout buttonExit;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView deleteImage;

  @NonNull
  public final ConstraintLayout dotLayout;

  /**
   * This is the same object that getRoot returns, because bind passes the cast root for both. It
   * is not looked up by id.
   */
  @NonNull
  public final ConstraintLayout ivMainLy;

  /**
   * Found under R.id.iv_password_txt. The field name follows the id rather than the constructor
   * parameter passwordText.
   */
  @NonNull
  public final TextView ivPasswordTxt;

  /**
   * pinText0 to pinText9 come from ids iv_pin_0 to iv_pin_9. That naming scheme differs from the
   * buttons' ids, so renaming either set in the layout means editing its lookups in bind
   * separately.
   */
  @NonNull
  public final AppCompatTextView pinText0;

  @NonNull
  public final AppCompatTextView pinText1;

  @NonNull
  public final AppCompatTextView pinText2;

  @NonNull
  public final AppCompatTextView pinText3;

  @NonNull
  public final AppCompatTextView pinText4;

  @NonNull
  public final AppCompatTextView pinText5;

  @NonNull
  public final AppCompatTextView pinText6;

  @NonNull
  public final AppCompatTextView pinText7;

  @NonNull
  public final AppCompatTextView pinText8;

  @NonNull
  public final AppCompatTextView pinText9;

  /**
   * There are six boxes, pinBox0 to pinBox5, against ten digit labels. This class ties no box to
   * any digit; the number of boxes is set only by the layout and these fields.
   */
  @NonNull
  public final ImageView pinBox0;

  @NonNull
  public final ImageView pinBox1;

  @NonNull
  public final ImageView pinBox2;

  @NonNull
  public final ImageView pinBox3;

  @NonNull
  public final ImageView pinBox4;

  @NonNull
  public final ImageView pinBox5;

  /**
   * Every parameter is positional, and long runs share a type: twelve FrameLayouts, ten
   * AppCompatTextViews and eight ImageViews. Passing two of them out of order in bind would still
   * compile but bind the wrong views. pinNumberLayout has no field.
   */
  private SetPinLockBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout button0,
      @NonNull FrameLayout button1, @NonNull FrameLayout button2, @NonNull FrameLayout button3,
      @NonNull FrameLayout button4, @NonNull FrameLayout button5, @NonNull FrameLayout button6,
      @NonNull FrameLayout button7, @NonNull FrameLayout button8, @NonNull FrameLayout button9,
      @NonNull FrameLayout buttonDeleteBack, @NonNull FrameLayout buttonExit,
      @NonNull ImageView closeImage, @NonNull ImageView deleteImage,
      @NonNull ConstraintLayout dotLayout, @NonNull ConstraintLayout main,
      @NonNull ConstraintLayout pinNumberLayout, @NonNull TextView passwordText,
      @NonNull AppCompatTextView pinText0, @NonNull AppCompatTextView pinText1,
      @NonNull AppCompatTextView pinText2, @NonNull AppCompatTextView pinText3,
      @NonNull AppCompatTextView pinText4, @NonNull AppCompatTextView pinText5,
      @NonNull AppCompatTextView pinText6, @NonNull AppCompatTextView pinText7,
      @NonNull AppCompatTextView pinText8, @NonNull AppCompatTextView pinText9,
      @NonNull ImageView pinBox0, @NonNull ImageView pinBox1, @NonNull ImageView pinBox2,
      @NonNull ImageView pinBox3, @NonNull ImageView pinBox4, @NonNull ImageView pinBox5) {
    this.rootView = rootView;
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.buttonDeleteBack = buttonDeleteBack;
    this.buttonExit = buttonExit;
    this.closeImage = closeImage;
    this.deleteImage = deleteImage;
    this.dotLayout = dotLayout;
    this.ivMainLy = main;
    this.ivPasswordTxt = passwordText;
    this.pinText0 = pinText0;
    this.pinText1 = pinText1;
    this.pinText2 = pinText2;
    this.pinText3 = pinText3;
    this.pinText4 = pinText4;
    this.pinText5 = pinText5;
    this.pinText6 = pinText6;
    this.pinText7 = pinText7;
    this.pinText8 = pinText8;
    this.pinText9 = pinText9;
    this.pinBox0 = pinBox0;
    this.pinBox1 = pinBox1;
    this.pinBox2 = pinBox2;
    this.pinBox3 = pinBox3;
    this.pinBox4 = pinBox4;
    this.pinBox5 = pinBox5;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetPinLockBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so it gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetPinLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so inflate returns this layout's root rather than parent, which bind needs.
    // Adding to parent is done here only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_set_pin_lock_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetPinLockBinding bind(@NonNull View rootView) {
    // The first required view that is missing leaves the block; its id is reported below.
    int id;
    missingId: {
      id = R.id.button0;
      FrameLayout button0 = rootView.findViewById(id);
      if (button0 == null) {
        break missingId;
      }

      id = R.id.button1;
      FrameLayout button1 = rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      FrameLayout button2 = rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      FrameLayout button3 = rootView.findViewById(id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      FrameLayout button4 = rootView.findViewById(id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button5;
      FrameLayout button5 = rootView.findViewById(id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button6;
      FrameLayout button6 = rootView.findViewById(id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button7;
      FrameLayout button7 = rootView.findViewById(id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.button8;
      FrameLayout button8 = rootView.findViewById(id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.button9;
      FrameLayout button9 = rootView.findViewById(id);
      if (button9 == null) {
        break missingId;
      }

      id = R.id.buttonDeleteBack;
      FrameLayout buttonDeleteBack = rootView.findViewById(id);
      if (buttonDeleteBack == null) {
        break missingId;
      }

      id = R.id.buttonExit;
      FrameLayout buttonExit = rootView.findViewById(id);
      if (buttonExit == null) {
        break missingId;
      }

      id = R.id.iv_close_img;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.iv_delete_img;
      ImageView deleteImage = rootView.findViewById(id);
      if (deleteImage == null) {
        break missingId;
      }

      id = R.id.iv_dot_ly;
      ConstraintLayout dotLayout = rootView.findViewById(id);
      if (dotLayout == null) {
        break missingId;
      }

      // The root is cast before the remaining lookups. A root that is not a ConstraintLayout
      // therefore throws ClassCastException here, before the later views are even checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // iv_number_pin_ly must be present for bind to succeed, although the constructor keeps no
      // reference to it.
      id = R.id.iv_number_pin_ly;
      ConstraintLayout pinNumberLayout = rootView.findViewById(id);
      if (pinNumberLayout == null) {
        break missingId;
      }

      id = R.id.iv_password_txt;
      TextView passwordText = rootView.findViewById(id);
      if (passwordText == null) {
        break missingId;
      }

      id = R.id.iv_pin_0;
      AppCompatTextView pinText0 = rootView.findViewById(id);
      if (pinText0 == null) {
        break missingId;
      }

      id = R.id.iv_pin_1;
      AppCompatTextView pinText1 = rootView.findViewById(id);
      if (pinText1 == null) {
        break missingId;
      }

      id = R.id.iv_pin_2;
      AppCompatTextView pinText2 = rootView.findViewById(id);
      if (pinText2 == null) {
        break missingId;
      }

      id = R.id.iv_pin_3;
      AppCompatTextView pinText3 = rootView.findViewById(id);
      if (pinText3 == null) {
        break missingId;
      }

      id = R.id.iv_pin_4;
      AppCompatTextView pinText4 = rootView.findViewById(id);
      if (pinText4 == null) {
        break missingId;
      }

      id = R.id.iv_pin_5;
      AppCompatTextView pinText5 = rootView.findViewById(id);
      if (pinText5 == null) {
        break missingId;
      }

      id = R.id.iv_pin_6;
      AppCompatTextView pinText6 = rootView.findViewById(id);
      if (pinText6 == null) {
        break missingId;
      }

      id = R.id.iv_pin_7;
      AppCompatTextView pinText7 = rootView.findViewById(id);
      if (pinText7 == null) {
        break missingId;
      }

      id = R.id.iv_pin_8;
      AppCompatTextView pinText8 = rootView.findViewById(id);
      if (pinText8 == null) {
        break missingId;
      }

      id = R.id.iv_pin_9;
      AppCompatTextView pinText9 = rootView.findViewById(id);
      if (pinText9 == null) {
        break missingId;
      }

      id = R.id.pinBox0;
      ImageView pinBox0 = rootView.findViewById(id);
      if (pinBox0 == null) {
        break missingId;
      }

      id = R.id.pinBox1;
      ImageView pinBox1 = rootView.findViewById(id);
      if (pinBox1 == null) {
        break missingId;
      }

      id = R.id.pinBox2;
      ImageView pinBox2 = rootView.findViewById(id);
      if (pinBox2 == null) {
        break missingId;
      }

      id = R.id.pinBox3;
      ImageView pinBox3 = rootView.findViewById(id);
      if (pinBox3 == null) {
        break missingId;
      }

      id = R.id.pinBox4;
      ImageView pinBox4 = rootView.findViewById(id);
      if (pinBox4 == null) {
        break missingId;
      }

      id = R.id.pinBox5;
      ImageView pinBox5 = rootView.findViewById(id);
      if (pinBox5 == null) {
        break missingId;
      }

      // main is passed twice, once as rootView and once as the source of ivMainLy, so both fields
      // refer to the same layout root.
      return new SetPinLockBinding(main, button0, button1, button2, button3,
          button4, button5, button6, button7, button8, button9, buttonDeleteBack, buttonExit,
          closeImage, deleteImage, dotLayout, main, pinNumberLayout, passwordText, pinText0,
          pinText1, pinText2, pinText3, pinText4, pinText5, pinText6, pinText7, pinText8, pinText9,
          pinBox0, pinBox1, pinBox2, pinBox3, pinBox4, pinBox5);
    }
    // id still holds the last id tried, which is the missing one. getResourceName returns
    // "package:type/entry", for example "com.welridor.smart.lock.screen:id/button0" if button0 is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a broken layout must catch NullPointerException. getResourceName
    // itself throws Resources.NotFoundException if id is not a valid resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
