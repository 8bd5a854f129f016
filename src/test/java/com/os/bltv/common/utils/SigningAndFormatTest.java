/*
 * Pins down pure helpers with fixed inputs: wbi and app signing, raw-deflate decompression, date
 * formatting and day arithmetic, count abbreviation, and runJob's threading and exception rules.
 * None of them needs Android, so the test runs without Robolectric.
 */
package com.os.bltv.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.Deflater;

/**
 * Expected signatures were computed outside Java (Python hashlib / md5sum) from the same inputs.
 */
public class SigningAndFormatTest {

    @Test
    public void wbiSignsSortedStrippedEncodedQueryWithMixinKey() {
        // Insertion order is deliberately unsorted so the result proves sign sorts the keys.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("mid", 2L);
        params.put("order", "pubdate");
        // The result shows "!", "(" and ")" removed, the space encoded as %20 and not "+", and the
        // Chinese text percent-encoded as UTF-8; tid is null and is left out.
        params.put("keyword", "你好 a!b(c)");
        params.put("tid", null);
        String query = WbiClass.sign(params,
                "a1b2c3d4e5f60718293a4b5c6d7e8f90" + "0f1e2d3c4b5a69788796a5b4c3d2e1f0", 1702204169L);
        // Keys come in sorted order with wts among them, and w_rid is appended last.
        assertEquals("keyword=%E4%BD%A0%E5%A5%BD%20abc&mid=2&order=pubdate&wts=1702204169"
                + "&w_rid=66721655044d6fbdfaba6db80e0f3dc7", query);
    }

    @Test
    public void appSignAddsAppKeyAndSkipsNullValues() {
        Map<String, Object> form = new HashMap<>();
        form.put("local_id", "0");
        form.put("ts", 1700000000000L);
        form.put("statistics", "{\"appId\":1,\"platform\":3}");
        // A null value is skipped in the signature rather than written out.
        form.put("access_key", null);
        assertEquals("2bb151a2ffb83a9d61c732ac407276f5", AppSignUtil.appSign(form));
        // appSign writes appkey into the very map it is given, so callers send that same map as
        // the form.
        assertEquals("7b2fce08673bc0d5", form.get("appkey"));
    }

    @Test
    public void rawDeflateRoundTrip() throws Exception {
        byte[] xml = "<i><d p=\"1.5,1,25,16777215,0,0,abc,1,10,0\">弹幕</d></i>".getBytes(StandardCharsets.UTF_8);
        // nowrap=true gives raw deflate with no zlib header or checksum, the format decompressXML
        // must read.
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput(xml);
        deflater.finish();
        byte[] buffer = new byte[1024];
        // One deflate call fits this short input in 1024 bytes; its return value is the compressed
        // length to copy.
        byte[] compressed = Arrays.copyOf(buffer, deflater.deflate(buffer));
        deflater.end();
        assertArrayEquals(xml, CompressionTools.decompressXML(compressed));
    }

    @Test
    public void datesFormatAndMoveAcrossMonthAndYear() {
        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes the milliseconds and any other field not set below.
        calendar.clear();
        calendar.set(2023, Calendar.DECEMBER, 31, 8, 5, 9);
        assertEquals("20231231", DateClass.fmt(calendar.getTime(), "yyyyMMdd"));
        assertEquals("2023-12-31 08:05:09", DateClass.fmt(calendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
        // Adding one day to 31 December rolls into 2024; "M" and "d" print without zero padding.
        assertEquals("2024-1-1", DateClass.fmt(DateClass.addDay(calendar.getTime(), 1), "yyyy-M-d"));
        // Thirty days back from 31 December reach 1 December and seven more reach 24 November,
        // with the clock time kept.
        assertEquals("2023-11-24 08:05", DateClass.fmt(DateClass.addDay(calendar.getTime(), -37), "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void countsShowInWanAndYi() {
        // Counts below 10000 stay plain. 10000 and 12345 are divided by 10000 to one decimal (1.0,
        // 1.2) with 万; 123456789 is divided by 100000000 to 1.2 with 亿.
        assertEquals("0", PubClass.fmtNum(0));
        assertEquals("9999", PubClass.fmtNum(9999));
        assertEquals("1.0万", PubClass.fmtNum(10000));
        assertEquals("1.2万", PubClass.fmtNum(12345L));
        assertEquals("1.2亿", PubClass.fmtNum(123456789L));
    }

    /**
     * The timeout turns a deadlock from a nested runJob into a failure instead of a hung build.
     */
    @Test(timeout = 10000)
    public void runJobRunsOffThreadNestsAndRethrows() {
        Thread caller = Thread.currentThread();
        Thread[] threads = new Thread[2];
        // The outer job runs off the calling thread and the inner runJob, called from inside it,
        // on yet another thread; the inner result comes back through both.
        int result = PubClass.runJob(() -> {
            threads[0] = Thread.currentThread();
            return PubClass.runJob(() -> {
                threads[1] = Thread.currentThread();
                return 42;
            });
        });
        assertEquals(42, result);
        assertNotSame(caller, threads[0]);
        assertNotSame(threads[0], threads[1]);
        try {
            // A checked exception reaches the caller wrapped in a RuntimeException whose cause it
            // is.
            PubClass.runJob(() -> {
                throw new IOException("down");
            });
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof IOException);
        }
        IllegalStateException thrown = new IllegalStateException();
        try {
            // An unchecked exception is rethrown as the very same instance, not wrapped.
            PubClass.runJob(() -> {
                throw thrown;
            });
            fail();
        } catch (IllegalStateException e) {
            assertSame(thrown, e);
        }
    }
}
