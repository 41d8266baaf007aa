// Stand-in for the qjf.o2o.online app's backend, which can't be had here.
// Plain JDK HttpServer + Gson. All data comes from data.json, loaded at start; changes stay in
// memory and the file is never written back. Replies: {"code":0,"msg":"","data":...}.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    static class Skill { int id; String name, desc; }
    static class Item { long id; String name, logo, units; double price; int status; long categoryId; }
    static class Comment { String clientName, clientPhoto, datetime, content; int score; }
    static class Master {
        String workId, name, photo, phone, nativePlace, slogan, coordinate;
        int role, score, serviceYears, serviceTimes, serviceDistance;
        double price, discount;
        List<Integer> skills; List<Long> hot; List<Item> items; List<Comment> comments;
        transient double lat, lng;
        boolean shop() { return serviceDistance >= 0; }
        Item item(long id) { for (Item i : items) if (i.id == id) return i; return null; }
    }
    static class Data { List<Skill> skills; List<Master> masters; }
    static class Order { String orderId, content, address; long uid; int status; List<Master> masters; }
    static class Bad extends RuntimeException { Bad(String m) { super(m); } }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Object NOT_FOUND = new Object();
    private final Map<Integer, Skill> skills = new LinkedHashMap<>();
    private final Map<String, Master> masters = new LinkedHashMap<>();
    private final Map<String, Long> uids = new HashMap<>();
    private final Map<Long, String> phones = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<String[]> feedback = new ArrayList<>();
    private final File imgDir;
    private final HttpServer http;
    private final ExecutorService pool;
    // per-request context (requests are handled under the instance lock)
    private String base;
    private Double myLat, myLng;

    private StubServer(int port, File dataFile) throws IOException {
        Data d = GSON.fromJson(Files.readString(dataFile.toPath()), Data.class);
        for (Skill s : d.skills) skills.put(s.id, s);
        for (Master m : d.masters) {
            String[] c = m.coordinate.split(",");
            m.lat = Double.parseDouble(c[0].trim());
            m.lng = Double.parseDouble(c[1].trim());
            if (m.skills == null) m.skills = new ArrayList<>();
            if (m.hot == null) m.hot = new ArrayList<>();
            if (m.items == null) m.items = new ArrayList<>();
            m.comments = new ArrayList<>(m.comments == null ? List.of() : m.comments);
            m.comments.sort((a, b) -> b.datetime.compareTo(a.datetime));
            masters.put(m.workId, m);
        }
        imgDir = new File(dataFile.getAbsoluteFile().getParentFile(), "img");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port, File dataFile) throws IOException {
        return new StubServer(port, dataFile);
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8360;
        StubServer s = start(port, new File("stubs/server/data.json"));
        System.out.println("StubServer listening on http://127.0.0.1:" + s.port() + "/");
        new CountDownLatch(1).await();
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) host = "127.0.0.1:" + port();
            if (path.startsWith("/img/")) {
                String f = path.substring(5);
                File file = new File(imgDir, f);
                if (f.matches("[\\w.-]+") && file.isFile())
                    send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
                else json(ex, 404, 404, "not found", null);
                return;
            }
            if (path.startsWith("/page/")) {
                Skill s = null;
                try { s = skills.get(Integer.parseInt(path.substring(6))); } catch (NumberFormatException ignored) { }
                if (s == null) json(ex, 404, 404, "not found", null);
                else send(ex, 200, "text/html; charset=utf-8", page(s).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object data;
            try {
                Map<String, String> p = new HashMap<>();
                parse(ex.getRequestURI().getRawQuery(), p);
                if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
                    parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
                synchronized (this) {
                    base = "http://" + host;
                    myLat = optD(p, "myLat");
                    myLng = optD(p, "myLng");
                    data = route(path, p);
                }
            } catch (Bad e) {
                json(ex, 200, 1, e.getMessage(), null);
                return;
            } catch (IllegalArgumentException e) { // incl. NumberFormatException, bad %-escapes
                json(ex, 200, 1, "invalid parameter", null);
                return;
            }
            if (data == NOT_FOUND) json(ex, 404, 404, "not found", null);
            else json(ex, 200, 0, "", data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, 500, "server error", null);
        } finally {
            ex.close();
        }
    }

    private static void parse(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void json(HttpExchange ex, int http, int code, String msg, Object data) throws IOException {
        Map<String, Object> r = map("code", code, "msg", msg, "data", data);
        send(ex, http, "application/json; charset=utf-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static String page(Skill s) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(s.name) + "</title></head>"
            + "<body><h1>" + esc(s.name) + "</h1><p>" + esc(s.desc) + "</p>"
            + "<p><a href=\"javascript:qjf.operation('')\">我的订单</a></p></body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- parameters ----

    private static String req(Map<String, String> p, String k) {
        String v = p.getOrDefault(k, "").trim();
        if (v.isEmpty()) throw new Bad("missing " + k);
        return v;
    }

    private static Double optD(Map<String, String> p, String k) {
        String v = p.getOrDefault(k, "").trim();
        return v.isEmpty() ? null : Double.valueOf(v);
    }

    private long uid(Map<String, String> p) {
        long uid = Long.parseLong(req(p, "uid"));
        if (!phones.containsKey(uid)) throw new Bad("unknown uid");
        return uid;
    }

    private Master master(Map<String, String> p) {
        Master m = masters.get(req(p, "workId"));
        if (m == null) throw new Bad("unknown workId");
        return m;
    }

    private Order order(Map<String, String> p, long uid) {
        String id = req(p, "orderId");
        for (Order o : orders) if (o.orderId.equals(id) && o.uid == uid) return o;
        throw new Bad("unknown order");
    }

    // ---- JSON views ----

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private String img(String f) {
        return f == null || f.isEmpty() || f.startsWith("http") ? (f == null ? "" : f) : base + "/img/" + f;
    }

    private Object skillJ(Skill s) { return map("id", s.id, "name", s.name, "url", base + "/page/" + s.id); }

    private Object itemJ(Item i) {
        return map("id", i.id, "name", i.name, "logo", img(i.logo), "price", i.price, "units", i.units,
            "status", i.status, "categoryId", i.categoryId, "hot", false, "count", 0);
    }

    private Object commentJ(Comment c) {
        return map("clientName", c.clientName, "clientPhoto", img(c.clientPhoto), "datetime", c.datetime,
            "content", c.content, "score", c.score);
    }

    private Object masterJ(Master m) {
        List<Object> sk = new ArrayList<>(), hot = new ArrayList<>(), cm = new ArrayList<>();
        for (int id : m.skills) if (skills.containsKey(id)) sk.add(skillJ(skills.get(id)));
        if (m.shop()) for (long id : m.hot) { Item i = m.item(id); if (i != null) hot.add(itemJ(i)); }
        for (Comment c : m.comments) cm.add(commentJ(c));
        double dist = myLat == null || myLng == null ? 0 : Math.round(km(myLat, myLng, m.lat, m.lng) * 10) / 10.0;
        return map("workId", m.workId, "name", m.name, "photo", img(m.photo), "phone", m.phone,
            "nativePlace", m.nativePlace, "slogan", m.slogan == null ? "" : m.slogan, "coordinate", m.coordinate,
            "role", m.role == 2 ? 2 : 1, "price", m.price, "discount", m.discount, "score", m.score,
            "serviceYears", m.serviceYears, "serviceTimes", m.serviceTimes, "distance", dist,
            "serviceDistance", m.shop() ? m.serviceDistance : -1, "skills", sk, "shopItems", hot, "comments", cm);
    }

    private Object orderJ(Order o) {
        List<Object> ms = new ArrayList<>();
        for (Master m : o.masters) ms.add(masterJ(m));
        return map("orderId", o.orderId, "status", o.status, "content", o.content, "masters", ms);
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
            + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private List<Order> ordersOf(long uid) {
        List<Order> r = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).uid == uid) r.add(orders.get(i));
        return r;
    }

    private Order newOrder(long uid, int status, String content, String address, List<Master> ms) {
        Order o = new Order();
        o.orderId = "D" + (100001 + orders.size());
        o.uid = uid; o.status = status; o.content = content; o.address = address; o.masters = ms;
        orders.add(o);
        return o;
    }

    private static String mask(String phone) {
        if (phone.length() >= 8) return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        return phone.charAt(0) + "****";
    }

    // ---- endpoints ----

    private Object route(String path, Map<String, String> p) {
        switch (path) {
            case "/home": {
                List<Object> l = new ArrayList<>();
                for (Skill s : skills.values()) l.add(skillJ(s));
                return map("skills", l);
            }
            case "/bind": {
                String phone = req(p, "phone");
                Long uid = uids.get(phone);
                if (uid == null) {
                    uid = uids.size() + 1L;
                    uids.put(phone, uid);
                    phones.put(uid, phone);
                }
                return map("uid", uid, "phone", phone);
            }
            case "/masters": {
                String c = p.getOrDefault("cid", "").trim(), t = p.getOrDefault("type", "").trim();
                int cid = c.isEmpty() ? 0 : Integer.parseInt(c);
                if (cid != 0 && !skills.containsKey(cid)) throw new Bad("unknown cid");
                Integer type = t.isEmpty() ? null : Integer.valueOf(t);
                if (type != null && type != 0 && type != 1) throw new Bad("invalid type");
                Double lat = optD(p, "lat"), lng = optD(p, "lng"), latSpan = optD(p, "latSpan"), lngSpan = optD(p, "lngSpan");
                List<Object> l = new ArrayList<>();
                for (Master m : masters.values()) {
                    if (cid != 0 && !m.skills.contains(cid)) continue;
                    if (type != null && (type == 1) != m.shop()) continue;
                    if (lat != null && latSpan != null && Math.abs(m.lat - lat) > Math.abs(latSpan)) continue;
                    if (lng != null && lngSpan != null && Math.abs(m.lng - lng) > Math.abs(lngSpan)) continue;
                    l.add(masterJ(m));
                }
                return l;
            }
            case "/order/masters": {
                Set<Master> set = new LinkedHashSet<>();
                for (Order o : ordersOf(uid(p))) set.addAll(o.masters);
                List<Object> l = new ArrayList<>();
                for (Master m : set) l.add(masterJ(m));
                return l;
            }
            case "/master":
                return masterJ(master(p));
            case "/shop/items": {
                Master m = master(p);
                if (!m.shop()) throw new Bad("not a shop");
                List<Object> l = new ArrayList<>();
                for (Item i : m.items) l.add(itemJ(i));
                return l;
            }
            case "/order/master": {
                long uid = uid(p);
                Master m = master(p);
                return orderJ(newOrder(uid, 1, "预约" + m.name, p.getOrDefault("address", "").trim(), new ArrayList<>(List.of(m))));
            }
            case "/order/confirm": {
                long uid = uid(p);
                Master m = master(p);
                Order o = order(p, uid);
                if (o.status != 0) throw new Bad("order already confirmed");
                if (!o.masters.contains(m)) throw new Bad("master not a candidate");
                o.status = 1;
                o.masters = new ArrayList<>(List.of(m));
                return orderJ(o);
            }
            case "/orders": {
                List<Object> l = new ArrayList<>();
                for (Order o : ordersOf(uid(p))) l.add(orderJ(o));
                return l;
            }
            case "/order/publish": {
                long uid = uid(p);
                int cid = Integer.parseInt(req(p, "cid"));
                if (!skills.containsKey(cid)) throw new Bad("unknown cid");
                String content = req(p, "content"), address = req(p, "address");
                List<Master> ms = new ArrayList<>();
                for (Master m : masters.values()) if (!m.shop() && m.skills.contains(cid)) ms.add(m);
                return orderJ(newOrder(uid, 0, content, address, ms));
            }
            case "/comments": {
                List<Object> l = new ArrayList<>();
                for (Comment c : master(p).comments) l.add(commentJ(c));
                return l;
            }
            case "/comment/add": {
                long uid = uid(p);
                String content = req(p, "content");
                int score = Integer.parseInt(req(p, "score"));
                if (score < 0 || score > 100) throw new Bad("invalid score");
                Order o = order(p, uid);
                Master m = master(p);
                if (o.status == 0) throw new Bad("order not confirmed");
                if (o.status == 2) throw new Bad("order already commented");
                if (!o.masters.contains(m)) throw new Bad("master not in order");
                Comment c = new Comment();
                c.clientName = mask(phones.get(uid));
                c.clientPhoto = "client.png";
                c.datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                c.content = content;
                c.score = score;
                m.comments.add(0, c);
                int sum = 0;
                for (Comment x : m.comments) sum += x.score;
                m.score = (int) Math.round((double) sum / m.comments.size());
                m.serviceTimes++;
                o.status = 2;
                return null;
            }
            case "/feedback":
                feedback.add(new String[] {p.getOrDefault("uid", ""), req(p, "content")});
                return null;
            case "/shop/order": {
                long uid = uid(p);
                Master m = master(p);
                if (!m.shop()) throw new Bad("not a shop");
                String address = req(p, "address");
                JsonArray arr;
                try { arr = JsonParser.parseString(req(p, "items")).getAsJsonArray(); }
                catch (RuntimeException e) { throw new Bad("invalid items"); }
                if (arr.size() == 0) throw new Bad("no items");
                StringBuilder sb = new StringBuilder();
                double total = 0;
                for (JsonElement e : arr) {
                    long id; int n;
                    try { id = e.getAsJsonObject().get("id").getAsLong(); n = e.getAsJsonObject().get("count").getAsInt(); }
                    catch (RuntimeException x) { throw new Bad("invalid items"); }
                    Item i = m.item(id);
                    if (i == null) throw new Bad("unknown item " + id);
                    if (n <= 0) throw new Bad("invalid count");
                    if (i.status == 1) throw new Bad(i.name + " out of stock");
                    sb.append(sb.length() > 0 ? "，" : "").append(i.name).append(" x").append(n);
                    total += i.price * n;
                }
                sb.append("，合计¥").append(String.format(Locale.ROOT, "%.2f", total));
                return orderJ(newOrder(uid, 1, sb.toString(), address, new ArrayList<>(List.of(m))));
            }
            default:
                return NOT_FOUND;
        }
    }
}
