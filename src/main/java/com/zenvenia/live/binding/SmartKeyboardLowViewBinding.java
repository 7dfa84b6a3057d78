/*
 * Binds the smart keyboard's lower panel layout. The panel holds a plain input field, a fraction
 * entry made of top and bottom fields with a line between, and a mixed number entry with left, top
 * and bottom fields and a line. It also holds three buttons and a container frame. bind resolves
 * thirteen child IDs in order, the center guideline among them, and returns a binding only when
 * all are found. The guideline is required but not exposed as a field.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class SmartKeyboardLowViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final Button fractionButton;

  @NonNull
  public final Button generationFractionButton;

  /**
   * lowFractionTop, lowFractionBottom and lowFractionLine are separate views found by their own
   * IDs; the line is typed as plain View, so any view class with that ID is accepted.
   */
  @NonNull
  public final EditText lowFractionBottom;

  @NonNull
  public final View lowFractionLine;

  @NonNull
  public final EditText lowFractionTop;

  /**
   * The three mixed-number fields and their line are resolved separately, in the order bottom,
   * left, line, top within bind.
   */
  @NonNull
  public final EditText mixedNumberBottom;

  @NonNull
  public final EditText mixedNumberLeft;

  @NonNull
  public final View mixedNumberLine;

  @NonNull
  public final EditText mixedNumberTop;

  @NonNull
  public final EditText normalEditView;

  /**
   * Frame layout found through smart_keyboard_view_fl, the last ID bind checks.
   */
  @NonNull
  public final FrameLayout keyboardContainer;

  private SmartKeyboardLowViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerGuideline, @NonNull Button deleteButton,
      @NonNull Button fractionButton, @NonNull Button generationFractionButton,
      @NonNull EditText lowFractionBottom, @NonNull View lowFractionLine,
      @NonNull EditText lowFractionTop, @NonNull EditText mixedNumberBottom,
      @NonNull EditText mixedNumberLeft, @NonNull View mixedNumberLine,
      @NonNull EditText mixedNumberTop, @NonNull EditText normalEditView,
      @NonNull FrameLayout keyboardContainer) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.fractionButton = fractionButton;
    this.generationFractionButton = generationFractionButton;
    this.lowFractionBottom = lowFractionBottom;
    this.lowFractionLine = lowFractionLine;
    this.lowFractionTop = lowFractionTop;
    this.mixedNumberBottom = mixedNumberBottom;
    this.mixedNumberLeft = mixedNumberLeft;
    this.mixedNumberLine = mixedNumberLine;
    this.mixedNumberTop = mixedNumberTop;
    this.normalEditView = normalEditView;
    this.keyboardContainer = keyboardContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartKeyboardLowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind receives the panel's own ConstraintLayout root; a non-null
    // parent only lends layout params unless attachToParent asks for addView.
    View root = inflater.inflate(R.layout.smart_keyboard_low_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartKeyboardLowViewBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view to report its ID.
    int id;
    // With thirteen sequential lookups, the reported ID tells how far bind got. For example, if
    // everything through smart_keyboard_low_mixed_number_left exists but the line does not, the
    // message names smart_keyboard_low_mixed_number_line.
    missingId: {
      // The guideline is checked first, so a layout lacking it fails before any button or field is
      // examined.
      id = R.id.smart_keyboard_center_guideline;
      Guideline centerGuideline = rootView.findViewById(id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_low_btn_delete;
      Button deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_low_btn_fraction;
      Button fractionButton = rootView.findViewById(id);
      if (fractionButton == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_low_btn_generation_fraction;
      Button generationFractionButton = rootView.findViewById(id);
      if (generationFractionButton == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_low_fraction_bottom;
      EditText lowFractionBottom = rootView.findViewById(id);
      if (lowFractionBottom == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_low_fraction_line;
      View lowFractionLine = rootView.findViewById(id);
      if (lowFractionLine == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_low_fraction_top;
      EditText lowFractionTop = rootView.findViewById(id);
      if (lowFractionTop == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_low_mixed_number_bottom;
      EditText mixedNumberBottom = rootView.findViewById(id);
      if (mixedNumberBottom == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_low_mixed_number_left;
      EditText mixedNumberLeft = rootView.findViewById(id);
      if (mixedNumberLeft == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_low_mixed_number_line;
      View mixedNumberLine = rootView.findViewById(id);
      if (mixedNumberLine == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_low_mixed_number_top;
      EditText mixedNumberTop = rootView.findViewById(id);
      if (mixedNumberTop == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_low_normal_edit_view;
      EditText normalEditView = rootView.findViewById(id);
      if (normalEditView == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_view_fl;
      FrameLayout keyboardContainer = rootView.findViewById(id);
      if (keyboardContainer == null) {
        break missingId;
      }

      // Views are passed in lookup order, and the ConstraintLayout cast only runs after all
      // thirteen lookups pass.
      return new SmartKeyboardLowViewBinding((ConstraintLayout) rootView, centerGuideline,
          deleteButton, fractionButton, generationFractionButton, lowFractionBottom, lowFractionLine,
          lowFractionTop, mixedNumberBottom, mixedNumberLeft, mixedNumberLine, mixedNumberTop,
          normalEditView, keyboardContainer);
    }
    // getResourceName throws Resources.NotFoundException for an ID it cannot resolve, which would
    // replace the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
