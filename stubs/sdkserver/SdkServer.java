/*
 * Stand-in for the SDK's server (login check, orders, pay notifications, error and event
 * reports), which can't be had here. It runs on the JDK's com.sun.net.httpserver at
 * 127.0.0.1:18133, the address that src/main/assets/poolsdk.xml and sdkconf.ini name. Every answer
 * is computed from the request; orders are kept in memory and are paid only by a call to
 * /trade/pay, made by a run or a test, as the pay page would once a payment completes.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer {
    public static final int PORT = 18133;

    /** Each error and event report received, as "path {params}". */
    public static final List<String> reports = new CopyOnWriteArrayList<String>();

    private static HttpServer server;
    private static final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private static final AtomicInteger orderCount = new AtomicInteger();

    static class Order {
        String userId;
        long postAmount;
        long exchange;
        boolean paid;
        boolean notified;
    }

    /** Starts the server once per process; later calls return at once. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/login/check/", handler(SdkServer::loginCheck));
        server.createContext("/order/create/", handler(SdkServer::createOrder));
        server.createContext("/order/confirm", handler(SdkServer::confirmOrders));
        server.createContext("/trade/pay", handler(SdkServer::payOrder));
        server.createContext("/trade/list/notify", handler(SdkServer::notifyList));
        server.createContext("/app/error", handler(SdkServer::printReport));
        server.createContext("/report", handler(SdkServer::printReport));
        server.start();
        System.out.println("SDK server stand-in on http://127.0.0.1:" + PORT);
    }

    interface Answer {
        JSONObject answer(String path, Map<String, String> params) throws Exception;
    }

    private static HttpHandler handler(final Answer answer) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
                params.putAll(parseForm(readAll(exchange.getRequestBody())));
                byte[] body;
                int status = 200;
                try {
                    body = answer.answer(exchange.getRequestURI().getPath(), params).toString().getBytes("UTF-8");
                } catch (Exception e) {
                    status = 400;
                    body = ("{\"code\":0,\"message\":\"bad request: " + e.getMessage() + "\"}").getBytes("UTF-8");
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        };
    }

    /** POST form field data (JSON) with openId and sign. */
    private static JSONObject loginCheck(String path, Map<String, String> params) throws Exception {
        JSONObject data = new JSONObject(params.containsKey("data") ? params.get("data") : "{}");
        String openId = data.optString("openId");
        String sign = data.optString("sign");
        if (openId.isEmpty() || sign.isEmpty()) {
            return new JSONObject().put("code", 0).put("message", "missing " + (openId.isEmpty() ? "openId" : "sign"));
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return new JSONObject().put("code", 1).put("message", "login check ok").put("openId", openId)
                .put("serverSign", md5(openId + "|" + sign + "|" + timestamp)).put("other", "")
                .put("timestamp", timestamp).put("userType", data.optString("userType"));
    }

    /** GET ?data= (URL-encoded JSON); a danjiConfig comes with orders whose otherInfo is "danji". */
    private static JSONObject createOrder(String path, Map<String, String> params) throws Exception {
        JSONObject data = new JSONObject(params.get("data"));
        Order order = new Order();
        order.userId = data.optString("userId");
        try {
            order.postAmount = Long.parseLong(data.optString("postAmount"));
            order.exchange = Long.parseLong(data.optString("exchange", "1"));
        } catch (NumberFormatException e) {
            return new JSONObject().put("code", 0).put("message", "postAmount and exchange must be whole numbers");
        }
        if (order.userId.isEmpty()) {
            return new JSONObject().put("code", 0).put("message", "userId is empty: log in first");
        }
        String queryId = "Q" + System.currentTimeMillis() + "_" + orderCount.incrementAndGet();
        synchronized (orders) {
            orders.put(queryId, order);
        }
        JSONObject reply = new JSONObject().put("queryId", queryId);
        if ("danji".equals(data.optString("otherInfo"))) {
            reply.put("danjiConfig", new JSONObject().put("cpServer", 1).put("interCount", 10).put("interValTime", 1)
                    .put("url", "http://127.0.0.1:" + PORT + "/order/confirm").toString());
        }
        return new JSONObject().put("code", 1).put("message", "order created").put("data", reply);
    }

    /** Marks the order trade_no paid. */
    private static JSONObject payOrder(String path, Map<String, String> params) throws Exception {
        synchronized (orders) {
            Order order = orders.get(params.get("trade_no"));
            if (order == null) {
                return new JSONObject().put("code", 0).put("message", "no such order");
            }
            order.paid = true;
        }
        return new JSONObject().put("code", 1).put("message", "paid");
    }

    /** The paid, not yet notified orders of open_id. */
    private static JSONObject notifyList(String path, Map<String, String> params) throws Exception {
        JSONArray list = new JSONArray();
        synchronized (orders) {
            for (Map.Entry<String, Order> entry : orders.entrySet()) {
                Order order = entry.getValue();
                if (order.paid && !order.notified && order.userId.equals(params.get("open_id"))) {
                    order.notified = true;
                    list.put(new JSONObject().put("trade_no", entry.getKey())
                            .put("game_amount", String.valueOf(order.postAmount * order.exchange)));
                }
            }
        }
        return new JSONObject().put("code", 1).put("model_list", list);
    }

    /** Which of the comma-separated queryids are paid. */
    private static JSONObject confirmOrders(String path, Map<String, String> params) throws Exception {
        JSONArray paid = new JSONArray();
        synchronized (orders) {
            for (String queryId : params.get("queryids").split(",")) {
                Order order = orders.get(queryId);
                if (order != null && order.paid) {
                    paid.put(queryId);
                }
            }
        }
        return new JSONObject().put("code", 1).put("paid", paid);
    }

    private static JSONObject printReport(String path, Map<String, String> params) throws Exception {
        System.out.println("SDK server stand-in " + path + ": " + params);
        reports.add(path + " " + params);
        return new JSONObject().put("code", 1);
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
