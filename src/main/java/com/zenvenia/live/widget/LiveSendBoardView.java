/*
 * Slide-up bullet-comment send board for the live page: it holds a style picker, a list of preset
 * text bullets, a face grid and an optional free-text row, and turns each pick or typed message
 * into a RespBulletBody handed to one Callback. show() and hide() slide the view with a 300 ms
 * translationY animation and bracket a session. show() clears the sending flag so one bullet can
 * go out per session, and hide() stores the chosen style. currentPanel records which panel is
 * open, and the switch icons, adjustForKeyboard and showCurrentPanel all read it. Two ban flags,
 * with the teacher's ban checked before the class teacher's, decide whether the input row is
 * usable, and a text watcher collapses runs of newlines as the user types or pastes.
 */
package com.zenvenia.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapter.BaseAdapter;
import app.event.EventBus;
import base.common.app.callback.Callback;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.adapter.BarrageFaceAdapter;
import com.zenvenia.live.adapter.BarrageStyleAdapter;
import com.zenvenia.live.adapter.DanmuAdapter;
import com.zenvenia.live.bean.RespBulletBody;
import com.zenvenia.live.bean.resource.BarrageItem;
import com.zenvenia.live.bean.resource.BarrageStyleItem;
import com.zenvenia.live.bean.resource.TextList;
import com.zenvenia.live.binding.BulletViewBinding;
import com.zenvenia.live.decoration.GridSpaceItemDecoration2;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.manager.LessonResourceManager;
import com.zenvenia.live.utils.AnalyticsUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.listener.SimpleTextWatcher;
import com.ixnobex.baselibrary.aidl.GodIntent;
import com.ixnobex.baselibrary.autosize.statusbar.StatusBarUtils;
import com.ixnobex.baselibrary.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播互动区域
 */
public class LiveSendBoardView extends FrameLayout implements View.OnClickListener {
    /**
     * The panels the board can show. TYPE_NONE is the starting value; showCurrentPanel and
     * setViewSelected treat it like TYPE_FACE, while adjustForKeyboard maps it to the whole
     * content area.
     */
    private enum PanelType{TYPE_FONT,TYPE_DAN_MU,TYPE_FACE,TYPE_NONE}
    private BulletViewBinding binding;
    private Context context;
    private BarrageStyleAdapter styleAdapter;
    private DanmuAdapter danMuAdapter;
    private BarrageFaceAdapter faceAdapter;

    /**
     * Single receiver for every bullet the board produces; while it is null, picks and typed
     * messages are dropped.
     */
    private Callback<RespBulletBody> listener;
    /**
     * Set when a bullet is handed to listener and cleared only by show(), so after one send,
     * further picks in the same shown session are ignored.
     */
    private boolean sending = false;//是否在发送中
    private boolean inputVisible = false;//是否显示输入框
    private boolean banned = false;//老师禁言
    private boolean classTeacherBanned = false;//班主任禁言
    /**
     * Raised around the setText in the single-character newline cleanup, so the nested
     * onTextChanged that setText fires skips the paste-style rescan once.
     */
    private boolean ignoreTextChange = false;
    /**
     * True from show() until hide(); adjustForKeyboard does nothing while it is false.
     */
    private boolean panelShown = false;//键盘面板区域是否显示出来
    //输入布局距屏幕左边的距离
    private int panelPaddingLeft = 0;

    /**
     * Kept across hide and show, but show() only restores the danmu panel; any other value reopens
     * the face panel.
     */
    private PanelType currentPanel = PanelType.TYPE_NONE;//当前需要显示的面板
    public LiveSendBoardView(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSendBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shows or hides the edit field and its send button together.
     */
    private void setInputViewVisibility(int visibility){
        binding.etInputMsg.setVisibility(visibility);
        binding.btnInputMsg.setVisibility(visibility);
    }

    /**
     * Runs once from the constructor. The board starts GONE, so its height is 0 until a layout
     * pass, which show() allows for. The style list only gets a layout manager and spacing here;
     * its adapter is created later by setData.
     */
    private void init(Context context) {
        setVisibility(GONE);
        this.context = context;
        binding = BulletViewBinding.inflate(LayoutInflater.from(context), this, true);
        binding.ivDown.setOnClickListener(this);
        binding.ivFontSwitch.setOnClickListener(this);
        binding.ivDanMu.setOnClickListener(this);
        binding.ivInputMsgSwitch.setOnClickListener(this);
        binding.btnInputMsg.setOnClickListener(this);

        // On notched screens the status bar height is used as a side inset. It is kept in
        // panelPaddingLeft so resetPanelPadding, show and adjustForKeyboard can put it back after
        // changing padding.
        if (ViewUtils.hasNotch(this)) {
            panelPaddingLeft = StatusBarUtils.getStatusBarHeight();
            binding.rlContent.setPadding(panelPaddingLeft,0,0,0);
            binding.clInputContent.setPadding(panelPaddingLeft,0,panelPaddingLeft,0);
        }
        setInputViewVisibility(GONE);
        //弹幕样式
        RecyclerView.LayoutManager lineManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        binding.rvLiveFont.setLayoutManager(lineManager);
        binding.rvLiveFont.addItemDecoration(new GridSpaceItemDecoration2((int) ResourceUtils.getDimension(R.dimen.x46), (int) ResourceUtils.getDimension(R.dimen.x46)));

        //文字弹幕
        danMuAdapter  = new DanmuAdapter(context);
        danMuAdapter.setListener(textList -> onTextItemClick(textList));
        // Two horizontal rows of preset text bullets, whose items may differ in width.
        RecyclerView.LayoutManager flexboxLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        binding.rvLiveMsg.setLayoutManager(flexboxLayoutManager);
        binding.rvLiveMsg.setAdapter(danMuAdapter);

        //发送弹幕：表情
        faceAdapter = new BarrageFaceAdapter(context);
        faceAdapter.setOnFaceClickListener((barrageItem, imgUrl) -> onFaceItemClick(barrageItem, imgUrl));
        // Faces are laid out two rows high and scroll sideways.
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false);
        binding.rvLiveFace.setLayoutManager(gridLayoutManager);
        binding.rvLiveFace.setAdapter(faceAdapter);
        //合并输入内容中连续的换行
        binding.etInputMsg.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                char[] cas = s.toString().toCharArray();
                // More than one character inserted at once, as with a paste: the whole text is
                // rebuilt, keeping only the first newline of each run.
                if (count > 1) {
                    // Only the pass fired by the setText in the single-character branch sees the
                    // flag raised; that pass lowers it and leaves the text as set.
                    if (ignoreTextChange){
                        ignoreTextChange = false;
                    } else {
                        boolean has = false;
                        boolean last = false;
                        StringBuilder sb = new StringBuilder();
                        for (char ch : cas) {
                            String newText = String.valueOf(ch);
                            if ("\n".equals(newText)) {
                                // A newline right after a newline is dropped and marks that the
                                // text must be rewritten.
                                if (last) {
                                    has = true;
                                } else {
                                    sb.append(newText);
                                    last = true;
                                }
                                continue;
                            }
                            sb.append(newText);
                            last = false;
                        }
                        if (has) {
                            // The nested onTextChanged that this setText fires rescans the
                            // already-collapsed text, finds no run to collapse and changes
                            // nothing.
                            binding.etInputMsg.setText(sb.toString());
                            // The cursor goes to the end of the pasted chunk, shortened by what
                            // was removed. Example: old text "ab" with "\n\n\nc" pasted at 2 gives
                            // s "ab\n\n\nc" (6 chars, count 4) and sb "ab\nc", so the cursor goes
                            // to 2 + 4 - (6 - 4) = 4, just after c.
                            binding.etInputMsg.setSelection(start + sb.toString().length() - (s.length() - count));
                        }
                    }
                } else {
                    // Single-character edits, deletions with count 0 included: if the character
                    // now at start is a newline with a newline beside it, each "\n\n" pair in the
                    // text becomes one newline. Example: "a\n" plus Enter at 2 gives "a\n\n";
                    // cas[1] is a newline, so the text becomes "a\n" and the cursor stays at 2.
                    if (cas.length > 1 && cas.length > start && cas[start] == "\n".charAt(0)) {
                        boolean has = false;
                        // At the first position only the right neighbour exists, and at the last
                        // position only the left one; cas.length > 1 keeps start + 1 inside the
                        // array.
                        if (start == 0) {
                            if (cas[start + 1] == "\n".charAt(0))
                                has = true;
                        } else if (start == cas.length - 1) {
                            if (cas[start - 1] == "\n".charAt(0))
                                has = true;
                        } else {
                            if (cas[start - 1] == "\n".charAt(0) || cas[start + 1] == "\n".charAt(0))
                                has = true;
                        }
                        if (has) {
                            // The flag is lowered again after setText in case the nested call took
                            // the single-character path and never cleared it.
                            ignoreTextChange = true;
                            // replace works left to right on non-overlapping pairs, so a run of
                            // three newlines becomes two.
                            String lastStr = s.toString().replace("\n\n","\n");
                            binding.etInputMsg.setText(lastStr);
                            ignoreTextChange = false;
                            binding.etInputMsg.setSelection(start);
                        }
                    }
                }
                // Runs on every change, nested ones included, so the send button ends up matching
                // the final text; whitespace-only text keeps it disabled.
                String text = s.toString().trim();
                if (text.length() > 0) {
                    binding.btnInputMsg.setEnabled(true);
                } else {
                    binding.btnInputMsg.setEnabled(false);
                }
            }
        });
    }
    //文字弹幕列表
    private void onTextItemClick(TextList textList) {
        AnalyticsUtils.onEvent(getContext(), "click_livePage_danmu_board_text");
        // Preset text bullets go out as type "1" with the item's id, image and text. The click is
        // logged even when listener is null or a send has already happened.
        RespBulletBody bulletBody = new RespBulletBody();
        bulletBody.setId(textList.getTextId());
        bulletBody.setText_img(textList.getImgUrl());
        bulletBody.setText(textList.getText());
        bulletBody.setType("1");
        // sending is raised before accept runs, and only show() clears it.
        if (listener != null && !sending) {
            sending = true;
            listener.accept(bulletBody);
        }
    }

    //弹幕表情列表
    private void onFaceItemClick(BarrageItem item, String imgUrl) {
        AnalyticsUtils.onEvent(getContext(), "click_livePage_danmu_board_face");
        // Face bullets go out as type "2" with the image id, URL and tag taken from the
        // BarrageItem.
        RespBulletBody bulletBody = new RespBulletBody();
        bulletBody.setId(item.getImgId());
        bulletBody.setImg(item.getImgUrl());
        bulletBody.setTag(item.getTag());
        bulletBody.setType("2");
        if (listener != null && !sending) {
            sending = true;
            listener.accept(bulletBody);
        }
    }

    //用户选择弹幕颜色
    private void onStyleItemClick(BaseAdapter baseQuickAdapter, View view, int position) {
        // Only a changed selection updates the adapter and closes the board, and hide() then
        // stores the new id through saveBarrageStyle. Picking the style that is already selected
        // only logs the click.
        if (baseQuickAdapter.getItem(position) instanceof BarrageStyleItem) {
            BarrageStyleItem item = (BarrageStyleItem) baseQuickAdapter.getItem(position);
            if (item != null) {
                String oldStyleId = styleAdapter.getSelectedStyleId();
                String currentStyleId = item.getStyleId();
                if (!oldStyleId.equals(currentStyleId)) {
                    styleAdapter.setSelectedStyleId(currentStyleId);
                    hide();
                }
            }
        }
        if (context != null) {
            AnalyticsUtils.onEvent(context, "click_livePage_selectTestscolor");
        }
    }
    /**
     * 隐藏三个面板
     */
    private void resetPanelIcons() {
        // Each show*Panel method starts here, so after it exactly one panel is visible and one
        // icon is selected.
        binding.ivFontSwitch.setBackgroundResource(R.drawable.icon_live_font_switch_normal);
        binding.rlLiveFont.setVisibility(GONE);
        binding.ivDanMu.setBackgroundResource(R.drawable.icon_live_dan_mu_normal);
        binding.rlLiveDanMu.setVisibility(GONE);
        binding.ivInputMsgSwitch.setBackgroundResource(R.drawable.icon_live_input_msg_face_normal);
        binding.rlLiveFace.setVisibility(GONE);
    }
    /**
     * 隐藏键盘面板时重置面板距底部和左边的距离
     */
    private void resetPanelPadding(){
        // Undoes the bottom padding that adjustForKeyboard puts on a panel, keeping only the notch
        // inset on the content area.
        binding.rlContent.setPadding(panelPaddingLeft,0,0,0);
        binding.rlLiveFont.setPadding(0,0,0,0);
        binding.rlLiveDanMu.setPadding(0,0,0,0);
        binding.rlLiveFace.setPadding(0,0,0,0);
    }

    /**
     * 保存弹幕样式
     */
    private void saveBarrageStyle(){
        // styleAdapter exists only after setData has run.
        if (styleAdapter != null) {
            String oldStyleId = styleAdapter.getSelectedStyleId();
            String currentStyleId = LessonResourceManager.getInstance().getBarrageStyleId();
            // The adapter's selection is the working value and LessonResourceManager holds the
            // saved one. Only a difference is stored, reported and broadcast as a
            // set_barrage_style_id event carrying the id.
            if (!oldStyleId.equals(currentStyleId)) {
                LessonResourceManager.getInstance().setBarrageStyleId(oldStyleId);
                //埋点统计
                DataGatherManager.getInstance().reportBarrageStyle3515(GatherDataManager.getInstance().getGatherData(),oldStyleId);
                GodIntent intent = new GodIntent();
                intent.setAction("set_barrage_style_id");
                intent.putExtra("barrageStyleId", oldStyleId);
                EventBus.post(intent);
            }
        }
    }

    /**
     * 显示面板
     */
    private void showCurrentPanel(){
        // Only the danmu panel is restored; TYPE_FONT and TYPE_NONE both fall through to the face
        // panel.
        if (currentPanel == PanelType.TYPE_DAN_MU){
            showDanMuPanel();
        }else {
            showFacePanel();
        }
    }

    /**
     * 设置当前面板切换图标的选中状态
     * @param selected 是否选中
     */
    private void setViewSelected(boolean selected){
        // Used by adjustForKeyboard to show the active icon unselected while the keyboard is up
        // and selected again when it closes; TYPE_NONE lands in the face case.
        switch (currentPanel){
            case TYPE_FONT:
                binding.ivFontSwitch.setBackgroundResource(selected ? R.drawable.icon_live_font_switch_selected : R.drawable.icon_live_font_switch_normal);
                break;
            case TYPE_DAN_MU:
                binding.ivDanMu.setBackgroundResource(selected ? R.drawable.icon_live_dan_mu_selected : R.drawable.icon_live_dan_mu_normal);
                break;
            case TYPE_FACE:
            default:
                binding.ivInputMsgSwitch.setBackgroundResource(selected ? R.drawable.icon_live_input_msg_face_selected : R.drawable.icon_live_input_msg_face_normal);
                break;
        }
    }
    /**
     * 显示弹幕面板
     */
    private void showDanMuPanel(){
        resetPanelIcons();
        currentPanel = PanelType.TYPE_DAN_MU;
        binding.ivDanMu.setBackgroundResource(R.drawable.icon_live_dan_mu_selected);
        binding.rlLiveDanMu.setVisibility(VISIBLE);
    }
    /**
     * 显示表情面板
     */
    private void showFacePanel(){
        resetPanelIcons();
        currentPanel = PanelType.TYPE_FACE;
        binding.ivInputMsgSwitch.setBackgroundResource(R.drawable.icon_live_input_msg_face_selected);
        binding.rlLiveFace.setVisibility(VISIBLE);
    }
    /**
     * 显示弹幕样式区域
     */
    private void showFontPanel(){
        resetPanelIcons();
        currentPanel = PanelType.TYPE_FONT;
        binding.ivFontSwitch.setBackgroundResource(R.drawable.icon_live_font_switch_selected);
        binding.rlLiveFont.setVisibility(VISIBLE);
    }

    /**
     * The teacher ban is checked first, so with both bans on, the teacher's hint is shown.
     * isClearText only matters when input is enabled.
     */
    private void refreshInputState(boolean isClearText){
        if (banned) {
            showDisabledInput(ResourceUtils.getString(R.string.live_input_msg_disable_hint));
        } else {
            if (classTeacherBanned){
                showDisabledInput(ResourceUtils.getString(R.string.live_class_teacher_input_msg_disable_hint));
            }else {
                enableInput(isClearText);
            }
        }
    }
    public void hide() {
        // Only acts while visible. The edit field is disabled and the keyboard dropped first. The
        // view then slides down by its own height over 300 ms and becomes GONE when the animation
        // ends, after which show() can run again.
        if (getVisibility() == View.VISIBLE) {
            binding.etInputMsg.setEnabled(false);//隐藏后不能编辑，键盘消失
            binding.ivHintView.setVisibility(View.GONE);
            panelShown = false;
            if (inputVisible){
                toggleSoftInput(binding.etInputMsg,false);
            }
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, getHeight());
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.setDuration(300);
            objectAnimator.start();
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(GONE);
                }
            });
            // Saving the style and resetting padding happen at once, not after the animation.
            saveBarrageStyle();
            resetPanelPadding();
        }
    }

    public String getDataStr() {
        // Builds a one-line diagnostic of the three adapters' item counts, with a fixed phrase for
        // any adapter or list that is null; the style adapter stays null until setData has run.
        StringBuilder builder = new StringBuilder();
        if (styleAdapter != null && styleAdapter.getData() != null) {
            builder.append("liveFontData size: ").append(styleAdapter.getData().size());
        } else{
            builder.append("liveFontAdapter or liveFontData is nullOrEmpty");
        }

        if (danMuAdapter != null && danMuAdapter.getItems() != null) {
            builder.append(" liveDanMuData size: ").append(danMuAdapter.getItems().size());
        } else{
            builder.append(" liveDanMuAdapter liveDanMuData is nullOrEmpty");
        }

        if (faceAdapter != null && faceAdapter.getItems() != null) {
            builder.append(" liveFaceData size: ").append(faceAdapter.getItems().size());
        } else{
            builder.append(" liveFaceAdapter liveFaceData is nullOrEmpty");
        }
        return builder.toString();
    }

    /**
     * 编辑框获得焦点，此时显示面板进行调整输入布局距屏幕底部的距离
     * @param keyboardHeight 键盘高度， 0 隐藏
     */
    public void adjustForKeyboard(int keyboardHeight, int bottom, int orientation){
        //获取当前显示的面板
        View relativeLayout ;
        // Picks the view whose bottom gets padded; with no panel chosen the whole content area is
        // used, keeping its notch inset.
        switch (currentPanel){
            case TYPE_FACE:
                relativeLayout = binding.rlLiveFace;
                break;
            case TYPE_FONT:
                relativeLayout = binding.rlLiveFont;
                break;
            case TYPE_DAN_MU:
                relativeLayout = binding.rlLiveDanMu;
                break;
            default:
                relativeLayout = binding.rlContent;
                break;
        }
        //显示输入框且面板处于显示状态
        if (inputVisible && panelShown) {
            if (keyboardHeight > 0) {
                int[] arr = new int[2];
                binding.clInputContent.getLocationOnScreen(arr);
                // Example: input row at y=900 and x110 = 110 gives bottomEdge 1010. With
                // bottom 800, diff is 210, so a 300 px panel gets 210 bottom padding and
                // the hint view becomes 510 high.
                int bottomEdge = (int) (arr[1] + ResourceUtils.getDimension(R.dimen.x110));
                // The height is read before padding is added, so the added diff is counted by hand
                // for the hint view.
                int panelHeight = relativeLayout.getHeight();
                // Padding is added only when the input row's bottom edge sits below bottom;
                // otherwise the hint view just copies the panel height.
                if (bottomEdge > bottom ){
                    int diff = bottomEdge - bottom;
                    panelHeight += diff;
                    if (currentPanel == PanelType.TYPE_NONE){
                        relativeLayout.setPadding(panelPaddingLeft,0,0,diff);
                    }else {
                        relativeLayout.setPadding(0,0,0,diff);
                    }
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)binding.ivHintView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = panelHeight;
                binding.ivHintView.setLayoutParams(params);
                // The hint view is sized to the panel plus any added padding and shown while the
                // keyboard is up.
                binding.ivHintView.setVisibility(View.VISIBLE);
                setViewSelected(false);
            }else {
                //隐藏
                resetPanelPadding();
                // Keyboard closed (height 0 or less): the padding and hint view are undone and the
                // current icon is selected again.
                binding.ivHintView.setVisibility(View.GONE);
                setViewSelected(true);
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_down:
                hide();
                break;
            // A ban shows a toast, empties the field and redraws the disabled hint. Otherwise,
            // trimmed non-empty text is sent as type "4" with an empty id, and the field is
            // cleared whether or not the bullet went out, for example when sending is already set.
            case R.id.btn_input_msg:
                if (banned) {
                    ToastUtils.showToastWithDuration("老师关闭了打字功能，开启后再使用吧！", 1) ;
                    binding.etInputMsg.setText("");
                    refreshInputState(true);
                } else if (classTeacherBanned){
                    ToastUtils.showToastWithDuration("班主任老师关闭了你的打字功能，要认真听课噢！", 1) ;
                    binding.etInputMsg.setText("");
                    refreshInputState(true);
                } else {
                    String message = binding.etInputMsg.getText().toString().trim();
                    if (!TextUtils.isEmpty(message)) {
                        RespBulletBody bulletBody = new RespBulletBody();
                        bulletBody.setId("");
                        bulletBody.setText(message);
                        bulletBody.setType("4");
                        if (listener != null && !sending) {
                            sending = true;
                            listener.accept(bulletBody);
                        }
                    }
                    binding.etInputMsg.setText("");
                }
                break;
            // Each panel switch first drops the keyboard, then opens its panel and records it in
            // currentPanel.
            case R.id.iv_font_switch://弹幕样式
                toggleSoftInput(binding.etInputMsg,false);
                if (context != null) {
                    AnalyticsUtils.onEvent(context, "click_livePage_textsColor");
                }
                showFontPanel();
                break;
            case R.id.iv_dan_mu://弹幕内容
                toggleSoftInput(binding.etInputMsg,false);
                showDanMuPanel();
                break;
            case R.id.iv_input_msg_switch://表情
                toggleSoftInput(binding.etInputMsg, false);
                showFacePanel();
                break;
            default:break;
        }
    }

    /**
     * 设置表情弹幕、文字弹幕和弹幕样式数据
     * @param faceData 表情弹幕数据
     * @param textData 文字弹幕数据
     */
    public void setData(List<BarrageItem> faceData, List<TextList> textData) {
        // Face and text items go to the adapters only when their list is non-empty; null or empty
        // input leaves the adapters as they are.
        if (faceData != null && !faceData.isEmpty()) {
            faceAdapter.addItems(faceData);
        }

        if (textData != null && !textData.isEmpty()) {
            danMuAdapter.addItems(textData);
        }

        // The style list is rebuilt on each call: a default entry with style id "0" comes first,
        // then the styles from LessonResourceManager.
        List<BarrageStyleItem> lessonItems = new ArrayList<>();
        lessonItems.clear();
        lessonItems.addAll(LessonResourceManager.getInstance().getBarrageStyles());
        BarrageStyleItem defaultItem = new BarrageStyleItem();
        defaultItem.setDefault(true);
        defaultItem.setStyleId("0");
        lessonItems.add(0, defaultItem);

        // The first call creates the style adapter and wires its clicks; later calls only hand it
        // the new list.
        if (styleAdapter == null) {
            styleAdapter = new BarrageStyleAdapter(lessonItems);
            styleAdapter.setOnItemClickListener((baseQuickAdapter, view, position) ->
                    onStyleItemClick(baseQuickAdapter, view, position));
            binding.rvLiveFont.setAdapter(styleAdapter);
        } else {
            styleAdapter.setData(lessonItems);
        }

    }

    /**
     * 老师禁言
     *
     * @param isBan 老师是否禁言
     */
    public void setBanned(boolean isBan) {
        // When banning with the class-teacher ban already on, the input is redrawn only if the
        // field is disabled, in which case its text is the class-teacher hint and is swapped for
        // the teacher hint. Without that ban, it is redrawn only if the field is empty, so a typed
        // draft stays editable until send is pressed, which then shows the toast and the hint.
        // Lifting the ban always redraws with clearing, so the field shows the class-teacher hint
        // if that ban remains or is emptied.
        this.banned = isBan;
        if (isBan) {
            if (classTeacherBanned){
                if (!binding.etInputMsg.isEnabled()){
                    refreshInputState(true);
                }
            }else {
                String disableHint = binding.etInputMsg.getText().toString();
                if (TextUtils.isEmpty(disableHint)){
                    refreshInputState(true);
                }
            }
        } else {
            refreshInputState(true);
        }
    }

    /**
     * 班主任是否禁言
     * @param banned 是否禁言
     */
    public void setClassTeacherInputBanned(boolean banned) {
        // While the teacher ban is on, only the flag changes, since refreshInputState shows the
        // teacher hint first. Otherwise banning follows the same empty-field rule as setBanned,
        // and lifting the ban re-enables and clears the field.
        this.classTeacherBanned = banned;
        if (!this.banned){
            if (banned){
                String disableHint = binding.etInputMsg.getText().toString();
                if (TextUtils.isEmpty(disableHint)){
                    refreshInputState(true);
                }
            }else {
                refreshInputState(true);
            }
        }
    }
    private void showDisabledInput(String disableHint) {
        binding.etInputMsg.setEnabled(false);
        // The hint is written as the field's own text, so enableInput(true) also removes it.
        binding.etInputMsg.setText(disableHint);
        binding.etInputMsg.setTextColor(ContextCompat.getColor(getContext(), R.color.c_99ffffff));
        binding.btnInputMsg.setEnabled(false);
        //隐藏软键盘
        toggleSoftInput(binding.etInputMsg,false);
    }

    private void enableInput(boolean isClearText) {
        binding.etInputMsg.setEnabled(true);
        // The button state is read from the text before any clearing; setText("") then fires the
        // text watcher, which disables the button again for the empty field.
        binding.btnInputMsg.setEnabled(!TextUtils.isEmpty(binding.etInputMsg.getText()));
        if (isClearText){
            binding.etInputMsg.setText("");
        }
        binding.etInputMsg.setTextColor(ContextCompat.getColor(getContext(), R.color.c_ffffff));
    }

    /**
     * 设置弹幕互动区域事件监听器
     *
     * @param listener 事件监听器
     */
    public void setLiveSendBoardViewListener(Callback<RespBulletBody> listener) {
        this.listener = listener;
    }
    /**
     * 显示弹幕互动区域
     */
    public void show() {
        // Only acts from GONE, so a call made while hide() is still animating does nothing. Input
        // is refreshed without clearing, which keeps a draft.
        if (getVisibility() == View.GONE) {
            //重置编辑是输入状态
            refreshInputState(false);
            //面板显示出来
            panelShown = true;
            // A new session allows one more bullet to be sent.
            sending = false;
            //重置背景区域
            binding.ivHintView.setVisibility(View.GONE);
            //重置弹幕区域距底部的距离
            binding.rlContent.setPadding(panelPaddingLeft,0,0,0);
            setVisibility(VISIBLE);
            // Before the first layout getHeight() is 0, so the x500 dimension is used as the
            // starting offset.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationY", getHeight()==0 ? ResourceUtils.getDimension(R.dimen.x500) : getHeight(), 0);
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.setDuration(300);
            objectAnimator.start();
            //显示面板
            showCurrentPanel();
            //重置弹幕区域距底部的距离
            resetPanelPadding();
        }
    }

    /**
     * 显示或隐藏软键盘
     * @param edit 编辑框
     * @param isShow 是否显示软键盘
     */
    public void toggleSoftInput(EditText edit,boolean isShow) {
        // Showing uses SHOW_FORCED; hiding goes through the field's window token.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            if (isShow){
                inputMethodManager.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
            }else {
                inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(),0);
            }
        }
    }



    /**
     * 是否显示输入框
     *
     * @param inputVisible true-显示，false-不显示
     */
    public void setInputVisible(boolean inputVisible) {
        // adjustForKeyboard only reacts while this is true.
        this.inputVisible = inputVisible;
        setInputViewVisibility(inputVisible ? VISIBLE : GONE);
    }
}
