/*
 * Builds, entirely in code, a debug overlay for a live class page: a floating button at the bottom
 * left, a panel on the right that slides in and holds a title and a list of debug rows, a list of
 * log messages, and a label showing trial-lesson time. The constructor runs initViews, which fills
 * debugItems before creating the adapters and then adds the child views in a fixed order. Taps on
 * the button slide the panel in or out. Taps on a row go through handleDebugItem, which tells the
 * LiveDebugListener, applies any local effect and flips the row's toggle state. Outside code feeds
 * the overlay through addBoardMsg, updateDebugItem, addInfoItem and the trial-lesson setters.
 */
package com.zenvenia.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.common.app.callback.Callback;
import app.adapter.BaseAdapter;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.BoardMsg;
import com.zenvenia.live.bean.LiveDebug;
import com.zenvenia.live.bean.Question;
import com.zenvenia.live.adapter.BoardMsgAdapter;
import com.zenvenia.live.adapter.LiveDebugAdapter;
import com.zenvenia.live.manager.EnvConfigManager;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.TimeUtils;
import com.zenvenia.live.widget.dialog.QuestionDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 直播页面调试View
 * </pre>
 */
public class LiveDebugView extends RelativeLayout {

    /**
     * Callbacks to the host. onDebugItemSelected fires for every tapped row, before the row's own
     * effect; the other three fire only from their matching rows or from a tap on the log list.
     */
    public interface LiveDebugListener
    {
        //选中调试块
        void onDebugItemSelected(LiveDebug liveDebug);

        //发题事件
        void sendQuestion(int questionId, int questionType);

        //自定义事件
        void onCustomClick();

        //日志列表点击
        void onBoardMsgClick();
    }

    /**
     * 调试panel
     */
    private LinearLayout debugPanel;

    /**
     * 日志列表
     */
    private RecyclerView logList;

    /**
     * 调试按钮
     */
    private ImageView debugButton;

    /**
     * 调试项条目
     */
    private List<LiveDebug> debugItems = new ArrayList<>();

    /**
     * 板书日志
     */
    private ArrayList<BoardMsg> boardMsgs = new ArrayList<>();

    /**
     * 调试项adapter
     */
    private LiveDebugAdapter debugAdapter;

    /**
     * 日志适配器
     */
    private BoardMsgAdapter boardMsgAdapter;

    /**
     * Stays null until setLiveDebugListener is called, so every call site checks it first.
     */
    private LiveDebugListener listener;

    /**
     * 是否有监听
     */
    private boolean hasListener=false;

    /**
     * While true, addBoardMsg drops incoming messages. Only the "logControl" row changes it, and
     * it starts false, which matches that row's initial state "1".
     */
    private boolean logPaused;


    /**
     * 试听课时长
     */
    private Long trialLessonDuration=0L;

    /**
     * 试听课时长视图
     */
    private TextView trialTimeView;

    /**
     * The remote switch value. It is read only while the "WebViewType" preference is "2", and it
     * is still null when the constructor builds the rows.
     */
    private String webViewType;

    /**
     * Passes a default style attribute of 0, so both constructors end in initViews.
     */
    public LiveDebugView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);


    }

    public LiveDebugView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);

    }










    /**
     * Makes the view visible before the animation starts, so the alpha fade from 0 to 1 over 300
     * ms is actually seen.
     */
    private void fadeIn(View view)
    {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Does nothing unless the view's context is a FragmentActivity. When the user picks a
     * question, its id and type go to the listener and the dialog closes with
     * dismissAllowingStateLoss.
     */
    private void showShareDialog() {
        if(getContext() instanceof FragmentActivity){
            final FragmentActivity fragmentActivity = (FragmentActivity) getContext();
            final QuestionDialogFragment dialog=new QuestionDialogFragment();
            dialog.setSelectListener(new Callback<Question>() {
                @Override
                public void accept(Question data) {
                    if(listener!=null) listener.sendQuestion(data.id,data.type);
                    dialog.dismissAllowingStateLoss();
                }
            });
            FragmentTransaction transaction =fragmentActivity.getSupportFragmentManager().beginTransaction();
            transaction.add(dialog,"ShareDialog");
            transaction.commit();
        }
    }

    /**
     * Slides the view in from one full width of itself off to the right, back to its normal place,
     * over 350 ms.
     */
    private void slideIn(View view)
    {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(350);
        // 两次叠加的余弦缓动
        Interpolator interpolator = input -> (float) (-Math.cos(Math.PI * (-Math.cos(Math.PI * input) / 2f + 0.5f)) / 2f + 0.5f);
        translateAnimation.setInterpolator(interpolator);

        view.startAnimation(translateAnimation);
    }





    /**
     * 调试块选择逻辑处理
     *
     * @param view
     * @param position
     */
    private void handleDebugItem(View view, int position) {
        // position is the adapter position of the tapped row, used directly as an index into
        // debugItems.
        if (debugItems != null) {
            LiveDebug liveDebug = debugItems.get(position);

            // The listener hears about every row, including "info" rows that have no local effect.
            if (listener != null) listener.onDebugItemSelected(liveDebug);

            boolean shouldChange = true;
            String type = liveDebug.getDebugType();
            switch (type)
            {
                case "logControl":
                    // 日志接收
                    logPaused = "0".equals(liveDebug.getState()) ? false : true;
                    break;
                case "log":
                    // 日志面板
                    if("0".equals(liveDebug.getState())){
                        logList.setVisibility(VISIBLE);
                    } else {
                        logList.setVisibility(GONE);
                    }
                    break;
                case "clearLog":
                    // A one-shot action, so shouldChange is set false and the row's state never
                    // flips.
                    boardMsgs.clear();
                    boardMsgAdapter.setData(boardMsgs);
                    shouldChange=false;
                    break;
                case "sendQuestion":
                    showShareDialog();
                    shouldChange=false;
                    break;
                case "custom":
                    onCustomDebug();
                    break;

                // These rows have no local effect; they only flip their state and rely on the
                // listener.
                case "sei":
                case "webSocket":
                case "polling":
                    break;
                // "info" rows and any unknown type are neither flipped nor redrawn.
                default:
                    shouldChange=false;
                    break;
            }

            if (shouldChange) {
                String liveDebugType = liveDebug.getType();
                // Only type "1" rows toggle. The "custom" row is type "2", so it gets here but is
                // only redrawn, and its state stays the same.
                if ("1".equals(liveDebugType)) {
                    String liveDebugState = liveDebug.getState();
                    if ("0".equals(liveDebugState)) {
                        debugItems.get(position).setState("1");
                    } else {
                        debugItems.get(position).setState("0");
                    }
                }
                debugAdapter.notifyItemChanged(position);
            }

            //点击任意debug 收起软键盘
            toggleSoftInput(debugPanel, false);
        }
    }

    /**
     * Forwards to the listener only, and does nothing if no listener is set.
     */
    private void onCustomDebug() {
        if (listener != null) listener.onCustomClick();
    }

    /**
     * 调试按钮淡出
     *
     * @param view 动画View
     */
    private void fadeOut(final View view)
    {
        // The view stays laid out while it fades from 1 to 0 over 300 ms, and becomes GONE only
        // when the animation ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setDuration(300);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 调试面板滑出
     *
     * @param view 动画View
     */
    private void slideOut(final View view)
    {
        // A view animation does not move the view for real. The listener below puts back this
        // saved translationX once the view is hidden.
        final float startX = view.getTranslationX();
        // The reverse of slideIn: the view moves from its own place to one full width of itself to
        // the right.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(350);
        // 两次叠加的余弦缓动
        Interpolator interpolator = input -> (float) (-Math.cos(Math.PI * (-Math.cos(Math.PI * input) / 2f + 0.5f)) / 2f + 0.5f);
        translateAnimation.setInterpolator(interpolator);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel stays VISIBLE until the slide-out ends, so a second button tap during
                // the slide calls hideDebugPanel and starts the slide-out again.
                view.setVisibility(View.GONE);
                view.setTranslationX(startX);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(translateAnimation);
    }

    /**
     * The order matters. debugItems must be filled before initDebugList hands them to its adapter.
     * debugPanel must exist before the title and list are added to it, and the title is added
     * first so it sits above the list. Children added later draw on top of earlier ones, so the
     * log list lies at the bottom and the trial label at the top.
     */
    private void initViews(Context context) {

        initDebugItems();

        //初始化日志列表
        initBoardMsgList(context);

        //初始化Panel
        initDebugPanel(context);

        //初始化标题
        initTitle(context);

        //初始化debug列表
        initDebugList(context);

        //初始化调试按钮
        initDebugButton(context);

        initTrialLessonView(context);

    }

    /**
     * The arguments to build are the debug type, the content, the state and the row type, matching
     * how addInfoItem calls it. Row type "1" toggles, "2" marks one-shot actions and "0" marks
     * read-only info rows.
     */
    private void initDebugItems()
    {
        LiveDebug websocket = LiveDebug.build("webSocket", "长连接", "1", "1");
        LiveDebug sei = LiveDebug.build("sei", "sei","1", "1");
        LiveDebug polling = LiveDebug.build("polling", "轮询", "1", "1");
        LiveDebug logSurface = LiveDebug.build("sendQuestion", "发题", "1", "2");
        LiveDebug boardLog = LiveDebug.build("log", "日志面板", "0", "1");
        LiveDebug receiveLog = LiveDebug.build("logControl", "接收日志", "1", "1");
        LiveDebug clearLog = LiveDebug.build("clearLog", "清空日志", "1", "2");
        LiveDebug custom = LiveDebug.build("custom", "自定义", "1", "2");
        // The preference defaults to "2", which means the choice is left to the remote switch. At
        // construction webViewType is still empty, so "2" turns into "0" here.
        String type = SystemConfigPrefs.getInstance().getString("WebViewType", "2");
        if("2".equals(type)){
            if(TextUtils.isEmpty(webViewType)){
               type="0";
            }else{
                type=webViewType;
            }
        }
        LiveDebug debug = null;
        // Only "1" picks the third-party label; any other value shows the native label.
        if("1".equals(type)){
            debug=LiveDebug.build("info", "交互题", "第三方库加载", "0");
        }else{
            debug=LiveDebug.build("info", "交互题", "原生库加载", "0");
        }

        // 调试项设置
        debugItems.add(websocket);
        debugItems.add(sei);
        debugItems.add(polling);
        debugItems.add(logSurface);
        debugItems.add(boardLog);
        debugItems.add(receiveLog);
        debugItems.add(clearLog);
        debugItems.add(custom);
        // Added last, so this row sits at index 8, which setRemoteWebViewSwitch uses to find it.
        debugItems.add(debug);
    }

    /**
     * 初始化日志列表
     *
     * @param context
     */
    private void initBoardMsgList(Context context) {
        // 满屏列表
        logList = new RecyclerView(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        logList.setLayoutManager(linearLayoutManager);
        boardMsgAdapter = new BoardMsgAdapter(boardMsgs);
        // Any tap on a log entry just notifies the listener; the adapter and position are ignored.
        boardMsgAdapter.setOnItemClickListener((adapter, view, position) -> onBoardMsgItemClick(adapter, view, position));

        logList.setAdapter(boardMsgAdapter);
        // Disables splitting touches across children, so two fingers cannot act on two rows at
        // once.
        logList.setMotionEventSplittingEnabled(false);
        logList.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(logList);
        // Stays hidden until the "log" row is tapped.
        logList.setVisibility(GONE);
    }

    /**
     * 初始化调试面板
     *
     * @param context
     */
    private void initDebugPanel(Context context) {
        // Being clickable lets the panel take touches on its empty area, so they do not pass
        // through to the views beneath it.
        debugPanel = new LinearLayout(context);
        debugPanel.setOrientation(LinearLayout.VERTICAL);
        debugPanel.setFocusable(true);
        debugPanel.setClickable(true);
        debugPanel.setBackgroundColor(ContextCompat.getColor(context, R.color.c_f1f3f4));
        // The panel is x360 wide, fills the full height and is pinned to the right edge, which is
        // where slideIn and slideOut start and end.
        LayoutParams debugPanelParams = new LayoutParams((int) ResourceUtils.getDimension(R.dimen.x360), LayoutParams.MATCH_PARENT);
        debugPanelParams.addRule(ALIGN_PARENT_RIGHT);
        debugPanel.setLayoutParams(debugPanelParams);
        addView(debugPanel);
        // Hidden until the debug button is tapped.
        debugPanel.setVisibility(GONE);
    }

    /**
     * 初始化调试项列表
     *
     * @param context
     */
    private void initDebugList(Context context) {
        final RecyclerView debugList = new RecyclerView(context);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The x120 bottom margin keeps the last rows clear of the panel's bottom edge.
        listParams.topMargin = (int) ResourceUtils.getDimension(R.dimen.x30);
        listParams.bottomMargin = (int) ResourceUtils.getDimension(R.dimen.x120);

        debugList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        debugAdapter = new LiveDebugAdapter(debugItems);
        debugList.setAdapter(debugAdapter);
        debugList.setMotionEventSplittingEnabled(false);
        // Every row tap goes to handleDebugItem together with the adapter position.
        debugAdapter.setOnItemClickListener((adapter, itemView, position) -> onDebugItemClick(adapter, itemView, position));

        debugList.setOverScrollMode(OVER_SCROLL_NEVER);
        debugList.setLayoutParams(listParams);
        debugPanel.addView(debugList);
    }

    private void onBoardMsgItemClick(BaseAdapter adapter, View view, int position) {
        if (listener != null) listener.onBoardMsgClick();
    }

    private void onDebugItemClick(BaseAdapter adapter, View view, int position) {
        handleDebugItem(view,position);
    }

    /**
     * 初始化调试按钮
     *
     * @param context
     */
    private void initDebugButton(Context context) {
        // A square x70 button with x10 padding, placed at the bottom left with x30 left and x20
        // bottom margins.
        this.debugButton = new ImageView(context);
        LayoutParams buttonParams = new LayoutParams(
                (int) ResourceUtils.getDimension(R.dimen.x70),
                (int) ResourceUtils.getDimension(R.dimen.x70));
        buttonParams.addRule(ALIGN_PARENT_BOTTOM);
        buttonParams.leftMargin = (int) ResourceUtils.getDimension(R.dimen.x30);
        buttonParams.bottomMargin = (int) ResourceUtils.getDimension(R.dimen.x20);

        debugButton.setPadding((int) ResourceUtils.getDimension(R.dimen.x10), (int) ResourceUtils.getDimension(R.dimen.x10),
                (int) ResourceUtils.getDimension(R.dimen.x10), (int) ResourceUtils.getDimension(R.dimen.x10));
        debugButton.setBackgroundResource(R.drawable.shap_live_debug);
        debugButton.setImageResource(R.drawable.icon_live_debug);
        debugButton.setOnClickListener(LiveDebugView.this::onDebugButtonClick);


        debugButton.setLayoutParams(buttonParams);
        addView(debugButton);
    }

    private void onDebugButtonClick(View view) {
        // Opens the panel when it is GONE; otherwise hides it, and the hide has its own check for
        // VISIBLE.
        if (debugPanel.getVisibility() == GONE) {
            slideIn(debugPanel);
        } else {
            hideDebugPanel();
        }
    }

    /**
     * 修改调试项内容
     *
     * @param content
     * @param state
     */
    public void updateDebugItem(String content, String state) {
        // Has no effect outside debug mode. The first row whose content equals content gets the
        // new state and is redrawn.
        if (EnvConfigManager.getInstance().isDebugMode()) {

            int index = -1;
            for (int i = 0, size = debugItems.size(); i < size; i++) {
                if (content.equals(debugItems.get(i).getContent())) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                debugItems.get(index).setState(state);
                debugAdapter.notifyItemChanged(index);
            } else {
                // When no row matches, a new read-only info row is added with this content and
                // state.
                addInfoItem(content, state);
            }
        }
    }

    public void toggleSoftInput(View editView, boolean show)
    {
        // Does nothing if the input method service is not available.
        final InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager == null) return;
        // showSoftInput needs editView to hold focus; hiding only needs the view's window token.
        if (show)
            inputMethodManager.showSoftInput(editView, InputMethodManager.SHOW_FORCED);
        else
            inputMethodManager.hideSoftInputFromWindow(editView.getWindowToken(), 0);
    }


    /**
     * 添加信息调试项
     *
     * @param content
     * @param state
     */
    public void addInfoItem(String content, String state) {
        // Has no effect outside debug mode. The row type "0" makes taps on it fall to the default
        // branch of handleDebugItem.
        if (EnvConfigManager.getInstance().isDebugMode()) {
            LiveDebug item = LiveDebug.build("info", content, state, "0");
            debugAdapter.addItem(item);
        }
    }

    /**
     * 添加板书日志
     *
     * @param boardMsg
     */
    public void addBoardMsg(String boardMsg) {
        // Messages that arrive while logging is paused are thrown away, not kept for later.
        if (!logPaused) {
            BoardMsg mBoardMsg = new BoardMsg();
            mBoardMsg.currentTime = TimeUtils.formatDateTime(System.currentTimeMillis());
            mBoardMsg.boardMsg = boardMsg;
            boardMsgAdapter.addItem(mBoardMsg);
            if(logList.getLayoutManager() != null){
                // Scrolls to the last index. For example, after the third message the size is 3
                // and the list scrolls to position 2.
                logList.getLayoutManager().scrollToPosition(boardMsgAdapter.getData().size() - 1);
            }
        }
    }

    /**
     * 是否显示debugButton
     *
     * @param isShow
     */
    public void showDebugButton(boolean isShow)
    {
        // Both fades leave the button's final visibility matching isShow.
        if (isShow)
            fadeIn(debugButton);
        else
            fadeOut(debugButton);
    }

    /**
     * 隐藏调试面板
     */
    public void hideDebugPanel()
    {
        // Skips a panel that is not VISIBLE, so hiding an already hidden panel does not start the
        // slide-out again.
        if (debugPanel.getVisibility() == VISIBLE)
        {
            slideOut(debugPanel);
            toggleSoftInput(debugPanel, false);
        }
    }


    /**
     * 有监听
     *
     * @return
     */
    public boolean hasListener() {
        return hasListener;
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setLiveDebugListener(LiveDebugListener listener) {
        // The flag turns true on any call, even when the listener passed in is null.
        hasListener = true;
        this.listener = listener;
    }

    /**
     *设置远程webview开关,仅在本地开关为2时生效
     * @param type switch
     */
    public void setRemoteWebViewSwitch(String type) {
        // Takes effect only while the local preference is "2". It stores the value and relabels
        // the row at index 8.
        String switchValue = SystemConfigPrefs.getInstance().getString("WebViewType", "2");
        if("2".equals(switchValue)){
            this.webViewType=type;
            String name="1".equals(type)?"第三方库加载":"原生库加载";
            // For this info row, the state field holds the label text that is shown.
            debugItems.get(8).setState(name);
            debugAdapter.setData(debugItems);
            debugAdapter.notifyDataSetChanged();
        }
    }

    public void setTrialLessonDuration(Long duration)
    {
        // Converts milliseconds to whole seconds by integer division; for example, 1,800,000
        // becomes 1800.
        this.trialLessonDuration=duration/1000;
    }

    public void setTrialLessonTime(Long time)
    {
        // Shows the elapsed time over the total, both in seconds. For example, time 65,400 with a
        // total of 1800 shows "65/1800".
        trialTimeView.setText(time/1000+"/"+trialLessonDuration);
    }

    /**
     * 初始化标题
     *
     * @param context
     */
    private void initTitle(Context context) {
        final TextView title = new TextView(context);
        title.setText("调试面板");
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.x40));
        title.setTextColor(ContextCompat.getColor(context, R.color.school_title_color));

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = (int) ResourceUtils.getDimension(R.dimen.x20);
        titleParams.topMargin = (int) ResourceUtils.getDimension(R.dimen.x30);
        title.setLayoutParams(titleParams);

        // Added before the debug list, so the title sits at the top of the vertical panel.
        debugPanel.addView(title);
    }

    private void initTrialLessonView(Context context)
    {
        trialTimeView=new TextView(context);
        // A grey background with an alpha byte of 7F, so it is about half transparent.
        trialTimeView.setBackgroundColor(Color.parseColor("#7F464646"));
        trialTimeView.setTextColor(ContextCompat.getColor(context,R.color.white));
        trialTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x28));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.topMargin= (int) ResourceUtils.getDimension(R.dimen.x100);
        trialTimeView.setLayoutParams(params);
        // Added last, so it is drawn over the other children; it has only a top margin of x100 and
        // no alignment rules.
        addView(trialTimeView);
    }
}
