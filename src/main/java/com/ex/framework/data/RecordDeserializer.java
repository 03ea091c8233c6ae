/*
 * Jackson deserializer for Record: reads the current JSON object as a HashMap<String,Object> and
 * builds the Record with Record.fromMap.
 */
package com.ex.framework.data;

import com.ex.framework.util.mapper.JsonMapper;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;

public class RecordDeserializer extends JsonDeserializer<Record> {

    @Override
    public Record deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)throws IOException, JsonProcessingException{
        // The map type tells Jackson to produce String keys with untyped values, so nested objects
        // arrive as Maps and arrays as Lists.
        JavaType javaType=JsonMapper.defaultMapper().buildMapType(HashMap.class,String.class,Object.class);
        HashMap<String,Object>  map = deserializationContext.readValue(jsonParser, javaType);
        return Record.fromMap(map);
    }
}
