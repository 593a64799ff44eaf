/*
 * Gives this package the answer module's JSON-to-object transform by delegating to it.
 */
package com.fenralia.app.newsmodule.fragment.baoliao;

import org.json.JSONObject;

import io.reactivex.ObservableTransformer;

/**
 * 接口回复转换（与问答模块同一转换）
 */
public class TransUtils {

    /** JSONObject 回复用 fastjson 转为 clazz 对象 */
    public static <T> ObservableTransformer<JSONObject, T> fastJSonTransform(Class<T> clazz) {
        return com.torvarex.answer.api.TransUtils.fastJSonTransform(clazz);
    }
}
