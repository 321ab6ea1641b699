package com.lanvelor.fnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvelor.fnsdk.core.SsjjFNParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules of SsjjFNParams that the plug-ins' stored records rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FNParamsTest {

    @Test
    public void objectsAndTextsSurviveJsonAndReadAsNumbers() {
        SsjjFNParams params = new SsjjFNParams();
        params.putObj("time", 1700000000123L);
        params.putObj("count", 2);
        params.put("name", "x");
        SsjjFNParams read = new SsjjFNParams();
        read.fromJson(params.toJson());
        assertEquals(1700000000123L, read.get("time", 0L));
        assertEquals(2, read.get("count", 0));
        assertEquals(7, read.get("name", 7));
        assertEquals(5L, read.get("absent", 5L));
        assertEquals("x", read.get("name"));
        assertNull(params.getObj("name"));
    }
}
