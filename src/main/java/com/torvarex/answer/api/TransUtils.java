package com.torvarex.answer.api;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import io.reactivex.ObservableTransformer;

/**
 * 接口回复转换
 */
public class TransUtils {

    /** JSONObject 回复用 fastjson 转为 clazz 对象 */
    public static <T> ObservableTransformer<JSONObject, T> fastJSonTransform(Class<T> clazz) {
        return upstream -> upstream.map(json -> JSON.parseObject(json.toString(), clazz));
    }
}
