/*
 * Gives one get/set interface over a wrapped Map, Record or plain bean. The constructor picks the
 * mode once, and every accessor dispatches on it: Map and Record calls go to their own get/set,
 * and other objects go through Reflections. Field and method names are collected lazily into
 * cached lists, which containsField, foreach, copyFromObject and processString all read. The safe
 * variants swallow every exception and return null, a default or this. The copy methods feed each
 * value through safeSet after CopyMode filtering, so any write that fails is skipped without
 * error.
 */
package com.ex.framework.data;

import com.ex.framework.util.BeanMapUtils;
import com.ex.framework.util.Reflections;
import com.ex.framework.util.lambda.LambdaUtils;
import com.ex.framework.util.lambda.Property;
import com.ex.framework.util.mapper.JsonMapper;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;

/**
 * DynaBean实现一个对类的动态访问，不需要考虑类的来源，Map、Record、普通Bean类都可以，均可以通过本对象进行统一访问。
 */
public class DynaBean implements Serializable {

    /**
     * None copies every value, IgnoreNull skips nulls, and IgnoreEmpty also skips zero-length
     * strings. A blank " " is still copied under IgnoreEmpty because StringUtils.isEmpty only
     * tests for null or length 0.
     */
    public enum CopyMode { None, IgnoreNull, IgnoreEmpty}

    private Class<?> beanClass;
    private Object bean;
    /**
     * Cache filled by getFieldNames on first use and never refreshed once it is non-empty.
     */
    private List<String> fieldNameList =new ArrayList<>();
    /**
     * Cache of declared method names, filled by getMethodNames with the same rule.
     */
    private List<String> methodNameList =new ArrayList<>();
    /**
     * The two flags are set only in the constructor. Because the Map test returns early, isMap
     * wins when an object is both a Map and a Record.
     */
    private boolean isMap;
    private boolean isRecord;

    public static DynaBean build(Object object){
        return new DynaBean(object);
    }

    public static DynaBean of(Object object){
        return new DynaBean(object);
    }

    /**
     * A null argument throws NullPointerException at once, so bean is never null afterwards.
     */
    public DynaBean(Object object){
        if(object==null) throw new NullPointerException();
        // An argument that is already a DynaBean is unwrapped, so wrappers never nest.
        if(object instanceof DynaBean) object=((DynaBean) object).getBean();
        this.bean=object;
        this.beanClass= object.getClass();

        if(object instanceof Map) {
            this.isMap=true;
            return;
        }

        if(object instanceof Record) {
            this.isRecord=true;
        }
    }


    /**
     * Reads a Map entry or Record value directly. A bean field is read by reflection, which
     * reaches fields without getters; the cast to T is unchecked, so a wrong T fails at the
     * caller.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String fieldName) {
        if(isMap) return (T)((Map)bean).get(fieldName);
        if(isRecord) return (T)((Record)bean).get(fieldName);
        return (T) Reflections.getFieldValue(bean, fieldName);
    }

    /**
     * Any exception becomes null, so a missing field and a field holding null look the same.
     */
    public <T> T safeGet(String fieldName) {
        try{
            return get(fieldName);
        }catch(Exception e){
            return null;
        }
    }

    /**
     * defaultValue is returned only when the read throws. A field that exists but holds null still
     * returns null.
     */
    public <T> T safeGet(String fieldName,T defaultValue) {
        try{
            return get(fieldName);
        }catch(Exception e){
            return defaultValue;
        }
    }

    /**
     * LambdaUtils.getFieldName turns the property reference into a field name, so the name follows
     * the lambda rather than a string. A null func gives null.
     */
    public <T,V> V get(Property<T,?> func) {
        if(func==null) return null;
        String key= LambdaUtils.getFieldName(func);
        return get(key);
    }

    public <T,V> V safeGet(Property<T,?> func) {
        if(func==null) return null;
        String key= LambdaUtils.getFieldName(func);
        return safeGet(key);
    }


    /**
     * A null func returns null here, not defaultValue.
     */
    public <T,V> V safeGet(Property<T,?> func,V defaultValue) {
        if(func==null) return null;
        String key= LambdaUtils.getFieldName(func);
        return safeGet(key,defaultValue);
    }

    /**
     * For a bean this is the declared field type, and it is null when the field is absent. For a
     * Map or Record it is the runtime class of the current value, so a null value gives null and a
     * stored 5 gives Integer.class.
     */
    public  Class<?> getType(String fieldName) {
        if(!isMap&&!isRecord) {
            Field field = Reflections.getField(getBeanClass(), fieldName);
            if(field==null) return null;
            return field.getType();
        }else {
            Object value=safeGet(fieldName);
            if(value==null) return null;
            return value.getClass();
        }

    }

    /**
     * The match is exact equality, with no subclass check. A Map value holding an ArrayList fails
     * isType(name, List.class).
     */
    public  boolean isType(String fieldName,Class<?> clazz) {
        Class<?> fieldClass=getType(fieldName);
        if(fieldClass==null) return false;
        if(fieldClass.equals(clazz)) return true;
        return false;
    }

    /**
     * Returns this so calls can be chained. Exceptions from the underlying put, set or reflection
     * write reach the caller.
     */
    public DynaBean set(String fieldName,Object value) {
        if(isMap) {
            ((Map)bean).put(fieldName, value);
            return this;
        }
        if(isRecord) {
            ((Record)bean).set(fieldName, value);
            return this;
        }
        Reflections.setFieldValue(bean, fieldName, value);
        return this;
    }

    /**
     * Every exception is swallowed, so a failed write is silent.
     */
    public DynaBean safeSet(String fieldName,Object value) {
        try{
            set(fieldName, value);
        }catch(Exception e){}
        return this;
    }

    /**
     * A null func leaves the bean unchanged.
     */
    public <T,V> DynaBean set(Property<T,?> func,V value) {
        if(func==null) {
            return this;
        }
        String key= LambdaUtils.getFieldName(func);
        set(key, value);
        return this;
    }

    public <T,V> DynaBean safeSet(Property<T,?> func,V value) {
        if(func==null) {
            return this;
        }
        String key= LambdaUtils.getFieldName(func);
        safeSet(key, value);
        return this;
    }


    public DynaBean copyFromMap(Map<String, Object> map) {
        return copyFromMap(map,CopyMode.None);
    }

    /**
     * A null or empty map is a no-op. Example: {a:"", b:null, c:1} copies all three with None, a
     * and c with IgnoreNull, and only c with IgnoreEmpty.
     */
    public DynaBean copyFromMap(Map<String, Object> map,DynaBean.CopyMode copyMode) {
        if(map==null||map.size()==0) return this;

        for (Map.Entry<String, Object> entry  : map.entrySet()) {
            String key=entry.getKey();
            Object value=entry.getValue();

            if(copyMode== CopyMode.None){
                safeSet(key,value);
                continue;
            }

            if(copyMode== CopyMode.IgnoreNull){
                if(value==null) continue;
                safeSet(key,value);
                continue;
            }

            if(copyMode== CopyMode.IgnoreEmpty){
                if(value==null) continue;
                if(value instanceof String){
                    String strValue=(String)value;
                    if(StringUtils.isEmpty(strValue)) continue;
                }
                safeSet(key,value);
            }
        }
        return this;
    }

    public DynaBean copyFromRecord(Record record) {
        return copyFromRecord(record,CopyMode.None);
    }

    /**
     * The record is flattened with toMap and then filtered exactly as a Map would be.
     */
    public DynaBean copyFromRecord(Record record, DynaBean.CopyMode copyMode) {
        if(record==null) return this;
        return copyFromMap(record.toMap(),copyMode);
    }

    public DynaBean copyFromObject(Object object) {
        return copyFromObject(object,CopyMode.None);
    }

    /**
     * Dispatches on the source kind. Maps and Records go through copyFromMap, and other objects
     * are copied field by field.
     */
    public DynaBean copyFromObject(Object object,CopyMode copyMode) {
        if(object==null) return this;

        if(object instanceof Map) {
            Map oldMap= (Map) object;
            Map<String, Object> newMap=new HashMap<>();
            // Keys are turned into strings with toString, so a null key raises
            // NullPointerException.
            for (Object key : oldMap.keySet() ) {
                newMap.put(key.toString(), oldMap.get(key));
            }
            copyFromMap(newMap,copyMode);
            return this;
        }

        if(object instanceof Record) {
            Record record= (Record) object;
            copyFromRecord(record,copyMode);
            return this;
        }

        // The source is walked by its own field list, and only names this wrapper also contains
        // are written.
        DynaBean fromBean= DynaBean.build(object);
        List<String> fields=fromBean.getFieldNames();
        for (String key : fields ) {
            if(!this.containsField(key)) continue;

            // An unreadable source field reads as null, and under None that null is still written
            // to the target.
            Object value=fromBean.safeGet(key);
            if(copyMode== CopyMode.None){
                safeSet(key,value);
                continue;
            }

            if(copyMode== CopyMode.IgnoreNull){
                if(value==null) continue;
                safeSet(key,value);
                continue;
            }

            if(copyMode== CopyMode.IgnoreEmpty){
                if(value==null) continue;
                if(value instanceof String){
                    String strValue=(String)value;
                    if(StringUtils.isEmpty(strValue)) continue;
                }
                safeSet(key,value);
            }

       }
        return this;
    }

    public void copyToObject(Object object) {
        copyToObject(object,CopyMode.None);
    }

    /**
     * Copies in the other direction by wrapping the target and pulling from this bean, with the
     * same CopyMode rules.
     */
    public void copyToObject(Object object,CopyMode copyMode) {
        if(object==null) return;
        DynaBean dynaBean=DynaBean.build(object);
        dynaBean.copyFromObject(this.bean,copyMode);
    }

    /**
     * The call is resolved by method name through Reflections, and the result is cast to T without
     * a check.
     */
    public <T> T invoke(String methodName, Object... params) {
        Object object=Reflections.invokeMethodByName(bean, methodName, params);
        if(object==null) return null;
        return (T)object;
    }

    /**
     * Any failure, including a missing method, becomes null.
     */
    public <T> T safeInvoke(String methodName, Object... params) {
        try{
            return invoke(methodName, params);
        }catch(Exception ex) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean() {
        return (T) bean;
    }

    @SuppressWarnings("unchecked")
    public <T> Class<T> getBeanClass() {
        return (Class<T>) beanClass;
    }

	/**
	 * synchronized stops two first calls from both filling the cache. The internal list itself is
	 * returned, so a caller that changes it changes the cache. An empty result is rebuilt on every
	 * call.
	 */
	public synchronized List<String> getFieldNames() {
		if(fieldNameList.size()>0) return fieldNameList;
		// For a Map or Record the names are the keys present at first call; keys added later are
		// not listed.
		if(isMap) {
            Set<String> keySet= ((Map) bean).keySet();
            fieldNameList.addAll(keySet);
            return fieldNameList;
        }

        if(isRecord) {
            Record record=(Record)bean;
            Set<String> keySet=record.keySet();
            fieldNameList.addAll(keySet);
            return fieldNameList;
        }

        // Walks from the runtime class up to Object, adding every declared field, static and
        // private ones included. A name redeclared in a subclass appears twice.
        Class<?> superClass=bean.getClass();
        while (superClass !=Object.class) {
            try {
                Field[] fields = superClass.getDeclaredFields();
                if (fields != null && fields.length > 0) {
                    for (Field field : fields) {
                        fieldNameList.add(field.getName());
                    }
                }
            } catch (Exception ex) { }

            superClass = superClass.getSuperclass();
        }
        return fieldNameList;
	}
	
	/**
	 * Collects declared method names up the hierarchy for any bean kind, Maps included. Overloaded
	 * methods add the same name more than once.
	 */
	public synchronized List<String> getMethodNames() {
		
		if(methodNameList.size()>0) return methodNameList;

        Class<?> superClass=bean.getClass();
        while (superClass !=Object.class) {
            try {
                Method[] methods = superClass.getDeclaredMethods();
                if (methods != null && methods.length > 0) {
                    for (Method method : methods) {
                        methodNameList.add(method.getName());
                    }
                }
            } catch (Exception ex) { }

            superClass = superClass.getSuperclass();
        }
        return methodNameList;
	}
	
	/**
	 * Values are read with safeGet, so the consumer gets null for unreadable fields instead of an
	 * exception.
	 */
	public void foreach(BiConsumer<String, Object> consumer) {
		List<String> list=getFieldNames();
		for (String fieldName : list) {
			Object value=safeGet(fieldName);
			consumer.accept(fieldName, value);
		}
	}
	
	/**
	 * A null or empty name is false. Otherwise this is a linear search of the cached name list.
	 */
	public boolean containsField(String fieldName) {
		if(StringUtils.isEmpty(fieldName)) return false;
		List<String> list=getFieldNames();
		return list.contains(fieldName);
	}
	
	public boolean containsMethod(String methodName) {
		if(StringUtils.isEmpty(methodName)) return false;
		List<String> list=getMethodNames();
		return list.contains(methodName);
	}

    /**
     * Does nothing when the field is absent or its value is null. The function's result is written
     * back through safeSet.
     */
    public DynaBean process(String fieldName, Function<Object,Object> function) {
        if(!this.containsField(fieldName)) return this;
        Object value=this.safeGet(fieldName);
        if(value==null) return this;
        Object newValue=function.apply(value);
        this.safeSet(fieldName,newValue);
        return this;
    }

    /**
     * Only fields whose getType equals String.class are passed to function(name, value). For a Map
     * or Record, an entry that is currently null is skipped because its type is null.
     */
    public DynaBean processString(BiFunction<String,String,String> function) {

        List<String> list=this.getFieldNames();

        for (String key : list) {
            Class clazz=this.getType(key);
            if(clazz==null||!clazz.equals(String.class)) continue;

            String value=this.safeGet(key);
            Object newValue=function.apply(key,value);
            this.safeSet(key,newValue);
        }
        return this;
    }

    /**
     * A Record serializes itself; anything else goes through the default JsonMapper.
     */
    public String toJson(){
        if(isRecord){
            return ((Record)bean).toJson();
        }
        return JsonMapper.defaultMapper().toJson(bean);
    }

    /**
     * A wrapped Map is returned as the same instance, so changes to the result change the bean.
     */
    public Map<String, Object> toMap(){
        if(isMap){
            return (Map<String, Object>) bean;
        }
        if(isRecord){
            return ((Record)bean).toMap();
        }
        return BeanMapUtils.toMap(bean);
    }

    /**
     * A wrapped Record is returned as the same instance, while a Map or bean is converted into a
     * new Record.
     */
    public Record toRecord(){
        if(isMap){
            return Record.fromMap(toMap());
        }
        if(isRecord){
            return ((Record)bean);
        }
        return Record.fromObject(bean);
    }


    /**
     * Equality and hash depend only on the wrapped bean, so two wrappers of equal objects are
     * equal. For example, the result is 31 + bean.hashCode().
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((bean == null) ? 0 : bean.hashCode());
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DynaBean other = (DynaBean) obj;
        if (bean == null) {
            if (other.bean != null)
                return false;
        } else if (!bean.equals(other.bean))
            return false;
        return true;
    }

    /**
     * Delegates to the wrapped object.
     */
    @Override
    public String toString() {
        return bean.toString();
    }
}
