/*
 * Subclasses fix T by extending with a concrete type argument. The constructor reads it from the
 * generic superclass so parseJson can hand it to the shared Gson, which returns null on any parse
 * failure.
 */
package com.zenvenia.live.parser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class GsonTypedParser<T> {
    private Type entityType;

    public GsonTypedParser() {
        ParameterizedType pt = (ParameterizedType) getClass().getGenericSuperclass();
        entityType =pt.getActualTypeArguments()[0];
    }

    public  T parseJson(String json){
        try {
            return app.json.GsonHolder.getGson().fromJson(json, entityType);
        }catch (Exception e){
            return null;
        }
    }
}
