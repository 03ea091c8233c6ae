/*
 * Jackson serializer that writes a Record as a plain JSON object by passing its toMap result to
 * the provider's default serialization, so each value gets the serializer Jackson picks for its
 * type.
 */
package com.ex.framework.data;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class RecordSerializer extends JsonSerializer<Record> {

    /**
     * Writes only the fields, as a JSON object; recordName and primaryKeyName are left out.
     */
    @Override
    public void serialize(Record record, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        serializerProvider.defaultSerializeValue(record.toMap(), jsonGenerator);
    }
}
