/*
 * Lets Gson read and write Record values. Reading turns the JSON element back into text and parses
 * it with Record.fromJson. Writing serializes the record's toMap result through the same
 * serialization context, so the map's values go through the caller's registered adapters.
 */
package com.ex.framework.util.json;

import com.ex.framework.data.Record;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.apache.commons.lang3.StringUtils;

public class RecordAdapter implements JsonSerializer<Record>, JsonDeserializer<Record> {
    @Override
    public Record deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Record record = null;
        try {
            String jsonString = json.toString();
            if(StringUtils.isEmpty(jsonString)){
                return null;
            }
            // Only NumberFormatException is absorbed here, giving null; any other failure from
            // fromJson propagates to Gson.
            record = Record.fromJson(jsonString);
        }catch (NumberFormatException ignored){
        }
        return record;
    }

    @Override
    public JsonElement serialize(Record src, Type typeOfSrc, JsonSerializationContext context) {
        return context.serialize(src.toMap());
    }

}
