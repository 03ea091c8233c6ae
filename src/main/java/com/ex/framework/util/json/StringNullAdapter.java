/*
 * Gson adapter for String values that turns null into empty text both ways, so the fields it
 * handles never reach the JSON as null.
 */
package com.ex.framework.util.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * JSON null reads as "" and a null String is written as "".
 */
public class StringNullAdapter extends TypeAdapter<String> {
    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value == null ? "" : value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        // A number token comes back as its text, e.g. 12 as "12".
        return in.nextString();
    }
}
