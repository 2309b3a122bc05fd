package com.renraro.mba.json;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

/**
 * Every fromJson overload returns null for null or empty JSON without parsing.
 */
public class JsonUtils {

    private static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * 使用Google Gson来进行JSON字符串和对象的相应转化
     *
     * @param json String
     * @param typeToken TypeToken 例如：new TypeToken<List<String>>(){}
     * @param datePattern String 日期的序列化输出格式，默认为yyyy-MM-dd HH:mm
     * @return T 根据具体的泛型来返回对应的类型
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken, String datePattern){
        T t = null;
        if(json != null && !json.equals("")){
            // 生成GsonBuilder
            GsonBuilder gson = new GsonBuilder();
            // 设置日期格式
            if(datePattern == null || datePattern.equals("")){
                datePattern = DEFAULT_DATE_PATTERN;
            }
            // The configuration is built anew on each call, so a pattern applies only to this
            // parse.
            gson.setDateFormat(datePattern);
            // 生成Gson并从JSON到对象
            t = gson.create().fromJson(json, typeToken.getType());
        }
        return t;
    }

    /**
     * 使用默认的日期格式yyyy-MM-dd HH:mm解析JSON串
     *
     * @param json String
     * @param typeToken TypeToken 例如：new TypeToken<List<String>>(){}
     * @return T 根据具体的泛型来返回对应的类型
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken){
        // Passing null selects DEFAULT_DATE_PATTERN.
        return fromJson(json, typeToken, null);
    }

    /**
     * 使用Google Gson来进行JSON字符串和Bean之间的相应转化
     *
     * @param json String
     * @param type Class 需要转化成的类型
     * @param datePattern String 日期的序列化输出格式，默认为yyyy-MM-dd HH:mm
     * @return T 根据具体需要转化的类型来返回相应的类型
     */
    public static <T> T fromJson(String json, Class<T> type, String datePattern){
        T t = null;
        if(json != null && !json.equals("")){
            // 生成GsonBuilder
            GsonBuilder gson = new GsonBuilder();
            // 设置日期格式
            if(datePattern == null || datePattern.equals("")){
                datePattern = DEFAULT_DATE_PATTERN;
            }
            gson.setDateFormat(datePattern);
            // 生成Gson并从JSON到对象
            t = gson.create().fromJson(json, type);
        }
        return t;
    }

    /**
     * 使用默认的日期格式yyyy-MM-dd HH:mm解析JSON串
     *
     * @param json String
     * @param type Class 需要转化成的类型
     * @return T 根据具体需要转化的类型来返回相应的类型
     */
    public static <T> T fromJson(String json, Class<T> type){
        // Passing null selects DEFAULT_DATE_PATTERN.
        return fromJson(json, type, null);
    }
}
