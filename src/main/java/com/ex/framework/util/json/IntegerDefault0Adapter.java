/*
 * Gson adapter for Integer values that maps a missing value to 0 in both directions.
 */
package com.ex.framework.util.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * JSON null or "" reads as 0 and numeric text as its number; a null Integer is written as 0.
 */
public class IntegerDefault0Adapter extends TypeAdapter<Integer> {
    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        out.value(value == null ? 0 : value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0;
        }
        // nextString also takes a number token as its text, so 12 and "12" both parse, while "abc"
        // or 1.5 throw NumberFormatException.
        String text = in.nextString();
        return text.isEmpty() ? 0 : Integer.valueOf(text);
    }
}
