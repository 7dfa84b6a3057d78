/*
 * A notice panel inflated from its binding into this LinearLayout. Its close button and its "know"
 * button each log a different analytics event and then hide the panel. show and hide switch
 * focusable and clickable together with visibility, so the panel consumes touches only while it is
 * shown.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.NetTestMsgBinding;
import com.zenvenia.live.utils.AnalyticsUtils;

public class NetTestMsgView extends LinearLayout implements View.OnClickListener {
    public NetTestMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetTestMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The binding is kept only here; the two click listeners are the only references the view
        // needs.
        NetTestMsgBinding netTestMsgBinding = NetTestMsgBinding.inflate(LayoutInflater.from(context), this, true);
        netTestMsgBinding.viewLiveNetMsgTitleClose.setOnClickListener(this);
        netTestMsgBinding.viewLiveNetMsgKnowTv.setOnClickListener(this);
        setFocusable(true);
        setClickable(true);
    }

    public void hide() {
        setVisibility(GONE);
        setFocusable(false);
        setClickable(false);
    }

    public void show() {
        setVisibility(VISIBLE);
        setFocusable(true);
        setClickable(true);
    }

    @Override
    public void onClick(View v) {
        // Any other view id is ignored, so only the two buttons registered in initView hide the
        // panel.
        switch (v.getId()) {
            case R.id.view_live_net_msg_know_tv:
                AnalyticsUtils.onEvent(getContext(), "click_livePage_network_popWindow_know");
                //知道了
                hide();
                break;
            case R.id.view_live_net_msg_title_close:
                //关闭
                AnalyticsUtils.onEvent(getContext(), "click_livePage_network_popWindow_close");
                hide();
                break;
            default:
                break;
        }
    }
}
