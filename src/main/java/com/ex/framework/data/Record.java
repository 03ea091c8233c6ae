/*
 * Wraps a string-keyed HashMap of loosely typed values, plus an optional record name and
 * primary-key name, and offers fluent setters, typed getters and conversions to and from maps,
 * JSON, beans, ApiResult and lists. Factories such as fromMap, fromJson and fromObject fill the
 * single fields map, which the setters, removers and getters then read and change in place; most
 * mutators return this so calls can be chained. Plain getX methods cast the stored value and throw
 * on a wrong type, while tryGetX methods go through Convert and turn any failure into null.
 * Several paths (fromMap, toMap, getKeys, entrySet) share the live map instead of copying it, so
 * changes flow both ways. The nested Helper sends all JSON and bean conversions to JsonMapper and
 * BeanMapUtils.
 */
package com.ex.framework.data;

import com.ex.framework.util.BeanMapUtils;
import com.ex.framework.util.Reflections;
import com.ex.framework.util.convert.Convert;
import com.ex.framework.util.lambda.LambdaUtils;
import com.ex.framework.util.lambda.Property;
import com.ex.framework.util.mapper.JsonMapper;
import com.ex.framework.web.ApiResult;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Jackson reads and writes this type through RecordSerializer and RecordDeserializer rather than
 * bean introspection, so the getters and setters here do not decide the JSON shape.
 */
@JsonSerialize(using = RecordSerializer.class)
@JsonDeserialize(using = RecordDeserializer.class)
public class Record implements Serializable {

    /**
     * Backing store for every key. It is not final because fromMap, fromJson and keep(String...)
     * put another map in its place, and fromMap adopts the caller's map itself, so both sides then
     * see each other's changes.
     */
    private Map<String, Object> fields = new HashMap<>();

    /**
     * Empty by default; fromObject sets it to a bean's simple class name, and the clone methods
     * carry it over.
     */
    private String recordName = "";

    /**
     * Empty means no key is configured: getPrimarykey then returns null, while
     * getPrimaryKeyWithDefault falls back to "id".
     */
    private String primaryKeyName = "";

    public Record() {
    }

    public Record(String recordName) {
        this.recordName = recordName;
    }

    public Record(String recordName, String primaryKeyName) {
        this.recordName = recordName;
        this.primaryKeyName = primaryKeyName;
    }

    /**
     * Each build overload is the same as the matching constructor, so a chain can start with a
     * static call.
     */
    public static Record build() {
        return new Record();
    }
    public static Record build(String recordName) {
        return new Record(recordName);
    }
    public static Record build(String recordName, String primaryKeyName) {
        return new Record(recordName, primaryKeyName);
    }


    /**
     * Each of these overloads fills a fresh record through set. A later pair with a repeated key
     * overwrites an earlier one, and a pair with a null or empty key is dropped without error; for
     * example of("a", 1, "a", 2) yields {a=2}.
     */
    public static Record of(String key, Object value) {
        Record record = new Record();
        record.set(key, value);
        return record;
    }

    public static Record of(String key1, Object value1, String key2, Object value2) {
        Record record = new Record();
        record.set(key1, value1).set(key2, value2);
        return record;
    }

    public static Record of(String key1, Object value1, String key2, Object value2, String key3, Object value3) {
        Record record = new Record();
        record.set(key1, value1).set(key2, value2).set(key3, value3);
        return record;
    }

    public static Record of(String key1, Object value1, String key2, Object value2, String key3, Object value3, String key4, Object value4) {
        Record record = new Record();
        record.set(key1, value1).set(key2, value2).set(key3, value3).set(key4, value4);
        return record;
    }

    public static Record of(String key1, Object value1, String key2, Object value2, String key3, Object value3, String key4, Object value4, String key5, Object value5) {
        Record record = new Record();
        record.set(key1, value1).set(key2, value2).set(key3, value3).set(key4, value4).set(key5, value5);
        return record;
    }

    public static Record of(String key1, Object value1, String key2, Object value2, String key3, Object value3, String key4, Object value4, String key5, Object value5, String key6, Object value6) {
        Record record = new Record();
        record.set(key1, value1).set(key2, value2).set(key3, value3).set(key4, value4).set(key5, value5).set(key6, value6);
        return record;
    }

    public static Record of(String key1, Object value1, String key2, Object value2, String key3, Object value3, String key4, Object value4, String key5, Object value5, String key6, Object value6, String key7, Object value7) {
        Record record = new Record();
        record.set(key1, value1).set(key2, value2).set(key3, value3).set(key4, value4).set(key5, value5).set(key6, value6).set(key7, value7);
        return record;
    }

    public static Record of(String key1, Object value1, String key2, Object value2, String key3, Object value3, String key4, Object value4, String key5, Object value5, String key6, Object value6, String key7, Object value7, String key8, Object value8) {
        Record record = new Record();
        record.set(key1, value1).set(key2, value2).set(key3, value3).set(key4, value4).set(key5, value5).set(key6, value6).set(key7, value7).set(key8, value8);
        return record;
    }

    public static Record of(String key1, Object value1, String key2, Object value2, String key3, Object value3, String key4, Object value4, String key5, Object value5, String key6, Object value6, String key7, Object value7, String key8, Object value8, String key9, Object value9) {
        Record record = new Record();
        record.set(key1, value1)
                .set(key2, value2)
                .set(key3, value3)
                .set(key4, value4)
                .set(key5, value5)
                .set(key6, value6)
                .set(key7, value7)
                .set(key8, value8)
                .set(key9, value9);
        return record;
    }


    public String getRecordName() {
        return recordName;
    }

    public Record setRecordName(String recordName) {
        this.recordName = recordName;
        return this;
    }

    public String getPrimaryKeyName() {
        return primaryKeyName;
    }

    public Record setPrimaryKeyName(String primaryKeyName) {
        this.primaryKeyName = primaryKeyName;
        return this;
    }

    /**
     * Returns null when no key name is set and also when the named key is absent or holds null, so
     * a caller cannot tell these cases apart.
     */
    public Object getPrimarykey() {
        if (StringUtils.isEmpty(primaryKeyName)) {
            return null;
        }
        return this.get(primaryKeyName);
    }

    /**
     * With primaryKeyName "" this reads "id", so a record holding {id=7} returns 7. With
     * primaryKeyName "code" it reads only "code" and never falls back to "id".
     */
    public Object getPrimaryKeyWithDefault() {
        String key = primaryKeyName;
        if (StringUtils.isEmpty(key)) {
            key = "id";
        }
        return this.get(key);
    }



    /**
     * Adopts the given map as is rather than copying it, so later set or remove calls on the
     * record change the caller's map and the other way round. Null in, null out.
     */
    public static Record fromMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        Record record = new Record();
        record.fields = map;
        return record;
    }


    /**
     * Each map becomes its own record that shares that map. A null element yields a null entry,
     * and a null list throws from stream().
     */
    public static List<Record> fromMapList(List<Map<String, Object>> list) {
        return list.stream()
                .map(Record::fromMap)
                .collect(Collectors.toList());
    }

    /**
     * Returns null for null or empty text and whenever Helper.jsonToMap yields null; what invalid
     * JSON does is up to JsonMapper.
     */
    public static Record fromJson(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        HashMap<String, Object> map = Helper.jsonToMap(json);
        if (map == null) {
            return null;
        }
        Record record = new Record();
        record.fields = map;
        return record;
    }


    /**
     * Picks a conversion by runtime type. Maps are copied into a new HashMap keyed by each key's
     * toString, a Record is returned as the same instance, and anything else is turned into a map
     * by BeanMapUtils and named after its simple class name.
     */
    public static Record fromObject(Object object) {
        if (object == null) {
            return null;
        }
        // Because of this copy, a map with Integer keys such as {1="x"} becomes {"1"="x"}, and the
        // record never shares the source map.
        if (object instanceof Map) {
            Map oldMap = (Map) object;
            Map<String, Object> newMap = new HashMap<>();
            for (Object key : oldMap.keySet()) {
                newMap.put(key.toString(), oldMap.get(key));
            }
            return Record.fromMap(newMap);
        }
        // No copy is made, so the overloads below that set names on the result change the
        // passed-in record itself.
        if (object instanceof Record) {
            return (Record) object;
        }
        // Only this bean path sets recordName; records built from maps keep the empty default.
        Map<String, Object> map = Helper.beanToMap(object);
        Record record = fromMap(map);
        // 设置recordName
        if (record != null) {
            String simpleName = object.getClass().getSimpleName();
            record.setRecordName(simpleName);
        }
        return record;
    }

    /**
     * Sets the primary-key name on whatever fromObject returns; for a Record argument, that is the
     * argument itself.
     */
    public static Record fromObject(Object object, String primaryKeyName) {
        if (object == null) {
            return null;
        }
        Record record = fromObject(object);
        record.setPrimaryKeyName(primaryKeyName);
        return record;
    }

    /**
     * Replaces the simple class name that fromObject would set with the given recordName, then
     * sets the key name.
     */
    public static Record fromObject(Object object, String recordName, String primaryKeyName) {
        if (object == null) {
            return null;
        }
        Record record = fromObject(object);
        record.setRecordName(recordName);
        record.setPrimaryKeyName(primaryKeyName);
        return record;
    }

    /**
     * Removal goes through remove(String...), so absent, null or empty keys are skipped. For a
     * Record argument, the keys are removed from that same record.
     */
    public static Record fromObjectWithoutFields(Object object, String... keys){
        if (object == null) {
            return null;
        }
        Record record = fromObject(object);
        record.remove(keys);
        return record;
    }

    /**
     * Works on the live map from toMap. It collects the keys to drop first and removes them
     * afterwards, because removing while iterating keySet would throw
     * ConcurrentModificationException.
     */
    public static Record fromObjectWithFields(Object object, String... keys){
        if (object == null) {
            return null;
        }
        Record record = fromObject(object);
        Map<String, Object> map = record.toMap();
        Set<String> keySet = map.keySet();
        List<String> removeList = new ArrayList<>();
        for (String key : keySet) {
            // ArrayUtils.contains returns false for a null array, so passing null keys drops every
            // field. For a bean mapped to {a=1, b=2} and keys "a", the result is {a=1}.
            if (!ArrayUtils.contains(keys, key)) {
                removeList.add(key);
            }
        }
        for (String key : removeList) {
            map.remove(key);
        }
        return record;
    }

    /**
     * Applies fromObject to each element: a Record element passes through as the same instance,
     * and a null element becomes null.
     */
    public static <T> List<Record> fromObjectList(List<T> list) {
        return list.stream()
                .map(Record::fromObject)
                .collect(Collectors.toList());
    }

    /**
     * Every element gets the same key array; keys are filtered as in fromObjectWithFields(Object,
     * String...).
     */
    public static <T> List<Record> fromObjectListWithFields(List<T> list, String... keys) {
        return list.stream()
                .map(t -> fromObjectWithFields(t, keys))
                .collect(Collectors.toList());
    }

    public static <T> List<Record> fromObjectListWithoutFields(List<T> list, String... keys) {
        return list.stream()
                .map(t -> fromObjectWithoutFields(t, keys))
                .collect(Collectors.toList());
    }

    /**
     * Yields a record only for a successful result with non-null data. A HashMap payload is
     * adopted directly, so the record shares it; any other type, including other Map
     * implementations, goes through fromObject and is copied or bean-converted.
     */
    public static Record fromApiResult(ApiResult apiResult) {
        if (apiResult == null) {
            return null;
        }
        if (!apiResult.isSuccess()) {
            return null;
        }
        if (apiResult.getData() == null) {
            return null;
        }
        Record record = null;
        Object data = apiResult.getData();
        if(data instanceof HashMap) {
            record = Record.fromMap((HashMap)data);
        }else {
            record = Record.fromObject(data);
        }
        return record;
    }


    /**
     * Returns the live backing map, not a copy; writes through it change this record.
     */
    public Map<String, Object> toMap() {
        return this.fields;
    }

    public static List<Map<String, Object>> toMapList(List<Record> recordList) {
        return recordList.stream()
                .map(Record::toMap)
                .collect(Collectors.toList());
    }


    /**
     * Serializes only the fields map, so recordName and primaryKeyName are left out of the output.
     */
    public String toJson() {
        return Helper.mapToJson(fields);
    }

    /**
     * The map-to-bean mapping is left entirely to BeanMapUtils.toBean, so unmatched keys and type
     * coercion follow its rules.
     */
    public <T> T toObject(Class<T> clazz) {
        return BeanMapUtils.toBean(fields, clazz);
    }


    public static <T> List<T> toObjectList(List<Record> recordList, Class<T> clazz) {
        return recordList.stream()
                .map((Record record) -> record.toObject(clazz))
                .collect(Collectors.toList());
    }

    /**
     * Wraps the live fields map as the success payload, so later changes to this record show up in
     * that result.
     */
    public ApiResult toApiResult() {
        return ApiResult.success(fields);
    }


    /**
     * Copies entries into a new HashMap, so adding or removing keys on the copy leaves this record
     * untouched. The values themselves are shared, though: a nested list or map changed through
     * one record is seen by the other.
     */
    @Override
    protected Object clone() {
        HashMap<String, Object> newMap = new HashMap<>();
        Set<String> keySet = this.fields.keySet();
        for (String key : keySet) {
            newMap.put(key, this.fields.get(key));
        }
        Record newRecord = Record.fromMap(newMap);
        newRecord.setRecordName(this.recordName);
        newRecord.setPrimaryKeyName(this.primaryKeyName);
        return newRecord;
    }

    public Record cloneAllFields() {
        return (Record) this.clone();
    }

    /**
     * Starts from a full shallow clone and strips each listed key; a null array or unknown keys
     * leave the copy complete.
     */
    public Record cloneWithoutFields(String... keys) {
        Record newRecord = (Record) this.clone();
        if (keys != null) {
            for (String key : keys) {
                if (this.contains(key)) {
                    newRecord.fields.remove(key);
                }
            }
        }
        return newRecord;
    }

    /**
     * Builds only the requested entries instead of cloning and pruning, and skips keys that are
     * not present. For example, cloneWithFields("a", "x") on {a=1, b=2} gives {a=1}, with both
     * names copied over.
     */
    public Record cloneWithFields(String... keys) {
        HashMap<String, Object> newMap = new HashMap<>();
        if (keys != null) {
            for (String key : keys) {
                if (this.contains(key)) {
                    newMap.put(key, this.get(key));
                }
            }
        }
        Record newRecord = Record.fromMap(newMap);
        newRecord.setRecordName(this.recordName);
        newRecord.setPrimaryKeyName(this.primaryKeyName);
        return newRecord;
    }


    /**
     * A key stored with a null value is treated like a missing key and yields null rather than a
     * RecordField.
     */
    public RecordField getField(String key) {
        if (StringUtils.isEmpty(key)) {
            return null;
        }
        Object value = get(key);
        if (value == null) {
            return null;
        }
        return new RecordField(key, value);
    }

    /**
     * Unlike containsKey(Object), a null or empty key always reports false here, even if such a
     * key was put into the map directly.
     */
    public boolean contains(String key) {
        if (StringUtils.isEmpty(key)) {
            return false;
        }
        return this.fields.containsKey(key);
    }


    /**
     * Absent keys and keys mapped to null both return null; the typed getters below build on this
     * and treat null as missing.
     */
    public Object get(String key) {
        if (StringUtils.isEmpty(key)) {
            return null;
        }
        if (!this.fields.containsKey(key)) {
            return null;
        }
        return this.fields.get(key);
    }

    /**
     * The default is used for null values too, not only for absent keys.
     */
    public Object get(String key, Object defaultValue) {
        Object value = get(key);
        return value != null ? value : defaultValue;
    }


    /**
     * The function runs only on a non-null value, so it never receives null.
     */
    public <T> T getAndProcess(String key, Function<Object, T> function) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        return function.apply(value);
    }


    /**
     * Null values are stored, giving a key that exists but reads as null; null or empty keys are
     * ignored without error.
     */
    public Record set(String key, Object value) {
        if (StringUtils.isEmpty(key)) {
            return this;
        }
        this.fields.put(key, value);
        return this;
    }

    /**
     * The caller evaluates the condition before the call, so the value argument is computed even
     * when nothing is stored.
     */
    public Record set(String key, Object value, boolean condition) {
        if (condition) {
            return this.set(key, value);
        }
        return this;
    }

    /**
     * Unlike the boolean form, the test runs inside this call, once per call.
     */
    public Record set(String key, Object value, BooleanSupplier supplier) {
        if (supplier.getAsBoolean()) {
            return this.set(key, value);
        }
        return this;
    }


    /**
     * Behaves like setByFunc: the supplier runs at once and its result, even null, is stored.
     */
    @Deprecated
    public Record supply(String key, Supplier<Object> supplier) {
        if (StringUtils.isEmpty(key)) {
            return this;
        }
        if (supplier == null) {
            return this;
        }
        Object value = supplier.get();
        this.fields.put(key, value);
        return this;
    }

    /**
     * The supplier runs right away and only once; a null result still creates the key.
     */
    public Record setByFunc(String key, Supplier<Object> func) {
        if (StringUtils.isEmpty(key)) {
            return this;
        }
        if (func == null) {
            return this;
        }
        Object value = func.get();
        this.fields.put(key, value);
        return this;
    }



    /**
     * putAll overwrites keys already present, so {a=1} appended with {a=2, b=3} becomes {a=2,
     * b=3}.
     */
    public Record append(Map<String, Object> map) {
        if (map == null) {
            return this;
        }
        if (map.size() == 0) {
            return this;
        }
        this.fields.putAll(map);
        return this;
    }

    public Record append(Record record) {
        if (record == null) {
            return this;
        }
        Map<String, Object> map = record.toMap();
        return this.append(map);
    }

    /**
     * If parsing yields null, the call does nothing, because append(Map) checks for null.
     */
    public Record append(String json) {
        if (StringUtils.isEmpty(json)) {
            return this;
        }
        HashMap<String, Object> map = Helper.jsonToMap(json);
        return this.append(map);
    }

    /**
     * The argument's static type decides which append overload runs. A Map or Record typed as
     * Object lands here and is routed by its runtime type, with map keys turned into strings as in
     * fromObject.
     */
    public Record append(Object object) {
        if (object == null) {
            return this;
        }
        if (object instanceof Map) {
            Map oldMap = (Map) object;
            Map<String, Object> newMap = new HashMap<>();
            for (Object key : oldMap.keySet()) {
                newMap.put(key.toString(), oldMap.get(key));
            }
            return this.append(newMap);
        }
        if (object instanceof Record) {
            Record record = (Record) object;
            return this.append(record);
        }
        Map<String, Object> map = Helper.beanToMap(object);
        return this.append(map);
    }



    /**
     * This single-key form is chosen for a lone String argument. Empty keys are ignored, so they
     * can't be removed through it.
     */
    public Record remove(String key) {
        if (StringUtils.isEmpty(key)) {
            return this;
        }
        if (!this.fields.containsKey(key)) {
            return this;
        }
        this.fields.remove(key);
        return this;
    }

    /**
     * Loops through remove(String), so null entries inside the array are skipped instead of
     * failing.
     */
    public Record remove(String... keys) {
        if (keys == null) {
            return this;
        }
        for (String key : keys) {
            this.remove(key);
        }
        return this;
    }

    /**
     * Removes through the entry-set iterator, which is the in-loop removal that HashMap iteration
     * allows.
     */
    public Record removeNullFields() {
        Iterator<Map.Entry<String, Object>> iterator = this.fields.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            Object value = entry.getValue();
            if (value == null) {
                iterator.remove();
            }
        }
        return this;
    }

    /**
     * Drops null values and zero-length strings. StringUtils.isEmpty does not trim, so a value of
     * "  " is kept. The two checks exclude each other, so each entry is removed at most once.
     */
    public Record removeEmptyFields() {
        Iterator<Map.Entry<String, Object>> iterator = this.fields.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            Object value = entry.getValue();
            if (value == null) {
                iterator.remove();
            }
            if (value instanceof String) {
                if (StringUtils.isEmpty((String) value)) {
                    iterator.remove();
                }
            }
        }
        return this;
    }


    /**
     * Same as removeEmptyFields, except that null values stay in place.
     */
    public Record removeEmptyStringFields() {
        Iterator<Map.Entry<String, Object>> iterator = this.fields.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            Object value = entry.getValue();
            if (value instanceof String) {
                if (StringUtils.isEmpty((String) value)) {
                    iterator.remove();
                }
            }
        }
        return this;
    }


    /**
     * This is the lone-string overload; if the key is missing, the record is left whole rather
     * than emptied.
     */
    public Record keep(String key) {
        if (StringUtils.isEmpty(key)) {
            return this;
        }
        if (!this.fields.containsKey(key)) {
            return this;
        }
        Object value = this.fields.get(key);
        this.fields.clear();
        this.fields.put(key, value);
        return this;
    }

    /**
     * Unlike keep(String), missing keys are just skipped, so keep("x", "y") on a record holding
     * neither leaves it empty.
     */
    public Record keep(String... keys) {
        if (keys == null) {
            return this;
        }
        Map<String, Object> newMap = new HashMap<>();
        for (String key : keys) {
            if (this.fields.containsKey(key)) {
                Object value = this.fields.get(key);
                newMap.put(key, value);
            }
        }
        // The old map is cleared before it is replaced, so a map adopted through fromMap is
        // emptied for its owner as well; afterwards the record no longer shares any outside map.
        this.fields.clear();
        this.fields = newMap;
        return this;
    }

    /**
     * Copies each entry whose key matches a field that Reflections.getAccessibleField can reach
     * and skips other keys. Whether a value fits its field's type is left to
     * Reflections.setFieldValue.
     */
    public Record copyToObject(Object object) {
        if (object == null) {
            return this;
        }
        Set<String> keys = this.fields.keySet();
        for (String key : keys) {
            Field field = Reflections.getAccessibleField(object, key);
            if (field == null) {
                continue;
            }
            Reflections.setFieldValue(object, key, this.fields.get(key));
        }
        return this;
    }

    /**
     * Ignored names that are not in the record do no harm. The remaining keys are copied as in
     * copyToObject(Object), skipping those without a matching field.
     */
    public Record copyToObject(Object object, String... ignoreFields) {
        if (object == null) {
            return this;
        }
        // 复制一份key集合，忽略字段时不影响record本身
        Set<String> keys = new HashSet<>(this.fields.keySet());
        if (ignoreFields != null) {
            for (String f : ignoreFields) {
                if (keys.contains(f)) {
                    keys.remove(f);
                }
            }
        }
        for (String key : keys) {
            Field field = Reflections.getAccessibleField(object, key);
            if (field == null) {
                continue;
            }
            Reflections.setFieldValue(object, key, this.fields.get(key));
        }
        return this;
    }

    /**
     * Defaults to replacing values already stored under the same name.
     */
    public Record copyFromObject(Object object) {
        return copyFromObject(object, true);
    }

    /**
     * Reads every field declared on the object's own class through getDeclaredFields, which
     * includes static fields and leaves out inherited ones. With isReplace false, an existing key
     * keeps its value, and a key present with a null value still counts as existing.
     */
    public Record copyFromObject(Object object, boolean isReplace) {
        if (object == null) {
            return this;
        }
        Field[] declaredFields = object.getClass().getDeclaredFields();
        for (Field field : declaredFields) {
            String fieldName = field.getName();
            Object fieldValue = Reflections.getFieldValue(object, fieldName);
            if (!this.contains(fieldName)) {
                this.fields.put(fieldName, fieldValue);
            }else {
                if (isReplace) {
                    this.fields.put(fieldName, fieldValue);
                }
            }
        }
        return this;
    }



    /**
     * 更改key名
     */
    public Record changeKey(String oldKey, String newKey) {
        // Both names must be non-empty and oldKey must exist. An existing newKey is overwritten,
        // and when the two names are equal the entry is simply set again.
        if (StringUtils.isEmpty(oldKey) || StringUtils.isEmpty(newKey)) {
            return this;
        }
        if (!this.contains(oldKey)) {
            return this;
        }
        Object value = this.get(oldKey);
        this.remove(oldKey);
        this.set(newKey, value);
        return this;
    }



    /**
     * Iterates the live map in HashMap order, so no order is guaranteed.
     */
    public void foreach(BiConsumer<String, Object> consumer) {
        this.fields.forEach(consumer);
    }

    /**
     * Returns the live key view; removing a key from it removes that field.
     */
    public Set<String> getKeys() {
        return this.fields.keySet();
    }

    public int size() {
        return this.fields.size();
    }

    /**
     * Casts to Number, so a String value such as "5" throws ClassCastException. Numbers are
     * narrowed: Integer 300 becomes the byte 44, since 300 - 256 = 44.
     */
    public Byte getByte(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        Number number = (Number) value;
        return number.byteValue();
    }

    /**
     * The default applies only when the value is missing or null; a value of the wrong type still
     * throws from getByte.
     */
    public Byte getByte(String key, Byte defaultValue) {
        Byte value = this.getByte(key);
        return  value != null ? value : defaultValue;
    }

    /**
     * A Byte is returned as is; anything else goes to Convert.toByte, and any exception there is
     * swallowed and reported as null, like a missing value. The other tryGet methods follow this
     * pattern for their own types.
     */
    public Byte tryGetByte(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof Byte) {
            return (Byte) value;
        }
        try {
            return Convert.toByte(value);
        }catch (Exception ex) {
        }
        return null;
    }

    public Byte tryGetByte(String key, Byte defaultValue) {
        Byte value = this.tryGetByte(key);
        return  value != null ? value : defaultValue;
    }

    public Short getShort(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        Number number = (Number) value;
        return number.shortValue();
    }

    public Short getShort(String key, Short defaultValue) {
        Short value = this.getShort(key);
        return  value != null ? value : defaultValue;
    }

    public Short tryGetShort(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof Short) {
            return (Short) value;
        }
        try {
            return Convert.toShort(value);
        }catch (Exception ex) {
        }
        return null;
    }

    public Short tryGetShort(String key, Short defaultValue) {
        Short value = this.tryGetShort(key);
        return  value != null ? value : defaultValue;
    }


    /**
     * Narrows any Number with intValue, so Long 5000000000 reads as 705032704 (5000000000 minus
     * 2^32) instead of failing.
     */
    public Integer getInteger(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        Number number = (Number) value;
        return number.intValue();
    }

    public Integer getInteger(String key, Integer defaultValue) {
        Integer value = this.getInteger(key);
        return  value != null ? value : defaultValue;
    }

    public Integer tryGetInteger(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return Convert.toInt(value);
        }catch (Exception ex) {
        }
        return null;
    }

    public Integer tryGetInteger(String key, Integer defaultValue) {
        Integer value = this.tryGetInteger(key);
        return  value != null ? value : defaultValue;
    }

    /**
     * Unlike getInt(String, int), a missing or null value throws NullPointerException, because the
     * primitive result can't hold null.
     */
    public int getInt(String key) {
        Integer value = this.getInteger(key);
        if (value == null) {
            throw new NullPointerException();
        }
        return value.intValue();
    }

    public int getInt(String key, int defaultValue) {
        Integer value = this.getInteger(key);
        if (value == null) {
            return defaultValue;
        }
        return value.intValue();
    }


    /**
     * Casts without conversion, so a Long stored under the key throws ClassCastException;
     * tryGetBigInteger converts instead.
     */
    public BigInteger getBigInteger(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        return (BigInteger) value;
    }

    public BigInteger getBigInteger(String key, BigInteger defaultValue) {
        BigInteger value = this.getBigInteger(key);
        return  value != null ? value : defaultValue;
    }

    public BigInteger tryGetBigInteger(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof BigInteger) {
            return (BigInteger) value;
        }
        try {
            return Convert.toBigInteger(value);
        }catch (Exception ex) {
        }
        return null;
    }

    public BigInteger tryGetBigInteger(String key, BigInteger defaultValue) {
        BigInteger value = this.tryGetBigInteger(key);
        return  value != null ? value : defaultValue;
    }

    /**
     * Narrows like the other Number getters; a Double 3.9 reads as 3 because longValue truncates.
     */
    public Long getLong(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        Number number = (Number) value;
        return number.longValue();
    }

    public Long getLong(String key, Long defaultValue) {
        Long value = this.getLong(key);
        return  value != null ? value : defaultValue;
    }

    public Long tryGetLong(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof Long) {
            return (Long) value;
        }
        try {
            return Convert.toLong(value);
        }catch (Exception ex) {
        }
        return null;
    }

    public Long tryGetLong(String key, Long defaultValue) {
        Long value = this.tryGetLong(key);
        return  value != null ? value : defaultValue;
    }


    /**
     * Narrowing a Double with floatValue can lose precision, giving the nearest float rather than
     * the exact value.
     */
    public Float getFloat(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        Number number = (Number) value;
        return number.floatValue();
    }

    public Float getFloat(String key, Float defaultValue) {
        Float value = this.getFloat(key);
        return  value != null ? value : defaultValue;
    }

    public Float tryGetFloat(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof Float) {
            return (Float) value;
        }
        try {
            return Convert.toFloat(value);
        }catch (Exception ex) {
        }
        return null;
    }

    public Float tryGetFloat(String key, Float defaultValue) {
        Float value = this.tryGetFloat(key);
        return  value != null ? value : defaultValue;
    }



    public Double getDouble(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        Number number = (Number) value;
        return number.doubleValue();
    }

    public Double getDouble(String key, Double defaultValue) {
        Double value = this.getDouble(key);
        return  value != null ? value : defaultValue;
    }

    public Double tryGetDouble(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof Double) {
            return (Double) value;
        }
        try {
            return Convert.toDouble(value);
        }catch (Exception ex) {
        }
        return null;
    }

    public Double tryGetDouble(String key, Double defaultValue) {
        Double value = this.tryGetDouble(key);
        return  value != null ? value : defaultValue;
    }



    /**
     * A plain cast: a String "true" fails with ClassCastException, whereas tryGetBoolean passes it
     * to Convert.toBool.
     */
    public Boolean getBoolean(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        return (Boolean) value;
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        Boolean value = this.getBoolean(key);
        return  value != null ? value : defaultValue;
    }

    public Boolean tryGetBoolean(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        try {
            return Convert.toBool(value);
        }catch (Exception ex) {
        }
        return null;
    }

    public Boolean tryGetBoolean(String key, Boolean defaultValue) {
        Boolean value = this.tryGetBoolean(key);
        return  value != null ? value : defaultValue;
    }



    /**
     * A cast only: a stored Double or String throws here, while tryGetBigDecimal hands them to
     * Convert.
     */
    public BigDecimal getBigDecimal(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        return (BigDecimal) value;
    }

    public BigDecimal getBigDecimal(String key, BigDecimal defaultValue) {
        BigDecimal value = this.getBigDecimal(key);
        return  value != null ? value : defaultValue;
    }

    public BigDecimal tryGetBigDecimal(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        try {
            return Convert.toBigDecimal(value);
        }catch (Exception ex) {
        }
        return null;
    }

    public BigDecimal tryGetBigDecimal(String key, BigDecimal defaultValue) {
        BigDecimal value = this.tryGetBigDecimal(key);
        return  value != null ? value : defaultValue;
    }


    /**
     * No encoding or decoding is done; the stored value must already be a byte[].
     */
    public byte[] getBytes(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        return (byte[]) value;
    }

    public byte[] getBytes(String key, byte[] defaultValue) {
        byte[] value = this.getBytes(key);
        return  value != null ? value : defaultValue;
    }



    /**
     * Uses toString on any type, so an Integer 5 reads as "5", and this getter never fails on
     * type.
     */
    public String getString(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    public String getString(String key, String defaultValue) {
        String value = this.getString(key);
        return  value != null ? value : defaultValue;
    }

    /**
     * A String is returned directly; anything else goes through Convert.toStr, with failures
     * mapped to null.
     */
    public String tryGetString(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        }
        try {
            return Convert.toStr(value);
        }catch (Exception ex) {
        }
        return null;
    }

    public String tryGetString(String key, String defaultValue) {
        String value = this.tryGetString(key);
        return  value != null ? value : defaultValue;
    }



    /**
     * A cast only: a stored String or Timestamp is not parsed here, whereas tryGetLocalDateTime
     * passes them to Convert.
     */
    public LocalDateTime getLocalDateTime(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        return (LocalDateTime) value;
    }

    public LocalDateTime getLocalDateTime(String key, LocalDateTime defaultValue) {
        LocalDateTime value = this.getLocalDateTime(key);
        return  value != null ? value : defaultValue;
    }

    public LocalDateTime tryGetLocalDateTime(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof LocalDateTime) {
            return (LocalDateTime) value;
        }
        try {
            return Convert.toLocalDateTime(value);
        }catch (Exception ex) {
        }
        return null;
    }

    public LocalDateTime tryGetLocalDateTime(String key, LocalDateTime defaultValue) {
        LocalDateTime value = this.tryGetLocalDateTime(key);
        return  value != null ? value : defaultValue;
    }



    /**
     * A cast only; use tryGetLocalDate to have other stored types converted.
     */
    public LocalDate getLocalDate(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        return (LocalDate) value;
    }

    public LocalDate getLocalDate(String key, LocalDate defaultValue) {
        LocalDate value = this.getLocalDate(key);
        return  value != null ? value : defaultValue;
    }

    public LocalDate tryGetLocalDate(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof LocalDate) {
            return (LocalDate) value;
        }
        try {
            return Convert.toLocalDate(value);
        }catch (Exception ex) {
        }
        return null;
    }

    public LocalDate tryGetLocalDate(String key, LocalDate defaultValue) {
        LocalDate value = this.tryGetLocalDate(key);
        return  value != null ? value : defaultValue;
    }

    public LocalTime getLocalTime(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        return (LocalTime) value;
    }

    /**
     * This overload is picked by its LocalTime default argument. It reads through getLocalTime and
     * returns a LocalTime, or the default when the value is missing or null.
     */
    public LocalTime getLocalDate(String key, LocalTime defaultValue) {
        LocalTime value = this.getLocalTime(key);
        return  value != null ? value : defaultValue;
    }


    /**
     * A plain java.util.Date value is not a Timestamp and throws ClassCastException here.
     */
    public Timestamp getTimestamp(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        return (Timestamp) value;
    }

    public Timestamp getTimestamp(String key, Timestamp defaultValue) {
        Timestamp value = this.getTimestamp(key);
        return  value != null ? value : defaultValue;
    }


    /**
     * Casts to java.util.Date, so a stored Timestamp, which is a subclass, is accepted as is.
     */
    public Date getDate(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        return (Date) value;
    }

    public Date getDate(String key, Date defaultValue) {
        Date value = this.getDate(key);
        return  value != null ? value : defaultValue;
    }

    public Date tryGetDate(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            return (Date) value;
        }
        try {
            return Convert.toDate(value);
        }catch (Exception ex) {
        }
        return null;
    }

    public Date tryGetDate(String key, Date defaultValue) {
        Date value = this.tryGetDate(key);
        return  value != null ? value : defaultValue;
    }



    /**
     * Casts to ArrayList, so any other List implementation stored under the key throws
     * ClassCastException.
     */
    public ArrayList getList(String key) {
        Object value = get(key);
        if (value == null) {
            return null;
        }
        return (ArrayList) value;
    }

    /**
     * clazz only fixes the type parameter; the elements are not checked, so a mismatched element
     * fails later, where it is used.
     */
    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> getList(String key, Class<T> clazz) {
        Object value = get(key);
        if (value == null) {
            return null;
        }
        return (ArrayList<T>)value;
    }

    /**
     * Builds a new list. Map elements become records that share those maps, Record elements stay
     * the same instances, and other elements go through fromObject; null elements become null
     * entries.
     */
    public ArrayList<Record> getRecordList(String key) {
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        ArrayList<Record> result = new ArrayList<>();
        ArrayList arrayList = (ArrayList) value;
        for (Object object : arrayList) {
            if (object instanceof Map) {
                Map map = (Map) object;
                Record record = fromMap(map);
                result.add(record);
            }
            else if (object instanceof Record) {
                Record record = (Record) object;
                result.add(record);
            }
            else {
                Record record = fromObject(object);
                result.add(record);
            }
        }
        return result;
    }



    /**
     * A stored Map is returned as is through an unchecked cast, without checking that its keys are
     * strings. A nested Record gives its live map, and other objects are converted by BeanMapUtils
     * into a new map.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getMap(String key) {
        Object object = this.get(key);
        if (object == null) {
            return null;
        }
        Map<String, Object> map;
        if (object instanceof Map) {
            map = (Map<String, Object>) object;
        }else if (object instanceof Record) {
            Record record = (Record) object;
            map = record.toMap();
        }else {
            map = Helper.beanToMap(object);
        }
        return map;
    }


    /**
     * An exact class match returns the stored instance. Otherwise, including for an instance of a
     * subclass, getMap turns the value into a map and BeanMapUtils.toBean builds a new clazz
     * instance from it.
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Class<T> clazz) {
        Object object = get(key);
        if (object == null) {
            return null;
        }
        if (object.getClass().equals(clazz)) {
            return (T) object;
        }
        Map<String, Object> map = getMap(key);
        if (map != null) {
            return BeanMapUtils.toBean(map, clazz);
        }
        return null;
    }

    /**
     * Works like getRecordList for a single value: a stored Map is wrapped and shared, a Record is
     * returned as is, and anything else is converted by fromObject.
     */
    public Record getRecord(String key) {
        Object object = this.get(key);
        if (object == null) {
            return null;
        }
        Record record;
        if (object instanceof Map) {
            Map map = (Map) object;
            record = fromMap(map);
        }
        else if (object instanceof Record) {
            record = (Record) object;
        }
        else {
            record = fromObject(object);
        }
        return record;
    }

    /**
     * Serializes only this one value through JsonMapper, not the whole record.
     */
    public String getJson(String key) {
        Object object = this.get(key);
        if (object == null) {
            return null;
        }
        return Helper.toJson(object);
    }


    /**
     * Absent keys and null values are left alone, so the function never sees null; its result,
     * even null, replaces the old value.
     */
    public Record process(String key, Function<Object, Object> function) {
        if (!contains(key)) {
            return this;
        }
        Object value = this.get(key);
        if (value == null) {
            return this;
        }
        Object newValue = function.apply(value);
        this.set(key, newValue);
        return this;
    }

    public boolean isEmpty() {
        return this.fields.isEmpty();
    }


    /**
     * Includes the toJson output, so the text shows every field value.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Record[")
                .append("recordName=\"").append(recordName).append("\", ")
                .append("primaryKey=\"").append(primaryKeyName).append("\", ")
                .append("fields=").append(this.toJson())
                .append("]");
        return stringBuilder.toString();
    }

    /**
     * Distinct records with identical names and fields are unequal, because after the type and
     * identity checks this falls back to Object.equals, which compares identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Record)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        return super.equals(obj);
    }




    // ---------------
    //
    // Map相关实现
    //
    // ---------------
    public boolean containsKey(Object key) {
        // The Map-style methods below go straight to the backing map, without the empty-key checks
        // of contains, get(String) and set. A call with a String argument still resolves to the
        // String overloads where they exist.
        return this.fields.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return this.fields.containsValue(value);
    }

    /**
     * Chosen only when the argument's static type is not String; it returns the map lookup
     * directly.
     */
    public Object get(Object key) {
        return this.fields.get(key);
    }

    public Object put(String key, Object value) {
        return this.fields.put(key, value);
    }

    /**
     * Unlike remove(String), this returns the previous value; it runs only when the argument is
     * statically typed Object.
     */
    public Object remove(Object key) {
        return this.fields.remove(key);
    }

    public void putAll(Map<? extends String, ?> m) {
        this.fields.putAll(m);
    }

    public void clear() {
        this.fields.clear();
    }

    public Set<String> keySet() {
        return this.fields.keySet();
    }

    public Collection<Object> values() {
        return this.fields.values();
    }

    public Set<Map.Entry<String, Object>> entrySet() {
        return this.fields.entrySet();
    }


    // ---------------
    // 
    // Lambda相关实现
    //
    // ---------------
    @SuppressWarnings("unchecked")
    public <T, V> V get(Property<T, ?> func) {
        // Looks up the key name that LambdaUtils.getFieldName derives from func and casts the
        // stored value, unchecked, to the caller's V, so a type mismatch shows up later, at the
        // point of use.
        if (func == null) {
            return null;
        }
        String key = LambdaUtils.getFieldName(func);
        Object value = this.get(key);
        if (value == null) {
            return null;
        }
        return (V) value;
    }

    @SuppressWarnings("unchecked")
    public <T, V> V get(Property<T, ?> func, V defaultValue) {
        // A null func returns null here rather than the default; the default is used only for a
        // missing or null value.
        if (func == null) {
            return null;
        }
        String key = LambdaUtils.getFieldName(func);
        Object value = this.get(key);
        if (value == null) {
            return defaultValue;
        }
        return (V) value;
    }

    /**
     * Stores under the key derived from func through set(String, Object), so an empty derived name
     * is ignored.
     */
    public <T, V> Record set(Property<T, ?> func, V value) {
        if (func == null) {
            return this;
        }
        String key = LambdaUtils.getFieldName(func);
        this.set(key, value);
        return this;
    }

    /**
     * Starts from an empty record named after the object's simple class name and adds one entry
     * per property, with the value that property.apply reads from the object. No bean-to-map
     * conversion happens, so only the listed properties appear.
     */
    public static <T> Record fromObjectWithFields(T object, Property<T, ?> ...properties){
        if (object == null) {
            return null;
        }
        Record record = new Record();
        String simpleName = object.getClass().getSimpleName();
        record.setRecordName(simpleName);
        // Each property supplies both the key, through set(Property, V), and the value; listing a
        // property twice just overwrites the same key.
        for (Property<T, ?> property : properties) {
            record.set(property, property.apply(object));
        }
        return record;
    }

    /**
     * A call with no properties resolves to the single-argument fromObjectList instead, which
     * converts whole beans.
     */
    @SafeVarargs
    public static <T> List<Record> fromObjectList(List<T> list, Property<T, ?> ...properties) {
        return list.stream()
                .map(t -> fromObjectWithFields(t, properties))
                .collect(Collectors.toList());
    }


    /**
     * Keeps all JsonMapper and BeanMapUtils calls in one place; every JSON method here uses
     * JsonMapper.defaultMapper.
     */
    private static class Helper {

        /**
         * Builds a HashMap<String, Object> JavaType so that the parsed result is typed as a
         * string-keyed map rather than a generic object.
         */
        public static HashMap<String, Object> jsonToMap(String json) {
            JavaType javaType = JsonMapper.defaultMapper()
                    .buildMapType(HashMap.class, String.class, Object.class);
            return JsonMapper.defaultMapper().fromJson(json, javaType);
        }

        public static String mapToJson(Map<String, Object> map) {
            return JsonMapper.defaultMapper().toJson(map);
        }

        public static String toJson(Object object) {
            return JsonMapper.defaultMapper().toJson(object);
        }

        /**
         * Which properties become keys, and how, follows the rules of BeanMapUtils.toMap.
         */
        public static <T>  Map<String, Object>  beanToMap(T bean) {
            return BeanMapUtils.toMap(bean);
        }

    }

}
