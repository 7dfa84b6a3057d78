/*
 * Turns the view_badge layout into a set of typed view references. inflate builds the layout under
 * an optional parent and passes its root to bind, which finds each required child by id and then
 * calls the private constructor. If any child is missing, bind throws instead of returning a
 * partial binding. The resulting object holds only references assigned once at construction,
 * reached through its public final fields and getRoot. Its root must be a RelativeLayout because
 * bind casts to that type.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.BadgeGranuleView;
import com.zenvenia.live.widget.banner.Banner;

/**
 * Badge view content
 */
public final class BadgeViewBinding implements ViewBinding {
    /**
     * Root of the inflated layout, handed back by getRoot with its RelativeLayout type.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public view field refers to a view that bind found inside rootView, so it is non-null
     * once the binding exists.
     */
    @NonNull
    public final Banner banBadgeStudentName;

    @NonNull
    public final BadgeGranuleView bgvBadgeGranule1;

    @NonNull
    public final BadgeGranuleView bgvBadgeGranule2;

    @NonNull
    public final BadgeGranuleView bgvBadgeGranule3;

    @NonNull
    public final ConstraintLayout clBadge;

    @NonNull
    public final ImageView ivBadge;

    @NonNull
    public final ImageView ivBadgeRipple1;

    @NonNull
    public final ImageView ivBadgeRipple2;

    @NonNull
    public final ImageView ivBadgeRipple3;

    @NonNull
    public final ImageView ivBadgeTop;

    @NonNull
    public final ImageView ivNoBadge;

    @NonNull
    public final LinearLayout llBadge;

    @NonNull
    public final TextView tvBadgeClassName;

    @NonNull
    public final TextView tvBadgeTopName;

    @NonNull
    public final TextView tvBadgeTopTitle;

    @NonNull
    public final TextView tvNoBadgeContent;

    @NonNull
    public final TextView tvNoBadgeTitle;

    /**
     * Reached only from bind, which passes the views in the order it looked them up; every
     * argument is non-null here because any failed lookup has already left bind.
     */
    private BadgeViewBinding(@NonNull RelativeLayout rootView, @NonNull Banner banBadgeStudentName,
            @NonNull BadgeGranuleView bgvBadgeGranule1, @NonNull BadgeGranuleView bgvBadgeGranule2,
            @NonNull BadgeGranuleView bgvBadgeGranule3, @NonNull ConstraintLayout clBadge,
            @NonNull ImageView ivBadge, @NonNull ImageView ivBadgeBottom,
            @NonNull ImageView ivBadgeRipple1, @NonNull ImageView ivBadgeRipple2,
            @NonNull ImageView ivBadgeRipple3, @NonNull ImageView ivBadgeTop,
            @NonNull ImageView ivNoBadge, @NonNull LinearLayout llBadge,
            @NonNull TextView tvBadgeClassName, @NonNull TextView tvBadgeTopName,
            @NonNull TextView tvBadgeTopTitle, @NonNull TextView tvNoBadgeContent,
            @NonNull TextView tvNoBadgeTitle) {
        this.rootView = rootView;
        this.banBadgeStudentName = banBadgeStudentName;
        this.bgvBadgeGranule1 = bgvBadgeGranule1;
        this.bgvBadgeGranule2 = bgvBadgeGranule2;
        this.bgvBadgeGranule3 = bgvBadgeGranule3;
        this.clBadge = clBadge;
        this.ivBadge = ivBadge;
        this.ivBadgeRipple1 = ivBadgeRipple1;
        this.ivBadgeRipple2 = ivBadgeRipple2;
        this.ivBadgeRipple3 = ivBadgeRipple3;
        this.ivBadgeTop = ivBadgeTop;
        this.ivNoBadge = ivNoBadge;
        this.llBadge = llBadge;
        this.tvBadgeClassName = tvBadgeClassName;
        this.tvBadgeTopName = tvBadgeTopName;
        this.tvBadgeTopTitle = tvBadgeTopTitle;
        this.tvNoBadgeContent = tvNoBadgeContent;
        this.tvNoBadgeTitle = tvNoBadgeTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with attachToRoot false makes the inflater return the layout's own root instead of
     * the parent, which is what bind expects; a non-null parent still supplies layout parameters,
     * and attaching is done separately below.
     */
    @NonNull
    public static BadgeViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_badge, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null, since addView is called on it
            // directly.
            parent.addView(root);
        }
        // bind runs after the attach, so if a child is missing the exception is thrown with the
        // root already added to parent.
        return bind(root);
    }

    /**
     * Every child is required; the method returns a binding only when all lookups succeed.
     */
    @NonNull
    public static BadgeViewBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so a break leaves it holding the id that just
        // failed. For example, if bgv_badge_granule_2 is absent, the banner and first granule are
        // found, id is set to the second granule's id, and the null check breaks out so the
        // exception names that id. Later lookups never run, so only the first missing view in this
        // order is reported.
        missingId: {
            id = R.id.ban_badge_student_name;
            Banner banBadgeStudentName = rootView.findViewById(id);
            if (banBadgeStudentName == null) {
                break missingId;
            }

            id = R.id.bgv_badge_granule_1;
            BadgeGranuleView bgvBadgeGranule1 = rootView.findViewById(id);
            if (bgvBadgeGranule1 == null) {
                break missingId;
            }

            id = R.id.bgv_badge_granule_2;
            BadgeGranuleView bgvBadgeGranule2 = rootView.findViewById(id);
            if (bgvBadgeGranule2 == null) {
                break missingId;
            }

            id = R.id.bgv_badge_granule_3;
            BadgeGranuleView bgvBadgeGranule3 = rootView.findViewById(id);
            if (bgvBadgeGranule3 == null) {
                break missingId;
            }

            id = R.id.cl_badge;
            ConstraintLayout clBadge = rootView.findViewById(id);
            if (clBadge == null) {
                break missingId;
            }

            id = R.id.iv_badge;
            ImageView ivBadge = rootView.findViewById(id);
            if (ivBadge == null) {
                break missingId;
            }

            id = R.id.iv_badge_bottom;
            ImageView ivBadgeBottom = rootView.findViewById(id);
            if (ivBadgeBottom == null) {
                break missingId;
            }

            id = R.id.iv_badge_ripple_1;
            ImageView ivBadgeRipple1 = rootView.findViewById(id);
            if (ivBadgeRipple1 == null) {
                break missingId;
            }

            id = R.id.iv_badge_ripple_2;
            ImageView ivBadgeRipple2 = rootView.findViewById(id);
            if (ivBadgeRipple2 == null) {
                break missingId;
            }

            id = R.id.iv_badge_ripple_3;
            ImageView ivBadgeRipple3 = rootView.findViewById(id);
            if (ivBadgeRipple3 == null) {
                break missingId;
            }

            id = R.id.iv_badge_top;
            ImageView ivBadgeTop = rootView.findViewById(id);
            if (ivBadgeTop == null) {
                break missingId;
            }

            id = R.id.iv_no_badge;
            ImageView ivNoBadge = rootView.findViewById(id);
            if (ivNoBadge == null) {
                break missingId;
            }

            id = R.id.ll_badge;
            LinearLayout llBadge = rootView.findViewById(id);
            if (llBadge == null) {
                break missingId;
            }

            id = R.id.tv_badge_class_name;
            TextView tvBadgeClassName = rootView.findViewById(id);
            if (tvBadgeClassName == null) {
                break missingId;
            }

            id = R.id.tv_badge_top_name;
            TextView tvBadgeTopName = rootView.findViewById(id);
            if (tvBadgeTopName == null) {
                break missingId;
            }

            id = R.id.tv_badge_top_title;
            TextView tvBadgeTopTitle = rootView.findViewById(id);
            if (tvBadgeTopTitle == null) {
                break missingId;
            }

            id = R.id.tv_no_badge_content;
            TextView tvNoBadgeContent = rootView.findViewById(id);
            if (tvNoBadgeContent == null) {
                break missingId;
            }

            id = R.id.tv_no_badge_title;
            TextView tvNoBadgeTitle = rootView.findViewById(id);
            if (tvNoBadgeTitle == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout; any other root type throws
            // ClassCastException even after every lookup has succeeded.
            return new BadgeViewBinding((RelativeLayout) rootView, banBadgeStudentName,
                    bgvBadgeGranule1, bgvBadgeGranule2, bgvBadgeGranule3, clBadge, ivBadge,
                    ivBadgeBottom, ivBadgeRipple1, ivBadgeRipple2, ivBadgeRipple3, ivBadgeTop,
                    ivNoBadge, llBadge, tvBadgeClassName, tvBadgeTopName, tvBadgeTopTitle,
                    tvNoBadgeContent, tvNoBadgeTitle);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/entry name so the message shows which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as NullPointerException, so callers that want to handle it must
        // catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
