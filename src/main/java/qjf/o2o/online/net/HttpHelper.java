/*
 * Wraps the server's HTTP API. Each public method gives a path, GET or POST, the expected data
 * type and name/value params. request turns these into a UTF-8 encoded query, fetches the reply
 * through read and parses it with Gson as a Result of that type. located appends the app's last
 * known latitude and longitude when a fix exists, and uid reads the client currently held by App.
 * read throws on any status other than 200; request turns that, like every other exception, into a
 * Result with code -1 and the exception text.
 */
package qjf.o2o.online.net;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import larry.util.Log;

import qjf.o2o.model.Client;
import qjf.o2o.model.Comment;
import qjf.o2o.model.Home;
import qjf.o2o.model.Master;
import qjf.o2o.model.Order;
import qjf.o2o.model.Result;
import qjf.o2o.model.ShopItem;
import qjf.o2o.online.App;
import qjf.o2o.online.R;

/**
 * The server's API. Every call blocks, so call it off the UI thread. A request that fails gives a
 * Result with code -1; a request the server refuses gives the server's code.
 */
public class HttpHelper {
    private static final String TAG = HttpHelper.class.getName();
    /**
     * One Gson instance is shared by all helpers; it parses every reply and also encodes
     * shopOrder's item list.
     */
    private static final Gson sGson = new Gson();
    /**
     * Built once because Gson needs the full generic type to create Master objects inside the
     * list.
     */
    private static final Type MASTERS = new TypeToken<ArrayList<Master>>() {}.getType();
    private final String mBaseUrl;

    public HttpHelper(Context context) {
        // Each path is appended to this base with no separator added, so the base must carry its
        // own trailing slash.
        mBaseUrl = context.getString(R.string.server_url);
    }

    /**
     * Null when the page can't be had.
     */
    public String downloadHtml(String url) {
        try {
            // A null form makes read do a plain GET of the full url given, without mBaseUrl.
            return read(url, null);
        } catch (IOException e) {
            Log.e(TAG, url + ": " + e);
            return null;
        }
    }

    public Result<Home> getHome() {
        return request(false, "home", Home.class);
    }

    public Result<Client> bind(String phone) {
        // Sent as a POST, so the phone number travels in the request body, not in the url.
        return request(true, "bind", Client.class, "phone", phone);
    }

    public Result<ArrayList<Master>> getMasterList(Client client) {
        // Without a location fix the server receives only the uid.
        return request(false, "masters", MASTERS, located("uid", client.getUid()));
    }

    /**
     * The masters within latSpan and lngSpan of the point lat, lng.
     */
    public Result<ArrayList<Master>> getMasterList(Client client, double lat, double lng,
                                                   double latSpan, double lngSpan) {
        return request(false, "masters", MASTERS, located("uid", client.getUid(), "lat", lat,
                "lng", lng, "latSpan", latSpan, "lngSpan", lngSpan));
    }

    public Result<ArrayList<Master>> getOrderMasterList(Client client) {
        return request(false, "order/masters", MASTERS, located("uid", client.getUid()));
    }

    /**
     * Type 0 gives the single masters of the category, 1 its shops.
     */
    public Result<ArrayList<Master>> getCategoryMasterList(String cid, int type) {
        // Unlike the other master queries, this one sends no uid, only the category, the type and,
        // when available, the location.
        return request(false, "masters", MASTERS, located("cid", cid, "type", type));
    }

    public Result<Master> getMaster(String workId) {
        return request(false, "master", Master.class, located("workId", workId));
    }

    public Result<ShopItem[]> getShopItems(String workId) {
        // No location is added here, unlike the master queries.
        return request(false, "shop/items", ShopItem[].class, "workId", workId);
    }

    public Result<Order> orderMaster(String workId) {
        // uid() reads the app's client at call time, whereas confirmOrder takes the uid as an
        // argument.
        return request(true, "order/master", Order.class, "uid", uid(), "workId", workId);
    }

    public Result<Order> confirmOrder(long uid, String workId, String orderId) {
        return request(true, "order/confirm", Order.class, "uid", uid, "workId", workId,
                "orderId", orderId);
    }

    public Result<ArrayList<Order>> getOrderList(Client client) {
        return request(false, "orders", new TypeToken<ArrayList<Order>>() {}.getType(),
                located("uid", client.getUid()));
    }

    public Result<Order> publishOrder(long cid, String content, String address) {
        return request(true, "order/publish", Order.class, "uid", uid(), "cid", cid,
                "content", content, "address", address);
    }

    public Result<ArrayList<Comment>> getComments(String workId) {
        return request(false, "comments", new TypeToken<ArrayList<Comment>>() {}.getType(),
                "workId", workId);
    }

    /**
     * The score runs from 0 to 100.
     */
    public Result<Void> addComment(String orderId, String workId, int score, String content) {
        return request(true, "comment/add", Void.class, "uid", uid(), "orderId", orderId,
                "workId", workId, "score", score, "content", content);
    }

    public Result<Void> feedback(String content) {
        return request(true, "feedback", Void.class, "uid", uid(), "content", content);
    }

    /**
     * Orders each item in its count.
     */
    public Result<Order> shopOrder(String workId, List<ShopItem> items, String address) {
        ArrayList<Map<String, Object>> counts = new ArrayList<>();
        for (ShopItem item : items) {
            Map<String, Object> count = new HashMap<>();
            // Each item becomes an id/count map, and the whole list is sent as one JSON string
            // under "items", for example [{"id":7,"count":2}].
            count.put("id", item.getId());
            count.put("count", item.getCount());
            counts.add(count);
        }
        return request(true, "shop/order", Order.class, "uid", uid(), "workId", workId,
                "address", address, "items", sGson.toJson(counts));
    }

    private long uid() {
        return App.getInstance().getClient().getUid();
    }

    /**
     * Adds the client's last fix, from which the server measures the masters' distance.
     */
    private Object[] located(Object... params) {
        BDLocation location = App.getInstance().getBDLocation();
        // With no fix, the params go out unchanged.
        if (location == null) {
            return params;
        }
        ArrayList<Object> all = new ArrayList<>(Arrays.asList(params));
        // The extra names and values are appended after the caller's pairs, which keeps the name,
        // value alternation intact.
        all.addAll(Arrays.asList("myLat", location.getLatitude(), "myLng", location.getLongitude()));
        return all.toArray();
    }

    /**
     * The params are name, value pairs; a null value is left out.
     */
    private <T> Result<T> request(boolean post, String path, Type dataType, Object... params) {
        try {
            StringBuilder query = new StringBuilder();
            // Steps through the params two at a time, so they must have an even length; otherwise
            // params[i + 1] throws and the catch below returns code -1.
            for (int i = 0; i < params.length; i += 2) {
                if (params[i + 1] != null) {
                    // Only the values are URL-encoded, and names are appended as given; for
                    // example, "uid", 42, "content", null gives "uid=42".
                    query.append(query.length() > 0 ? "&" : "").append(params[i]).append('=')
                            .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
                }
            }
            // A POST sends the query as the body; a GET appends it after "?" even when it is
            // empty, giving for example "home?".
            String json = post ? read(mBaseUrl + path, query.toString())
                    : read(mBaseUrl + path + "?" + query, null);
            // getParameterized builds the type Result<dataType>, so Gson fills the data field with
            // the real type instead of generic maps.
            return sGson.fromJson(json, TypeToken.getParameterized(Result.class, dataType).getType());
        } catch (Exception e) {
            Log.e(TAG, path + ": " + e);
            // Catches everything, including parse errors, so callers get a Result with code -1
            // rather than an exception.
            return new Result<T>(-1, e.toString());
        }
    }

    /**
     * Posts the form when one is given, else gets the url.
     */
    private String read(String url, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Allows 10 s to connect and 15 s for each read; a timeout throws and becomes code -1 in
        // request.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        if (form != null) {
            // Enabling output gives the connection a request body, which HttpURLConnection sends
            // as a POST.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        // Any status other than 200, including other 2xx codes, counts as a failure.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies the body in 8 KB chunks until read returns no more bytes.
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        // Decodes only after the whole body is read, so a multibyte UTF-8 character split across
        // two chunks still decodes correctly.
        return bytes.toString("UTF-8");
    }
}
