/*
 * Runnable demo that parses JSON into a Record, reads it through typed getters, converts it to a
 * User and back, and prints a TableResult as JSON.
 */
package com.ex.framework;

import com.ex.framework.data.Record;
import com.ex.framework.util.mapper.JsonMapper;
import com.ex.framework.web.ExPageResult;
import com.ex.framework.web.TableResult;

import java.time.LocalDate;
import java.util.List;

/**
 * The README's example: a record from JSON text, typed reads, a bean and back, a table result.
 */
public class Example {

    public static void main(String[] args) {
        // active and birthday arrive as text, so only the converting tryGet forms turn them into a
        // Boolean and a LocalDate.
        Record record = Record.fromJson("{\"id\": 7, \"name\": \"Ann\", \"active\": \"true\", \"birthday\": \"1990-05-17\"}");
        System.out.println("record:       " + record);
        System.out.println("getString:    " + record.getString("name"));
        System.out.println("tryGetLong:   " + record.tryGetLong("id"));
        System.out.println("tryGetBoolean: " + record.tryGetBoolean("active"));
        System.out.println("tryGetLocalDate: " + record.tryGetLocalDate("birthday"));
        // "Ann" is not a number, so the default -1 is printed.
        System.out.println("tryGetInteger on text: " + record.tryGetInteger("name", -1));

        User user = record.toObject(User.class);
        System.out.println("bean:         " + user.getName() + ", born " + user.getBirthday());
        Record back = Record.fromObject(new User(8L, "Bob", false, LocalDate.of(1985, 1, 2)));
        System.out.println("bean record:  " + back);

        // Total 2 matches the two rows here, but it stands for the count over all pages.
        TableResult<Record> table = TableResult.success(new ExPageResult<>(2, List.of(record, back)));
        System.out.println("table:        " + JsonMapper.defaultMapper().toJson(table));
    }
}
