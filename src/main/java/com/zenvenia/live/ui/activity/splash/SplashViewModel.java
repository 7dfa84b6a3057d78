/*
 * Loads the API configuration for the splash screen and decides where to go next, publishing
 * results as loadingState and splashAction LiveData values that NewSplashActivity observes.
 * fetchApiConfig asks the repository; cached and network responses both pass through
 * handleConfigResponse, which applies the config, stores network copies, and then posts GO_LOGIN
 * for a user-started fetch or runs routeByLoginState for the startup fetch. routeByLoginState uses
 * stored user info to show the login button, open the course screen offline, or try an auto login
 * through loginWithCredentials. Results are set with postValue, which may be called from
 * background callbacks.
 */
package com.zenvenia.live.ui.activity.splash;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.viewmodel.AppViewModel;
import app.net.model.ApiResponse;
import app.net.request.BaseRequest;

import com.google.gson.Gson;
import com.zenvenia.live.LiveApp;
import com.zenvenia.live.api.LoadingState;
import com.zenvenia.live.api.SplashRepository;
import com.zenvenia.live.bean.ApiConfig;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.LoginData;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.cache.ApiConfigPrefs;
import com.zenvenia.live.cache.ConfigPrefs;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.EnvConfigManager;
import com.zenvenia.live.manager.WebResourceManager;
import com.zenvenia.live.utils.ApiConfigManager;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.ixnobex.baselibrary.utils.Md5Utils;
import com.tencent.bugly.crashreport.CrashReport;

import java.security.NoSuchAlgorithmException;

public class SplashViewModel extends AppViewModel
{
	public MutableLiveData<LoadingState> loadingState = new MutableLiveData<>();
	public MutableLiveData<SplashAction> splashAction = new MutableLiveData<>();
	private SplashRepository repository;
	public SplashViewModel(SplashRepository repository)
	{
		this.repository = repository;
	}
	/**
	 * Cases: no stored user info gives SHOW_LOGIN_BTN; stored info while offline gives a
	 * no-network toast and GO_COURSE; stored info while online goes to the account checks below.
	 */
	private void routeByLoginState()
	{
		ConfigPrefs configPrefs = ConfigPrefs.getInstance();
		String userInfo = configPrefs.getString("user_info", null);
		LiveApp app = LiveApp.sInstance;
		boolean networkAvailable = NetworkUtils.isNetworkAvailable(app);
		if(!networkAvailable) ToastUtils.showNoNetToast();
		MutableLiveData<SplashAction> target;
		SplashAction action;
		if(TextUtils.isEmpty(userInfo))
		{
			target = this.splashAction;
			action = SplashAction.SHOW_LOGIN_BTN;
		}
		else
		{
			if(networkAvailable)
			{
				String phone = UserInfo.getInstance().getUserPhoneNum();
				String password = UserInfo.getInstance().getPwd();
				String account = phone;
				if(TextUtils.isEmpty(phone)) account = UserInfo.getInstance().getUserName();
				// An account that is missing or not exactly 11 characters long shows the login
				// button without any request.
				if(account == null || account.length() != 11)
				{
					this.splashAction.postValue(SplashAction.SHOW_LOGIN_BTN);
					return;
				}
				// Example: account "13800001234" with password "1234" matches the tail, so the
				// login button is shown; with password "abc8" an auto login is attempted.
				String lastFourDigits = account.substring(account.length() - 4);
				// A password equal to the last four digits of the number is not used for auto login
				if(!lastFourDigits.equals(password))
				{
					this.loginWithCredentials(account, password);
					return;
				}
				target = this.splashAction;
				action = SplashAction.SHOW_LOGIN_BTN;
			}
			else {
				target = this.splashAction;
				action = SplashAction.GO_COURSE;
			}
		}
		target.postValue(action);
	}
	/**
	 * The password is MD5-hashed before sending; if the algorithm is unavailable the exception is
	 * only printed and the request goes out with hashedPassword at its initial value.
	 */
	private void loginWithCredentials(String phone, String password)
	{
		if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password))
		{
			String hashedPassword = "";
			try {
				String hash = Md5Utils.md5(password);
				hashedPassword = hash;
			} catch(NoSuchAlgorithmException exception)
			{
				exception.printStackTrace();
			}
			this.repository.login(phone, hashedPassword, (new JsonCallback<HttpResponse<LoginData>>() {
					@Override
					public void onError(ApiResponse<HttpResponse<LoginData>> response) {
						SplashViewModel.this.splashAction.postValue(SplashAction.SHOW_LOGIN_BTN);
					}
					@Override
					public void onSuccess(ApiResponse<HttpResponse<LoginData>> response)
					{
						if(response == null) return;
						// The raw password, not the hash, is handed to UserInfo together with the
						// returned login data.
						UserInfo.getInstance().upDataLoginDataFromLogin(phone, password, response.body().data);
						CrashReport.setUserId(String.valueOf(UserInfo.getInstance().getUserPhoneNum()));
						SplashViewModel.this.splashAction.postValue(SplashAction.GO_COURSE);
						DataGatherManager.getInstance().reportResultContent3205(null, response.body().result, response.body().desc);
					}
			}));
			return;
		}
		this.splashAction.postValue(SplashAction.SHOW_LOGIN_BTN);
	}
	/**
	 * A user-started fetch hides the spinner and shows the error dialog; the startup fetch falls
	 * back to the login button.
	 */
	private void handleConfigError(boolean showLoading)
	{
		if(showLoading)
		{
			this.loadingState.postValue(LoadingState.HIDE_LOADING);
			this.splashAction.postValue(SplashAction.SHOW_NET_ERROR);
			return;
		}
		this.splashAction.postValue(SplashAction.SHOW_LOGIN_BTN);
	}
	private void handleConfigResponse(ApiResponse<HttpResponse<ApiConfig>> response, boolean showLoading, boolean fromNetwork)
	{
		if((response != null) && (response.body() != null) && (response.body().data != null))
		{
			long serverTime;
			// Cached responses pass 0 instead of the server time to the config manager.
			if(fromNetwork) serverTime = response.body().getTime();
			else serverTime = 0L;
			ApiConfigManager.applyConfigWithTime(response.body().data, serverTime);
			DataGatherManager.getInstance().reportDuration3215(null, System.currentTimeMillis() - LiveApp.sInstance.startTimeMillis);
			DataGatherManager.getInstance().reportCustomBiz(null, "3311");
			// Only network responses are written back, so a cached copy is never rewritten with
			// itself.
			if(fromNetwork) ApiConfigPrefs.getInstance().putString("api", (new Gson()).toJson(response.body().data));
			if(showLoading)
			{
				this.loadingState.postValue(LoadingState.HIDE_LOADING);
				this.splashAction.postValue(SplashAction.GO_LOGIN);
			}
			else this.routeByLoginState();
			// Asset and sound downloads start after the routing action has been posted.
			WebResourceManager.getInstance().downloadAssets(response.body().data.assetZip);
			WebResourceManager.getInstance().handleSound(response.body().data.kejianSound);
			return;
		}
		this.handleConfigError(showLoading);
	}
	/**
	 * showLoading is true for user-started fetches (retry, login tap) and false at startup. If
	 * both the cache and network callbacks fire, handleConfigResponse runs once for each response.
	 */
	void fetchApiConfig(boolean showLoading)
	{
		String url = "https://api-config.example/config/studentApiList";
		// In debug mode a non-empty stored "last_host" replaces the default address.
		if(EnvConfigManager.getInstance().isDebugMode())
		{
			String lastHost = SystemConfigPrefs.getInstance().getString("last_host", "");
			if(!TextUtils.isEmpty(lastHost)) url = lastHost;
		}
		repository.fetchApiConfig(url, new JsonCallback<HttpResponse<ApiConfig>>() {
			@Override
			public void onCacheSuccess(ApiResponse<HttpResponse<ApiConfig>> response)
			{
				SplashViewModel.this.handleConfigResponse(response, showLoading, false);
			}
			@Override
			public void onError(ApiResponse<HttpResponse<ApiConfig>> response)
			{
				SplashViewModel.this.handleConfigError(showLoading);
			}
			@Override
			public void onStart(BaseRequest<HttpResponse<ApiConfig>, ? extends BaseRequest> request)
			{
				super.onStart(request);
				if(showLoading) SplashViewModel.this.loadingState.postValue(LoadingState.SHOW_LOADING);
			}
			@Override
			public void onSuccess(ApiResponse<HttpResponse<ApiConfig>> response)
			{
				SplashViewModel.this.handleConfigResponse(response, showLoading, true);
			}
		});
	}
	/**
	 * Acts only in debug mode: loads the cached environment list and then requests a fresh one.
	 */
	void clearServerConfig()
	{
		if(EnvConfigManager.getInstance().isDebugMode())
		{
			EnvConfigManager.getInstance().loadCachedEnvList();
			EnvConfigManager.getInstance().fetchEnvList();
		}
	}
}
