/*
 * Binds the high keyboard layout: nine buttons, EditText entry areas for fraction, square,
 * sign-of-evolution and mixed number, a plain EditText, and five ConstraintLayout Groups. inflate
 * produces the detached root and attaches it only on request. bind looks up 31 ids in a fixed
 * order and throws on the first missing one. It then passes every found view to the private
 * constructor, which stores them in public final fields. A Group's visibility applies to whichever
 * views the layout lists in it, and Guidelines only position other views.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import fendefen.student.app.mobile.R;

public final class SmartKeyboardHighViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCapital;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnFraction;

  @NonNull
  public final Button btnLower;

  @NonNull
  public final Button btnMixedNumber;

  @NonNull
  public final Button btnNumber;

  @NonNull
  public final Button btnSignOfEvolution;

  @NonNull
  public final Button btnSquare;

  @NonNull
  public final Button btnSymbol;

  /**
   * Looked up by id under the root, unlike rootView, which bind takes as is.
   */
  @NonNull
  public final ConstraintLayout highChangCl;

  /**
   * The fraction area has top and bottom EditTexts plus fractionLine; the square and
   * sign-of-evolution areas have the same top and bottom pair without a line field.
   */
  @NonNull
  public final EditText fractionBottom;

  /**
   * A ConstraintLayout Group: setting its visibility changes every view the layout lists in the
   * group, so visibility set directly on one of those views can be overridden on the next layout
   * pass.
   */
  @NonNull
  public final Group fractionGp;

  /**
   * Held as a plain View, so any View subclass the layout declares under this id satisfies the
   * lookup.
   */
  @NonNull
  public final View fractionLine;

  @NonNull
  public final EditText fractionTop;

  /**
   * Like the entry-area groups, its member views come from the layout, not from this class.
   */
  @NonNull
  public final Group menuGp;

  @NonNull
  public final EditText mixedNumberBottom;

  @NonNull
  public final Group mixedNumberGp;

  /**
   * The mixed-number area has three EditTexts (left, top and bottom) and a line, one more field
   * than the fraction area.
   */
  @NonNull
  public final EditText mixedNumberLeft;

  @NonNull
  public final View mixedNumberLine;

  @NonNull
  public final EditText mixedNumberTop;

  @NonNull
  public final EditText normalEditView;

  @NonNull
  public final EditText signOfEvolutionBottom;

  @NonNull
  public final Group signOfEvolutionGp;

  @NonNull
  public final EditText signOfEvolutionTop;

  @NonNull
  public final EditText squareBottom;

  @NonNull
  public final Group squareGp;

  @NonNull
  public final EditText squareTop;

  /**
   * Its id lacks the smart_keyboard_high_ prefix shared by most lookups, so it is the last one
   * checked in bind.
   */
  @NonNull
  public final FrameLayout smartKeyboardViewFl;

  /**
   * Private, so an instance exists only after bind has found all 31 views; the parameters follow
   * bind's lookup order.
   */
  private SmartKeyboardHighViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline smartKeyboardCenterGuideline, @NonNull Button btnCapital,
      @NonNull Button btnDelete, @NonNull Button btnFraction, @NonNull Button btnLower,
      @NonNull Button btnMixedNumber, @NonNull Button btnNumber,
      @NonNull Button btnSignOfEvolution, @NonNull Button btnSquare, @NonNull Button btnSymbol,
      @NonNull Guideline smartKeyboardHighCenterGuideline, @NonNull ConstraintLayout highChangCl,
      @NonNull EditText fractionBottom, @NonNull Group fractionGp, @NonNull View fractionLine,
      @NonNull EditText fractionTop, @NonNull ImageView signOfEvolutionIcon,
      @NonNull Group menuGp, @NonNull EditText mixedNumberBottom, @NonNull Group mixedNumberGp,
      @NonNull EditText mixedNumberLeft, @NonNull View mixedNumberLine,
      @NonNull EditText mixedNumberTop, @NonNull EditText normalEditView,
      @NonNull EditText signOfEvolutionBottom, @NonNull Group signOfEvolutionGp,
      @NonNull EditText signOfEvolutionTop, @NonNull EditText squareBottom,
      @NonNull Group squareGp, @NonNull EditText squareTop,
      @NonNull FrameLayout smartKeyboardViewFl) {
    this.rootView = rootView;
    this.btnCapital = btnCapital;
    this.btnDelete = btnDelete;
    this.btnFraction = btnFraction;
    this.btnLower = btnLower;
    this.btnMixedNumber = btnMixedNumber;
    this.btnNumber = btnNumber;
    this.btnSignOfEvolution = btnSignOfEvolution;
    this.btnSquare = btnSquare;
    this.btnSymbol = btnSymbol;
    this.highChangCl = highChangCl;
    this.fractionBottom = fractionBottom;
    this.fractionGp = fractionGp;
    this.fractionLine = fractionLine;
    this.fractionTop = fractionTop;
    this.menuGp = menuGp;
    this.mixedNumberBottom = mixedNumberBottom;
    this.mixedNumberGp = mixedNumberGp;
    this.mixedNumberLeft = mixedNumberLeft;
    this.mixedNumberLine = mixedNumberLine;
    this.mixedNumberTop = mixedNumberTop;
    this.normalEditView = normalEditView;
    this.signOfEvolutionBottom = signOfEvolutionBottom;
    this.signOfEvolutionGp = signOfEvolutionGp;
    this.signOfEvolutionTop = signOfEvolutionTop;
    this.squareBottom = squareBottom;
    this.squareGp = squareGp;
    this.squareTop = squareTop;
    this.smartKeyboardViewFl = smartKeyboardViewFl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartKeyboardHighViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the return value; layout params still come from parent when
    // it is non-null.
    View root = inflater.inflate(R.layout.smart_keyboard_high_view, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartKeyboardHighViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in alphabetical order, so a layout missing both guidelines reports
      // smart_keyboard_center_guideline, the first one checked.
      id = R.id.smart_keyboard_center_guideline;
      // A Guideline is a ConstraintLayout positioning helper that draws nothing, yet it must still
      // exist for bind to pass.
      Guideline smartKeyboardCenterGuideline = rootView.findViewById(id);
      if (smartKeyboardCenterGuideline == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_btn_capital;
      Button btnCapital = rootView.findViewById(id);
      if (btnCapital == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_btn_delete;
      Button btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_btn_fraction;
      Button btnFraction = rootView.findViewById(id);
      if (btnFraction == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_btn_lower;
      Button btnLower = rootView.findViewById(id);
      if (btnLower == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_btn_mixed_number;
      Button btnMixedNumber = rootView.findViewById(id);
      if (btnMixedNumber == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_btn_number;
      Button btnNumber = rootView.findViewById(id);
      if (btnNumber == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_btn_sign_of_evolution;
      Button btnSignOfEvolution = rootView.findViewById(id);
      if (btnSignOfEvolution == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_btn_square;
      Button btnSquare = rootView.findViewById(id);
      if (btnSquare == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_btn_symbol;
      Button btnSymbol = rootView.findViewById(id);
      if (btnSymbol == null) {
        break missingId;
      }

      // The second guideline is checked only after all nine buttons are found, so a missing button
      // is reported ahead of it.
      id = R.id.smart_keyboard_high_center_guideline;
      Guideline smartKeyboardHighCenterGuideline = rootView.findViewById(id);
      if (smartKeyboardHighCenterGuideline == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_chang_cl;
      ConstraintLayout highChangCl = rootView.findViewById(id);
      if (highChangCl == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_fraction_bottom;
      EditText fractionBottom = rootView.findViewById(id);
      if (fractionBottom == null) {
        break missingId;
      }

      // A Group is a View, so its lookup is an ordinary findViewById, and a Group absent from the
      // layout fails the same way as a missing widget.
      id = R.id.smart_keyboard_high_fraction_gp;
      Group fractionGp = rootView.findViewById(id);
      if (fractionGp == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_fraction_line;
      View fractionLine = rootView.findViewById(id);
      if (fractionLine == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_fraction_top;
      EditText fractionTop = rootView.findViewById(id);
      if (fractionTop == null) {
        break missingId;
      }

      // The sign-of-evolution icon must be an ImageView or a subclass; any other type under this
      // id fails the implicit cast.
      id = R.id.smart_keyboard_high_ic_sign_of_evolution;
      ImageView signOfEvolutionIcon = rootView.findViewById(id);
      if (signOfEvolutionIcon == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_menu_gp;
      Group menuGp = rootView.findViewById(id);
      if (menuGp == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_mixed_number_bottom;
      EditText mixedNumberBottom = rootView.findViewById(id);
      if (mixedNumberBottom == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_mixed_number_gp;
      Group mixedNumberGp = rootView.findViewById(id);
      if (mixedNumberGp == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_mixed_number_left;
      EditText mixedNumberLeft = rootView.findViewById(id);
      if (mixedNumberLeft == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_mixed_number_line;
      View mixedNumberLine = rootView.findViewById(id);
      if (mixedNumberLine == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_mixed_number_top;
      EditText mixedNumberTop = rootView.findViewById(id);
      if (mixedNumberTop == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_normal_edit_view;
      EditText normalEditView = rootView.findViewById(id);
      if (normalEditView == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_sign_of_evolution_bottom;
      EditText signOfEvolutionBottom = rootView.findViewById(id);
      if (signOfEvolutionBottom == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_sign_of_evolution_gp;
      Group signOfEvolutionGp = rootView.findViewById(id);
      if (signOfEvolutionGp == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_sign_of_evolution_top;
      EditText signOfEvolutionTop = rootView.findViewById(id);
      if (signOfEvolutionTop == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_square_bottom;
      EditText squareBottom = rootView.findViewById(id);
      if (squareBottom == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_square_gp;
      Group squareGp = rootView.findViewById(id);
      if (squareGp == null) {
        break missingId;
      }

      id = R.id.smart_keyboard_high_square_top;
      EditText squareTop = rootView.findViewById(id);
      if (squareTop == null) {
        break missingId;
      }

      // smart_keyboard_view_fl sorts after every smart_keyboard_high_ id, so it is reported only
      // when all 30 earlier views exist.
      id = R.id.smart_keyboard_view_fl;
      FrameLayout smartKeyboardViewFl = rootView.findViewById(id);
      if (smartKeyboardViewFl == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast. The arguments must match the
      // constructor's parameter order exactly, since many share the types Button, EditText and
      // Group, and a swap between them would still compile.
      return new SmartKeyboardHighViewBinding((ConstraintLayout) rootView,
          smartKeyboardCenterGuideline, btnCapital, btnDelete, btnFraction, btnLower, btnMixedNumber,
          btnNumber, btnSignOfEvolution, btnSquare, btnSymbol, smartKeyboardHighCenterGuideline,
          highChangCl, fractionBottom, fractionGp, fractionLine, fractionTop, signOfEvolutionIcon,
          menuGp, mixedNumberBottom, mixedNumberGp, mixedNumberLeft, mixedNumberLine, mixedNumberTop,
          normalEditView, signOfEvolutionBottom, signOfEvolutionGp, signOfEvolutionTop, squareBottom,
          squareGp, squareTop, smartKeyboardViewFl);
    }
    // Example: a layout missing only smart_keyboard_high_square_gp passes 28 lookups and throws
    // here with a message ending in id/smart_keyboard_high_square_gp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
