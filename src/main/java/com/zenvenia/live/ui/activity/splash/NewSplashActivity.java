/*
 * Splash screen that plays an animation, gates startup on privacy agreement and routes to the
 * login or course screen. onCreate inflates the views, starts loading the Lottie asset, builds the
 * agreement text and creates the SplashViewModel. initViewModel subscribes to its loadingState and
 * splashAction LiveData, then either asks for the API config or shows PrivacyPolicyFragment, whose
 * acceptance calls back into onPrivacyAgreed. From then on the view model's actions drive the
 * screen: showing the login button, opening the course or login screen, or showing the network
 * error dialog whose retry fetches again. The childProtocolAgreed flag gates the login button.
 */
package com.zenvenia.live.ui.activity.splash;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.log.Logger;

import fendefen.student.app.mobile.R;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.zenvenia.live.api.LoadingState;
import com.zenvenia.live.binding.ActivityNewSplashBinding;
import com.zenvenia.live.bean.MessageEvent;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.factory.ServiceFactory;
import com.zenvenia.live.manager.ActivityStackManager;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.parser.LinkTouchMovementMethod;
import com.zenvenia.live.ui.activity.BaseViewModelActivity;
import com.zenvenia.live.ui.activity.LiMiWebViewActivity;
import com.zenvenia.live.ui.activity.course.course.CourseActivity;
import com.zenvenia.live.ui.activity.login.LoginActivity;
import com.zenvenia.live.utils.ApiConfigManager;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.widget.dialog.CommonDialog;
import com.zenvenia.live.widget.dialog.DialogButtonListener;
import com.ixnobex.baselibrary.utils.SpannableTextBuilder;

public class NewSplashActivity extends BaseViewModelActivity implements View.OnClickListener
{
	private ActivityNewSplashBinding binding;
	private Context activityContext;
	/**
	 * Whether the child-privacy checkbox is ticked; loaded from prefs when the login button first
	 * appears, toggled in onClick, and required before a login tap does anything.
	 */
	private boolean childProtocolAgreed = false;
	/**
	 * Built lazily on the first error and reused, so repeated errors show the same dialog instead
	 * of stacking new ones.
	 */
	private CommonDialog netErrorDialog;
	private PrivacyPolicyFragment privacyFragment;
	private SplashViewModel viewModel;
	/**
	 * If the privacy protocol was accepted earlier, fetching starts at once without a loading
	 * indicator; otherwise the fragment is placed over the container and fetching waits until
	 * onPrivacyAgreed.
	 */
	private void checkPrivacyAgreement()
	{
		if(SystemConfigPrefs.getInstance().getBoolean("is_agree_privacy_protocol", false))
		{
			this.viewModel.fetchApiConfig(false);
			return;
		}
		// Keeping one instance lets onPrivacyAgreed remove the same fragment that was added here.
		if(this.privacyFragment == null) this.privacyFragment = new PrivacyPolicyFragment();
		FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.activity_start_enter, R.anim.activity_start_exit, R.anim.activity_finish_enter, R.anim.activity_finish_exit);
		transaction.replace(R.id.privacy_protocol_container, this.privacyFragment);
		transaction.commit();
	}
	/**
	 * finish() is called so going back from the course screen does not return to the splash; the
	 * "guid_type" extra is passed as the string "0".
	 */
	private void goToCourse()
	{
		Intent intent = new Intent(this, CourseActivity.class);
		intent.putExtra("guid_type", "0");
		this.startActivity(intent);
		this.finish();
	}
	/**
	 * Unlike goToCourse the splash stays on the stack, and "showBack" true is passed along with
	 * the stored phone number.
	 */
	private void goToLogin()
	{
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("phoneNumber", UserInfo.getInstance().getUserPhoneNum());
		intent.putExtra("showBack", true);
		this.startActivity(intent);
	}
	private void initViewModel()
	{
		// The provider is scoped to this activity, so the view model and its repository outlive
		// configuration changes.
		this.viewModel = new ViewModelProvider(this, ServiceFactory.createSplashViewModelFactory()).get(SplashViewModel.class);
		String versionName = this.getVersionName();
		if(!TextUtils.isEmpty(versionName))
		{
			this.binding.splashVersionName.setVisibility(View.VISIBLE);
			this.binding.splashVersionName.setText(String.format(this.getResources().getString(R.string.version), versionName));
		}
		// Observers are bound to this activity's lifecycle, so posted actions are delivered only
		// while it is at least started.
		this.viewModel.loadingState.observe(this, (state) -> { this.handleLoadingState(state); });
		this.viewModel.splashAction.observe(this, (action) -> { this.handleSplashAction(action); });
		// The debug environment reload runs before the privacy check can start any config fetch.
		this.viewModel.clearServerConfig();
		this.checkPrivacyAgreement();
	}
	/**
	 * Builds the agreement line under the login button: curly-marked text opens the privacy policy
	 * page and bracket-marked text opens the children's privacy page, each passing a remote
	 * address and a bundled asset page to the web view.
	 */
	private void setupPrivacyText()
	{
		int linkColor = ResourceUtils.getColor(R.color.c_126EBF);
		int pressedColor = ResourceUtils.getColor(R.color.c_126EBF);
		int highlightColor = ResourceUtils.getColor(R.color.transparent);
		// Dimension is returned in pixels as a float; the cast truncates it.
		int textSize = (int)ResourceUtils.getDimension(R.dimen.x24);
		LinkTouchMovementMethod movementMethod = new LinkTouchMovementMethod(linkColor, pressedColor);
		this.binding.splashPolicy.setMovementMethod(movementMethod);
		this.binding.splashPolicy.setHighlightColor(highlightColor);
		String policyText = ResourceUtils.getString(R.string.privacy_policy_agree);
		SpannableTextBuilder builder = new SpannableTextBuilder(policyText);
		SpannableTextBuilder.SeparatorStyle curlyStyle = builder.getCurlyStyle();
		curlyStyle.setTextSize(textSize, false);
		curlyStyle.addSpan(new ClickableSpan() {
			@Override
			public void onClick(View view)
			{
				NewSplashActivity.this.startActivity(LiMiWebViewActivity.createIntent(NewSplashActivity.this.activityContext, NewSplashActivity.this.getString(R.string.privacy_policy), "https://cdn.example/live/privacy.html", "file:///android_asset/privacyPolicy.html"));
			}
			@Override
			public void updateDrawState(TextPaint paint)
			{
				// Drops the default underline so the links stand out only by color.
				paint.setUnderlineText(false);
				paint.setColor(linkColor);
			}
		});
		SpannableTextBuilder.SeparatorStyle bracketStyle = builder.getBracketStyle();
		bracketStyle.setTextSize(textSize, false);
		bracketStyle.addSpan(new ClickableSpan() {
			@Override
			public void onClick(View view)
			{
				NewSplashActivity.this.startActivity(LiMiWebViewActivity.createIntent(NewSplashActivity.this.activityContext, NewSplashActivity.this.getString(R.string.children_privacy_protection), "https://cdn.example/live/kids_privacy.html", "file:///android_asset/childrenPrivacyProtection.html"));
			}
			@Override
			public void updateDrawState(TextPaint paint)
			{
				paint.setUnderlineText(false);
				paint.setColor(linkColor);
			}
		});
		this.binding.splashPolicy.setText(builder.build());
	}
	/**
	 * Only the two loading states have an effect; any other value is ignored.
	 */
	private void handleLoadingState(LoadingState state)
	{
		switch(state)
		{
			case SHOW_LOADING:
				this.showLoading2();
				break;
			case HIDE_LOADING:
				this.hideLoading2();
				break;
			default:
				break;
		}
	}
	private void handleSplashAction(SplashAction action)
	{
		switch(action)
		{
			case SHOW_LOGIN_BTN:
				this.showLoginButton();
				break;
			case GO_COURSE:
				this.goToCourse();
				break;
			case GO_LOGIN:
				this.goToLogin();
				break;
			case SHOW_NET_ERROR:
				this.showNetError();
				break;
			default:
				break;
		}
	}
	/**
	 * Fades the view in over 500 ms while playback starts on the loaded composition.
	 */
	private void onAnimationLoaded(LottieComposition composition)
	{
		this.binding.lottieSplash.animate().alpha(1.0F).setDuration(500L).start();
		this.binding.lottieSplash.setComposition(composition);
		this.binding.lottieSplash.playAnimation();
	}
	private void showLoginButton()
	{
		// The visibility guard makes the setup run once, so repeated SHOW_LOGIN_BTN posts do not
		// replay the fade or reload the checkbox from prefs.
		if(this.binding.splashLoginBtn.getVisibility() != View.VISIBLE)
		{
			this.binding.splashLoginBtn.setVisibility(View.VISIBLE);
			this.binding.ivPolicyAgree.setVisibility(View.VISIBLE);
			this.binding.splashPolicy.setVisibility(View.VISIBLE);
			ObjectAnimator animator = ObjectAnimator.ofFloat(this.binding.splashLoginBtn, "alpha", 0.0F, 1.0F);
			animator.setDuration(400L);
			animator.start();
			// Default true: the checkbox starts ticked unless the user unticked it on an earlier
			// run.
			boolean agreed = SystemConfigPrefs.getInstance().getBoolean("is_agree_privacy_child_protocol", true);
			this.childProtocolAgreed = agreed;
			if(agreed) this.binding.ivPolicyAgree.setBackground(ResourceUtils.getDrawable(R.drawable.icon_agree));
			else this.binding.ivPolicyAgree.setBackground(ResourceUtils.getDrawable(R.drawable.icon_disagree));
		}
	}
	/**
	 * Called by PrivacyPolicyFragment after acceptance; commitNow removes the panel synchronously
	 * before the fetch starts.
	 */
	public void onPrivacyAgreed()
	{
		if(this.privacyFragment != null)
		{
			FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
			transaction.remove(this.privacyFragment);
			transaction.commitNow();
		}
		this.viewModel.fetchApiConfig(false);
	}
	@Override
	@SuppressLint("RestrictedApi")
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// A back key press exits the whole app through ActivityStackManager before normal
		// dispatch; matching only ACTION_DOWN keeps one press from triggering twice.
		if((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) ActivityStackManager.getInstance().exitApp();
		return super.dispatchKeyEvent(event);
	}
	/**
	 * Retry fetches with showLoading true, so a spinner appears and success goes straight to
	 * login. The error report is sent on every call, even when the dialog is already showing.
	 */
	public void showNetError()
	{
		if(this.netErrorDialog == null)
		{
			CommonDialog.Builder builder = new CommonDialog.Builder(this.activityContext);
			builder.setTitle(this.getResources().getString(R.string.net_error));
			builder.setNegativeText(this.getResources().getString(R.string.cancel));
			builder.setPositiveText(this.getResources().getString(R.string.retry));
			builder.setListener(new DialogButtonListener() {
					@Override
					public void onNegativeClick()
					{
						NewSplashActivity.this.netErrorDialog.dismiss();
					}
					@Override
					public void onPositiveClick()
					{
						NewSplashActivity.this.netErrorDialog.dismiss();
						NewSplashActivity.this.viewModel.fetchApiConfig(true);
					}});
			this.netErrorDialog = builder.create();
		}
		// Not showing on a finishing activity avoids attaching a dialog to a window that is going
		// away.
		if(!this.isFinishing() && !this.netErrorDialog.isShowing()) this.netErrorDialog.show();
		DataGatherManager.getInstance().reportContent3260(GatherDataManager.getInstance().getGatherData(), "ApiConfig" + this.getResources().getString(R.string.net_error));
	}
	/**
	 * The checkbox row toggles and persists the tick. Any other click, the login button, needs the
	 * tick. With a loaded API map it opens login; otherwise it refetches with a spinner. Example:
	 * an empty map after a failed startup fetch leads to fetchApiConfig(true), then GO_LOGIN on
	 * success or SHOW_NET_ERROR on failure.
	 */
	@Override
	public void onClick(View view)
	{
		if(view.getId() == R.id.lin_policy_agree)
		{
			if(this.childProtocolAgreed)
			{
				this.childProtocolAgreed = false;
				this.binding.ivPolicyAgree.setBackground(ResourceUtils.getDrawable(R.drawable.icon_disagree));
			}
			else {
				this.childProtocolAgreed = true;
				this.binding.ivPolicyAgree.setBackground(ResourceUtils.getDrawable(R.drawable.icon_agree));
			}
			SystemConfigPrefs.getInstance().putBoolean("is_agree_privacy_child_protocol", this.childProtocolAgreed);
		}
		else {
			if(!this.childProtocolAgreed)
			{
				ToastUtils.showShortToast("请勾选同意下方协议");
				return;
			}
			DataGatherManager.getInstance().reportBiz3204(null);
			if((ApiConfigManager.getApiMap() != null) && !ApiConfigManager.getApiMap().isEmpty()) this.goToLogin();
			else this.viewModel.fetchApiConfig(true);
		}
	}
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// Started again on top of an existing task: close this duplicate splash
		if((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
		{
			// Returning here leaves binding null, which is why onDestroy checks it.
			this.finish();
			return;
		}
		DataGatherManager.getInstance().reportBiz3101(null);
		this.binding = ActivityNewSplashBinding.inflate(this.getLayoutInflater());
		this.setContentView(this.binding.getRoot());
		// Kept for the span click handlers and the dialog builder.
		this.activityContext = this;
		this.binding.splashLoginBtn.setOnClickListener(this);
		this.binding.linPolicyAgree.setOnClickListener(this);
		// Loading is asynchronous: onAnimationLoaded runs when the composition is ready, and a
		// failure is only logged.
		LottieTask<LottieComposition> task = LottieCompositionFactory.fromAsset(this, "lottie/splash/splash.zip");
		task.addListener((composition) -> this.onAnimationLoaded(composition));
		task.addFailureListener((error) -> Logger.verbose("\u9996\u9875\u52a8\u753b\u52a0\u8f7d\u5931\u8d25"));
		this.setupPrivacyText();
		this.initViewModel();
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(this.binding != null) this.binding.lottieSplash.cancelAnimation();
	}
	@Override
	public void onMessage(MessageEvent event) {
		super.onMessage(event);
		// Closes the splash when an event whose message is exactly "close" arrives.
		if((event != null) && (event.getMessage() != null) && !event.getMessage().isEmpty() && "close".equals(event.getMessage())) this.finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Animation playback is paused and resumed together with the activity lifecycle.
		this.binding.lottieSplash.pauseAnimation();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Sends the same custom event code that the view model reports after a config load, on
		// each restart.
		DataGatherManager.getInstance().reportCustomBiz(null, "3311");
	}
	@Override
	public void onResume() {
		super.onResume();
		this.binding.lottieSplash.resumeAnimation();
	}
}
