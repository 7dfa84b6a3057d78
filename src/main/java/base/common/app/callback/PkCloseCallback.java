package base.common.app.callback;

public interface PkCloseCallback {
    void onClose();
}
