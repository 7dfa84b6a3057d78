/*
 * Shows a loading dialog while a request runs and dismisses it when the request finishes. JSON
 * conversion is left to JsonCallback and success handling to subclasses. The dialog is built once
 * in the constructor, shown in onStart and dismissed in onFinish, and each step runs only while
 * the Activity isn't finishing.
 */
package com.zenvenia.live.callback;

import android.app.Activity;
import android.content.Context;

import app.net.model.ApiResponse;
import app.net.request.BaseRequest;

import com.zenvenia.live.widget.dialog.LoadingDialog;

public abstract class DialogCallback<T> extends JsonCallback<T> {

    private Context context;
    private LoadingDialog dialog;

    public DialogCallback(Context context) {
        this.context = context;
        initDialog(context);
    }

    private void initDialog(Context context) {
        dialog = new LoadingDialog(context);
    }

    @Override
    public abstract void onSuccess(ApiResponse<T> response);

    @Override
    public void onFinish() {
        // The context must be an Activity, because both onStart and onFinish cast it and the cast
        // throws for any other Context.
        Activity activity = (Activity) context;
        if (dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onStart(BaseRequest<T, ? extends BaseRequest> request) {
        super.onStart(request);
        Activity activity = (Activity) context;
        if (activity != null && !activity.isFinishing() && dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
