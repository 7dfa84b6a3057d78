/*
 * Binds view_debugmenu, whose root must be a ConstraintLayout, to typed fields for two text views,
 * a RecyclerView and the root itself. inflate inflates and optionally attaches the layout, then
 * bind checks three child ids. bind either returns the binding or throws with the resource name of
 * the missing id.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class ViewDebugMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. bind takes it straight from the root rather than looking it up by id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView closeText;

  @NonNull
  public final TextView currentHostText;

  @NonNull
  public final RecyclerView envList;

  private ViewDebugMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView closeText,
      @NonNull TextView currentHostText, @NonNull RecyclerView envList) {
    this.rootView = rootView;
    this.container = container;
    this.closeText = closeText;
    this.currentHostText = currentHostText;
    this.envList = envList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDebugMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. false keeps the returned view as the layout root for
    // bind.
    View root = inflater.inflate(R.layout.view_debugmenu, parent, false);
    // Needs a non-null parent when the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDebugMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException
      // before any missing id could be reported.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.debug_menu_close_tv;
      TextView closeText = rootView.findViewById(id);
      if (closeText == null) {
        break missingId;
      }

      id = R.id.debug_menu_current_host_tv;
      TextView currentHostText = rootView.findViewById(id);
      if (currentHostText == null) {
        break missingId;
      }

      id = R.id.debug_menu_env_list;
      RecyclerView envList = rootView.findViewById(id);
      if (envList == null) {
        break missingId;
      }

      return new ViewDebugMenuBinding((ConstraintLayout) rootView, container, closeText,
          currentHostText, envList);
    }
    // id here is one of the three child ids, never the root, since the root is taken without a
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
