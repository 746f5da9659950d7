/*
 * Stand-in for the shop's backend (http://backend.example/QCookShop/), which can't be had: a small
 * HTTP server on 127.0.0.1 answering every call of the app's Retrofit interfaces (reposition/*.java)
 * under /QCookShop/, a POST with a JSON body in and {flag, message, data} out (flag 1 = OK), with
 * real state seeded from backend/data.json on the classpath. It checks passwords and codes, changes
 * order status, moves money on withdrawal and stores uploads and feedback. It also serves (GET)
 * placeholder PNGs (img/<name>.png), the uploaded files (upload/<name>), the update APK
 * (apk/kuaichudaili.apk) and the help pages (H5/help/<n>.html).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StandInBackend {
    private static final String ROOT = "/QCookShop/";
    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer server;
    private final String base;
    private final JsonObject db;
    private final Map<String, String> authCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<Map<String, Object>> opinions = new ArrayList<>();
    private final Random random = new Random();

    public static StandInBackend start(int port) {
        try {
            return new StandInBackend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("stand-in backend listening at http://127.0.0.1:" + port + ROOT);
    }

    private StandInBackend(int port) throws IOException {
        base = "http://127.0.0.1:" + port + ROOT;
        InputStream in = StandInBackend.class.getClassLoader().getResourceAsStream("backend/data.json");
        db = new JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        for (JsonObject r : table("income")) {
            if (r.has("daysAgo")) {
                r.addProperty("date", LocalDate.now().minusDays(i(r, "daysAgo")) + " " + s(r, "time"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(ROOT, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(ROOT.length());
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
                return;
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject p = body.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
            Object answer = answer(path, p);
            if (answer == null) {
                send(ex, 404, "application/json;charset=UTF-8", GSON.toJson(fail("没有这个接口: " + path)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer to one POST, or null for an unknown endpoint. */
    private Object answer(String path, JsonObject p) {
        switch (path) {
            case "SysConfig/viewAboutUs":
                return ok(db.get("aboutUs"));
            case "agentUser/loginAgentUser": {
                JsonObject a = find("agents", "telPhone", s(p, "telPhone"));
                if (a == null) return fail("该手机号未注册");
                if (!s(a, "password").equals(s(p, "password"))) return fail("密码错误");
                return ok(map("aUid", i(a, "aUid"), "rongyunToken", s(a, "rongyunToken"), "storeName", s(a, "storeName"), "logoUrl", s(a, "logoUrl")));
            }
            case "cusUser/getAuthCode": {
                String phone = s(p, "telPhone");
                if (phone == null || !phone.matches("1\\d{10}")) return fail("手机号格式不正确");
                String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
                authCodes.put(phone, code);
                System.out.println("[stand-in SMS] " + phone + " 验证码 " + code);
                return ok(null);
            }
            case "agentUser/forgetPwdAgentUser": {
                JsonObject a = find("agents", "telPhone", s(p, "telPhone"));
                if (a == null) return fail("该手机号未注册");
                if (!checkCode(s(p, "telPhone"), s(p, "authCode"))) return fail("验证码错误");
                if (s(p, "password") == null || s(p, "password").isEmpty()) return fail("密码不能为空");
                a.addProperty("password", s(p, "password"));
                return ok(null);
            }
            case "agentUser/editPWAgent": {
                JsonObject a = agent(s(p, "cUid"));
                if (a == null) return fail("用户不存在");
                if (!s(a, "password").equals(s(p, "oldPassword"))) return fail("原密码错误");
                a.addProperty("password", s(p, "newPassword"));
                return ok(null);
            }
            case "agentUser/editTelphone": {
                JsonObject a = agent(s(p, "agentUserId"));
                if (a == null) return fail("用户不存在");
                JsonObject other = find("agents", "telPhone", s(p, "telPhone"));
                if (other != null && other != a) return fail("该手机号已被使用");
                if (!checkCode(s(p, "telPhone"), s(p, "authCode"))) return fail("验证码错误");
                a.addProperty("telPhone", s(p, "telPhone"));
                return ok(null);
            }
            case "agentUser/viewAgentUser": {
                JsonObject a = agent(s(p, "aUid"));
                if (a == null) return fail("用户不存在");
                // A frozen agent's record is withheld; the app reads the missing record as "frozen".
                Object user = i(a, "isDelete") == 1 ? null : map("aUid", i(a, "aUid"), "logoUrl", s(a, "logoUrl"),
                        "telPhone", s(a, "telPhone"), "storeAddress", s(a, "storeAddress"),
                        "bankCardNum", s(a, "bankCardNum"), "deposit", s(a, "deposit"), "storeName", s(a, "storeName"),
                        "accountBalance", d(a, "accountBalance"), "bankCardOwner", s(a, "bankCardOwner"), "screen_name", s(a, "screen_name"));
                return ok(map("agentUser", user, "goodCategory", agentCategories(a)));
            }
            case "agentUser/editAgentUserApp": {
                JsonObject a = agent(s(p, "aUid"));
                if (a == null) return fail("用户不存在");
                for (String key : new String[]{"logoUrl", "storeName", "storeAddress"}) {
                    if (s(p, key) != null) a.addProperty(key, s(p, key));
                }
                return ok(null);
            }
            case "agentUser/AgentBindWx": {
                JsonObject a = agent(s(p, "aUid"));
                if (a == null) return fail("用户不存在");
                a.addProperty("openId", s(p, "openId"));
                a.addProperty("screen_name", s(p, "screen_name"));
                return ok(null);
            }
            case "agentUser/agentAccBalance": {
                JsonObject a = agent(s(p, "agentUserId"));
                if (a == null) return fail("用户不存在");
                double sum = 0;
                for (JsonObject w : table("withdrawals")) {
                    if (i(w, "aUid") == i(a, "aUid") && "0".equals(s(w, "status"))) sum += d(w, "money");
                }
                return ok(map("withDrawMoney", round(sum)));
            }
            case "agentUser/AgentWithDraw": {
                JsonObject a = agent(s(p, "agentUserId"));
                if (a == null) return fail("用户不存在");
                double money;
                try {
                    money = Double.parseDouble(s(p, "money"));
                } catch (RuntimeException e) {
                    return fail("提现金额不正确");
                }
                if (money <= 0) return fail("提现金额不正确");
                if (money > d(a, "accountBalance") + 1e-9) return fail("提现金额不能大于可提现余额");
                JsonObject w = new JsonObject();
                w.addProperty("aUid", i(a, "aUid"));
                w.addProperty("money", String.format(Locale.ROOT, "%.2f", money));
                w.addProperty("type", s(p, "type"));
                w.addProperty("status", "0");
                w.addProperty("createDate", LocalDateTime.now().format(TIME));
                db.getAsJsonArray("withdrawals").add(w);
                a.addProperty("accountBalance", round(d(a, "accountBalance") - money));
                return ok(null);
            }
            case "agentUser/listWithDrawByAgent": {
                List<Object> list = new ArrayList<>();
                for (JsonObject w : page(newestFirst(rows("withdrawals", "aUid", s(p, "aUid")), "createDate"), i(p, "page"))) {
                    list.add(map("createDate", s(w, "createDate"), "type", s(w, "type"), "status", s(w, "status"), "money", s(w, "money")));
                }
                return ok(map("list", list));
            }
            case "agentUser/viewIncome": {
                List<JsonObject> records = rows("income", "aUid", s(p, "aUid"));
                String month = s(p, "month") == null ? "" : s(p, "month");
                String today = LocalDate.now().toString();
                Map<String, Object> days = new TreeMap<>(Collections.reverseOrder());
                for (JsonObject r : records) {
                    String day = s(r, "date").substring(0, 10);
                    if (day.startsWith(month)) days.put(day, incomeSums(records, day, "date", day));
                }
                return ok(map("nowIncome", incomeSums(records, today, null, null), "NowMonthIncome", incomeSums(records, today.substring(0, 7), null, null),
                        "monthIncome", incomeSums(records, month, null, null), "dayIncome", new ArrayList<>(days.values())));
            }
            case "agentUser/viewIncomeDetail": {
                // IncomeAdapter sends a day's date ("yyyy-MM-dd") under "month".
                if (s(p, "month") == null) return fail("日期不能为空");
                List<Object> list = new ArrayList<>();
                for (JsonObject r : newestFirst(rows("income", "aUid", s(p, "aUid")), "date")) {
                    if (s(r, "date").startsWith(s(p, "month"))) list.add(map("money", d(r, "money"), "createDate", s(r, "date"), "type", s(r, "type")));
                }
                return ok(list);
            }
            case "shopOrder/listGoodOrderByAgent": {
                int status = i(p, "orderStatus");
                List<JsonObject> orders = new ArrayList<>();
                for (JsonObject o : rows("orders", "agentUserId", s(p, "agentUserId"))) {
                    if (status == -1 || i(o, "orderStatus") == status) orders.add(o);
                }
                List<Object> list = new ArrayList<>();
                for (JsonObject o : page(newestFirst(orders, "createDate"), i(p, "page"))) {
                    JsonObject a = agent(s(o, "agentUserId"));
                    list.add(map("aOiId", i(o, "aOiId"), "orderStatus", i(o, "orderStatus"), "orderCode", orderCode(o), "goodCount", goodCount(o),
                            "money", orderMoney(o), "createDate", s(o, "createDate"), "storeName", s(a, "storeName"), "payWay", i(o, "payWay"),
                            "list", orderItems(o)));
                }
                return ok(map("page", map("total", orders.size()), "list", list));
            }
            case "shopOrder/confirmSendGood": {
                JsonObject o = find("orders", "aOiId", s(p, "agentOrderId"));
                if (o == null || i(o, "agentUserId") != i(p, "agentUserId")) return fail("订单不存在");
                if (i(o, "orderStatus") != 1) return fail("订单不是待发货状态");
                o.addProperty("orderStatus", 2);
                o.addProperty("finishDate", LocalDateTime.now().plusDays(10).format(TIME));
                return ok(null);
            }
            case "shopOrder/agreeRefund": {
                JsonObject o = find("orders", "aOiId", s(p, "agentOrderId"));
                if (o == null || i(o, "agentUserId") != i(p, "agentUserId")) return fail("订单不存在");
                if (i(o, "orderStatus") != 5) return fail("订单不在申请退款中");
                if (i(p, "orderStatus") != 4 && i(p, "orderStatus") != 2) return fail("订单状态不正确");
                o.addProperty("orderStatus", i(p, "orderStatus"));
                return ok(null);
            }
            case "shopOrder/viewGoodOrder": {
                JsonObject o = find("orders", "aOiId", s(p, "agentOrderId"));
                if (o == null) return fail("订单不存在");
                JsonObject c = find("customers", "cUid", s(o, "cusUserId"));
                JsonObject a = agent(s(o, "agentUserId"));
                return ok(map("orderCode", orderCode(o), "money", orderMoney(o), "payWay", s(o, "payWay"), "orderStatus", s(o, "orderStatus"),
                        "name", s(c, "name"), "telPhone", s(c, "telPhone"), "areaName", s(c, "address"), "goodCount", goodCount(o),
                        "createDate", s(o, "createDate"), "list", orderItems(o), "totalMoney", orderTotal(o), "minusMoney", s(o, "minusMoney"),
                        "friMoney", s(o, "friMoney"), "finishDate", s(o, "finishDate"), "remarks", s(o, "remarks"),
                        "agentUserName", s(a, "storeName"), "cusUserId", i(o, "cusUserId"), "cusAvatar", s(c, "avatarUrl")));
            }
            case "cusUser/viewCusUser": {
                JsonObject c = find("customers", "cUid", s(p, "cUid"));
                if (c == null) return fail("用户不存在");
                return ok(map("name", s(c, "name"), "avatarUrl", s(c, "avatarUrl")));
            }
            case "sysMessageController/listSysMessageApp": {
                List<Object> list = new ArrayList<>();
                for (JsonObject m : page(newestFirst(rows("messages", "userId", s(p, "userId")), "createDate"), i(p, "page"))) {
                    list.add(map("content", s(m, "content"), "createDate", s(m, "createDate"), "status", i(m, "status")));
                }
                return ok(map("list", list));
            }
            case "SysConfig/listHelpCenterApp": {
                List<Object> list = new ArrayList<>();
                List<JsonObject> topics = table("helpTopics");
                for (int n = 0; n < topics.size(); n++) {
                    list.add(map("title", s(topics.get(n), "title"), "content", base + "H5/help/" + (n + 1) + ".html"));
                }
                return ok(map("list", list, "tel", map("content", db.get("supportTel").getAsString())));
            }
            case "SysConfig/addOpinionInfo": {
                if (empty(s(p, "content")) && empty(s(p, "picUrl")) && empty(s(p, "picUrl1")) && empty(s(p, "picUrl2"))) return fail("请填写意见内容");
                opinions.add(map("cusUserId", i(p, "cusUserId"), "content", s(p, "content"), "picUrl", s(p, "picUrl"), "picUrl1", s(p, "picUrl1"),
                        "picUrl2", s(p, "picUrl2"), "createDate", LocalDateTime.now().format(TIME)));
                System.out.println("[stand-in backend] feedback " + GSON.toJson(opinions.get(opinions.size() - 1)));
                return ok(null);
            }
            case "upload/uploadApp": {
                byte[] file = p.has("file") ? GSON.fromJson(p.get("file"), byte[].class) : null;
                if (file == null || file.length == 0) return fail("没有上传文件");
                String filename = s(p, "filename") == null ? "file" : s(p, "filename");
                String name = (uploads.size() + 1) + "_" + filename.substring(filename.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
                uploads.put(name, file);
                return ok(map("url", base + "upload/" + name));
            }
            case "goodCategory/agentGoodCategory": {
                JsonObject a = agent(s(p, "agentUserId"));
                if (a == null) return fail("用户不存在");
                return ok(agentCategories(a));
            }
            case "goodCategory/listAllGoodCategory": {
                List<Object> list = new ArrayList<>();
                for (JsonObject c : rows("categories", "parentId", s(p, "parentId"))) list.add(map("name", s(c, "name"), "gcId", i(c, "gcId")));
                return ok(list);
            }
            case "goodCategory/agentGoodInfoByCategory": {
                // The app fills areaId with the agent's id: the agent's goods of that sub-category,
                // best sellers first (the app sorts by price itself and keeps this order for 销量).
                List<Object> list = new ArrayList<>();
                List<JsonObject> goods = rows("goods", "goodCategory", s(p, "secCategory"));
                goods.sort(Comparator.comparingInt((JsonObject g) -> i(g, "salesCount")).reversed());
                for (JsonObject g : goods) {
                    if (i(g, "agentUserId") == i(p, "areaId")) list.add(goodRow(g));
                }
                return ok(list);
            }
            case "goodCategory/viewGoodInfoApp":
                return goodDetail(find("goods", "gId", s(p, "gId")));
            default:
                return null;
        }
    }

    private Object goodRow(JsonObject g) {
        double littlePrice = Double.MAX_VALUE;
        int stock = 0;
        for (JsonObject sp : array(g, "specs")) {
            littlePrice = Math.min(littlePrice, d(sp, "price"));
            stock += i(sp, "goodStock");
        }
        return map("gId", i(g, "gId"), "goodName", s(g, "goodName"), "simplePic", pics(g, "pics").get(0),
                "salesCount", i(g, "salesCount"), "goodStockCount", stock, "littlePrice", littlePrice, "goodStandardList", specs(g));
    }

    private Object goodDetail(JsonObject g) {
        if (g == null) return fail("商品不存在");
        JsonObject a = agent(s(g, "agentUserId"));
        JsonObject fp = find("freePost", "agentUserId", s(g, "agentUserId"));
        List<Object> big = new ArrayList<>();
        List<Object> detail = new ArrayList<>();
        List<Object> market = new ArrayList<>();
        for (String pic : pics(g, "pics")) big.add(map("picUrl", pic));
        for (String pic : pics(g, "detailPics")) detail.add(map("picUrl", pic));
        for (JsonObject m : rows("offers", "agentUserId", s(g, "agentUserId"))) {
            market.add(map("totalAmount", s(m, "totalAmount"), "minusAmount", s(m, "minusAmount")));
        }
        Object freePost = fp == null ? null : map("money", s(fp, "money"));
        Object goodInfo = map("salesCount", i(g, "salesCount"), "produceAddress", s(g, "produceAddress"),
                "storeAddress", s(a, "storeAddress"), "goodName", s(g, "goodName"), "logoUrl", s(a, "logoUrl"),
                "danwei", s(g, "danwei"), "storeName", s(a, "storeName"), "isFormat", i(g, "isFormat"), "isStore", i(g, "isStore"),
                "collectCount", i(g, "collectCount"), "isCollect", 0, "goodBrand", s(g, "goodBrand"),
                "firstMoney", s(g, "firstMoney"), "telPhone", s(a, "telPhone"));
        return ok(map("freePost", freePost, "goodInfo", goodInfo, "goodDetailPic", detail, "goodBigPic", big, "marketInfo", market, "goodStandard", specs(g)));
    }

    private List<Object> specs(JsonObject g) {
        List<Object> list = new ArrayList<>();
        for (JsonObject sp : array(g, "specs")) {
            list.add(map("standardName", s(sp, "standardName"), "price", s(sp, "price"), "gSid", i(sp, "gSid"), "goodStock", i(sp, "goodStock")));
        }
        return list;
    }

    private List<String> pics(JsonObject g, String key) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray(key)) list.add(base + "img/" + e.getAsString() + ".png");
        return list;
    }

    private List<Object> agentCategories(JsonObject a) {
        List<Object> list = new ArrayList<>();
        for (JsonElement id : a.getAsJsonArray("categories")) {
            JsonObject c = find("categories", "gcId", id.getAsString());
            list.add(map("gcId", i(c, "gcId"), "name", s(c, "name")));
        }
        return list;
    }

    /** Order items are [gId, gSid, count]; goods and prices come from the catalogue. */
    private List<Object> orderItems(JsonObject o) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonArray item = e.getAsJsonArray();
            JsonObject g = find("goods", "gId", item.get(0).getAsString());
            JsonObject sp = null;
            for (JsonObject x : array(g, "specs")) if (x.get("gSid").getAsInt() == item.get(1).getAsInt()) sp = x;
            list.add(map("simplePic", pics(g, "pics").get(0), "standardName", s(sp, "standardName"), "goodName", s(g, "goodName"),
                    "price", d(sp, "price"), "count", item.get(2).getAsInt()));
        }
        return list;
    }

    private double orderTotal(JsonObject o) {
        double total = 0;
        for (Object item : orderItems(o)) {
            Map<?, ?> m = (Map<?, ?>) item;
            total += (Double) m.get("price") * (Integer) m.get("count");
        }
        return round(total);
    }

    private double orderMoney(JsonObject o) {
        return round(orderTotal(o) - d(o, "minusMoney") + d(o, "friMoney"));
    }

    private int goodCount(JsonObject o) {
        int count = 0;
        for (JsonElement e : o.getAsJsonArray("items")) count += e.getAsJsonArray().get(2).getAsInt();
        return count;
    }

    private String orderCode(JsonObject o) {
        return "KC" + s(o, "createDate").replaceAll("\\D", "").substring(0, 8) + s(o, "aOiId");
    }

    /** Received (type "1") and frozen (type "0") sums of the records whose date starts with prefix. */
    private Map<String, Object> incomeSums(List<JsonObject> records, String prefix, String key, Object value) {
        double receive = 0, freeze = 0;
        for (JsonObject r : records) {
            if (!s(r, "date").startsWith(prefix)) continue;
            if ("1".equals(s(r, "type"))) receive += d(r, "money");
            else freeze += d(r, "money");
        }
        Map<String, Object> m = map("receiveMoney", round(receive), "freezeMoney", round(freeze));
        if (key != null) m.put(key, value);
        return m;
    }

    private boolean checkCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(authCodes.get(phone))) return false;
        authCodes.remove(phone);
        return true;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("img/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", placeholder(path.substring(4, path.length() - 4)));
        } else if (path.startsWith("upload/") && uploads.containsKey(path.substring(7))) {
            byte[] file = uploads.get(path.substring(7));
            send(ex, 200, file.length > 1 && file[0] == (byte) 0xFF && file[1] == (byte) 0xD8 ? "image/jpeg" : "image/png", file);
        } else if (path.equals("apk/kuaichudaili.apk")) {
            byte[] apk = ("stand-in APK, version " + db.getAsJsonObject("aboutUs").get("content").getAsString() + "\n").getBytes(StandardCharsets.UTF_8);
            send(ex, 200, "application/vnd.android.package-archive", apk);
        } else if (path.matches("H5/help/[1-9]\\d*\\.html") && helpNumber(path) <= table("helpTopics").size()) {
            JsonObject t = table("helpTopics").get(helpNumber(path) - 1);
            String html = "<html><head><meta charset=\"utf-8\"><title>" + s(t, "title") + "</title></head><body><h3>" + s(t, "title") + "</h3><p>" + s(t, "text") + "</p></body></html>";
            send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static int helpNumber(String path) {
        return Integer.parseInt(path.substring("H5/help/".length(), path.length() - ".html".length()));
    }

    /** A plain 96x96 PNG of one colour, picked from a small palette by the name. */
    private static byte[] placeholder(String name) throws IOException {
        int[] palette = {0xE57373, 0x81C784, 0x64B5F6, 0xFFB74D, 0xBA68C8, 0x4DB6AC, 0xF06292, 0xA1887F};
        int rgb = palette[(name.hashCode() & 0x7fffffff) % palette.length];
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 96; y++) {
            raw.write(0);
            for (int x = 0; x < 96; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(idat);
        z.write(raw.toByteArray());
        z.close();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream png = new DataOutputStream(bytes);
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, 96, 0, 0, 0, 96, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    private static void chunk(DataOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.writeInt(data.length);
        png.writeBytes(type);
        png.write(data);
        png.writeInt((int) crc.getValue());
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    // ---- state access: the tables of data.json, kept as Gson JSON objects

    private List<JsonObject> table(String name) {
        return array(db, name);
    }

    private static List<JsonObject> array(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    private List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : table(table)) if (value != null && value.equals(s(o, key))) list.add(o);
        return list;
    }

    private JsonObject find(String table, String key, String value) {
        List<JsonObject> list = rows(table, key, value);
        return list.isEmpty() ? null : list.get(0);
    }

    private JsonObject agent(String aUid) {
        return find("agents", "aUid", aUid);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list, final String dateKey) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return s(b, dateKey).compareTo(s(a, dateKey));
            }
        });
        return list;
    }

    /** Page n (from 1) of PAGE_SIZE rows. */
    private static List<JsonObject> page(List<JsonObject> list, int n) {
        int from = Math.max(n - 1, 0) * PAGE_SIZE;
        return from >= list.size() ? new ArrayList<JsonObject>() : list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int i(JsonObject o, String key) {
        return (int) d(o, key);
    }

    private static double d(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int n = 0; n < keysAndValues.length; n += 2) m.put((String) keysAndValues[n], keysAndValues[n + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return map("flag", 1, "message", "操作成功", "data", data);
    }

    private static Map<String, Object> fail(String message) {
        return map("flag", 0, "message", message);
    }
}
