/*
 * Stand-in for the platform's order API, a billing-side server that is not rebuilt here.
 * It serves OrderNetWork's three calls on 127.0.0.1 with the same sign recipes and keys: it issues
 * codes and tokens, remembers them, and creates order ids. It only creates orders: nothing is paid.
 * Run: java stubs/order/OrderServer.java PORT
 */
package order;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binds an HTTP server to loopback and routes each request by method and path, reading POST
 * parameters from the body and others from the query; each call's sign must equal the lowercase
 * hex MD5 of fixed fields joined in order plus a key. The record call maps a fresh code to its
 * uid, the token call stores a fresh token with its seconds timestamp, and create_order needs a
 * known code, the matching token and ts, and a positive whole goods id. Thrown runtime errors
 * return status 0 JSON with HTTP 200.
 */
public class OrderServer {
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final String ORDER_SIGN_KEY = "YOUR_ORDER_SIGN_KEY";

    private final HttpServer server;
    /** code -> uid */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** token -> ts */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** order id -> {goods id, uid} */
    public final Map<String, String[]> orders = new ConcurrentHashMap<>();

    public OrderServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new OrderServer(Integer.parseInt(args[0]));
        System.out.println("order stand-in on http://127.0.0.1:" + args[0]);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String call = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        String answer;
        try {
            Map<String, String> p = parse(call.startsWith("POST") ? body : exchange.getRequestURI().getRawQuery());
            answer = "{\"status\":1,\"msg\":\"ok\",\"data\":" + answer(call, p) + "}";
        } catch (RuntimeException e) {
            answer = "{\"status\":0,\"msg\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String answer(String call, Map<String, String> p) {
        switch (call) {
            case "GET /api/record/v1/record/record_user_to_game":
                checkSign(p, joined(p, "channel_id", "game_id", "time", "uid") + SIGN_KEY);
                String code = UUID.randomUUID().toString();
                codes.put(code, p.get("uid"));
                return "{\"code\":\"" + code + "\"}";
            case "GET /api/token/v1/index/user_token":
                checkSign(p, joined(p, "channel_id", "game_id", "time") + SIGN_KEY);
                String token = UUID.randomUUID().toString();
                String ts = String.valueOf(System.currentTimeMillis() / 1000);
                tokens.put(token, ts);
                return "{\"token\":\"" + token + "\",\"ts\":" + ts + "}";
            case "POST /goods/v2/pay/create_order":
                checkSign(p, joined(p, "channel_id", "channel_type", "code", "game_id", "goods_id", "goods_num",
                        "token", "ts") + "&" + ORDER_SIGN_KEY);
                String uid = codes.get(p.get("code"));
                if (uid == null || !Objects.equals(p.get("ts"), tokens.get(p.get("token")))) {
                    throw new IllegalArgumentException("unknown code, token or ts");
                }
                String goodsId = p.get("goods_id");
                if (!goodsId.matches("[1-9][0-9]*")) {
                    throw new IllegalArgumentException("goods_id is not a positive whole number");
                }
                String order = UUID.randomUUID().toString();
                orders.put(order, new String[]{goodsId, uid});
                System.out.println("order " + order + " goods_id " + goodsId + " uid " + uid);
                return "{\"data\":{\"order\":\"" + order + "\"}}";
            default:
                throw new IllegalArgumentException("no such call: " + call);
        }
    }

    /** name=value of each name, joined with & */
    private static String joined(Map<String, String> p, String... names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            sb.append(sb.length() > 0 ? "&" : "").append(name).append("=").append(p.get(name));
        }
        return sb.toString();
    }

    private static void checkSign(Map<String, String> p, String signed) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
            if (!String.format("%032x", new BigInteger(1, md5)).equals(p.get("sign"))) {
                throw new IllegalArgumentException("bad sign");
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> p = new HashMap<>();
        for (String pair : form == null ? new String[0] : form.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return p;
    }
}
