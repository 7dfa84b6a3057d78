package base.common.app.callback;

public interface BitmapCallback<S, F> {
    void onSuccess(S s);

    void onFailure(F f);
}
