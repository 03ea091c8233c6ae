/*
 * Checks GsonUtils conversions among JSON text, org.json objects, Records and beans, and the null
 * and empty-text defaults applied to Integer, int and String fields.
 */
package com.ex.framework.util.json;

import com.ex.framework.data.Record;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class GsonUtilsTest {

    static class Item {
        Integer count;
        int size;
        String name;
        Record extra;
    }

    @Test
    void recordsAndBeansThroughGson() {
        String json = GsonUtils.toJson(Record.of("a", 1, "b", "x"));
        // Maps are compared instead of JSON text, so key order does not matter.
        assertEquals(Record.fromJson(json).toMap(), Record.of("a", 1, "b", "x").toMap());

        Item item = GsonUtils.get(new JSONObject("{\"count\": 2, \"name\": \"n\", \"extra\": {\"k\": 3}}"), Item.class);
        assertEquals(2, item.count);
        assertEquals(3, item.extra.get("k"));
        List<Item> items = GsonUtils.getList("[{\"count\": 1}]", new TypeToken<List<Item>>() {}.getType());
        assertEquals(1, items.get(0).count);
        assertEquals(2, GsonUtils.getList(new JSONArray("[1, 2]")).size());
        assertNull(GsonUtils.get("not json", Item.class));
    }

    @Test
    void nullsAndEmptyText() {
        // Empty text gives 0 for the boxed count, null gives 0 for the primitive size, and null
        // gives empty text for name.
        Item item = GsonUtils.get("{\"count\": \"\", \"size\": null, \"name\": null}", Item.class);
        assertEquals(0, item.count);
        assertEquals(0, item.size);
        assertEquals("", item.name);
        assertEquals(12, GsonUtils.get("{\"count\": \"12\"}", Item.class).count);
        // A fresh Item writes 0, 0 and empty text, but the Record extra is still written as null.
        assertEquals("{\"count\":0,\"size\":0,\"name\":\"\",\"extra\":null}", GsonUtils.toJson(new Item()));
    }
}
