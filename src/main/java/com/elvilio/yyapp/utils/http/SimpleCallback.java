package com.elvilio.yyapp.utils.http;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 请求回调：用匿名子类的泛型参数（如 BaseEntity&lt;DetailsEntity&gt;）解析返回体。
 * Only a reply whose code is "2000" reaches onSuccess; any other code, a transport failure, an
 * HTTP error or a body that does not parse goes to onError. Both run on the main thread.
 * Gson fills the entities' non-static inner classes (Recommend, CommentEntity, Details) without
 * help: it allocates them without a constructor, leaving only their unused outer reference null.
 */
public abstract class SimpleCallback<T> {
    public static final String CODE_SUCCESS = "2000";
    /** onError code when the request never got a reply (no connection, timeout). */
    public static final int ERROR_NETWORK = -1;
    /** onError code when the body is not the expected JSON (or carries no numeric code). */
    public static final int ERROR_PARSE = -2;

    private static final Gson GSON = new Gson();

    protected Context mContext;
    private final Type mType;

    public SimpleCallback(Context context) {
        this.mContext = context;
        Type superType = getClass().getGenericSuperclass();
        mType = superType instanceof ParameterizedType
                ? ((ParameterizedType) superType).getActualTypeArguments()[0] : Object.class;
    }

    public abstract void onSuccess(Response response, T entity);

    public abstract void onError(Response response, int code, Exception e);

    /** 页面已销毁时不再回调 */
    boolean isContextGone() {
        return mContext instanceof Activity && ((Activity) mContext).isDestroyed();
    }

    /**
     * Parses a reply body (called off the main thread). Throws CodeException for a code other
     * than "2000", JsonParseException for anything that is not the expected JSON.
     */
    T parse(String body) throws CodeException {
        JsonElement json = GSON.fromJson(body, JsonElement.class);
        if (json == null || !json.isJsonObject()) {
            throw new JsonParseException("not a JSON object: " + body);
        }
        JsonObject object = json.getAsJsonObject();
        JsonElement code = object.get("code");
        String codeText = code == null || code.isJsonNull() ? null : code.getAsString();
        if (!CODE_SUCCESS.equals(codeText)) {
            JsonElement msg = object.get("msg");
            throw new CodeException(codeText, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
        }
        T entity = GSON.fromJson(object, mType);
        if (entity == null) {
            throw new JsonParseException("empty reply");
        }
        return entity;
    }

    /** 接口返回码不是 2000 */
    public static class CodeException extends Exception {
        private final int code;

        CodeException(String code, String msg) {
            super("code " + code + ": " + msg);
            int value;
            try {
                value = Integer.parseInt(code);
            } catch (NumberFormatException e) {
                value = ERROR_PARSE;
            }
            this.code = value;
        }

        public int getCode() {
            return code;
        }
    }
}
