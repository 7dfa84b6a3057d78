/*
 * Lets the user set a new four-character password and then logs in with it. The phone number and
 * verification code come from the launching intent. The next button rejects a password equal to
 * the phone's last four digits and refuses to proceed without a network connection. It then calls
 * ApiService.registerStudent when the code is non-empty, or ApiService.changePassword when it is
 * empty. After a successful reply, loginAfterReset logs in, stores user data, posts a "close"
 * event and opens the course screen. The two dialogs share one dialog field, and each retries the
 * step that failed.
 */
package com.zenvenia.live.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.binding.ActivityPasswordResetBinding;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.LoginData;
import com.zenvenia.live.bean.MessageEvent;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.ui.activity.course.course.CourseActivity;
import com.zenvenia.live.ui.activity.login.LoginActivity;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.widget.dialog.CommonDialog;
import com.zenvenia.live.widget.dialog.DialogButtonListener;
import com.ixnobex.baselibrary.utils.TextCheckUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.net.SocketTimeoutException;

public class PasswordResetActivity extends BaseActivity implements View.OnClickListener {
    private ActivityPasswordResetBinding binding;
    private String phoneNum;
    /**
     * Read from the input just before each reset request. loginAfterReset uses it after the reply,
     * so it holds the value that was actually sent.
     */
    private String newPassword;
    /**
     * Taken from the "verifycode" extra. An empty code selects the changePassword path and any
     * other code selects registerStudent, both here and in the retry dialog and exit handling.
     */
    private String verifyCode;

    private Dialog dialog;

    /**
     * Sends the password exactly as the caller passes it. On a reply whose code is not "1000", the
     * loading indicator is hidden and the screen simply stays open.
     */
    private void loginAfterReset(String phoneNum, String password) {
        ApiService.loginStudent(phoneNum, password, new JsonCallback<HttpResponse<LoginData>>() {
            @Override
            public void onStart(app.net.request.BaseRequest<HttpResponse<LoginData>, ? extends app.net.request.BaseRequest> request) {
                super.onStart(request);
                showLoading2();
            }

            @Override
            public void onSuccess(app.net.model.ApiResponse<HttpResponse<LoginData>> response) {
                hideLoading2();
                if (response != null && response.body() != null
                        && response.body().code.equals("1000") && !TextUtils.isEmpty(response.body().data.toString())) {
                    MobclickAgent.onEvent(getContext(), "api_login_success");
                    //更新用户本地信息
                    UserInfo.getInstance().upDataLoginDataFromLogin(PasswordResetActivity.this.phoneNum, password, response.body().data);

                    DataGatherManager.getInstance().reportBiz3101(null);

                    CrashReport.setUserId(UserInfo.getInstance().getUserPhoneNum() + "");

                    DataGatherManager.getInstance().reportResultContent3205(null, response.body().result, response.body().desc);

                    MessageEvent event = new MessageEvent<>();
                    event.setMessage("close");
                    EventBus.getDefault().post(event);

                    Intent intentToCourse = new Intent(PasswordResetActivity.this, CourseActivity.class);
                    String guid_type = "0";
                    // The guide flag is "1" only when first_login_check is exactly "0"; for
                    // example, "0" gives "1" and a blank value gives "0".
                    String first_login_check = response.body().data.getFirst_login_check();
                    if (!TextCheckUtils.isBlank(first_login_check) && "0".equals(first_login_check)) {
                        guid_type = "1";
                    }
                    intentToCourse.putExtra("guid_type", guid_type);
                    startActivity(intentToCourse);
                    finish();
                }
            }

            @Override
            public void onError(app.net.model.ApiResponse<HttpResponse<LoginData>> response) {
                super.onError(response);

                hideLoading2();
                // A timeout offers a retry of the login only, because the password reset has
                // already succeeded at this point.
                if (response.getException() instanceof SocketTimeoutException) {
                    showNetErrorDialog(getString(R.string.net_connected_timeout), password);
                } else {
                    if (response.getException() != null) {
                        //请求错误
                        String[] message = String.valueOf(response.getException().getMessage()).split("&&");
                        if (message.length > 0) {
                            String code = message[0];

                            // Codes 2006 and 2037 end silently with no dialog. The user stays on
                            // this screen even though the password was already reset.
                            if ("2006".equals(code)) {
                                //不弹重试框
                            } else if ("2037".equals(code)) {
                                //不弹重试框
                            } else {
                                showNetErrorDialog(getString(R.string.net_error), password);
                            }
                        } else {
                            showNetErrorDialog(getString(R.string.net_error), password);
                        }
                    } else {
                        showNetErrorDialog(getString(R.string.net_error), password);
                    }
                }
            }
        });
    }

    /**
     * Hides the soft keyboard for the focused view and then clears its focus. It does nothing when
     * no view has focus.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            view.clearFocus();
        }
    }

    /**
     * create view
     */
    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            phoneNum = intent.getStringExtra("phonenum");
            verifyCode = intent.getStringExtra("verifycode");
        }
        // The button starts disabled and is enabled only while the input is exactly four
        // characters long. For example, 3 characters leave it disabled, 4 enable it, and 5 disable
        // it again.
        binding.nextButton.setEnabled(false);

        binding.loginInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole text after the change, so the check reflects the current input
                // length.
                binding.nextButton.setEnabled(s.length() == 4);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 有验证码时设置新密码
     */
    private void checkVerifyCodeThenReset() {
        // Re-reading the input on each call means a retry from showErrorDialog sends whatever the
        // field holds at that moment.
        newPassword = binding.loginInput.getText().toString();
        ApiService.registerStudent(phoneNum, verifyCode, newPassword, new JsonCallback<HttpResponse<Object>>() {

            @Override
            public void onStart(app.net.request.BaseRequest<HttpResponse<Object>, ? extends app.net.request.BaseRequest> request) {
                super.onStart(request);
                showLoading2();
            }

            @Override
            public void onSuccess(app.net.model.ApiResponse<HttpResponse<Object>> response) {
                hideLoading2();
                // Success requires code "1000" and data that renders to a non-empty string; the
                // new password is then used to log in. Any other reply with a body shows its desc
                // as a toast.
                if (response != null && response.body() != null
                        && response.body().code.equals("1000") && !TextUtils.isEmpty(response.body().data.toString())) {
                    showResultMessage(true, "");
                    loginAfterReset(phoneNum, newPassword);

                } else if (response != null && response.body() != null) {
                    showResultMessage(false, response.body().desc);
                }
            }

            @Override
            public void onError(app.net.model.ApiResponse<HttpResponse<Object>> response) {
                super.onError(response);
                hideLoading2();
                if (response.getException() instanceof SocketTimeoutException) {
                    showErrorDialog(getString(R.string.net_connected_timeout));
                } else {
                    if (response.getException() != null) {
                        //请求错误
                        String[] message = String.valueOf(response.getException().getMessage()).split("&&");
                        if (message.length > 1) {
                            showErrorDialog(message[1]);
                        }
                    } else {
                        showErrorDialog(getString(R.string.net_error));
                    }
                }
            }
        });
    }

    /**
     * 无验证码时直接调用修改密码接口
     */
    private void resetPasswordDirectly() {
        newPassword = binding.loginInput.getText().toString();
        ApiService.changePassword(phoneNum, verifyCode, newPassword, new JsonCallback<HttpResponse<Object>>() {

            @Override
            public void onStart(app.net.request.BaseRequest<HttpResponse<Object>, ? extends app.net.request.BaseRequest> request) {
                super.onStart(request);
                showLoading2();
            }

            @Override
            public void onSuccess(app.net.model.ApiResponse<HttpResponse<Object>> response) {
                hideLoading2();
                if (response != null && response.body() != null
                        && response.body().code.equals("1000") && !TextUtils.isEmpty(response.body().data.toString())) {
                    showResultMessage(true, "");
                    loginAfterReset(phoneNum, newPassword);

                } else if (response != null && response.body() != null) {
                    showResultMessage(false, response.body().desc);
                }
            }

            @Override
            public void onError(app.net.model.ApiResponse<HttpResponse<Object>> response) {
                super.onError(response);
                hideLoading2();
                if (response.getException() instanceof SocketTimeoutException) {
                    showErrorDialog(getString(R.string.net_connected_timeout));
                } else {
                    if (response.getException() != null) {
                        //请求错误
                        String[] message = String.valueOf(response.getException().getMessage()).split("&&");
                        if (message.length > 1) {
                            showErrorDialog(message[1]);
                        }
                    } else {
                        showErrorDialog(getString(R.string.net_error));
                    }
                }
            }
        });
    }

    private void initListeners() {
        binding.closeButton.setOnClickListener(this);
        binding.nextButton.setOnClickListener(this);
    }

    /**
     * Retry re-runs the reset step chosen by verifyCode, with the same rule as the next button.
     * Cancel only dismisses the dialog.
     */
    private void showErrorDialog(String errorMsg) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(errorMsg);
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
                if (verifyCode.length() == 0) {
                    resetPasswordDirectly();
                } else {
                    checkVerifyCodeThenReset();
                }
            }
        });

        this.dialog = builder.create();
        if (!isFinishing() && !this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    /**
     * The password parameter is captured by the listener, so retry logs in with the password
     * already sent rather than re-reading the input.
     */
    private void showNetErrorDialog(String errorMsg, final String password) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(errorMsg);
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
                loginAfterReset(phoneNum, password);
            }
        });

        this.dialog = builder.create();
        if (!isFinishing() && !this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    /**
     * Only failures are shown, as a short toast of msg. The empty message passed on success is
     * never displayed.
     */
    private void showResultMessage(boolean isSuccess, String msg) {
        if (!isSuccess) {
            ToastUtils.showShortToast(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exit:
                // With an empty code, LoginActivity is opened with the stored user phone number
                // and showBack set to true. The screen finishes in both cases.
                if (verifyCode.length() == 0) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("phoneNumber", UserInfo.getInstance().getUserPhoneNum());
                    intent.putExtra("showBack", true);
                    startActivity(intent);
                }
                finish();
                break;

            case R.id.login_next_btn:
                // A phone number shorter than four characters returns without any message. The
                // check is needed because the substring below would otherwise get a negative start
                // index and throw.
                if (this.phoneNum.length() < 4) {
                    return;
                }
                // Takes the last four characters; for example, "13912345678" gives "5678", so an
                // input of "5678" is rejected with the toast.
                String phoneLast4Digit = phoneNum.substring(phoneNum.length() - 4);
                if (phoneLast4Digit.equals(binding.loginInput.getText().toString())) {
                    ToastUtils.showShortToast("密码不可与手机号后4位相同");
                    return;
                }
                // The network check runs after the local checks, so an invalid password is
                // reported even when offline.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.showNoNetToast();
                    return;
                }

                if (verifyCode.length() == 0) {
                    resetPasswordDirectly();
                } else {
                    checkVerifyCodeThenReset();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPasswordResetBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Tapping anywhere on the root view hides the keyboard and clears focus from the input.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // The click listeners are attached before initViews reads the extras. This works because
        // the listeners only run on user actions after onCreate returns, when phoneNum and
        // verifyCode are already set.
        initListeners();
        initViews();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
