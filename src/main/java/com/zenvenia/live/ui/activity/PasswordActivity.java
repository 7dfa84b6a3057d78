/*
 * Runs the password step of student login. The phone number arrives in the launching intent, and
 * the custom password view reports what the user typed. That password is MD5-hashed and sent to
 * the login endpoint. On success the local user record is updated, reports are sent, a "close"
 * message is posted on the event bus, and the course screen opens with a guide flag while this
 * screen finishes. On failure the screen marks the password wrong, offers a retry that resends the
 * same plain password, or offers a dialog leading to the forgot-password screen.
 */
package com.zenvenia.live.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.binding.ActivityPasswordBinding;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.LoginData;
import com.zenvenia.live.bean.MessageEvent;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.ui.activity.course.course.CourseActivity;
import com.zenvenia.live.ui.activity.login.ForgetPwdActivity;
import com.zenvenia.live.utils.AnalyticsUtils;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.widget.NewPasswordView;
import com.zenvenia.live.widget.dialog.CommonDialog;
import com.zenvenia.live.widget.dialog.DialogButtonListener;
import com.ixnobex.baselibrary.utils.Md5Utils;
import com.ixnobex.baselibrary.utils.TextCheckUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.net.SocketTimeoutException;
import java.security.NoSuchAlgorithmException;

public class PasswordActivity extends BaseActivity implements View.OnClickListener {

    private ActivityPasswordBinding binding;
    /**
     * Read from the "phonenum" extra in onCreate and stays null if that extra is absent. It is
     * sent with every login request and forwarded to the forgot-password screen.
     */
    private String phoneNum;

    /**
     * Holds the last dialog built by showRetryDialog or showForgetPwdDialog. The button listeners
     * dismiss through this field rather than through their own dialog, so building a new dialog
     * changes what an older dialog's listeners dismiss.
     */
    private Dialog dialog;

    /**
     * 用用户输入的密码去登陆
     */
    private void loginByPassword(String phoneNum, String userPwSin) {

        // Only the MD5 hash is sent to the server. The plain userPwSin is kept for the local user
        // record and for retries, and each retry hashes it again.
        String userPw = "";
        try {
            userPw = Md5Utils.md5(userPwSin);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // userPw is reassigned inside the try block, so the anonymous callback cannot capture it;
        // this effectively final copy is what the callback and the request use.
        String finalPw = userPw;
        ApiService.loginStudent(phoneNum, finalPw, new JsonCallback<HttpResponse<LoginData>>() {
            @Override
            public void onStart(app.net.request.BaseRequest<HttpResponse<LoginData>, ? extends app.net.request.BaseRequest> request) {
                super.onStart(request);

                // The loading indicator is shown when the request starts and hidden again in both
                // onSuccess and onError.
                showLoading2();
            }


            @Override
            public void onSuccess(app.net.model.ApiResponse<HttpResponse<LoginData>> response) {

                hideLoading2();

                // A reply counts as a login only when its code is "1000" and its data renders to a
                // non-empty string. Any other reply, for example a different code, shows the
                // password as wrong.
                if (response != null && response.body() != null
                        && response.body().code.equals("1000") && !TextUtils.isEmpty(response.body().data.toString())) {
                    //登录成功

                    binding.pswView.showLoginSuccess();

                    MobclickAgent.onEvent(getContext(), "api_login_success");

                    //更新用户本地信息
                    UserInfo.getInstance().upDataLoginDataFromLogin(PasswordActivity.this.phoneNum, userPwSin, response.body().data);

                    DataGatherManager.getInstance().reportBiz3101(null);

                    CrashReport.setUserId(UserInfo.getInstance().getUserPhoneNum() + "");

                    DataGatherManager.getInstance().reportResultContent3205(null, response.body().result, response.body().desc);

                    // The "close" message is posted only after the user data is saved, and before
                    // the course screen is started.
                    MessageEvent event = new MessageEvent<>();
                    event.setMessage("close");
                    EventBus.getDefault().post(event);

                    Intent intentToCourse = new Intent(PasswordActivity.this, CourseActivity.class);
                    // The default is "0" and becomes "1" only when first_login_check is exactly
                    // "0". For example, "0" gives "1", while "1", null or blank gives "0".
                    String guid_type = "0";
                    String first_login_check = response.body().data.getFirst_login_check();
                    if (!TextCheckUtils.isBlank(first_login_check) && "0".equals(first_login_check)) {
                        guid_type = "1";
                    }
                    intentToCourse.putExtra("guid_type", guid_type);
                    startActivity(intentToCourse);
                    // Finishing removes this screen, so Back from the course screen does not
                    // return here.
                    finish();
                } else {
                    binding.pswView.showWrongPassword(true);
                }
            }

            @Override
            public void onError(app.net.model.ApiResponse<HttpResponse<LoginData>> response) {
                super.onError(response);

                hideLoading2();
                // A timeout is checked first so it gets its own message. Retry resends the plain
                // password, which loginByPassword hashes again.
                if (response.getException() instanceof SocketTimeoutException) {
                    showRetryDialog(getString(R.string.net_connected_timeout), userPwSin);
                } else {
                    if (response.getException() != null) {
                        //请求错误
                        String[] message = String.valueOf(response.getException().getMessage()).split("&&");
                        if (message.length > 0) {
                            String code = message[0];

                            if ("2006".equals(code)) {
                                binding.pswView.showWrongPassword(true);
                            } else if ("2037".equals(code)) {
                                // A 2037 error with no text part shows nothing, and the password
                                // view is left unchanged.
                                if (message.length >= 2) {
                                    showForgetPwdDialog(message[1], finalPw);
                                }
                            } else {
                                showRetryDialog(getString(R.string.net_error), userPwSin);
                            }
                        } else {
                            showRetryDialog(getString(R.string.net_error), userPwSin);
                        }
                    } else {
                        showRetryDialog(getString(R.string.net_error), userPwSin);
                    }
                }
            }
        });
    }


    private void loadPhoneFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            phoneNum = intent.getStringExtra("phonenum");
        }
    }

    private void initListeners() {
        binding.ivForgetPwd.setOnClickListener(this);
        binding.tvForgetPwd.setOnClickListener(this);
        binding.ivExit.setOnClickListener(this);

        binding.pswView.setListener(new NewPasswordView.PasswordListener() {
            @Override
            public void onPasswordEntered(String psw) {

                // Login starts only when the reported value is non-null and not the string
                // "false". Without a network connection a toast is shown and showWrongPassword is
                // called with false instead.
                if (psw != null && !"false".equals(psw)) {
                    MobclickAgent.onEvent(getContext(), "input_passwordPage_password");
                    if (NetworkUtils.isNetworkAvailable(LiveApp.appContext)) {
                        loginByPassword(phoneNum, psw);
                    } else {
                        ToastUtils.showNoNetToast();
                        binding.pswView.showWrongPassword(false);
                    }
                }
            }
        });
    }

    /**
     * 显示重试网路对话框
     */
    private void showRetryDialog(String msg, String pwd) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(msg);
        builder.setNegativeText(ResourceUtils.getString(R.string.cancel));
        builder.setPositiveText(ResourceUtils.getString(R.string.retry));
        builder.setButtonsHidden(false);
        builder.setListener(new DialogButtonListener() {
            @Override
            public void onNegativeClick() {
                // Cancel clears the entered password so the user types a fresh one.
                binding.pswView.clearPassword();
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                // Retry sends the same plain password that failed.
                loginByPassword(phoneNum, pwd);
            }
        });

        this.dialog = builder.create();
        // The dialog is shown only while the activity is not finishing, so it is never attached to
        // a screen that is going away.
        if (!isFinishing() && !dialog.isShowing()) {
            this.dialog.show();
        }
    }

    /**
     * 显示忘记密码/验证码登录弹窗
     */
    private void showForgetPwdDialog(String msg, String pwd) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(msg);
        builder.setNegativeText(ResourceUtils.getString(R.string.pwd_forgot_pwd));
        builder.setPositiveText(ResourceUtils.getString(R.string.pwd_verification_code_login));
        builder.setButtonsHidden(false);
        builder.setListener(new DialogButtonListener() {
            @Override
            public void onNegativeClick() {
                // Both buttons clear the input and open ForgetPwdActivity with the phone number.
                // Only the positive button adds verify_login set to true.
                dialog.dismiss();
                binding.pswView.clearPassword();
                Intent intent = new Intent(PasswordActivity.this, ForgetPwdActivity.class);
                intent.putExtra("phonenum", phoneNum);
                startActivity(intent);
            }

            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                binding.pswView.clearPassword();
                Intent intent = new Intent(PasswordActivity.this, ForgetPwdActivity.class);
                intent.putExtra("phonenum", phoneNum);
                intent.putExtra("verify_login", true);
                startActivity(intent);
            }
        });

        this.dialog = builder.create();
        if (!isFinishing() && !dialog.isShowing()) {
            this.dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The icon and the text share one case; it passes verify_login as false explicitly.
            case R.id.iv_forget_pwd:
            case R.id.tv_forget_pwd:
                AnalyticsUtils.onEvent(this, "click_forget_password");
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                intent.putExtra("phonenum", phoneNum);
                intent.putExtra("verify_login",false);
                startActivity(intent);
                break;
            case R.id.iv_exit:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The custom business event "3306" is reported once for each creation of this screen.
        DataGatherManager.getInstance().reportCustomBiz(null, "3306");

        initListeners();

        // The phone number is loaded after the listeners are attached. This works because the
        // listeners read phoneNum only on user input, which comes after onCreate returns.
        loadPhoneFromIntent();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
