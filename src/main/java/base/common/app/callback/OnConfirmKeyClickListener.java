package base.common.app.callback;

public interface OnConfirmKeyClickListener<A, B> {
    void onConfirm(A a, B b);
}
