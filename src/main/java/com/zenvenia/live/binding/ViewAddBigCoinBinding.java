/*
 * Binds the view_add_big_coin layout to typed fields for its ConstraintLayout root. inflate reads
 * the layout, can attach it to a parent, then calls bind. bind resolves five ids in a fixed order
 * and either constructs the binding or throws with the first unresolved id's resource name.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.airbnb.lottie.LottieAnimationView;

public final class ViewAddBigCoinBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The view at lav_coin must be a LottieAnimationView from the Lottie library, or the typed
     * lookup in bind throws a ClassCastException.
     */
    @NonNull
    public final LottieAnimationView lavCoin;

    /**
     * A TextView field, so any TextView subclass at tv_coin_num is accepted.
     */
    @NonNull
    public final TextView tvCoinNum;

    @NonNull
    public final TextView tvContent;

    /**
     * Private, so instances come only from bind, after each argument has passed its null check.
     */
    private ViewAddBigCoinBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivTopCoin,
                                  @NonNull LottieAnimationView lavCoin, @NonNull TextView tvCoinNum,
                                  @NonNull RelativeLayout tvCoinNumRl, @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.lavCoin = lavCoin;
        this.tvCoinNum = tvCoinNum;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewAddBigCoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // attachToRoot false returns this layout's root for bind. The parent, if any, only
        // supplies layout params until addView runs.
        View root = inflater.inflate(R.layout.view_add_big_coin, parent, false);
        // attachToParent true with a null parent fails at addView, so attaching requires a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAddBigCoinBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            id = R.id.iv_top_coin;
            ImageView ivTopCoin = rootView.findViewById(id);
            if (ivTopCoin == null) {
                break missingId;
            }

            id = R.id.lav_coin;
            LottieAnimationView lavCoin = rootView.findViewById(id);
            if (lavCoin == null) {
                break missingId;
            }

            id = R.id.tv_coin_num;
            TextView tvCoinNum = rootView.findViewById(id);
            if (tvCoinNum == null) {
                break missingId;
            }

            // The lookup at tv_coin_num_rl expects a RelativeLayout. A TextView there would throw
            // a ClassCastException rather than be treated as absent.
            id = R.id.tv_coin_num_rl;
            RelativeLayout tvCoinNumRl = rootView.findViewById(id);
            if (tvCoinNumRl == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            // Every lookup has succeeded at this point. Only the cast of the root to
            // ConstraintLayout can still fail.
            return new ViewAddBigCoinBinding((ConstraintLayout) rootView, ivTopCoin, lavCoin, tvCoinNum,
                    tvCoinNumRl, tvContent);
        }
        // Example: with iv_top_coin present and lav_coin absent, the second check breaks with id
        // set to lav_coin, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
