/*
 * Turns an HTTP response into T by handing it to JsonConvert. The target type comes from an
 * explicit Type, an explicit Class, or the type argument a subclass supplies when it extends this
 * class.
 */
package com.zenvenia.live.callback;

import app.net.callback.AbsCallback;
import app.net.model.ApiResponse;
import app.net.request.BaseRequest;

import okhttp3.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type type;
    private Class<T> clazz;

    public JsonCallback() {
        super();
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart(BaseRequest<T, ? extends BaseRequest> request) {
        super.onStart(request);
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {
                // With neither Type nor Class given, T is read from the generic superclass, so the
                // callback must be a subclass such as new JsonCallback<Foo>(){}. The result is
                // kept in type for later calls.
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else return new JsonConvert<>(clazz).convertResponse(response);
        }
        return new JsonConvert<T>(type).convertResponse(response);
    }

    @Override
    public abstract void onSuccess(ApiResponse<T> response);
}
