/*
 * Runs a phone-number login screen. Two text watchers enable the send and next buttons based on
 * input length. The next button sends the phone and the second field's text to
 * ApiService.loginStudent. On success the login data is stored, a "close" event is broadcast, and
 * either the password-reset screen or CourseActivity opens. LoginViewModel pushes loading states
 * and LoginEvent results through LiveData into handleVerifyResult, which turns each event into
 * dialogs, button changes, a countdown or a further request. A Handler countdown disables the send
 * button while it ticks, and a SoftKeyboardPopup callback, attached only between onResume and
 * onPause, shifts the content margin while the keyboard is open.
 */
package com.zenvenia.live.ui.activity.login;

import app.log.Logger;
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

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.api.LoadingState;
import com.zenvenia.live.binding.ActivityLoginBinding;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.LoginData;
import com.zenvenia.live.bean.MessageEvent;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.constant.ApkUpdate;
import com.zenvenia.live.factory.ServiceFactory;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.EnvConfigManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.manager.RepeatPromptChecker;
import com.zenvenia.live.ui.activity.BaseViewModelActivity;
import com.zenvenia.live.ui.activity.PasswordResetActivity;
import com.zenvenia.live.ui.activity.course.course.CourseActivity;
import com.zenvenia.live.utils.AppUpdateUtils;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.utils.popup.SoftKeyboardListener;
import com.zenvenia.live.utils.popup.SoftKeyboardPopup;
import com.zenvenia.live.widget.ClearEditText;
import com.zenvenia.live.widget.dialog.CommonDialog;
import com.zenvenia.live.widget.dialog.DialogButtonListener;
import com.zenvenia.live.widget.dialog.UpdateDialog;
import com.ixnobex.baselibrary.utils.StringUtils;
import com.ixnobex.baselibrary.utils.TextCheckUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.net.SocketTimeoutException;

/**
 * 密码登录页
 */
public class LoginActivity extends BaseViewModelActivity<LoginViewModel>
	implements SoftKeyboardListener, View.OnClickListener
{

	/**
	 * Set to this activity in onCreate; showAlertDialog builds dialogs from it and
	 * handleNetworkError checks connectivity with it.
	 */
	private Context context;

	/**
	 * Assigned first in onCreate; every watcher, handler, observer and network callback reaches
	 * the views through it.
	 */
	private ActivityLoginBinding binding;

	/**
	 * 手机号码
	 */
	private String phoneNum;

	/**
	 * Alert last built by showAlertDialog; its button listener dismisses it, and showUpgradeDialog
	 * checks whether it is showing to decide precedence.
	 */
	private CommonDialog messageDialog;
	/**
	 * Replaced on each showUpgradeDialog call after any visible previous instance is dismissed.
	 */
	private UpdateDialog upgradeDialog;
	/**
	 * Retry dialog from showRetryDialog, overwritten on each call; both of its buttons dismiss
	 * whatever this field holds at click time.
	 */
	private Dialog errorDialog;

	/**
	 * Strips spaces and treats exactly 11 remaining characters as a complete number. For example,
	 * "123 4567 8901" becomes 11 digits, which enables the send button, and also the next button
	 * when the second field already holds exactly 4 characters. Any other length disables both
	 * buttons.
	 */
	public ClearEditText.TextChangeListener phoneWatcher = new ClearEditText.TextChangeListener()
	{
		@Override
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			String phoneTrim = s.toString().replaceAll(" ", "");

			if(phoneTrim.length() == 11)
			{
				binding.btnGetVerifyCode.setEnabled(true);

				if(!TextCheckUtils.isBlank(binding.etVerifyCode.getText().toString())
					&& binding.etVerifyCode.getText().toString().length() == 4)
				{

					binding.loginNextBtn.setEnabled(true);
				}
			}
			else
			{
				binding.btnGetVerifyCode.setEnabled(false);
				binding.loginNextBtn.setEnabled(false);
			}
		}
	};

	/**
	 * Re-evaluates the next button on every change to the second field. It is enabled only when
	 * that text, with spaces stripped, is 4 characters and the phone passes
	 * StringUtils.isValidPhoneNumber, so this check differs from the plain length test in
	 * phoneWatcher.
	 */
	public TextWatcher codeWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			String phoneTrim = binding.etPhone.getText().toString().replaceAll(" ", "");
			String codeTrim = s.toString().replaceAll(" ", "");

			// 检测手机号，下一步按钮是否可以使用
			if(codeTrim.length() == 4 && StringUtils.isValidPhoneNumber(phoneTrim))
			{
				binding.loginNextBtn.setEnabled(true);
			}
			else
			{
				binding.loginNextBtn.setEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	};


	/**
	 * Countdown driven by what-0 messages, one per second. Each tick decrements the count, shows
	 * it as "59s", "58s" and so on, and reposts itself after 1000 ms. Built with the no-argument
	 * Handler constructor during field initialization, so it runs on the looper of the thread
	 * creating the activity.
	 */
	public class CountdownHandler extends Handler
	{
		private int remainingSeconds = 60;

		public CountdownHandler()
		{

		}

		public void resetCountdown()
		{
			// Removes queued what-0 messages before resetting the count to 60; otherwise a pending
			// tick would keep the chain running from the fresh value.
			countdownHandler.removeMessages(0);
			remainingSeconds = 60;
			binding.btnGetVerifyCode.setText("获取验证码");
			enableSendButton();
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Starting at 60, sixty ticks bring the count to 0; the next message then falls to the
			// else branch and resets. A message with any other what value resets immediately.
			if(remainingSeconds > 0 && msg.what == 0)
			{
				remainingSeconds--;
				binding.btnGetVerifyCode.setText(String.format("%ds", remainingSeconds));
				disableSendButton();
				sendEmptyMessageDelayed(0, 1000L);
			}
			else
			{
				resetCountdown();
			}
		}
	}

	/**
	 * Started by onVerifyCodeSent with an immediate message; the count persists across sends until
	 * a reset.
	 */
	public CountdownHandler countdownHandler = new CountdownHandler();

	private LoginViewModel viewModel;

	/**
	 * Shown in recordLayoutMetrics after the first layout, given this activity as keyboard
	 * listener only while resumed, and released in onDestroy.
	 */
	private SoftKeyboardPopup lifecycleHelper;

	/**
	 * Top margin of layoutContent captured after layout and restored whenever the keyboard closes.
	 */
	private int originalTopMargin;
	/**
	 * Bottom of the phone field, relative to its parent, captured after layout; onKeyboardChanged
	 * compares the keyboard height against it.
	 */
	private int inputBottom;

	/**
	 * Registered with EnvConfigManager only from checkDebugMode when debug mode is off. It ties
	 * the environment-list request to the loading indicator, and once the list is initialized it
	 * clears both fields and disables the next button.
	 */
	private EnvConfigManager.EnvListener sessionListener = new EnvConfigManager.EnvListener()
	{
		@Override
		public void onRequestFinish()
		{
			hideLoading2();
		}

		@Override
		public void onRequestStart()
		{
			showLoading2();
		}

		@Override
		public void onEnvListInitialized()
		{
			//清空输入内容
			binding.etPhone.setText("");
			binding.etVerifyCode.setText("");
			binding.loginNextBtn.setEnabled(false);
		}
	};

	/**
	 * Read from the "verify_login" extra. After REGISTER_SUCCESS it selects send type 5 instead of
	 * 3, and it decides whether CHECK_VERIFY_CODE_SUCCESS triggers a login.
	 */
	private boolean isVerifyLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		binding = ActivityLoginBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		context = this;

		// Observers are attached before showKickedNotice calls checkAppUpdate, so its result
		// reaches handleVerifyResult; initData then wires the views before any dialog appears.
		initViewModel();
		initData();

		DataGatherManager.getInstance().reportCustomBiz(null, "3305");

		showKickedNotice();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		lifecycleHelper.release();
		// Clears the boot stage read by showKickedNotice, which also clears it after reading.
		LiveApp.sInstance.bootStage = 0;
	}

	@Override
	public void onMessage(MessageEvent event)
	{
		super.onMessage(event);
		// Null, missing or empty messages are ignored; only "close", such as the message
		// loginWithPassword posts after success, finishes the screen.
		if(event == null || event.getMessage() == null || event.getMessage().isEmpty())
		{
			return;
		}
		if("close".equals(event.getMessage()))
		{
			finish();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Detaches the keyboard callback while paused so margins are not changed off-screen;
		// onResume reattaches it.
		lifecycleHelper.setKeyboardListener(null);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		lifecycleHelper.setKeyboardListener(this);
	}

	/**
	 * Single handler for the registration, verify-code and update result streams. Null or empty
	 * data becomes "" so dialogs always receive a string; events without a case are ignored.
	 */
	private void handleVerifyResult(LoginViewState<String> result)
	{
		LoginEvent event = result.getViewState();
		String data = result.getData();

		if(TextUtils.isEmpty(data))
		{
			data = "";
		}

		switch(event)
		{
			case REGISTER_SUCCESS:
				// The number passed on (5 in verify-login mode, else 3) goes unchanged to
				// viewModel.sendVerifyCode as the request type.
				if(isVerifyLogin)
				{
					loginByType(5);
				}
				else
				{
					loginByType(3);
				}
				break;
			//手机号未注册
			case PHONE_NOT_EXIST:
				//服务器繁忙  服务器网络繁忙，请稍后再试
			case SERVER_FAIL:
				//网络错误
			case NET_ERROR:
				//网络超时
			case NET_TIMEOUT:
				// The four error events fall through to handleNetworkError, which picks a dialog
				// per event when online and only shows a toast when offline.
				handleNetworkError(event, data);
				break;

			//成功发送验证码
			case SEND_VERIFY_CODE_SUCCESS:
				//开始倒计时
				onVerifyCodeSent();
				// onVerifyCodeSent has already disabled the button and queued the first countdown
				// tick.
				disableSendButton();
				break;

			//请求过于频繁, 请稍后重试!
			case SEND_VERIFY_CODE_FREQUENT:
				// Re-enables sending so the user can request again; act 4 has no case in
				// showAlertDialog, so confirming only dismisses.
				enableSendButton();
				//原生弹框
				showAlertDialog(data, "", "",
					getString(R.string.msg_exit_sure), true, 4);
				break;
			//获取不到验证码
			case SEND_VERIFY_CODE_FAIL:
				//显示获取验证码
				enableSendButton();
				//原生弹框
				showAlertDialog(data, "", "",
					getString(R.string.reinput), true, 2);
				break;
			//检测验证码不正确
			case SEND_VERIFY_CODE_UNCORRECT:
				//显示获取验证码
				enableSendButton();
				//原生弹框
				showAlertDialog(data, "", "",
					getString(R.string.reinput), true, 3);
				break;
			//验证码检测成功
			case CHECK_VERIFY_CODE_SUCCESS:
				if(isVerifyLogin)
				{
					// In verify-login mode a successful check logs in with the stripped phone and
					// the second field's raw text as the password argument; otherwise this event
					// does nothing.
					loginWithPassword(binding.etPhone.getText().toString().replaceAll(" ", ""),
						binding.etVerifyCode.getText().toString());
				}
				break;
			//验证码检测错误
			case CHECK_VERIFY_CODE_FAIL:
				//原生弹框
				showAlertDialog(data, "", "",
					getString(R.string.reinput), true, 3);
				break;
			case CHECK_VERIFY_CODE_PHONE_FAIL:
				//原生弹框
				showAlertDialog(data, "", "",
					getString(R.string.reinput), true, 2);
				break;
			//升级
			case SHOW_UPDATE_DIALOG:
				checkUpdate();
				break;
		}
	}

	/**
	 * Returns true only for the exact string "10000000000"; callers strip spaces first, and null
	 * or empty input returns false.
	 */
	private boolean isTestPhone(String phone)
	{
		if(!TextUtils.isEmpty(phone))
		{
			if("10000000000".equals(phone))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Acts only on that fixed number. If debug mode is already on, it toasts and clears the phone
	 * field; otherwise it registers sessionListener and refreshes the environment list.
	 */
	private void checkDebugMode()
	{
		Editable et_text = binding.etPhone.getText();
		if(et_text == null)
		{
			return;
		}
		String phone_num = et_text.toString().replaceAll(" ", "");
		if(isTestPhone(phone_num))
		{
			if(EnvConfigManager.getInstance().isDebugMode())
			{//已经处于Debug模式了
				ToastUtils.showToastWithDuration("您已经处于Debug模式了!", Toast.LENGTH_SHORT);
				binding.etPhone.setText("");
				binding.loginNextBtn.setEnabled(false);
			}
			else
			{
				EnvConfigManager.getInstance().setListener(sessionListener);
				EnvConfigManager.getInstance().refreshEnvList();
			}
		}
	}

	private void loginWithPassword(String phonenum, String password)
	{
		// The callback shows the loading indicator in onStart and hides it first in both onError
		// and onSuccess.
		JsonCallback<HttpResponse<LoginData>> callback = new JsonCallback<HttpResponse<LoginData>>()
		{

			@Override
			public void onError(app.net.model.ApiResponse<HttpResponse<LoginData>> response)
			{
				super.onError(response);
				hideLoading2();
				// A SocketTimeoutException offers a retry with the timeout text; the retry reuses
				// this password but re-reads the phone field.
				if(response.getException() instanceof SocketTimeoutException)
				{
					showRetryDialog(getString(R.string.net_connected_timeout), password);
				}
				else if(response.getException() != null)
				{
					String msg = response.getException().getMessage();
					// The message is split on "&&" into a result code and a description:
					// "2006&&text" yields result "2006" and desc "text". Only "2006", "1037" and
					// "2037" act; other two-part codes do nothing, and a message without "&&"
					// falls to the retry dialog.
					String[] results = msg == null ? new String[0] : msg.split("&&");
					if(results.length > 1)
					{
						String result = results[0];
						String desc = results[1];
						if("2006".equals(result))
						{
							ToastUtils.showShortToast(desc);
						}
						else if("1037".equals(result))
						{
							openPasswordReset();
						}
						else if("2037".equals(result))
						{
							ToastUtils.showToastWithDuration("密码输入错误次数过多，请修改密码登录", 2);
							// Runs openForgetPassword 2000 ms after the toast appears.
							new Handler().postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									openForgetPassword();
								}
							}, 2000L);
						}
					}
					else
					{
						//网络连接异常
						showRetryDialog(getString(R.string.net_error), password);
					}
				}
				else
				{
					//网络连接异常
					showRetryDialog(getString(R.string.net_error), password);
				}
			}

			@Override
			public void onStart(app.net.request.BaseRequest<HttpResponse<LoginData>, ? extends app.net.request.BaseRequest> request)
			{
				super.onStart(request);
				showLoading2();
			}

			@Override
			public void onSuccess(app.net.model.ApiResponse<HttpResponse<LoginData>> response)
			{
				hideLoading2();
				// Accepts only a body whose code is "1000" and whose data string is non-empty;
				// anything else shows a toast and returns before any user state or reporting
				// changes.
				if(response == null || response.body() == null || !response.body().code.equals("1000")
					|| TextUtils.isEmpty(response.body().data.toString()))
				{
					ToastUtils.showShortToast("密码登录失败");
					return;
				}

				MobclickAgent.onEvent(LoginActivity.this.getContext(), "api_login_success");
				// Stores phone, password and login data first, so the CrashReport user id below
				// reads the new phone number.
				UserInfo.getInstance().upDataLoginDataFromLogin(phonenum, password, response.body().data);

				//登录成功打点
				DataGatherManager.getInstance().reportBiz3101(null);
				CrashReport.setUserId("" + UserInfo.getInstance().getUserPhoneNum());
				DataGatherManager.getInstance().reportResultContent3205(null, response.body().result, response.body().desc);

				//关闭当前页面
				MessageEvent event = new MessageEvent<>();
				// Handled by onMessage, which finishes on "close".
				event.setMessage("close");
				EventBus.getDefault().post(event);

				String login_check = response.body().data.getFirst_login_check();
				//首次登陆，必须修改密码
				if(!TextCheckUtils.isBlank(login_check) && "0".equals(login_check))
				{
					//设置密码
					ToastUtils.showToastWithDuration("您的密码为初始密码，请设置新密码", 2);
					openPasswordReset();
				}
				else
				{
					//跳转到首页面
					Intent intent = new Intent(LoginActivity.this, CourseActivity.class);
					intent.putExtra("guid_type", login_check);
					startActivity(intent);
					finish();
				}
			}
		};
		ApiService.loginStudent(phonenum, password, callback);
	}

	private void openPasswordReset()
	{
		// Sends the space-stripped phone, an empty "verifycode" and showBack true.
		Intent resetIntent = new Intent(LoginActivity.this, PasswordResetActivity.class);
		resetIntent.putExtra("phonenum", binding.etPhone.getText().toString().replaceAll(" ", ""));
		resetIntent.putExtra("verifycode", "");
		resetIntent.putExtra("showBack", true);
		startActivity(resetIntent);
	}

	private void openForgetPassword()
	{
		// Opened from the send-code button and after the "2037" error, carrying the space-stripped
		// phone.
		Intent forgetPwdIntent = new Intent(this, ForgetPwdActivity.class);
		forgetPwdIntent.putExtra("phonenum", binding.etPhone.getText().toString().replaceAll(" ", ""));
		startActivity(forgetPwdIntent);
	}

	/**
	 * 检查升级，并根据启动状态提示账号冲突或引导登录
	 */
	private void showKickedNotice()
	{
		// 检查升级
		viewModel.checkAppUpdate();

		// Stage 1 shows the account-conflict dialog and stage 2 the guide-to-login dialog, each
		// reported once. Both use act 0, so confirming only dismisses, and the stage is then reset
		// so neither shows again on a later create.
		int bootStage = LiveApp.sInstance.bootStage;
		if(1 == bootStage)
		{
			//账号冲突通知弹框

			showAlertDialog(getString(R.string.login_conflict), "", "",
				getString(R.string.login_know), true, 0);

			//用户被踢下线打点
			DataGatherManager.getInstance().reportNoop(
				GatherDataManager.getInstance().getGatherData(), getString(R.string.login_conflict));

		}
		else if(2 == bootStage)
		{
			//引导登录弹框

			showAlertDialog(getString(R.string.no_login_title), getString(R.string.no_login_content), "",
				getString(R.string.sure), true, 0);


			//引导登录打点
			DataGatherManager.getInstance().reportNoop(
				GatherDataManager.getInstance().getGatherData(), getString(R.string.no_login_title));

		}
		//恢复启动状态
		LiveApp.sInstance.bootStage = 0;
	}

	private void initData()
	{
		initViews();
		Intent intent = getIntent();
		if(intent != null)
		{
			// Extras may prefill the phone and switch the title and button text to verify-code
			// login.
			phoneNum = intent.getStringExtra("phoneNumber");
			isVerifyLogin = intent.getBooleanExtra("verify_login", false);
		}
		if(isVerifyLogin)
		{
			binding.tvTitle.setText("手机验证码登录");
			binding.loginNextBtn.setText("登录");
		}
		binding.etPhone.requestFocus();

		if(!TextUtils.isEmpty(phoneNum))
		{
			binding.etPhone.setText(phoneNum);
			// 将光标焦点置于最后一个字符尾部
			binding.etPhone.setSelection(phoneNum.length() + 2);
			// A prefilled number enables sending at once, without a length check.
			binding.btnGetVerifyCode.setEnabled(true);
		}

		lifecycleHelper = new SoftKeyboardPopup(this);
		// Deferred with post so the margin and bottom are read after the layout pass has measured
		// the views.
		binding.layoutRoot.post(this::recordLayoutMetrics);

		binding.ivExit.setVisibility(View.GONE);
	}

	private void initViewModel()
	{
		// All three result LiveData feed the same handleVerifyResult, so the switch there must
		// cover events from each source.
		viewModel = new ViewModelProvider(this, ServiceFactory.createLoginViewModelFactory()).get(LoginViewModel.class);
		viewModel.loadingState.observe(this, this::handleLoadingState);
		viewModel.registerResult.observe(this, this::handleVerifyResult);
		viewModel.verifyCodeResult.observe(this, this::handleVerifyResult);
		viewModel.updateResult.observe(this, this::handleVerifyResult);
	}

	private void recordLayoutMetrics()
	{
		lifecycleHelper.show();

		// The cast requires layoutContent to sit inside a LinearLayout.
		originalTopMargin = ((LinearLayout.LayoutParams) binding.layoutContent.getLayoutParams()).topMargin;
		inputBottom = binding.etPhone.getBottom();
	}

	private void handleLoadingState(LoadingState state)
	{
		// Only SHOW_LOADING and HIDE_LOADING act; other states are ignored.
		switch(state)
		{
			case SHOW_LOADING:
				showLoading2();
				break;
			case HIDE_LOADING:
				hideLoading2();
				break;
		}
	}

	private void hideKeyboard(View view)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the clicked view's window token; a click on the root layout calls this.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initViews()
	{
		SpannableString phoneHint = new SpannableString(ResourceUtils.getString(R.string.input_phone));
		SpannableString codeHint = new SpannableString(ResourceUtils.getString(R.string.input_verify_code));
		// A true second argument makes the size 16 dip; one span instance is applied to both hint
		// strings.
		AbsoluteSizeSpan hintSizeSpan = new AbsoluteSizeSpan(16, true);
		// 设置提示文字的大小

		phoneHint.setSpan(hintSizeSpan, 0, phoneHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		codeHint.setSpan(hintSizeSpan, 0, codeHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		binding.etPhone.setHint(new SpannedString(phoneHint)); // 设置hint
		binding.etVerifyCode.setHint(new SpannedString(codeHint)); // 设置hint

		// Phone changes go through ClearEditText's own listener, code changes through a standard
		// TextWatcher.
		binding.etPhone.setTextChangeLinstener(phoneWatcher);
		binding.etVerifyCode.addTextChangedListener(codeWatcher);
		binding.layoutRoot.setOnClickListener(v -> hideKeyboard(v));

		binding.ivExit.setOnClickListener(this);
		binding.loginNextBtn.setOnClickListener(this);
		binding.btnGetVerifyCode.setOnClickListener(this);
	}

	private void showRetryDialog(String desc, String password)
	{
		CommonDialog.Builder builder = new CommonDialog.Builder(this);
		builder.setTitle(desc);

		builder.setNegativeText(ResourceUtils.getString(R.string.cancel));
		builder.setPositiveText(ResourceUtils.getString(R.string.retry));

		builder.setButtonsHidden(false);

		builder.setListener(new DialogButtonListener()
		{
			@Override
			public void onNegativeClick()
			{
				errorDialog.dismiss();
			}

			@Override
			public void onPositiveClick()
			{
				errorDialog.dismiss();
				// Retry re-reads the phone from the field but keeps the password captured when the
				// dialog was built.
				loginWithPassword(binding.etPhone.getText().toString().replaceAll(" ", ""), password);
			}
		});
		errorDialog = builder.create();
		// Not shown while the activity is finishing, which avoids attaching a window to a closing
		// screen.
		if(!isFinishing() && !errorDialog.isShowing())
		{
			errorDialog.show();
		}
	}

	/**
	 * 版本升级弹窗
	 *
	 * @param force 是否强制版本更新
	 */
	private void showUpgradeDialog(boolean force)
	{
		if(isFinishing())
		{
			return;
		}

		boolean show = true;

		// A forced update dismisses a visible message dialog first. An optional update yields to a
		// visible message dialog and is not shown.
		if(force)
		{
			if(messageDialog != null && messageDialog.isShowing())
			{
				//强制升级时先关闭其他弹框
				messageDialog.dismiss();
			}
		}
		else
		{
			if(messageDialog != null && messageDialog.isShowing())
			{
				Logger.debug("有提示不展示升级展示");
				show = false;
			}
		}

		if(show)
		{

			if(upgradeDialog != null && upgradeDialog.isShowing())
			{
				upgradeDialog.dismiss();
			}
			upgradeDialog = new UpdateDialog(this);
			// Reported each time an upgrade dialog is actually shown.
			DataGatherManager.getInstance().reportCustomBiz(null, "3303");

			upgradeDialog.show();
		}
	}

	/**
	 * 检查是否有更新（可能是强制更新，可能是可选更新）
	 */
	public void checkUpdate()
	{
		// A shown type-one update is forced. Otherwise an optional dialog appears when
		// RepeatPromptChecker allows this version and type, or when the channel is blocked; with
		// no update info, only the blocked-channel check applies.
		if(AppUpdateUtils.isTypeOneShown())
		{
			showUpgradeDialog(true);
		}
		else
		{
			ApkUpdate entity = AppUpdateUtils.getUpdateInfo();
			if(entity != null)
			{
				if(RepeatPromptChecker.getInstance().shouldPrompt(entity.version, entity.type))
				{
					showUpgradeDialog(false);
				}
				else if(AppUpdateUtils.isChannelBlocked())
				{
					showUpgradeDialog(false);
				}
			}
			else if(AppUpdateUtils.isChannelBlocked())
			{
				showUpgradeDialog(false);
			}
		}
	}

	//---------------------------------接口回调-----------------------------------

	public void onVerifyCodeSent()
	{
		disableSendButton();
		// A delay of 0 makes the first tick run at once, showing "59s".
		countdownHandler.sendEmptyMessageDelayed(0, 0);
	}

	public void handleNetworkError(LoginEvent eventType, String description)
	{
		// When online, PHONE_NOT_EXIST clears the phone on confirm (act 2). The other three errors
		// offer cancel and retry, and retry re-checks registration (act 1). When offline, every
		// event shows the no-network toast.
		if(NetworkUtils.isNetworkAvailable(context))
		{
			switch(eventType)
			{
				//手机号未注册
				case PHONE_NOT_EXIST:
					//该手机号未注册
					showAlertDialog(getString(R.string.phone_not_registered), getString(R.string.phone_not_registered_content), "",
						getString(R.string.reinput), true, 2);
					break;
				//服务器繁忙  服务器网络繁忙，请稍后再试
				case SERVER_FAIL:
					showAlertDialog(getString(R.string.server_fail), description, getString(R.string.cancel),
						getString(R.string.retry), false, 1);
					break;
				//网络错误
				case NET_ERROR:
					showAlertDialog(getString(R.string.net_error), "", getString(R.string.cancel),
						getString(R.string.retry), false, 1);
					break;
				//网络超时
				case NET_TIMEOUT:
					showAlertDialog(getString(R.string.net_connected_timeout), "", getString(R.string.cancel),
						getString(R.string.retry), false, 1);
					break;
			}
		}
		else
		{
			ToastUtils.showNoNetToast();
		}
	}

	public void loginByType(int loginType)
	{
		// Strips spaces so a formatted entry like "123 4567 8901" is sent as bare digits.
		String phoneNum = binding.etPhone.getText().toString().replaceAll(" ", "");
		viewModel.sendVerifyCode(loginType, phoneNum);
	}

	public void disableSendButton()
	{
		binding.btnGetVerifyCode.setEnabled(false);
	}

	public void enableSendButton()
	{
		binding.btnGetVerifyCode.setEnabled(true);
	}

	/**
	 * 显示一个带有标题和消息内容的弹框
	 *
	 * @param title      title 提示标题文字
	 * @param message    message 提示消息内容文字
	 * @param negative   取消按钮的文字
	 * @param positive   确定按钮的文字
	 * @param buttonhide 隐藏两个按钮或者显示两个按钮
	 * @param act        确定按钮的操作：1 重新检测手机号，2 清空手机号，3 清空验证码，其他无操作
	 */
	public void showAlertDialog(String title, String message, String negative, String positive,
								boolean buttonhide, int act)
	{
		if(messageDialog != null)
		{
			// Dismisses the previous alert so only the newest one stays on screen.
			messageDialog.dismiss();
		}
		CommonDialog.Builder builder = new CommonDialog.Builder(this.context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeText(negative);
		builder.setPositiveText(positive);
		builder.setButtonsHidden(buttonhide);

		builder.setListener(new DialogButtonListener()
		{
			@Override
			public void onNegativeClick()
			{
				// The listener reads the field at click time, so a newer alert replacing this one
				// would be dismissed instead.
				messageDialog.dismiss();
			}

			@Override
			public void onPositiveClick()
			{
				messageDialog.dismiss();
				switch(act)
				{
					case 1:
						// Act 1 re-checks registration only when the network is available;
						// otherwise it shows the no-network toast.
						if(binding.etPhone.getText() != null)
						{
							if(NetworkUtils.isNetworkAvailable(LoginActivity.this))
							{
								viewModel.checkPhoneRegistered(
									binding.etPhone.getText().toString().replaceAll(" ", ""));
							}
							else
							{
								ToastUtils.showNoNetToast();
							}
						}
						break;
					case 2:
						binding.etPhone.setText("");
						binding.loginNextBtn.setEnabled(false);
						binding.btnGetVerifyCode.setEnabled(false);
						break;
					case 3:
						binding.etVerifyCode.setText("");
						binding.loginNextBtn.setEnabled(false);
						// Act 3 clears only the code, keeping sending enabled because the phone
						// remains.
						binding.btnGetVerifyCode.setEnabled(true);
						break;
				}
			}
		});
		messageDialog = builder.create();
		if(!isFinishing() && !messageDialog.isShowing())
		{
			messageDialog.show();
		}
	}

	//-----------------------------------------软键盘控制------------------------------------------

	@Override
	public void onKeyboardChanged(int keyboardHeight, int bottom, int orientation)
	{
		// 如果没有顶起底部输入框，则直接通过改变margin来实现
		if(binding.etPhone.hasFocus())
		{
			// With the phone focused, a keyboard taller than inputBottom pulls the content up. The
			// new margin is inputBottom - keyboardHeight + the x185 dimension: inputBottom 400,
			// keyboard 700 and dimension 100 give -200. A shorter keyboard leaves the margin
			// unchanged.
			if(keyboardHeight > 0)
			{ // 弹出键盘
				if(keyboardHeight > inputBottom)
				{
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.layoutContent.getLayoutParams();
					lp.topMargin = (int) (inputBottom - keyboardHeight + ResourceUtils.getDimension(R.dimen.x185));
					binding.layoutContent.setLayoutParams(lp);
				}
			}
			else
			{
				// 软键盘下落
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.layoutContent.getLayoutParams();
				// Keyboard closed: restores the margin recorded in recordLayoutMetrics.
				lp.topMargin = originalTopMargin;
				binding.layoutContent.setLayoutParams(lp);
			}
		}
		else
		{
			// Same rule when another view is focused, using the smaller x50 offset; with 400, 700
			// and 50 the margin becomes -250.
			if(keyboardHeight > 0)
			{ // 弹出键盘
				if(keyboardHeight > inputBottom)
				{
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.layoutContent.getLayoutParams();
					lp.topMargin = (int) (inputBottom - keyboardHeight + ResourceUtils.getDimension(R.dimen.x50));
					binding.layoutContent.setLayoutParams(lp);
				}
			}
			else
			{
				// 软键盘下落
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.layoutContent.getLayoutParams();
				lp.topMargin = originalTopMargin;
				binding.layoutContent.setLayoutParams(lp);
			}
		}
	}

	//-----------------------------------------点击处理------------------------------------------

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.login_next_btn:
				// Debug handling runs first. The fixed test number never logs in, and other
				// numbers log in with the second field's text passed as the password.
				String phoneTrim = binding.etPhone.getText().toString().replaceAll(" ", "");
				checkDebugMode();
				if(!isTestPhone(phoneTrim))
				{
					loginWithPassword(phoneTrim, binding.etVerifyCode.getText().toString());
				}
				break;
			case R.id.btn_get_verify_code:
				// This button opens the forget-password screen rather than requesting a code here.
				openForgetPassword();
				break;
			case R.id.iv_exit:
				this.finish();
				break;
		}
	}

}
