/*
 * Holds one named value and converts it on request. The numeric accessors cast to Number and then
 * narrow or widen, while the others cast directly and throw ClassCastException when the stored
 * type differs. Each overload with a default replaces only a null result. The structured
 * converters accept a Map, a Record or a plain bean and route through toMap or the Record
 * factories.
 */
package com.ex.framework.data;

import com.ex.framework.util.BeanMapUtils;
import com.ex.framework.util.mapper.JsonMapper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.function.Function;

public class RecordField implements Serializable {

    private String name;
    private Object value;

    public RecordField() {
    }

    public RecordField(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Returns defaultValue only when the stored value is null.
     */
    public Object get(Object defaultValue){
        return value!=null?value:defaultValue;
    }

    /**
     * Narrows any Number, so an Integer 300 becomes 44 (300 - 256). A non-Number value throws
     * ClassCastException.
     */
    public Byte toByte(){
        if(value==null) return null;
        Number number= (Number) value;
        return number.byteValue();
    }

    public Byte toByte(Byte defaultValue){
        Byte value=toByte();
        return value!=null?value:defaultValue;
    }

    /**
     * Narrowing wraps, so 70000 becomes 4464 (70000 - 65536).
     */
    public Short toShort(){
        if(value==null) return null;
        Number number= (Number) value;
        return number.shortValue();
    }

    public Short toShort(Short defaultValue){
        Short value=toShort();
        return value!=null?value:defaultValue;
    }

    /**
     * Fractions are truncated, so a Double 3.9 gives 3, and a Long outside the int range wraps.
     */
    public Integer toInteger(){
        if(value==null) return null;
        Number number= (Number) value;
        return number.intValue();
    }

    public Integer toInteger(Integer defaultValue){
        Integer value=toInteger();
        return value!=null?value:defaultValue;
    }

    /**
     * Throws NullPointerException when the value is null, instead of returning a default.
     */
    public int toInt(){
        Integer value=toInteger();
        if(value==null) throw new NullPointerException();
        return value;
    }

    public int toInt(int defaultValue){
        Integer value=toInteger();
        if(value==null) return defaultValue;
        return value;
    }

    /**
     * Cast directly, so a stored Long throws ClassCastException even though toLong would accept
     * it.
     */
    public BigInteger toBigInteger(){
        if(value==null) return null;
        return (BigInteger)value;
    }

    public BigInteger toBigInteger(BigInteger defaultValue){
        BigInteger value=toBigInteger();
        return value!=null?value:defaultValue;
    }

    public Long toLong(){
        if(value==null) return null;
        Number number= (Number) value;
        return number.longValue();
    }

    public Long toLong(Long defaultValue){
        Long value=toLong();
        return value!=null?value:defaultValue;
    }

    public Float toFloat(){
        if(value==null) return null;
        Number number= (Number) value;
        return number.floatValue();
    }

    public Float toFloat(Float defaultValue){
        Float value=toFloat();
        return value!=null?value:defaultValue;
    }

    public Double toDouble(){
        if(value==null) return null;
        Number number= (Number) value;
        return number.doubleValue();
    }

    public Double toDouble(Double defaultValue){
        Double value=toDouble();
        return value!=null?value:defaultValue;
    }

    /**
     * Only a real Boolean works; the string "true" throws ClassCastException.
     */
    public Boolean toBoolean(){
        if(value==null) return null;
        return (Boolean) value;
    }

    public Boolean toBoolean(Boolean defaultValue){
        Boolean value=toBoolean();
        return value!=null?value:defaultValue;
    }

    /**
     * Cast directly, so a stored Double throws ClassCastException rather than being converted.
     */
    public BigDecimal toBigDecimal(){
        if(value==null) return null;
        return (BigDecimal) value;
    }

    public BigDecimal toBigDecimal(BigDecimal defaultValue){
        BigDecimal value=toBigDecimal();
        return value!=null?value:defaultValue;
    }

    public byte[] toBytes(){
        if(value==null) return null;
        return (byte[]) value;
    }

    public byte[] toBytes(byte[] defaultValue){
        byte[] value=toBytes();
        return value!=null?value:defaultValue;
    }

    /**
     * Overrides Object.toString, so it returns the value's text, not the name, or null when the
     * value is null.
     */
    public String toString(){
        if(value==null) return null;
        return value.toString();
    }

    public String toString(String defaultValue){
        String value=toString();
        return value!=null?value:defaultValue;
    }

    public LocalDateTime toLocalDateTime(){
        if(value==null) return null;
        return (LocalDateTime) value;
    }

    /**
     * Uses toLocalDateTime, so a value of another type throws rather than falling back to the
     * default.
     */
    public LocalDateTime LocalDateTime(LocalDateTime defaultValue){
        LocalDateTime value=toLocalDateTime();
        return value!=null?value:defaultValue;
    }

    public LocalDate toLocalDate(){
        if(value==null) return null;
        return (LocalDate) value;
    }

    public LocalDate LocalDate(LocalDate defaultValue){
        LocalDate value=toLocalDate();
        return value!=null?value:defaultValue;
    }

    public java.sql.Timestamp toTimestamp(){
        if(value==null) return null;
        return (java.sql.Timestamp) value;
    }

    public java.sql.Timestamp toTimestamp(java.sql.Timestamp defaultValue){
        java.sql.Timestamp value=toTimestamp();
        return value!=null?value:defaultValue;
    }

    /**
     * A java.sql.Timestamp is also accepted, since it extends Date.
     */
    public Date toDate(){
        if(value==null) return null;
        return (Date) value;
    }

    public Date toDate(Date defaultValue){
        Date value=toDate();
        return value!=null?value:defaultValue;
    }

    /**
     * The value must be an ArrayList or a subclass of it; any other List implementation throws
     * ClassCastException.
     */
    public ArrayList toList(){
        if(value==null) return null;
        return (ArrayList) value;
    }

    /**
     * clazz only fixes T. The elements are neither checked nor converted.
     */
    public <T> ArrayList<T> toList(Class<T> clazz){
        if(value==null) return null;
        return (ArrayList) value;
    }

    /**
     * Builds a new list: Map elements become Records through fromMap, Records are kept as they
     * are, and anything else goes through fromObject.
     */
    public ArrayList<Record> toRecordList(){
        if(value==null) return null;
        ArrayList<Record> result=new ArrayList<>();

        ArrayList arrayList= (ArrayList) value;
        for (Object object : arrayList) {

            if(object instanceof Map) {
                Map map= (Map) object;
                Record record=Record.fromMap(map);
                result.add(record);
                continue;
            }

            if(object instanceof Record) {
                Record record= (Record) object;
                result.add(record);
                continue;
            }

            Record record=Record.fromObject(object);
            result.add(record);
        }

        return result;
    }

    /**
     * A Map value is returned as the same instance under an unchecked cast. Record and bean values
     * are converted.
     */
    public Map<String,Object> toMap(){
        if(value==null) return null;

        Map<String,Object> map;

        if(value instanceof Map){
            map= (Map<String, Object>) value;
        }else if(value instanceof Record){
            Record record= (Record) value;
            map=record.toMap();
        }else{
            map=BeanMapUtils.toMap(value);
        }
        return map;
    }

    /**
     * Returns the value as it is only on an exact class match, so a subclass instance still goes
     * through the Map-to-bean conversion.
     */
    public <T> T toObject(Class<T> clazz){
        if(value==null) return null;
        if(value.getClass().equals(clazz)) return (T)value;

        Map<String,Object> map=this.toMap();
        if(map!=null) return BeanMapUtils.toBean(map,clazz);
        return null;
    }

    /**
     * A Record value is returned as the same instance, not a copy.
     */
    public Record toRecord(){
        if(value==null) return null;
        Record record;

        if(value instanceof Map){
            Map map= (Map) value;
            record=Record.fromMap(map);
        }else if(value instanceof Record){
            record=(Record) value;
        }else{
            record=Record.fromObject(value);
        }

        return record;
    }

    public String toJson(){
        if(value==null) return null;
        return JsonMapper.defaultMapper().toJson(value);
    }



    /**
     * Replaces the stored value with the function's result, skips a null value, and returns this
     * for chaining.
     */
    public RecordField process(Function<Object,Object> function){
        if(value==null) return this;
        value=function.apply(value);
        return this;
    }




}
