/*
 * Checks that DynaBean gives one read and write view over a Map, a Record or a bean, that its safe
 * variants swallow failures, and how each CopyMode treats null, empty and unknown source values.
 */
package com.ex.framework.data;

import com.ex.framework.User;
import com.ex.framework.data.DynaBean.CopyMode;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DynaBeanTest {

    @Test
    void oneViewOverMapRecordAndBean() {
        // A HashMap copy, because Map.of is immutable and set writes into the map.
        Map<String, Object> map = new HashMap<>(Map.of("name", "Ann"));
        Record record = Record.of("name", "Ann");
        User user = new User(1L, "Ann", true, null);
        for (Object source : new Object[]{map, record, user}) {
            DynaBean bean = DynaBean.of(source).set("name", "Bob");
            assertEquals("Bob", bean.get("name"));
            assertEquals(String.class, bean.getType("name"));
            assertTrue(bean.containsField("name"));
            assertEquals("Bob", bean.toRecord().get("name"));
            assertEquals("Bob", bean.toMap().get("name"));
            assertTrue(bean.toJson().contains("\"name\":\"Bob\""));
        }
        // Writes reach the wrapped objects themselves, so the original user and map now hold Bob.
        assertEquals("Bob", user.getName());
        assertEquals("Bob", map.get("name"));

        DynaBean bean = DynaBean.of(user);
        assertEquals(LocalDate.class, bean.getType("birthday"));
        assertTrue(bean.isType("active", boolean.class));
        assertTrue(bean.containsMethod("getName"));
        assertEquals("Bob", bean.invoke("getName"));
        bean.invoke("setId", 5L);
        assertEquals(5L, user.getId());
        // User's one String field is name, so Bob becomes BOB.
        bean.processString((key, value) -> value.toUpperCase());
        assertEquals("BOB", user.getName());
        bean.process("id", value -> (Long) value + 1);
        assertEquals(6L, user.getId());
    }

    @Test
    void safeAccessOnMissingOrWrongFields() {
        User user = new User(1L, "Ann", true, null);
        DynaBean bean = DynaBean.of(user);
        // get on a missing field throws, while the safe forms return null or the given default.
        assertThrows(IllegalArgumentException.class, () -> bean.get("missing"));
        assertNull(bean.safeGet("missing"));
        assertEquals("x", bean.safeGet("missing", "x"));
        // Both writes fail quietly: text cannot go into the Long id and missing has no field, so
        // id stays 1.
        bean.safeSet("id", "not a long").safeSet("missing", 1);
        assertEquals(1L, user.getId());
        assertNull(bean.safeInvoke("noSuchMethod"));
        assertNull(bean.getType("missing"));
    }

    @Test
    void copyModes() {
        Map<String, Object> source = new HashMap<>();
        source.put("id", null);
        source.put("name", "");
        source.put("unknown", 1);
        User none = new User(1L, "Ann", true, null);
        // None copies null too, so id becomes null; unknown has no field and is skipped.
        DynaBean.of(none).copyFromMap(source, CopyMode.None);
        assertNull(none.getId());
        assertEquals("", none.getName());

        User ignoreNull = new User(1L, "Ann", true, null);
        // IgnoreNull keeps id 1 but still copies the empty name.
        DynaBean.of(ignoreNull).copyFromMap(source, CopyMode.IgnoreNull);
        assertEquals(1L, ignoreNull.getId());
        assertEquals("", ignoreNull.getName());

        User ignoreEmpty = new User(1L, "Ann", true, null);
        // IgnoreEmpty also skips empty text, so name stays Ann.
        DynaBean.of(ignoreEmpty).copyFromRecord(Record.fromMap(source), CopyMode.IgnoreEmpty);
        assertEquals(1L, ignoreEmpty.getId());
        assertEquals("Ann", ignoreEmpty.getName());

        User target = new User();
        DynaBean.of(new User(2L, null, true, null)).copyToObject(target, CopyMode.IgnoreNull);
        assertEquals(2L, target.getId());
        Map<String, Object> map = new HashMap<>(Map.of("name", "old"));
        DynaBean.of(map).copyFromObject(new User(3L, "new", false, null));
        // Into a map, only keys already present are written: name changes and no other User field
        // is added.
        assertEquals(Map.of("name", "new"), map);
    }
}
