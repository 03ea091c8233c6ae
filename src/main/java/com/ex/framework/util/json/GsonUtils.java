/*
 * Converts JSON text or org.json objects to Java values and back through Gson, returning null or a
 * fallback list instead of throwing when parsing fails. Every method uses a Gson from getGson,
 * which keeps nulls in output and registers adapters for Integer, int, Record and String. The
 * JSONObject and JSONArray overloads only render their argument with toString and delegate to the
 * String versions.
 */
package com.ex.framework.util.json;

import com.ex.framework.data.Record;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GsonUtils {

    public static <T> T get(JSONObject jsonObject, Class<T> cls){
        return get(jsonObject.toString(), cls);
    }

    /**
     * A new instance is built on every call, so nothing is shared between calls or threads, and a
     * change here affects every method in the class.
     */
    private static Gson getGson(){
        return new GsonBuilder().serializeNulls()
                .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(Record.class,new RecordAdapter())
                .registerTypeAdapter(String.class,new StringNullAdapter())
                .create();
    }

    /**
     * Any exception is swallowed, so malformed input yields null, the same result as the JSON text
     * null.
     */
    public static <T> T get(String jsonString, Class<T> cls) {
        T t = null;
        try {
            Gson gson = getGson();
            t = gson.fromJson(jsonString, cls);
        } catch (Exception ignored){
        }
        return t;
    }
    public static <T> T get(String jsonString, Type type) {
        T t = null;
        try {
            Gson gson = getGson();
            t = gson.fromJson(jsonString, type);
        } catch (Exception ignored){
        }
        return t;
    }
    public static <T> T get(JSONObject jsonObject, Type type) {
       return get(jsonObject.toString(),type);
    }
    /**
     * The empty list is kept only when parsing throws; a successful parse replaces it with
     * whatever Gson returns.
     */
    public static <T> ArrayList<T> getList(String jsonString, Type type) {
        ArrayList<T> list = new ArrayList<>();
        try {
            Gson gson = getGson();
            list = gson.fromJson(jsonString, type);
        } catch (Exception ignored){
        }
        return list;
    }
    public static List getList(String jsonString) {
        // The raw ArrayList token gives Gson no element type, so elements come back as Gson's
        // generic maps, lists, strings and numbers rather than typed objects.
        TypeToken<ArrayList> listType = new TypeToken<ArrayList>() {};
        List list = new ArrayList();
        try {
            Gson gson = getGson();
            list = gson.fromJson(jsonString, listType.getType());
        } catch (Exception ignored){
        }
        return list;
    }
    public static List getList(JSONArray array) {
       return getList(array.toString());
    }

    /**
     * 根据类型自动转换成json
     */
    public static String toJson(Object obj){
        return getGson().toJson(obj);
    }

}
