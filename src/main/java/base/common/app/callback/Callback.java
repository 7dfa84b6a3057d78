package base.common.app.callback;

public interface Callback<T> {
    void accept(T t);
}
