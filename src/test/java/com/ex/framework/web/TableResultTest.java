/*
 * Pins TableResult's flat JSON shape of code, message, total and rows, and checks that
 * ExServiceException keeps its cause and is unchecked.
 */
package com.ex.framework.web;

import com.ex.framework.ExServiceException;
import com.ex.framework.data.DynaBean;
import com.ex.framework.data.Record;
import com.ex.framework.util.mapper.JsonMapper;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TableResultTest {

    @Test
    void tableResultsAsJson() {
        TableResult<Record> page = TableResult.success(new ExPageResult<>(5, List.of(Record.of("a", 1))));
        // The page's total and rows are lifted to the top level beside code and message, with no
        // data wrapper.
        assertEquals("{\"code\":1,\"message\":\"\",\"total\":5,\"rows\":[{\"a\":1}]}", JsonMapper.defaultMapper().toJson(page));
        assertEquals("{\"code\":0,\"message\":\"错误\",\"total\":0,\"rows\":[]}", JsonMapper.defaultMapper().toJson(TableResult.error()));
        TableResult<Object> error = TableResult.error(7, null);
        assertEquals(7, error.getCode());
        // A null message is kept as empty text.
        assertEquals("", error.getMessage());
    }

    @Test
    void serviceErrorsCarryTheCause() {
        // A DynaBean over a Record has no method noSuchMethod, so invoke wraps the
        // NoSuchMethodException.
        ExServiceException error = assertThrows(ExServiceException.class, () -> DynaBean.of(Record.build()).invoke("noSuchMethod"));
        assertInstanceOf(NoSuchMethodException.class, error.getCause());
        assertInstanceOf(RuntimeException.class, new ExServiceException("failed"));
    }
}
