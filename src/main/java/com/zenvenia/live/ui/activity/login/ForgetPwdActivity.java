/*
 * Runs a screen where the user enters a phone number, requests an SMS verification code and
 * submits it, either to log in directly or to go on to password reset, as chosen by the
 * "verify_login" intent extra. Button taps reach onClick, which calls sendVerifyCode or
 * verifyAndLogin, and these call into LoginViewModel. Its LiveData results come back through
 * handleCheckResult, which chains the steps: registered check, then send code, then countdown; or
 * code check, then login or reset screen. Two text watchers gate the buttons on field lengths, a
 * nested Handler counts down on the send button, and keyboard callbacks move the content block.
 * onCreate must create the binding and set context before initViewModel and initData run, since
 * every handler reads both.
 */
package com.zenvenia.live.ui.activity.login;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.api.LoadingState;
import com.zenvenia.live.binding.ActivitySendVerifyCodeBinding;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.LoginData;
import com.zenvenia.live.bean.MessageEvent;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.factory.ServiceFactory;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.EnvConfigManager;
import com.zenvenia.live.ui.activity.BaseViewModelActivity;
import com.zenvenia.live.ui.activity.PasswordResetActivity;
import com.zenvenia.live.ui.activity.course.course.CourseActivity;
import com.zenvenia.live.utils.AnalyticsUtils;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.utils.popup.SoftKeyboardListener;
import com.zenvenia.live.utils.popup.SoftKeyboardPopup;
import com.zenvenia.live.widget.ClearEditText;
import com.zenvenia.live.widget.dialog.CommonDialog;
import com.zenvenia.live.widget.dialog.DialogButtonListener;
import com.ixnobex.baselibrary.utils.StringUtils;
import com.ixnobex.baselibrary.utils.TextCheckUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.net.SocketTimeoutException;

/**
 * 修改密码流程第一步，发送短信验证码；验证码登录也使用此界面 手机号界面
 */
public class ForgetPwdActivity extends BaseViewModelActivity<LoginViewModel> implements SoftKeyboardListener,View.OnClickListener{

    /**
     * Created in onCreate; every listener, watcher and dialog callback reaches views through it,
     * so none of them may fire before onCreate.
     */
    private ActivitySendVerifyCodeBinding binding;
    private LoginViewModel viewModel;
    /**
     * Prefilled number from the "phonenum" extra; initViewModel and initData both read it, and
     * initData writes it into the phone field.
     */
    private String phoneNum;
    /**
     * Bottom edge of the phone field, measured once after first layout; onKeyboardChanged moves
     * the content only when the keyboard is taller than this.
     */
    private int inputBottom;
    /**
     * Content block's top margin at first layout, restored by onKeyboardChanged whenever the
     * keyboard hides.
     */
    private int curTopMargin;
    /**
     * Chooses login mode (true) or reset mode (false); it sets the title, the type codes 5 or 3
     * sent to the server, and what follows a successful code check.
     */
    private boolean isVerifyLogin = false;
    private SoftKeyboardPopup softKeyboardHelper;
    /**
     * Holds at most one tip dialog; showTipDialog dismisses the previous one before building the
     * next.
     */
    private CommonDialog tipDialog;
    /**
     * Enables the send button exactly when the phone text has 11 characters once spaces are
     * removed, and enables next only if the code field also holds exactly 4 characters. Any other
     * phone length disables both; e.g. "138 0000 0000" becomes 11 characters, so send is enabled.
     */
    public ClearEditText.TextChangeListener phoneTextWatcher = new ClearEditText.TextChangeListener() {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(s.toString().replaceAll(" ","").length() == 11){
                binding.btnGetVerifyCode.setEnabled(true);
                if(!TextCheckUtils.isBlank(binding.etVerifyCode.getText().toString())
                        && binding.etVerifyCode.getText().toString().length() == 4){
                    binding.loginNextBtn.setEnabled(true);
                }
            }else{
                binding.btnGetVerifyCode.setEnabled(false);
                binding.loginNextBtn.setEnabled(false);
            }
        }
    };

    //验证码倒计时
    public class CountdownHandler extends Handler {
        /**
         * Seconds left on the send button; starts at 60 and is set back to 60 by resetCountdown.
         */
        private int count = 60;

        /**
         * Ends a countdown early or at zero: pending tick messages are removed so no further tick
         * fires, the label returns to its idle text and sending is allowed again.
         */
        public void resetCountdown() {
            ForgetPwdActivity.this.countdownHandler.removeMessages(0);
            this.count = 60;
            binding.btnGetVerifyCode.setText("获取验证码");
            enableSendButton();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message other than what 0, or a count already at 0, ends the countdown.
            if (this.count <= 0 || msg.what!= 0) {
                resetCountdown();
            }else{
                // Trace: startCountdown posts at once, so the first tick shows "59s"; after 59
                // more one-second ticks the label reads "0s", and the next tick finds count 0 and
                // resets, about 60 seconds in all.
                this.count -= 1;
                binding.btnGetVerifyCode.setText(String.format("%ds", count));
                disableSendButton();
                // The handler is built during activity construction with no looper argument, so it
                // takes the main thread's looper and may touch views here.
                sendEmptyMessageDelayed(0, 1000);
            }
        }

    }

    /**
     * onDestroy clears all its messages so no tick updates views after the activity is gone.
     */
    public ForgetPwdActivity.CountdownHandler countdownHandler = new ForgetPwdActivity.CountdownHandler();
    /**
     * Retry dialog for login-by-code failures; showNetErrorDialog replaces it on each call.
     */
    private Dialog dialog;//网络错误提示框
    /**
     * Set to this in onCreate; showTipDialog and showErrorDialog build and check through it.
     */
    private Context context;

    /**
     * Enables next only when the code has 4 characters without spaces and the phone passes
     * isValidPhoneNumber, a stricter phone check than the 11-character test in phoneTextWatcher.
     */
    public TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phone = binding.etPhone.getText().toString().replaceAll(" ","");
            if (s.toString().replaceAll(" ","").length() == 4 && StringUtils.isValidPhoneNumber(phone)) {
                binding.loginNextBtn.setEnabled(true);
            }else{
                binding.loginNextBtn.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 测试手机号码判断
     * @param aString 要验证的字符串
     * @return 如果是true，表示是测试手机号码；如果是false，表示不是测试手机号码
     */
    private boolean isTestPhone(String aString) {
        // Only an exact match with the fixed literal counts; null or empty input is false.
        if(!TextUtils.isEmpty(aString)){
            String testPhone = "80000000008";
            return testPhone.equals(aString);
        }
        return false;
    }

    private void sendVerifyCode(){
        if(binding.etPhone.getText() == null){
            return;
        }
        // The special number requests no code: in debug mode it toasts and clears the field,
        // otherwise it registers debugModeListener and asks EnvConfigManager to refresh its
        // environment list.
        if(isTestPhone(binding.etPhone.getText().toString().replaceAll(" ",""))){
            if(EnvConfigManager.getInstance().isDebugMode()){
                ToastUtils.showToastWithDuration("您已经处于Debug模式了!",Toast.LENGTH_SHORT);
                binding.etPhone.setText("");
                binding.loginNextBtn.setEnabled(false);
            }else{
                EnvConfigManager.getInstance().setListener(debugModeListener);
                EnvConfigManager.getInstance().refreshEnvList();
            }
        }else{
            //判断手机号格式
            if(StringUtils.isValidPhoneNumber(binding.etPhone.getText().toString().replaceAll(" ",""))){
                if(NetworkUtils.isNetworkAvailable(this)){
                    viewModel.checkPhoneRegistered(binding.etPhone.getText().toString().replaceAll(" ",""));
                }else{
                    ToastUtils.showNoNetToast();
                }
            }else{
                // Action type 2 clears the phone field and disables both buttons when the user
                // confirms.
                showTipDialog(getString(R.string.phone_format_error),"","",getString(R.string.reinput),true,2);
            }
        }
    }

    /**
     * Starts a server check of the code; the outcome arrives through verifyCodeResult in
     * handleCheckResult, and CHECK_VERIFY_CODE_SUCCESS leads to login or the reset screen.
     */
    private void verifyAndLogin() {
        String phone =  binding.etPhone.getText().toString().replaceAll(" ","");
        String verifyCode = binding.etVerifyCode.getText().toString();
        if (TextCheckUtils.isBlank(phone) || TextCheckUtils.isBlank(verifyCode)) {
            ToastUtils.showShortToast("手机号不能为空");
            return;
        }
        binding.loginNextBtn.setEnabled(true);
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Type "5" in login mode and "3" otherwise, the same numbers handleCheckResult passes
            // to sendVerifyCodeRequest.
            if(isVerifyLogin){
                viewModel.checkVerifyCode(binding.etPhone.getText().toString().replaceAll(" ",""),"5",binding.etVerifyCode.getText().toString());
            }else{
                viewModel.checkVerifyCode(binding.etPhone.getText().toString().replaceAll(" ",""),"3",binding.etVerifyCode.getText().toString());
            }
        } else {
            ToastUtils.showNoNetToast();
        }
    }

    /**
     * Shows and hides the loading view around the environment refresh, and clears the phone field
     * and disables next once the list is ready.
     */
    private EnvConfigManager.EnvListener debugModeListener = new EnvConfigManager.EnvListener() {
        @Override
        public void onRequestFinish() {
            ForgetPwdActivity.this.hideLoading2();
        }

        @Override
        public void onRequestStart() {
            ForgetPwdActivity.this.showLoading2();
        }

        @Override
        public void onEnvListInitialized() {
            binding.etPhone.setText("");
            binding.loginNextBtn.setEnabled(false);
        }
    };

    /**
     * Logs in through ApiService directly rather than the view model; onStart shows loading and
     * both onError and onSuccess hide it.
     */
    private void loginWithCode(String phone, final String verifyCode){
        ApiService.loginByVerifyCode(phone, verifyCode, new JsonCallback<HttpResponse<LoginData>>() {
            @Override
            public void onError(app.net.model.ApiResponse<HttpResponse<LoginData>> response) {
                super.onError(response);
                hideLoading2();
                // A timeout gets the timeout dialog. Otherwise the exception message is split on
                // "&&", and a retry dialog appears unless the first part is "2006": "2006&&x"
                // shows nothing, "500&&x" shows the generic dialog, and a null message gives an
                // empty array and also the generic dialog.
                if (response.getException() instanceof SocketTimeoutException) {
                    showNetErrorDialog(getString(R.string.net_connected_timeout),verifyCode);
                } else if(response.getException() != null){
                    String errorText = response.getException().getMessage();
                    String[] parts = errorText == null ? new String[0] : errorText.split("&&");
                    if(parts.length > 0){
                        if(!"2006".equals(parts[0])){
                            showNetErrorDialog(getString(R.string.net_error),verifyCode);
                        }
                    }else {
                        showNetErrorDialog(getString(R.string.net_error),verifyCode);
                    }
                }else {
                    showNetErrorDialog(getString(R.string.net_error),verifyCode);
                }
            }

            @Override
            public void onStart(app.net.request.BaseRequest<HttpResponse<LoginData>, ? extends app.net.request.BaseRequest> request) {
                super.onStart(request);
                showLoading2();
            }

            @Override
            public void onSuccess(app.net.model.ApiResponse<HttpResponse<LoginData>> response) {
                hideLoading2();
                // Success requires code "1000" and a non-empty string form of data; anything else
                // only toasts a failure.
                if (response != null && response.body() != null
                        && response.body().code.equals("1000") && !TextUtils.isEmpty(response.body().data.toString())) {
                        MobclickAgent.onEvent(ForgetPwdActivity.this.getContext(), "api_login_success");
                        // Saves the login data for the signed-in phone in the UserInfo singleton
                        // before the reports below read it.
                        UserInfo.getInstance().upDataLoginDataFromLogin(phone, "", response.body().data);

                        //用户登录成功上报
                        DataGatherManager.getInstance().reportBiz3101(null);
                        // Tags crash reports with the stored phone number.
                        CrashReport.setUserId("" + UserInfo.getInstance().getUserPhoneNum());
                        //登录结果上报
                        DataGatherManager.getInstance().reportResultContent3205(null, response.body().result, response.body().desc);

                        //登录成功后通知关闭相关页面
                        MessageEvent messageEvent = new MessageEvent();
                        // Broadcasts "close" on EventBus so other screens listening for it finish;
                        // onMessage here reacts to it too, and finish below also closes this
                        // screen.
                        messageEvent.setMessage("close");
                        EventBus.getDefault().post(messageEvent);

                        Intent intent = new Intent(ForgetPwdActivity.this, CourseActivity.class);
                        // guid_type becomes "1" only when first_login_check is exactly "0"; "1",
                        // blank or null give "0".
                        String firstLoginCheck = response.body().data.getFirst_login_check();

                        String state = "0";
                        if (!TextCheckUtils.isBlank(firstLoginCheck) && "0".equals(firstLoginCheck)) {
                            state = "1";
                        }
                        intent.putExtra("guid_type", state);
                        startActivity(intent);
                        finish();
                } else {
                    ToastUtils.showShortToast("验证码登录失败");
                }
            }
        });
    }

    /**
     * Runs after initViewModel, so the view model exists before any listener can call it.
     */
    private void initData(){
        initListeners();
        Intent intent = getIntent();
        if(intent != null){
            phoneNum = intent.getStringExtra("phonenum");
            isVerifyLogin = intent.getBooleanExtra("verify_login",false);
        }
        if(isVerifyLogin){
            binding.tvTitle.setText("手机验证码登录");
            binding.loginNextBtn.setText("登录");
        }
        binding.etPhone.requestFocus();
        if(!TextUtils.isEmpty(phoneNum)){
            binding.etPhone.setText(phoneNum);
            binding.etPhone.setSelection(phoneNum.length()+2);
            binding.btnGetVerifyCode.setEnabled(true);
        }
        // Created here before onResume attaches this activity as its listener; onDestroy releases
        // it.
        softKeyboardHelper = new SoftKeyboardPopup(this);
        // Posted so it runs after the first layout pass, when the content margin and the phone
        // field's bottom are measured and not zero.
        binding.rootLayout.post(() -> initLayoutMargins());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.llInput.getLayoutParams();
        // The dimension minus 0.25, truncated toward zero: 13.0 becomes 12.75 and then 12.
        layoutParams.topMargin = (int)(ResourceUtils.getDimension(R.dimen.x13)-0.25);
        binding.llInput.setLayoutParams(layoutParams);
    }

    /**
     * registerResult and verifyCodeResult share one handler, which tells them apart by the event
     * in each state.
     */
    private void initViewModel(){
        viewModel = new ViewModelProvider(this,
                ServiceFactory.createLoginViewModelFactory()).get(LoginViewModel.class);
        viewModel.loadingState.observe(this, this::handleLoadingState);
        viewModel.registerResult.observe(this, this::handleCheckResult);
        viewModel.verifyCodeResult.observe(this, this::handleCheckResult);
        Intent intent = getIntent();
        if(intent != null){
            phoneNum = intent.getStringExtra("phonenum");
        }
    }

    private void initLayoutMargins() {
        softKeyboardHelper.show();
        curTopMargin = ((LinearLayout.LayoutParams) binding.llContent.getLayoutParams()).topMargin;
        inputBottom = binding.etPhone.getBottom();
    }

    /**
     * States other than the two shown are ignored.
     */
    private void handleLoadingState(LoadingState state){
        switch (state){
            case SHOW_LOADING:
                showLoading2();
                break;
            case HIDE_LOADING:
                hideLoading2();
                break;
        }
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        // Both hints get one 16 dp size span (true means the size is in dip), so hint text size
        // does not follow the field's text size.
        SpannableString ssPhone = new SpannableString(ResourceUtils.getString(R.string.input_phone));
        SpannableString ssCode = new SpannableString(ResourceUtils.getString(R.string.input_verify_code_new));
        AbsoluteSizeSpan hintSizeSpan = new AbsoluteSizeSpan(16, true);
        ssPhone.setSpan(hintSizeSpan, 0, ssPhone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssCode.setSpan(hintSizeSpan, 0, ssCode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.etPhone.setHint(new SpannedString(ssPhone));
        binding.etVerifyCode.setHint(new SpannedString(ssCode));
        binding.etPhone.setTextChangeLinstener(phoneTextWatcher);
        binding.etVerifyCode.addTextChangedListener(codeTextWatcher);
        // Tapping empty space on the root hides the soft keyboard.
        binding.rootLayout.setOnClickListener(this::hideKeyboard);
        binding.ivExit.setOnClickListener(this);
        binding.loginNextBtn.setOnClickListener(this);
        binding.btnGetVerifyCode.setOnClickListener(this);
    }

    /**
     * Retry runs loginWithCode again with the current phone field and the code captured when this
     * dialog was built.
     */
    private void showNetErrorDialog(String text,String verifyCode) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(text);
        builder.setNegativeText(ResourceUtils.getString(R.string.cancel));
        builder.setPositiveText(ResourceUtils.getString(R.string.retry));
        builder.setButtonsHidden(false);
        builder.setListener(new DialogButtonListener() {

            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                loginWithCode(binding.etPhone.getText().toString().replaceAll(" ",""),verifyCode);
            }
        });
        dialog = builder.create();
        // No dialog is shown once the activity is finishing, since its window is going away.
        if (!ForgetPwdActivity.this.isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * 对注册和验证码检查结果进行处理
     *
     * @param loginState LoginState对象，保存当前状态
     */
    private void handleCheckResult(LoginViewState<String> loginState) {
        // Null or empty data becomes "" so the dialogs below never get null text.
        LoginEvent event = loginState.getViewState();
        String result = loginState.getData();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        switch (event) {
            case PHONE_NOT_EXIST:
                showErrorDialog(event, result);
                break;
            case REGISTER_SUCCESS:
                if(isVerifyLogin) {
                    // The phone is registered, so the code request goes out with type 5 in login
                    // mode and 3 in reset mode.
                    sendVerifyCodeRequest(5);
                }else{
                    sendVerifyCodeRequest(3);
                }
                break;
            case SERVER_FAIL:
            case NET_ERROR:
            case NET_TIMEOUT:
                showErrorDialog(event, result);//可能是网络问题，提示网络错误
                break;
            case SEND_VERIFY_CODE_FAIL:
                enableSendButton();
                showTipDialog(result,"","",getString(R.string.reinput),true,2);
                break;
            case SEND_VERIFY_CODE_SUCCESS:
                startCountdown();//发送成功开启倒计时禁用发送按钮
                disableSendButton();
                break;
            // Confirm action 4 matches no case in showTipDialog, so confirm only dismisses.
            case SEND_VERIFY_CODE_FREQUENT:
                enableSendButton();
                showTipDialog(result,"","",getString(R.string.msg_exit_sure),true,4);
                break;
            case SEND_VERIFY_CODE_UNCORRECT:
                enableSendButton();
                showTipDialog(result,"","",getString(R.string.reinput),true,3);
                break;
            // Type 3 clears the code field, disables next and enables send again.
            case CHECK_VERIFY_CODE_FAIL:
                showTipDialog(result,"","",getString(R.string.reinput),true,3);
                break;
            case CHECK_VERIFY_CODE_PHONE_FAIL:
                showTipDialog(result,"","",getString(R.string.reinput),true,2);
                break;
            // In reset mode the code and the space-free phone go to PasswordResetActivity, and
            // this screen stays open under it.
            case CHECK_VERIFY_CODE_SUCCESS:
                if(isVerifyLogin){
                    loginWithCode(binding.etPhone.getText().toString().replaceAll(" ",""),binding.etVerifyCode.getText().toString());
                } else {
                    Intent intent = new Intent(this, PasswordResetActivity.class);
                    intent.putExtra("verifycode", binding.etVerifyCode.getText().toString());
                    intent.putExtra("phonenum", binding.etPhone.getText().toString().replaceAll(" ", ""));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 根据事件提示错误信息
     */
    public void showErrorDialog(LoginEvent event, String result) {
        // Offline, only the no-network toast shows, whatever the event; events other than the four
        // below show nothing.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            //网络不可用
            ToastUtils.showNoNetToast();
            return;
        }
        switch (event) {
            case PHONE_NOT_EXIST:
                showTipDialog(getString(R.string.phone_not_registered),
                        getString(R.string.phone_not_registered_content),
                        "",getString(R.string.reinput),true,2);
                break;
            case SERVER_FAIL:
                // The server's result text becomes the body; retry (type 1) runs the registered
                // check again.
                showTipDialog(getString(R.string.server_fail),result,
                        getString(R.string.cancel),getString(R.string.retry),false,1);
                break;
            case NET_ERROR:
                showTipDialog(getString(R.string.net_error),"",
                        getString(R.string.cancel),getString(R.string.retry),false,1);
                break;
            case NET_TIMEOUT:
                showTipDialog(getString(R.string.net_connected_timeout),
                        "",getString(R.string.cancel),getString(R.string.retry),false,1);
                break;
        }

    }

    /**
     * 发送验证码请求
     */
    public void sendVerifyCodeRequest(int type) {
        // Result arrives as SEND_VERIFY_CODE_SUCCESS, _FAIL, _FREQUENT or _UNCORRECT in
        // handleCheckResult.
        viewModel.sendVerifyCode(type,binding.etPhone.getText().toString().replaceAll(" ",""));
    }

    /**
     * 发送验证码时 禁用发送按钮
     */
    public void disableSendButton() {
        binding.btnGetVerifyCode.setEnabled(false);
    }

    /**
     * 启用发送按钮
     */
    public void enableSendButton() {
        binding.btnGetVerifyCode.setEnabled(true);
    }

    /**
     * msg is shown as the dialog title and title as its body. actionType picks the confirm action:
     * 1 runs the registered check again, 2 clears the phone and disables both buttons, 3 clears
     * the code, disables next and enables send; any other value only dismisses.
     */
    public void showTipDialog(String msg, String title,String cancel, String confirm,boolean buttonHidden,int actionType){
        // Dismissing first keeps a single tip dialog on screen when results arrive in quick
        // succession.
        if(tipDialog!=null){
            tipDialog.dismiss();
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setTitle(msg);
        builder.setMessage(title);
        builder.setNegativeText(cancel);
        builder.setPositiveText(confirm);
        builder.setButtonsHidden(buttonHidden);
        builder.setListener(new DialogButtonListener() {
            @Override
            public void onNegativeClick() {
                tipDialog.dismiss();
            }

            @Override
            public void onPositiveClick() {
                tipDialog.dismiss();
                switch (actionType){
                    case 1://网络重试
                        // Retry goes through the same network check as a send tap, so an offline
                        // retry only toasts.
                        if(binding.etPhone.getText() != null){
                            if(NetworkUtils.isNetworkAvailable(ForgetPwdActivity.this)){
                                viewModel.checkPhoneRegistered(binding.etPhone.getText().toString().replaceAll(" ",""));
                            }else{
                                ToastUtils.showNoNetToast();
                            }
                        }
                        break;
                    case 2://手机号错误清除。
                        binding.etPhone.setText("");
                        binding.loginNextBtn.setEnabled(false);
                        binding.btnGetVerifyCode.setEnabled(false);
                        break;
                    case 3://验证码错误清除
                        binding.etVerifyCode.setText("");
                        binding.loginNextBtn.setEnabled(false);
                        binding.btnGetVerifyCode.setEnabled(true);
                        break;
                }
            }
        });
        tipDialog = builder.create();
        if (!ForgetPwdActivity.this.isFinishing()) {
            if (!tipDialog.isShowing()) {
                tipDialog.show();
            }
        }
    }

    /**
     * Moves the content up only while a keyboard taller than inputBottom is showing, setting top
     * margin to inputBottom - height + offset. The offset is x185 when the phone field has focus
     * and x50 otherwise; e.g. inputBottom 400, height 700 and x185 of 185 give -115. A height of 0
     * or less restores curTopMargin.
     */
    @Override
    public void onKeyboardChanged(int height, int bottom, int orientation) {
        LinearLayout.LayoutParams layoutParams;
        if(binding.etPhone.hasFocus()){
            if (height > 0) {
                if (height > inputBottom) {
                    layoutParams = (LinearLayout.LayoutParams) binding.llContent.getLayoutParams();
                    layoutParams.topMargin = (int) (inputBottom - height + ResourceUtils.getDimension(R.dimen.x185));
                    binding.llContent.setLayoutParams(layoutParams);
                }
            } else {
                layoutParams = (LinearLayout.LayoutParams) binding.llContent.getLayoutParams();
                layoutParams.topMargin = curTopMargin;
                binding.llContent.setLayoutParams(layoutParams);
            }
        }else{
            if (height > 0) {
                if (height > inputBottom) {
                    layoutParams = (LinearLayout.LayoutParams) binding.llContent.getLayoutParams();
                    layoutParams.topMargin = (int) (inputBottom - height + ResourceUtils.getDimension(R.dimen.x50));
                    binding.llContent.setLayoutParams(layoutParams);
                }
            } else {
                layoutParams = (LinearLayout.LayoutParams) binding.llContent.getLayoutParams();
                layoutParams.topMargin = curTopMargin;
                binding.llContent.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each click routes by view id to close, send code or next.
        switch (v.getId()) {
            case R.id.iv_exit:
                //点击左上角关闭页面
                finish();
                break;
            case R.id.btn_get_verify_code:
                //点击发送验证码
                AnalyticsUtils.onEvent(ForgetPwdActivity.this,"click_phoneVerification_getCode");
                sendVerifyCode();
                break;
            case R.id.login_next_btn:
                //点击下一步
                verifyAndLogin();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The binding must exist before initViewModel and initData, whose observers and listeners
        // read it.
        binding = ActivitySendVerifyCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Set before initData because showTipDialog and showErrorDialog use it.
        context = this;
        initViewModel();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the keyboard helper and drops pending countdown ticks so nothing touches views
        // after destruction.
        softKeyboardHelper.release();
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMessage(MessageEvent event) {
        super.onMessage(event);
        // Null or empty messages are ignored; only "close", as posted after a login succeeds,
        // finishes this screen.
        if (event == null || event.getMessage() == null ||
                event.getMessage().isEmpty()) {
            return;
        }

        if ("close".equals(event.getMessage())) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keyboard callbacks are detached while paused and attached again in onResume, so margins
        // change only while the screen is visible.
        softKeyboardHelper.setKeyboardListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        softKeyboardHelper.setKeyboardListener(this);
    }

    /**
     * Posts what 0 with no delay so the first tick shows "59s" at once; the handler then reposts
     * itself every second until resetCountdown.
     */
    public void startCountdown(){
        disableSendButton();
        countdownHandler.sendEmptyMessageDelayed(0, 0);
    }
}
