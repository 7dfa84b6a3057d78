/*
 * Binds the activity_equipment_inspection layout, whose FrameLayout root is the only view it
 * needs, so bind looks up no children.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

/**
 * Equipment inspection.
 */
public final class EquipmentInspectionBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private EquipmentInspectionBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flRoot
    ) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching.
     */
    @NonNull
    public static EquipmentInspectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EquipmentInspectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_equipment_inspection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EquipmentInspectionBinding bind(@NonNull View rootView) {
        // Casting null succeeds in Java, so without this check a null root would slip through and
        // yield a binding whose getRoot returns null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root itself serves as flRoot, so any FrameLayout root binds successfully and a root
        // of another type throws ClassCastException here.
        FrameLayout flRoot = (FrameLayout) rootView;

        return new EquipmentInspectionBinding((FrameLayout) rootView, flRoot);
    }
}
