package com.obveren.myutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.obveren.myutils.http.HttpDoneListener;
import com.obveren.myutils.http.RookieHttpManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.DiaLogUtils;
import com.obveren.myutils.tool.ValidateUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.MessagePack;
import org.msgpack.type.ValueFactory;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 55: RookieHttpManger, DiaLogUtils and DialogManager dialogs, ValidateUtils. */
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

        String[] result = new String[1];
        HttpDoneListener listener = new HttpDoneListener() {
            @Override
            public void requestSuccess(String json) {
                result[0] = json;
            }

            @Override
            public void requestFailed(int statusCode, String msg) {
                result[0] = statusCode + " " + msg;
            }
        };
        RookieHttpManger.executePut(RuntimeEnvironment.getApplication(), "put", new Params(), listener);
        assertEquals("{\"flag\":1,\"name\":\"tom\"}", await(result));
        RookieHttpManger.executePost(RuntimeEnvironment.getApplication(), "post", new Params(), listener);
        assertTrue(await(result), result[0].startsWith("post ") && result[0].contains("name=tom") && result[0].contains("city=kunshan"));
        RookieHttpManger.executeGet(RuntimeEnvironment.getApplication(), "get", new Params(), listener);
        assertEquals("get ok", await(result));
        RookieHttpManger.executeGet(RuntimeEnvironment.getApplication(), "fail", new Params(), listener);
        assertEquals("500 请服务器异常请重试", await(result));
    }

    @Test
    public void dialogsCallBackOnOkAndCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder log = new StringBuilder();
        DiaLogUtils.OnOKClickLisenter listener = new DiaLogUtils.OnOKClickLisenter() {
            @Override
            public void OnClick() {
                log.append("ok ");
            }

            @Override
            public void dismiss() {
                log.append("cancel ");
            }
        };
        DiaLogUtils.showDialog(activity, "新版本", "修复问题", "更新", listener);
        latest().findViewById(R.id.btn_update).performClick();
        DiaLogUtils.showDialog(activity, "确定退出？", listener);
        latest().findViewById(R.id.btn_cancel).performClick();
        DiaLogUtils.unloginDialog(activity, "未登录", "请先登录", "去登录", listener);
        latest().findViewById(R.id.btn_ok).performClick();
        DiaLogUtils.unloginDialog(activity, "未登录", "请先登录", "去登录", listener);
        latest().findViewById(R.id.btn_cancle).performClick();

        DialogManager.OnConfirmListener confirm = new DialogManager.OnConfirmListener() {
            @Override
            public void Ok() {
                log.append("Ok ");
            }

            @Override
            public void cancel() {
                log.append("Cancel ");
            }
        };
        DialogManager.showConfirmDialog(activity, "确认删除", "", "删除", "取消", confirm);
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DialogManager.showConfirmDialog(activity, "确认删除", "", "删除", "取消", confirm);
        latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok cancel ok cancel Ok Cancel ", log.toString());

        DialogManager.showLoading(activity);
        DialogManager.setMsg("正在上传第1张图片");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        DialogManager.dimissDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void validateUtilsChecksMobileNumbers() {
        assertTrue(ValidateUtils.isMobileNO("13812345678"));
        assertFalse(ValidateUtils.isMobileNO("12812345678"));
        assertFalse(ValidateUtils.isMobileNO("1381234567"));
        assertFalse(ValidateUtils.isMobileNO("1381234567a"));
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Idles the paused main looper until the listener ran. */
    private static String await(String[] result) throws InterruptedException {
        result[0] = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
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
