/*
 * Converts between objects and JSON strings, lists and maps through one shared Gson instance, and
 * reads a file into a single string. The Gson instance is built once in the static initializer
 * with a fixed date format. Conversion methods catch JsonSyntaxException and return null, or an
 * empty list from jsonToList, instead of throwing, and fromJson catches any Exception, so callers
 * must check the result.
 */
package com.torvitra.plugin;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Gson转换类
 */
public class GsonUtils {

    private static final String TAG = GsonUtils.class.getSimpleName();

    /**
     * json格式：年-月-日 小时:分:秒
     */
    private static final String DATE_FORMAT_DEFAULT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Assigned once in the static block below and shared by every conversion method.
     */
    private static Gson gson = null;

    static {
        // At class initialization the field is still null, so this branch always runs once.
        if (gson == null) {
            gson = buildGson();
        }
    }

    private GsonUtils() {
    }

    /**
     * 创建一个gson实体，默认配置
     */
    public static Gson buildGson() {
        // Dates are read and written as pattern strings, for example "2024-01-31 13:05:00".
        return new Gson()
                .newBuilder()
                .setDateFormat(DATE_FORMAT_DEFAULT)
                .create();
    }

    /**
     * 将对象转成json格式
     */
    public static String beanToJson(Object object) {
        // Returns null if serialization raises a JsonSyntaxException.
        String strJson = null;
        try {
            if (gson != null) {
                strJson = gson.toJson(object);
            }
        } catch (JsonSyntaxException e) {
            DLog.e(TAG, "Bean cast Json format exception:" + e);
        }
        return strJson;
    }

    /**
     * json格式,转换为Obj
     *
     * @param json  json
     * @param clazz Obj的类型
     */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        T bean = null;
        try {
            if (gson != null) {
                bean = gson.fromJson(json, clazz);
            }
        } catch (JsonSyntaxException e) {
            DLog.e(TAG, "Json cast Bean Json format exception:" + e);
        }
        return bean;
    }

    /**
     * json字符串转成list
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        // The list is created up front, so a syntax error partway through returns the elements
        // parsed before it, or an empty list.
        List<T> beanList = new ArrayList<>();
        try {
            if (gson != null) {
                JsonArray array = new JsonParser().parse(json).getAsJsonArray();
                for (final JsonElement elem : array) {
                    beanList.add(gson.fromJson(elem, cls));
                }
            }
        } catch (JsonSyntaxException e) {
            DLog.e(TAG, "Json cast List Json format exception:" + e);
        }
        return beanList;
    }

    /**
     * json字符串转成list map
     */
    public static <T> List<Map<String, T>> jsonToListMaps(String json) {
        List<Map<String, T>> listMaps = null;
        try {
            if (gson != null) {
                // T is a method type parameter, so the token holds only the variable itself, and
                // Gson decodes each value as a plain Object, with JSON numbers as Double and
                // objects as maps.
                Type type = new TypeToken<List<Map<String, T>>>() {
                }.getType();
                listMaps = gson.fromJson(json, type);
            }
        } catch (JsonSyntaxException e) {
            DLog.e(TAG, "Json cast List Json format exception:" + e);
        }
        return listMaps;
    }

    /**
     * json字符串转成Map
     */
    public static <T> Map<String, T> JsonToMaps(String json) {
        Map<String, T> tempMap = null;
        try {
            if (gson != null) {
                Type type = new TypeToken<Map<String, T>>() {
                }.getType();
                tempMap = gson.fromJson(json, type);
            }
        } catch (JsonSyntaxException e) {
            DLog.e(TAG, "Json cast Map Json format exception:" + e);
        }
        return tempMap;
    }

    /**
     * 按给定的 Type 解析json字符串，失败时返回 null
     */
    public static <T> T fromJson(String json, Type type) {
        // Unlike the other converters, this reads gson without a null check and catches every
        // Exception, printing its stack trace and returning null.
        T result = null;
        try {
            result = gson.fromJson(json,type);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 从文件中读取Json字符串
     *
     * @param path 文件路径
     * @return 文件读取
     */
    public static String readJsonFromFile(String path) {
        // Lines are appended with no separator, so a file holding "{" and "\"a\":1}" on two lines
        // yields "{\"a\":1}". An empty path gives "", and a read error returns whatever was read
        // before it.
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(path)) {
            return sb.toString();
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (FileNotFoundException e) {
            DLog.e(TAG, "readStrFromFile FileNotFoundException");
        } catch (IOException e) {
            DLog.e(TAG, "readStrFromFile IOException");
        }
        return sb.toString();
    }
}
