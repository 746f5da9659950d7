/*
 * Runs two checks on app helpers. The first test starts a JDK HttpServer on the port named by the
 * kuaichudaili.backend system property and answers each request under /QCookShop/ according to how
 * its path ends. It sends calls through RookieHttpManger with one listener that appends each
 * success body, or each failure as "code message", to a list. Every call waits with
 * AppTest.idleUntil until the list has grown by one, so a result's index is its call's position.
 * The server is kept in a field so the @After method stops it even when an assertion fails. The
 * second test checks DoubleUtils under a locale whose decimal separator is a comma.
 */
package com.obveren.myutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obveren.kuaichudaili.AppTest;
import com.obveren.kuaichudaili.utils.DoubleUtils;
import com.obveren.myutils.http.HttpDoneListener;
import com.obveren.myutils.http.RookieHttpManger;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.MessagePack;
import org.msgpack.type.ValueFactory;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RookieHttpManger's PUT, POST, GET and failure; DoubleUtils' money rounding. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private HttpServer server;

    /** The parameter object: RookieHttpManger sends its fields through their getters. */
    public static class Params {
        /**
         * The assertions look for these defaults as name=tom and city=kunshan.
         */
        private String name = "tom";
        private String city = "kunshan";

        public String getName() {
            return name;
        }

        public String getCity() {
            return city;
        }
    }

    /** Fields of other types: a form POST sends numbers and lists as text, a File and bytes as uploads. */
    public static class Upload {
        private int count = 2;
        private double price = 1.5;
        private List<String> tags = Arrays.asList("a", "b");
        /**
         * Null until the test points it at a temporary file.
         */
        private File photo;
        /**
         * Expected back as the part data=xyz.
         */
        private byte[] data = "xyz".getBytes(StandardCharsets.UTF_8);

        public int getCount() {
            return count;
        }

        public double getPrice() {
            return price;
        }

        public List<String> getTags() {
            return tags;
        }

        public File getPhoto() {
            return photo;
        }

        public byte[] getData() {
            return data;
        }
    }

    /** A field without a getter. */
    public static class NoGetter {
        /**
         * Reading this field fails, which the test expects to end in the message 参数转换异常 name.
         */
        private String name = "tom";
    }

    @After
    public void stopServer() {
        // Null for the DoubleUtils test, which starts no server.
        if (server != null) {
            // A delay of zero: open exchanges are not waited for, so the port is free for the next
            // run.
            server.stop(0);
        }
    }

    @Test
    public void rookieHttpMangerPutPostGetAndFailure() throws Exception {
        // RookieHttpManger.URL is the system property kuaichudaili.backend, http://127.0.0.1:<port>/QCookShop/
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", java.net.URI.create(System.getProperty("kuaichudaili.backend")).getPort()), 0);
        // One context catches every path under /QCookShop/, such as /QCookShop/put or
        // /QCookShop/fail, and the branches below choose by the ending.
        server.createContext("/QCookShop/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            byte[] answer;
            int code = 200;
            if (path.endsWith("/put")) {
                // The put call is expected to send a MessagePack map. Its name entry is echoed
                // back together with the request's Content-Type in a MessagePack answer, which the
                // listener receives as JSON.
                MessagePack msgPack = new MessagePack();
                // Insertion order keeps the keys as flag, name, type, the order in which the
                // expected JSON string is written.
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("flag", 1);
                map.put("name", msgPack.read(body).asMapValue().get(ValueFactory.createRawValue("name")).asRawValue().getString());
                map.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
                answer = msgPack.write(map);
            } else if (path.endsWith("/bad")) {
                // An empty body cannot be read as MessagePack, which produces the -1 failure
                // checked later.
                answer = new byte[0];
            } else if (path.endsWith("/post")) {
                answer = ("post " + new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("/get")) {
                answer = ("get " + exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            } else {
                // Any other ending, such as fail, gets a 500 so that the listener's failure path
                // runs.
                code = 500;
                answer = "error".getBytes(StandardCharsets.UTF_8);
            }
            // For the empty bad answer, a length of 0 makes the JDK server use chunked encoding,
            // which still delivers an empty body.
            exchange.sendResponseHeaders(code, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            // Closing the body stream ends the exchange.
            out.close();
        });
        server.start();

        List<String> result = new ArrayList<>();
        // Failures are stored as the code and the message joined by a space, e.g. "500 请服务器异常请重试".
        HttpDoneListener listener = new HttpDoneListener() {
            @Override
            public void requestSuccess(String json) {
                result.add(json);
            }

            @Override
            public void requestFailed(int statusCode, String msg) {
                result.add(statusCode + " " + msg);
            }
        };
        RookieHttpManger.executePut(RuntimeEnvironment.getApplication(), "put", new Params(), listener);
        AppTest.idleUntil(() -> result.size() == 1);
        RookieHttpManger.executePost(RuntimeEnvironment.getApplication(), "post", new Params(), listener);
        AppTest.idleUntil(() -> result.size() == 2);
        RookieHttpManger.executeGet(RuntimeEnvironment.getApplication(), "get", new Params(), listener);
        AppTest.idleUntil(() -> result.size() == 3);
        // A GET with null parameters to an unhandled ending, to reach the 500 branch.
        RookieHttpManger.executeGet(RuntimeEnvironment.getApplication(), "fail", null, listener);
        AppTest.idleUntil(() -> result.size() == 4);
        assertEquals("{\"flag\":1,\"name\":\"tom\",\"type\":\"application/x-msgpack\"}", result.get(0));
        // The order of fields in the form body and the query string is not asserted, only that
        // both fields appear.
        assertTrue(result.get(1), result.get(1).startsWith("post ") && result.get(1).contains("name=tom") && result.get(1).contains("city=kunshan"));
        assertTrue(result.get(2), result.get(2).startsWith("get ") && result.get(2).contains("name=tom") && result.get(2).contains("city=kunshan"));
        assertEquals("500 请服务器异常请重试", result.get(3));

        // fields that are not Strings: numbers and a list as text, a File and bytes as uploads
        Upload upload = new Upload();
        // A real file whose content "jpg" comes back as the part photo=jpg; deleteOnExit removes
        // it when the JVM ends.
        upload.photo = File.createTempFile("photo", ".txt");
        upload.photo.deleteOnExit();
        Files.write(upload.photo.toPath(), "jpg".getBytes(StandardCharsets.UTF_8));
        RookieHttpManger.executePost(RuntimeEnvironment.getApplication(), "post", upload, listener);
        AppTest.idleUntil(() -> result.size() == 5);
        // The numbers come back as text parts, and the list as one indexed part per element. The
        // File and the bytes come back as their contents.
        assertEquals("count=2 data=xyz photo=jpg price=1.5 tags[0]=a tags[1]=b", parts(result.get(4)));
        // a body that is not MessagePack is reported as a failure
        RookieHttpManger.executePut(RuntimeEnvironment.getApplication(), "bad", new Params(), listener);
        AppTest.idleUntil(() -> result.size() == 6);
        // -1 is the code the listener gets when the answer cannot be decoded, not an HTTP status.
        assertEquals("-1 啊哦，网络好像不给力\n\t请稍后再试~", result.get(5));
        // a field that cannot be read stops the request instead of leaving the field out
        try {
            // The exception comes from the call itself, so no result is awaited for this request.
            RookieHttpManger.executePost(RuntimeEnvironment.getApplication(), "post", new NoGetter(), listener);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("参数转换异常 name", e.getMessage());
        }
    }

    /** The name=value of each part of a multipart form body, sorted. */
    private static String parts(String body) {
        // Group 1 is the quoted name. The rest of that header line (such as a filename) is
        // skipped, then any further header lines such as Content-Type and the blank line; group 2
        // is the value up to the next CR. For name="count" CRLF CRLF 2 CRLF this gives count=2,
        // and a value containing a CR would be cut off there.
        Matcher part = Pattern.compile("name=\"([^\"]+)\"[^\r]*\r\n(?:[^\r\n]+\r\n)*\r\n([^\r]*)\r\n").matcher(body);
        List<String> parts = new ArrayList<>();
        while (part.find()) {
            parts.add(part.group(1) + "=" + part.group(2));
        }
        // Sorting makes the result independent of the order in which the fields were sent.
        Collections.sort(parts);
        return String.join(" ", parts);
    }

    @Test
    public void doubleUtilsRoundsUnderALocaleWithADecimalComma() {
        Locale locale = Locale.getDefault();
        // GERMANY writes and reads decimals with a comma, so a helper that went through
        // default-locale formatting would produce or expect 1234,57.
        Locale.setDefault(Locale.GERMANY);
        try {
            // A delta of 0 demands exactly the double 1234.57, i.e. 1234.567 rounded to two
            // decimals.
            assertEquals(1234.57, DoubleUtils.fomatDouble(1234.567), 0);
            assertEquals(3.5, DoubleUtils.fomatString("3.5"), 0);
        } finally {
            // Restores the default in finally, so later tests in the same JVM see the original
            // locale even after a failure.
            Locale.setDefault(locale);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads 4096-byte chunks until read returns -1 at the end of the stream; the stream itself
        // is not closed here.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
