package base.common.app.callback;

public interface EventDispatcher<A, B, C> {
    void dispatch(A a, B b, C c);
}
