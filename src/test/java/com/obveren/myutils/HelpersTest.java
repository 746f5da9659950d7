package com.obveren.myutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obveren.kuaichudaili.AppTest;
import com.obveren.myutils.http.HttpDoneListener;
import com.obveren.myutils.http.RookieHttpManger;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.MessagePack;
import org.msgpack.type.ValueFactory;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 55: RookieHttpManger's PUT, POST, GET and failure. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private HttpServer server;

    /** The parameter object: RookieHttpManger sends its fields through their getters (form POST takes String fields only). */
    public static class Params {
        private String name = "tom";
        private String city = "kunshan";

        public String getName() {
            return name;
        }

        public String getCity() {
            return city;
        }
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void rookieHttpMangerPutPostGetAndFailure() throws Exception {
        // RookieHttpManger.URL is the system property kuaichudaili.backend, http://127.0.0.1:<port>/QCookShop/
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", java.net.URI.create(System.getProperty("kuaichudaili.backend")).getPort()), 0);
        server.createContext("/QCookShop/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            byte[] answer;
            int code = 200;
            if (path.endsWith("/put")) {
                MessagePack msgPack = new MessagePack();
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("flag", 1);
                map.put("name", msgPack.read(body).asMapValue().get(ValueFactory.createRawValue("name")).asRawValue().getString());
                answer = msgPack.write(map);
            } else if (path.endsWith("/post")) {
                answer = ("post " + new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("/get")) {
                answer = "get ok".getBytes(StandardCharsets.UTF_8);
            } else {
                code = 500;
                answer = "error".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(code, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();

        List<String> result = new ArrayList<>();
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
        RookieHttpManger.executeGet(RuntimeEnvironment.getApplication(), "fail", new Params(), listener);
        AppTest.idleUntil(() -> result.size() == 4);
        assertEquals("{\"flag\":1,\"name\":\"tom\"}", result.get(0));
        assertTrue(result.get(1), result.get(1).startsWith("post ") && result.get(1).contains("name=tom") && result.get(1).contains("city=kunshan"));
        assertEquals("get ok", result.get(2));
        assertEquals("500 请服务器异常请重试", result.get(3));
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
