/*
 * Exercises Record as a whole: building and editing, removal and keep rules, getters that cast
 * against those that convert, JSON round trips with dates, nested records, beans and maps, getter
 * references and ApiResult wrapping.
 */
package com.ex.framework.data;

import com.ex.framework.User;
import com.ex.framework.util.mapper.JsonMapper;
import com.ex.framework.web.ApiResult;
import com.fasterxml.jackson.databind.JavaType;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class RecordTest {

    private static final LocalDate BIRTHDAY = LocalDate.of(1990, 5, 17);

    @Test
    void recordsHoldNamedValues() {
        // skipped is set under a false condition and kept under a supplier returning true; the
        // empty key is dropped, leaving uid, name and kept, hence size 3.
        Record record = Record.build("user", "uid").set("uid", 3).set("name", "Ann")
                .set("skipped", 1, false).set("kept", 2, () -> true).set("", "no key");
        assertEquals("user", record.getRecordName());
        assertEquals(3, record.getPrimarykey());
        assertEquals(3, record.size());
        assertFalse(record.contains("skipped"));

        // append takes a map, a Record, JSON text or a bean, and later values win: the bean's name
        // Bob replaces Ann.
        record.append(Map.of("a", 1)).append(Record.of("b", 2)).append("{\"c\": 3}").append(new User(9L, "Bob", true, null));
        assertEquals(3, record.get("c"));
        assertEquals("Bob", record.get("name"));
        // changeKey moves a's value 1 under z; remove takes several keys at once.
        record.changeKey("a", "z").remove("b", "c");
        assertEquals(1, record.get("z"));
        assertFalse(record.contains("a") || record.contains("b"));

        Record copy = record.cloneWithFields("uid", "name");
        assertEquals(2, copy.size());
        assertEquals("user", copy.getRecordName());
        // cloneWithoutFields keeps the primary key and leaves the original record untouched, as
        // the next line checks.
        assertEquals(3, record.cloneWithoutFields("name").getPrimarykey());
        assertTrue(record.contains("name"));

        R r = new R();
        r.set("id", 5);
        assertNull(r.getPrimarykey());
        assertEquals(5, r.getPrimaryKeyWithDefault());
    }

    @Test
    void removeAndKeepRules() {
        Record record = Record.of("n", null, "e", "", "s", "x", "l", new ArrayList<>());
        // n is null and e empty text: removing nulls drops n, leaving 3; removing empties drops n
        // and e, leaving 2, so the empty list l does not count as empty.
        assertEquals(3, record.cloneAllFields().removeNullFields().size());
        assertEquals(2, record.cloneAllFields().removeEmptyFields().size());
        // keep with one missing key leaves all; with several, only those present stay
        assertEquals(4, record.cloneAllFields().keep("missing").size());
        // No cloneAllFields here, so record itself shrinks to its one present key s.
        assertEquals(1, record.keep("s", "missing").size());
    }

    @Test
    void typedReadsCastAndConvert() {
        // Jackson reads 12 as Integer and 1.5 as Double, while "12" and "true" stay text.
        Record record = Record.fromJson("{\"i\": 12, \"t\": \"12\", \"d\": 1.5, \"b\": \"true\", \"x\": \"abc\"}");
        assertEquals(12, record.getInt("i"));
        assertEquals(12L, record.getLong("i"));
        // The tryGet forms convert, so the text "12" becomes the Integer 12.
        assertEquals(12, record.tryGetInteger("t"));
        assertEquals(12L, record.tryGetLong("i"));
        // BigDecimal equality checks scale too, so the Double 1.5 must come out with scale 1.
        assertEquals(new BigDecimal("1.5"), record.tryGetBigDecimal("d"));
        assertEquals(Boolean.TRUE, record.tryGetBoolean("b"));
        assertEquals(12, record.getField("i").toInt());
        assertNull(record.getField("missing"));
        assertEquals("12", record.tryGetString("i"));
    }

    @Test
    void typedReadsThatCannotConvert() {
        Record record = Record.of("x", "abc", "t", "12");
        // "abc" fits no number, boolean or date, so the tryGet forms give the default or null
        // instead of throwing.
        assertEquals(-1, record.tryGetInteger("x", -1));
        assertNull(record.tryGetBoolean("x"));
        assertNull(record.tryGetLocalDate("x"));
        assertEquals(7L, record.tryGetLong("missing", 7L));
        // getInteger only casts, so text fails; getInt on a missing key throws
        // NullPointerException unless a default is given.
        assertThrows(ClassCastException.class, () -> record.getInteger("t"));
        assertThrows(NullPointerException.class, () -> record.getInt("missing"));
        assertEquals(5, record.getInt("missing", 5));
    }

    @Test
    void jsonRoundTripKeepsDates() {
        LocalDateTime time = LocalDateTime.of(2024, 1, 2, 3, 4, 5);
        Date date = new Date(1700000000000L);
        Record record = Record.of("day", BIRTHDAY, "time", time, "date", date, "list", List.of(1, 2));
        String json = record.toJson();
        // Dates are written as ISO text, which the converting getters parse back below.
        assertTrue(json.contains("\"day\":\"1990-05-17\""), json);
        assertTrue(json.contains("\"time\":\"2024-01-02T03:04:05\""), json);

        Record back = Record.fromJson(json);
        assertEquals(BIRTHDAY, back.tryGetLocalDate("day"));
        assertEquals(time, back.tryGetLocalDateTime("time"));
        assertEquals(date, back.tryGetDate("date"));
        assertEquals("[1,2]", back.getJson("list"));
        assertTrue(back.toString().contains("\"day\":\"1990-05-17\""));
    }

    @Test
    void nestedRecordsGoOutAsObjectsAndComeBack() {
        JsonMapper mapper = JsonMapper.defaultMapper();
        Map<String, Object> holder = new HashMap<>();
        // A Record in a list and one with a record name both go out as plain objects, with no
        // record name in the JSON.
        holder.put("items", List.of(Record.of("a", 1)));
        holder.put("one", Record.build("named").set("b", 2));
        String json = mapper.toJson(holder);
        assertEquals("{\"one\":{\"b\":2},\"items\":[{\"a\":1}]}", json);

        JavaType type = mapper.buildMapType(HashMap.class, String.class, Record.class);
        Map<String, Record> back = mapper.fromJson("{\"one\":{\"b\":2}}", type);
        assertEquals(2, back.get("one").get("b"));
    }

    @Test
    void textThatIsNotJson() {
        // fromJson gives null for invalid or empty text, and append ignores text it cannot parse,
        // so size stays 1.
        assertNull(Record.fromJson("not json"));
        assertNull(Record.fromJson(""));
        assertEquals(1, Record.of("a", 1).append("not json").size());
    }

    @Test
    void beansAndMaps() {
        User user = new User(1L, "Ann", true, BIRTHDAY);
        // The record name is the bean's simple class name, and id becomes the primary key.
        Record record = Record.fromObject(user, "id");
        assertEquals("User", record.getRecordName());
        assertEquals(1L, record.getPrimarykey());
        assertNull(Record.fromObject(null, "id"));
        assertNull(Record.fromObject(null, "User", "id"));
        assertFalse(Record.fromObjectWithoutFields(user, "name").contains("name"));
        assertEquals(1, Record.fromObjectWithFields(user, "name").size());

        // through JSON the id comes back as Integer and the birthday as text
        User back = Record.fromJson(record.toJson()).toObject(User.class);
        assertEquals(1L, back.getId());
        assertEquals(BIRTHDAY, back.getBirthday());
        assertTrue(back.isActive());
        assertEquals(List.of(1L), Record.toObjectList(List.of(record), User.class).stream().map(User::getId).toList());

        User target = new User();
        Record.of("name", "Bob", "unknown", 1).copyToObject(target);
        assertEquals("Bob", target.getName());
        // With false, fields already present are not overwritten: name stays old, while birthday,
        // absent before, is copied.
        Record copied = Record.of("name", "old").copyFromObject(user, false);
        assertEquals("old", copied.get("name"));
        assertEquals(BIRTHDAY, copied.get("birthday"));

        // The list mixes a plain map and a bean; getRecordList turns each element into a Record.
        Record outer = Record.of("user", user, "map", Map.of("id", 2), "list", new ArrayList<>(List.of(Map.of("id", 3), user)));
        assertEquals("Ann", outer.getRecord("user").get("name"));
        // A map is converted, Integer 2 becoming 2L, while a value already of the type comes back
        // as the same instance.
        assertEquals(2L, outer.getObject("map", User.class).getId());
        assertSame(user, outer.getObject("user", User.class));
        assertEquals("Ann", outer.getMap("user").get("name"));
        assertEquals(3, outer.getRecordList("list").get(0).get("id"));
        assertEquals("Ann", outer.getRecordList("list").get(1).get("name"));
        assertEquals(2, Record.toMapList(Record.fromMapList(List.of(Map.of("a", 1), Map.of("b", 2)))).size());
    }

    @Test
    void propertyReferences() {
        User user = new User(1L, "Ann", true, BIRTHDAY);
        Record record = Record.fromObjectWithFields(user, User::getName, User::isActive);
        assertEquals(2, record.size());
        assertEquals(Boolean.TRUE, record.get("active"));
        record.set(User::getId, 4L);
        // The result type is inferred from the assignment, so no cast is needed; the Long cast
        // below picks the assertEquals overload.
        String name = record.get(User::getName);
        assertEquals("Ann", name);
        assertEquals(4L, (Long) record.get(User::getId));
        assertEquals("x", record.get(User::getBirthday, "x"));
        assertEquals("Ann", Record.fromObjectList(List.of(user), User::getName).get(0).get("name"));
        assertEquals("Ann", DynaBean.of(user).get(User::getName));
    }

    @Test
    void apiResults() {
        Record record = Record.of("a", 1);
        ApiResult result = record.toApiResult();
        assertTrue(result.isSuccess());
        assertEquals(1, Record.fromApiResult(result).get("a"));
        assertEquals("Ann", Record.fromApiResult(ApiResult.success(new User(1L, "Ann", true, null))).get("name"));
        // An error code gives null even with data present, and so does a success with null data.
        assertNull(Record.fromApiResult(new ApiResult<>(ApiResult.ERROR, "failed", Map.of("a", 1))));
        assertNull(Record.fromApiResult(ApiResult.success(null)));
    }
}
