package com.zenvenia.live.callback;

import b.c.c.d.a_2;
import b.c.c.n.c.d_2;

import e.g0;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonCallback<T> extends a_2<T> {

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
    public void onStart(d_2<T, ? extends d_2> request) {
        super.onStart(request);
    }

    @Override
    public T convertResponse(g0 response) throws Throwable {
        // A type is resolved in this order: an explicit Type, then a Class, then the subclass's
        // generic argument.
        if (type == null) {
            if (clazz == null) {
                // The default constructor works only from a subclass that fixes T. Otherwise the
                // ParameterizedType cast throws. The result is cached in type.
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else return new JsonConvert<>(clazz).convertResponse(response);
        }
        return new JsonConvert<T>(type).convertResponse(response);
    }

    @Override
    public abstract void onSuccess(b.c.c.m.d_2<T> response);
}
