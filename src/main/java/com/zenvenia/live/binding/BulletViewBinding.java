/*
 * Gives typed access to the views in layout_bullet_view. The layout is read through the
 * three-argument inflate, which always takes a parent and an attach flag, and then handed to bind.
 * bind resolves 21 ids one after another and stops at the first that findViewById returns null
 * for. If all resolve, it passes them to the private constructor, and callers use the public final
 * fields. If one does not, bind throws a NullPointerException carrying that id's resource name.
 * One binding instance belongs to one inflated tree.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class BulletViewBinding implements ViewBinding {
    /**
     * bind casts the root to RelativeLayout, so the layout's top-level element must be a
     * RelativeLayout or a subclass.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as TextView, so the view at btn_input_msg may be a TextView or any subclass such as
     * Button. Callers see only TextView methods.
     */
    @NonNull
    public final TextView btnInputMsg;

    @NonNull
    public final ConstraintLayout clInputContent;

    /**
     * The lookup at et_input_msg must yield an EditText or subclass. Any other TextView there
     * throws a ClassCastException in bind, not the missing-view exception.
     */
    @NonNull
    public final EditText etInputMsg;

    @NonNull
    public final ImageView ivDanMu;

    @NonNull
    public final ImageView ivDown;

    @NonNull
    public final ImageView ivFontSwitch;

    @NonNull
    public final ImageView ivHintView;

    @NonNull
    public final ImageView ivInputMsgSwitch;

    @NonNull
    public final RelativeLayout rlContent;

    @NonNull
    public final RelativeLayout rlLiveDanMu;

    @NonNull
    public final RelativeLayout rlLiveFace;

    /**
     * Declared as ConstraintLayout, so the view at rl_live_font must be a ConstraintLayout,
     * whatever the rl prefix of the name suggests.
     */
    @NonNull
    public final ConstraintLayout rlLiveFont;

    /**
     * bind only finds this RecyclerView. Any adapter or layout manager must come from the layout
     * or from the caller after binding.
     */
    @NonNull
    public final RecyclerView rvLiveFace;

    @NonNull
    public final RecyclerView rvLiveFont;

    /**
     * Like the other two RecyclerView fields, this is found by id only. The binding does nothing
     * to its contents.
     */
    @NonNull
    public final RecyclerView rvLiveMsg;

    /**
     * Private, so instances come only from bind, after every argument has passed its null check.
     */
    private BulletViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnInputMsg,
                              @NonNull ConstraintLayout clInputContent, @NonNull EditText etInputMsg,
                              @NonNull ImageView ivDanMu, @NonNull ImageView ivDown,
                              @NonNull ImageView ivFontSwitch, @NonNull ImageView ivHintView,
                              @NonNull ImageView ivInputMsgSwitch, @NonNull LinearLayout llLiveInputMsg,
                              @NonNull RelativeLayout rlContent, @NonNull RelativeLayout rlLiveDanMu,
                              @NonNull RelativeLayout rlLiveFace, @NonNull ConstraintLayout rlLiveFont,
                              @NonNull RecyclerView rvLiveFace, @NonNull RecyclerView rvLiveFont,
                              @NonNull RecyclerView rvLiveMsg, @NonNull TextView tvLiveFace,
                              @NonNull TextView tvLiveFont, @NonNull TextView tvLiveMsg,
                              @NonNull Space viewDanMuSpace, @NonNull Space viewFontSwitchSpace) {
        this.rootView = rootView;
        this.btnInputMsg = btnInputMsg;
        this.clInputContent = clInputContent;
        this.etInputMsg = etInputMsg;
        this.ivDanMu = ivDanMu;
        this.ivDown = ivDown;
        this.ivFontSwitch = ivFontSwitch;
        this.ivHintView = ivHintView;
        this.ivInputMsgSwitch = ivInputMsgSwitch;
        this.rlContent = rlContent;
        this.rlLiveDanMu = rlLiveDanMu;
        this.rlLiveFace = rlLiveFace;
        this.rlLiveFont = rlLiveFont;
        this.rvLiveFace = rvLiveFace;
        this.rvLiveFont = rvLiveFont;
        this.rvLiveMsg = rvLiveMsg;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BulletViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // attachToRoot is false so bind gets this layout's RelativeLayout root. A parent, if
        // given, only supplies layout params until the explicit addView.
        View root = inflater.inflate(R.layout.layout_bullet_view, parent, false);
        // When attachToParent is true the parent must be non-null, because addView is called on it
        // with no check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BulletViewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Checks follow this textual order. With several views absent, the one reported is the
        // earliest in this block, not the earliest in the XML.
        missingId:
        {
            id = R.id.btn_input_msg;
            TextView btnInputMsg = rootView.findViewById(id);
            if (btnInputMsg == null) {
                break missingId;
            }

            id = R.id.cl_input_content;
            ConstraintLayout clInputContent = rootView.findViewById(id);
            if (clInputContent == null) {
                break missingId;
            }

            id = R.id.et_input_msg;
            EditText etInputMsg = rootView.findViewById(id);
            if (etInputMsg == null) {
                break missingId;
            }

            id = R.id.iv_dan_mu;
            ImageView ivDanMu = rootView.findViewById(id);
            if (ivDanMu == null) {
                break missingId;
            }

            id = R.id.iv_down;
            ImageView ivDown = rootView.findViewById(id);
            if (ivDown == null) {
                break missingId;
            }

            id = R.id.iv_font_switch;
            ImageView ivFontSwitch = rootView.findViewById(id);
            if (ivFontSwitch == null) {
                break missingId;
            }

            id = R.id.iv_hint_view;
            ImageView ivHintView = rootView.findViewById(id);
            if (ivHintView == null) {
                break missingId;
            }

            id = R.id.iv_input_msg_switch;
            ImageView ivInputMsgSwitch = rootView.findViewById(id);
            if (ivInputMsgSwitch == null) {
                break missingId;
            }

            // The view at ll_live_input_msg must exist and be a LinearLayout, or bind fails, like
            // every other lookup here.
            id = R.id.ll_live_input_msg;
            LinearLayout llLiveInputMsg = rootView.findViewById(id);
            if (llLiveInputMsg == null) {
                break missingId;
            }

            id = R.id.rl_content;
            RelativeLayout rlContent = rootView.findViewById(id);
            if (rlContent == null) {
                break missingId;
            }

            id = R.id.rl_live_dan_mu;
            RelativeLayout rlLiveDanMu = rootView.findViewById(id);
            if (rlLiveDanMu == null) {
                break missingId;
            }

            id = R.id.rl_live_face;
            RelativeLayout rlLiveFace = rootView.findViewById(id);
            if (rlLiveFace == null) {
                break missingId;
            }

            id = R.id.rl_live_font;
            ConstraintLayout rlLiveFont = rootView.findViewById(id);
            if (rlLiveFont == null) {
                break missingId;
            }

            id = R.id.rv_live_face;
            RecyclerView rvLiveFace = rootView.findViewById(id);
            if (rvLiveFace == null) {
                break missingId;
            }

            id = R.id.rv_live_font;
            RecyclerView rvLiveFont = rootView.findViewById(id);
            if (rvLiveFont == null) {
                break missingId;
            }

            id = R.id.rv_live_msg;
            RecyclerView rvLiveMsg = rootView.findViewById(id);
            if (rvLiveMsg == null) {
                break missingId;
            }

            id = R.id.tv_live_face;
            TextView tvLiveFace = rootView.findViewById(id);
            if (tvLiveFace == null) {
                break missingId;
            }

            id = R.id.tv_live_font;
            TextView tvLiveFont = rootView.findViewById(id);
            if (tvLiveFont == null) {
                break missingId;
            }

            id = R.id.tv_live_msg;
            TextView tvLiveMsg = rootView.findViewById(id);
            if (tvLiveMsg == null) {
                break missingId;
            }

            // Both Space lookups require android.widget.Space. A different view class at these ids
            // throws a ClassCastException instead of the missing-view exception.
            id = R.id.view_dan_mu_space;
            Space viewDanMuSpace = rootView.findViewById(id);
            if (viewDanMuSpace == null) {
                break missingId;
            }

            id = R.id.view_font_switch_space;
            Space viewFontSwitchSpace = rootView.findViewById(id);
            if (viewFontSwitchSpace == null) {
                break missingId;
            }

            // Reached only after all 21 lookups returned non-null. The cast to RelativeLayout is
            // the last check that can fail.
            return new BulletViewBinding((RelativeLayout) rootView, btnInputMsg, clInputContent, etInputMsg,
                    ivDanMu, ivDown, ivFontSwitch, ivHintView, ivInputMsgSwitch, llLiveInputMsg, rlContent,
                    rlLiveDanMu, rlLiveFace, rlLiveFont, rvLiveFace, rvLiveFont, rvLiveMsg, tvLiveFace,
                    tvLiveFont, tvLiveMsg, viewDanMuSpace, viewFontSwitchSpace);
        }
        // Runs only after a break, with id set to the lookup that failed. If rv_live_msg is absent
        // but every earlier view exists, the message names rv_live_msg by its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
