/*
 * Binds the fragment_equipment_inspection_begin layout to typed references. inflate creates the
 * layout and passes its root to bind, which requires five children by id, in order, and throws
 * naming the first one missing. Otherwise bind builds the binding through the private constructor,
 * which stores the ConstraintLayout root with the button, back icon and title view for callers.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

/**
 * Equipment inspection begin.
 */
public final class EquipmentInspectionBeginBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnInspection;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final View viewTitle;

    private EquipmentInspectionBeginBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button btnInspection, @NonNull ImageView ivBack,
            @NonNull ImageView ivEquipmentInspection,
            @NonNull TextView tvInspectionDescription, @NonNull View viewTitle) {
        this.rootView = rootView;
        this.btnInspection = btnInspection;
        this.ivBack = ivBack;
        this.viewTitle = viewTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * This class has no parentless overload, so callers pass parent and attachToParent explicitly;
     * inflating with attachToRoot false keeps the returned view the layout root.
     */
    @NonNull
    public static EquipmentInspectionBeginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_equipment_inspection_begin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EquipmentInspectionBeginBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_inspection;
            Button btnInspection = rootView.findViewById(id);
            if (btnInspection == null) {
                break missingId;
            }

            // iv_back is also looked up by the capture binding; each binding resolves it only
            // within its own root, so the two never pick up each other's view.
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_equipment_inspection;
            ImageView ivEquipmentInspection = rootView.findViewById(id);
            if (ivEquipmentInspection == null) {
                break missingId;
            }

            id = R.id.tv_inspection_description;
            TextView tvInspectionDescription = rootView.findViewById(id);
            if (tvInspectionDescription == null) {
                break missingId;
            }

            // Typed as View, so any view class carrying view_title satisfies this lookup.
            id = R.id.view_title;
            View viewTitle = rootView.findViewById(id);
            if (viewTitle == null) {
                break missingId;
            }

            // Reached only when all five lookups returned views; the root must be a
            // ConstraintLayout for the cast.
            return new EquipmentInspectionBeginBinding((ConstraintLayout) rootView, btnInspection,
                    ivBack, ivEquipmentInspection, tvInspectionDescription, viewTitle);
        }
        // The id left from the last lookup is the one that failed, so the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
