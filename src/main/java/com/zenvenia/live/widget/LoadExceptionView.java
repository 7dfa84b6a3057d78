/*
 * Status overlay for the live player. setState maps each LoadState to one of four looks: a loading
 * animation with a message, a message with a retry button, the same with a switch-lines label, or
 * hidden. The last state given is kept, so the button reports it to the listener and the caller
 * decides what to retry. The view shows the slow-network message as soon as it is built.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.PlayExceptionBinding;
import com.zenvenia.live.utils.ImageLoader;
import com.zenvenia.live.utils.ResourceUtils;

/**
 * 直播页面加载状态界面
 */
public class LoadExceptionView extends FrameLayout {

    public enum LoadState {
        NONET,//没有网络
        NETSLOW,//网络太慢
        NETTIMEOUT,//网络超时
        SWITCH,//清晰度切换失败
        HIDE,//隐藏
        STREAM_CUT_OFF,//流中断，播放失败
    }

    private PlayExceptionBinding binding;
    /**
     * Starts as NETSLOW; initView also calls setState with it, so the view is visible with the
     * slow-network message until told otherwise.
     */
    private LoadState state = LoadState.NETSLOW;//当前状态


    public LoadExceptionView(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadExceptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        binding = PlayExceptionBinding.inflate(LayoutInflater.from(context), this, true);
        ImageLoader.loadResource(context, R.drawable.loading_large, binding.loadingView);
        setState(LoadState.NETSLOW);
        binding.retryButton.setOnClickListener(v -> onButtonClick(v));
    }

    private void onButtonClick(View v) {
       // Without a listener the button does nothing; with one, it passes the state that put the
       // button on screen.
       if (pageButtonListener != null){
           pageButtonListener.onPageButtonClick(state);
       }
    }

    private void showRetry(String msg) {
        setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.GONE);
        binding.retryButton.setVisibility(View.VISIBLE);
        // The label is set each time because showRetryWithText may have changed it.
        binding.retryButton.setText(R.string.click_again);
        binding.networkText.setText(msg);
    }

    private void showRetryWithText(String msg,String buttonText) {
        setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.GONE);
        binding.retryButton.setVisibility(View.VISIBLE);
        binding.retryButton.setText(buttonText);
        binding.networkText.setText(msg);
    }

    private void showMessage(String msg) {
        setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.retryButton.setVisibility(View.GONE);
        binding.networkText.setText(msg);
    }

    public boolean isNetSlow(){
        return state == LoadState.NETSLOW;
    }

    public boolean isNetTimeout(){
        return state == LoadState.NETTIMEOUT;
    }

    /**
     * NONET and NETSLOW show the loading animation without a button, NETTIMEOUT and SWITCH show
     * the retry label, and STREAM_CUT_OFF shows the switch-lines label. HIDE only hides the view
     * and leaves the previous texts in place.
     */
    public void setState(LoadState state) {
        this.state = state;
        switch (state) {
            case NONET://没网
                showMessage(ResourceUtils.getString(R.string.have_not_net));
                break;
            case NETSLOW://网络太慢
                showMessage(ResourceUtils.getString(R.string.slow_network));
                break;
            case NETTIMEOUT://网络超时，点击再次播放
                showRetry(ResourceUtils.getString(R.string.network_timeout));
                break;
            case SWITCH://清晰度切换失败
                showRetry(ResourceUtils.getString(R.string.definition_switch_fail));
                break;
            case HIDE:
                setVisibility(View.GONE);
                break;
            case STREAM_CUT_OFF://流中断，播放失败
                showRetryWithText(ResourceUtils.getString(R.string.stream_failed),ResourceUtils.getString(R.string.switch_lines));
                break;
            default:
                break;
        }
    }
    OnPageButtonClickListener pageButtonListener;

    public void setOnClickPageButtonListener(OnPageButtonClickListener listener){
        this.pageButtonListener = listener;
    }

    public interface OnPageButtonClickListener{
        void onPageButtonClick(LoadState state);
    }
}
