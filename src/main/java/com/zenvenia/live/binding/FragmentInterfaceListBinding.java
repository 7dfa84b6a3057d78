/*
 * Binds the activity_net_interface_list layout, a ConstraintLayout with a search EditText and a
 * RecyclerView. inflate creates the tree, and bind finds both views by id. If either is absent,
 * bind throws with the missing id's resource name.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class FragmentInterfaceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView rvInterfaceList;

  private FragmentInterfaceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etSearch, @NonNull RecyclerView rvInterfaceList) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.rvInterfaceList = rvInterfaceList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInterfaceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so bind receives the ConstraintLayout root rather than parent.
    View root = inflater.inflate(R.layout.activity_net_interface_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInterfaceListBinding bind(@NonNull View rootView) {
    int id;
    // et_search is tried first, so it is the name reported when both ids are missing.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = rootView.findViewById(R.id.et_search);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rv_interface_list;
      RecyclerView rvInterfaceList = rootView.findViewById(R.id.rv_interface_list);
      if (rvInterfaceList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentInterfaceListBinding((ConstraintLayout) rootView, etSearch, rvInterfaceList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
