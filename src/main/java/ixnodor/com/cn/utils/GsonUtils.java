package ixnodor.com.cn.utils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import ixnodor.com.cn.model.StoryLabel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class GsonUtils {

    private static final Gson prettyGson = GsonUtils.buildGson(true);
    private static final Gson compactGson = GsonUtils.buildGson(false);

    public static Gson getGson() {
        // getGson() returns the Gson that serializes nulls.
        return getGson(true);
    }
    public static Gson getGson(boolean isSerializeNulls) {
        // Both names are mixed up: prettyGson is the one built with null serialization.
        return isSerializeNulls ? prettyGson : compactGson;
    }
    public static String toJson(Object object) {
        return GsonUtils.toJson(object, true);
    }

    public static String toJson(Object object, boolean isSerializeNulls) {
        // With isSerializeNulls true, this uses prettyGson, which serializes nulls,
        // the same instance getGson(true) gives.
        return (isSerializeNulls ? prettyGson : compactGson).toJson(object);
    }

    public static <T> T fromJson(final String json, final Class<T> type) {

        try {
            return prettyGson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    public static <T> T fromJson(final String json, final Type type) {
        // Unlike the Class overload, parse errors propagate here instead of returning null.
        return prettyGson.fromJson(json, type);
    }

    private static Gson buildGson(boolean isSerializeNulls) {
        GsonBuilder builder = new GsonBuilder();
        if (isSerializeNulls) {
            builder.serializeNulls();
        }

        return builder.create();

    }

    /**
     * 解析list
     */
    public static <K> List<K> fromJsonList(String json, Class<K> clazz) {
        try {
            // K is erased, so the element class is passed in; elements come back as that class.
            Type type = TypeToken.getParameterized(ArrayList.class, clazz).getType();
            return prettyGson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Keeps the story labels as JSON under "story_label", where ApiClient.loadStoryLabels reads
     * them back.
     */
    public static void saveStoryLabels(List<StoryLabel> labels) {
        SPUtils.getInstance().put("story_label", toJson(labels));
    }
}
