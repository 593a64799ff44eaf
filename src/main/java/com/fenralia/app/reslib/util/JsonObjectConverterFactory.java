/*
 * Retrofit converter factory that claims only response types exactly equal to JSONObject and
 * parses the full body text with org.json.
 */
package com.fenralia.app.reslib.util;

import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 把回复转为 org.json.JSONObject
 */
public class JsonObjectConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit to try the next converter, so parameterized or subtype
        // return types are not matched.
        if (type != JSONObject.class) {
            return null;
        }
        return (Converter<ResponseBody, JSONObject>) body -> {
            try {
                return new JSONObject(body.string());
            } catch (org.json.JSONException e) {
                // Wrapped as an IOException so Retrofit reports bad JSON through onFailure or
                // onError, like a network error.
                throw new java.io.IOException(e);
            }
        };
    }
}
