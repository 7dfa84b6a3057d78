/*
 * Converts an OkHttp response body into T with Gson, org.json or plain text, chosen by the target
 * type. convertResponse resolves the type and dispatches to parseClass, parseParameterizedType or
 * parseType. An HttpResponse envelope is returned only when its result or code marks success.
 * Otherwise the converter posts a login event for NOT_LOGGED_IN and throws.
 */
package com.zenvenia.live.callback;

import android.text.TextUtils;

import app.json.GsonHolder;
import app.net.convert.Converter;

import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.MessageEvent;
import com.zenvenia.live.bean.SimpleResponse;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConvert<T> implements Converter<T> {

    /** The server's code for a request whose token it does not accept. */
    private static final String NOT_LOGGED_IN = "1002";

    /**
     * The constructors set at most one of type and clazz. The no-arg constructor works only from a
     * subclass that supplies T, since convertResponse then reads the generic superclass.
     */
    private Type type;
    private Class<T> clazz;

    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * Returns null when cls or the body is null. String, JSONObject and JSONArray read the whole
     * body as text. Any other class is parsed from the stream by Gson.
     */
    private T parseClass(Response response, Class<?> cls) throws Exception {
        if (cls == null)
            return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        T data = null;
        com.google.gson.stream.JsonReader jsonReader = new com.google.gson.stream.JsonReader(body.charStream());
        // String.class is matched by identity, so a type such as CharSequence goes to Gson
        // instead.
        if (cls == String.class) data = (T) body.string();
        else if (cls == JSONObject.class) data = (T) new JSONObject(body.string());
        else if (cls == JSONArray.class) data = (T) new JSONArray(body.string());
        else data = GsonHolder.getGson().fromJson(jsonReader, cls);
        return data;
    }

    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        if (type == null)
            return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        T data = null;
        com.google.gson.stream.JsonReader jsonReader = new com.google.gson.stream.JsonReader(body.charStream());
        Type rawType = type.getRawType();                   //泛型的实际类型
        Type typeArgument = type.getActualTypeArguments()[0];
        // Any raw type other than HttpResponse is parsed as it stands, with no check of result or
        // code.
        if (rawType != HttpResponse.class) {
            data = GsonHolder.getGson().fromJson(jsonReader, type);
            response.close();
            return data;
        } else {
            // The first type argument matters only here: HttpResponse<Void> is read into
            // SimpleResponse and returned through toLzyResponse, so no status check runs.
            if (typeArgument == Void.class) {
                SimpleResponse simpleResponse = GsonHolder.getGson().fromJson(jsonReader, SimpleResponse.class);
                response.close();
                return (T) simpleResponse.toLzyResponse();
            } else {
                HttpResponse httpResponse = GsonHolder.getGson().fromJson(jsonReader, type);
                response.close();
                // The four markers are joined by or, so a body with result "0" and code "1000"
                // still counts as success.
                if ("1".equals(httpResponse.result) || "1000".equals(httpResponse.code) || "10000".equals(httpResponse.code)||"000000".equals(httpResponse.code)) {
                    return (T) httpResponse;
                } else {
                    // TextUtils.isEmpty is true for null or "", so code null with result "1002"
                    // gives code "1002". desc falls back to message the same way.
                    String code = TextUtils.isEmpty(httpResponse.code) ? httpResponse.result : httpResponse.code;
                    String desc = TextUtils.isEmpty(httpResponse.desc) ? httpResponse.message : httpResponse.desc;
                    if (NOT_LOGGED_IN.equals(code)) {
                        // The server no longer accepts the session: every screen returns to
                        // login (BaseActivity.onMessage).
                        MessageEvent<Void> expired = new MessageEvent<>();
                        expired.setLogin(true);
                        EventBus.getDefault().post(expired);
                    }
                    // Code and description are joined with "&&", so code "2001" with desc "fail"
                    // gives the message "2001&&fail" and both parts can be split back out.
                    throw new IllegalStateException(code + "&&" + desc);
                }
            }
        }
    }

    /**
     * Handles Types that are neither Class nor ParameterizedType, such as generic arrays or type
     * variables, with one Gson read.
     */
    private T parseType(Response response, Type type) throws Exception {
        if (type == null)
            return null;
        ResponseBody body = response.body();
        if (body == null)
            return null;
        T data = null;
        com.google.gson.stream.JsonReader jsonReader = new com.google.gson.stream.JsonReader(body.charStream());
        data = GsonHolder.getGson().fromJson(jsonReader, type);
        response.close();
        return data;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {
                // Resolved once from the subclass's type argument and stored in the field, so
                // later calls skip the reflection.
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else return parseClass(response, clazz); //Class对象的特殊处理
        }
        // A Class reaching here came in as a Type, and it still gets the String, JSONObject and
        // JSONArray handling of parseClass.
        if (type instanceof ParameterizedType)
            return parseParameterizedType(response, (ParameterizedType) type);
        else if (type instanceof Class)
            return parseClass(response, (Class<?>) type);
        else
            return parseType(response, type);
    }
}
