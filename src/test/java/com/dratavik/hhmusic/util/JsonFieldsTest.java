/*
 * Checks JsonFields.getValue on a nested body: an object or array field comes back as its JSON
 * text, a string field as its plain value, and a key missing from the top level gives null, as
 * does a null body passed on from such a lookup.
 */
package com.dratavik.hhmusic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class JsonFieldsTest {
    private static final String BODY = "{\"msg\":\"发送成功\",\"data\":{\"list\":[{\"id\":\"7\"}]}}";

    @Test
    public void objectAndArrayGiveJsonTextStringGivesValueMissingGivesNull() {
        String data = JsonFields.getValue(BODY, "data");
        assertEquals("{\"list\":[{\"id\":\"7\"}]}", data);
        assertEquals("[{\"id\":\"7\"}]", JsonFields.getValue(data, "list"));
        assertEquals("发送成功", JsonFields.getValue(BODY, "msg"));
        assertNull(JsonFields.getValue(BODY, "list"));
        assertNull(JsonFields.getValue(JsonFields.getValue(BODY, "list"), "list"));
    }
}
