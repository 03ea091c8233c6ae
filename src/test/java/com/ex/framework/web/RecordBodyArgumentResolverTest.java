/*
 * Runs a standalone MockMvc with RecordBodyArgumentResolver registered to check that a RecordBody
 * parameter receives the posted JSON as a Record, and null for an empty body.
 */
package com.ex.framework.web;

import com.ex.framework.data.Record;
import com.ex.framework.data.RecordBody;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

class RecordBodyArgumentResolverTest {

    @RestController
    static class EchoController {
        @PostMapping("/echo")
        public ApiResult<Record> echo(@RecordBody Record body) {
            if (body == null) {
                return new ApiResult<>(ApiResult.ERROR, "no body", null);
            }
            // tryGetInteger converts the text "3" to 3, so the echoed age is 4.
            return ApiResult.success(body.set("age", body.tryGetInteger("age") + 1));
        }
    }

    /**
     * Standalone setup loads no Spring configuration, so the resolver must be passed here.
     */
    private final MockMvc mvc = MockMvcBuilders.standaloneSetup(new EchoController())
            .setCustomArgumentResolvers(new RecordBodyArgumentResolver()).build();

    private Record send(String body) throws Exception {
        String json = mvc.perform(post("/echo").contentType(MediaType.APPLICATION_JSON).content(body))
                .andReturn().getResponse().getContentAsString();
        // The whole ApiResult JSON is parsed back, so code, message, success and data become
        // fields.
        return Record.fromJson(json);
    }

    @Test
    void handlerReceivesTheBodyAsRecord() throws Exception {
        Record result = send("{\"name\": \"Ann\", \"age\": \"3\"}");
        assertEquals(Boolean.TRUE, result.get("success"));
        assertEquals("Ann", result.getRecord("data").get("name"));
        assertEquals(4, result.getRecord("data").get("age"));
    }

    @Test
    void emptyBodyGivesNull() throws Exception {
        // The empty body reaches the handler as null, which answers with the no body message.
        assertEquals("no body", send("").get("message"));
    }
}
