/*
 * Shared state and helpers for the request builders. The fluent setters store url, params, express
 * and timeout. Subclasses build an OkHttpClient from the timeout, sign with the MD5 of the
 * parameter string plus express, and attach the sign header. Responses are cached in a static map
 * keyed by url that all instances and threads share, while OkHttp's own caching is turned off per
 * request.
 */
package main.opalyer.network.OrgOkhttp.WebFac;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import main.box.logical.LSign;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class OrgWebBase implements ImpOrgWebBase {
    /** 默认期限时间，秒 */
    private static final int DEFAULT_TIMEOUT = 15;
    /** 缓存的有效时间，毫秒 */
    private static final long CACHE_LIFETIME = 60 * 1000;
    /**
     * All builders share one base client; setTimeout derives per-request clients from it with
     * newBuilder, which reuses its connection pool and dispatcher.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();
    /** 按完整url保存的缓存 */
    private static final Map<String, CacheEntry> CACHE = new ConcurrentHashMap<>();

    private static class CacheEntry {
        /**
         * Stamped when the entry is created. elapsedRealtime keeps counting through sleep and
         * ignores wall-clock changes, so a clock change does not alter how old an entry looks.
         */
        final long time = SystemClock.elapsedRealtime();
        final String body;

        CacheEntry(String body) {
            this.body = body;
        }
    }

    protected String url;
    /**
     * Held by reference, not copied: changes to the caller's map before sending still reach the
     * request.
     */
    protected HashMap<String, String> hashMap;
    /**
     * Empty by default, so an unset express signs the parameter string alone.
     */
    protected String express = "";
    /**
     * In seconds; it takes effect only when setTimeout() builds the client.
     */
    protected int timeout = DEFAULT_TIMEOUT;
    protected OkHttpClient client;

    @Override
    public ImpOrgWebBase url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public ImpOrgWebBase setParam(HashMap<String, String> hashMap) {
        this.hashMap = hashMap;
        return this;
    }

    @Override
    public ImpOrgWebBase setExpress(String express) {
        this.express = express;
        return this;
    }

    @Override
    public ImpOrgWebBase setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * 按期限时间创建client
     */
    protected void setTimeout() {
        // Must run before client is used, because client stays null until then. OkHttp treats a
        // timeout of 0 as no timeout.
        client = BASE_CLIENT.newBuilder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .build();
    }

    protected String getSign(String param) {
        // Example: param plat_name=a with express a=1 signs the string plat_name=aa=1, with no
        // separator between the two parts.
        return LSign.getFileMD5(param + express);
    }

    protected Request.Builder setHttpHeaders(Request.Builder builder, String sign) {
        return builder.header("sign", sign);
    }

    /**
     * 缓存由本类自己管理，OkHttp不缓存
     */
    protected CacheControl getCacheControl() {
        return new CacheControl.Builder().noCache().noStore().build();
    }

    protected void writeCache(String url, String rs) {
        // A later write for the same url replaces the entry and restarts its 60-second lifetime.
        CACHE.put(url, new CacheEntry(rs));
    }

    /**
     * 有效期内的缓存，否则""
     */
    protected String readUrlCache(String url) {
        CacheEntry entry = CACHE.get(url);
        // Entries older than 60000 ms count as missing here but stay in the map, because nothing
        // removes them. Example: an entry written at 1000 ms is served up to 61000 ms and gives an
        // empty string from 61001 ms.
        if (entry == null || SystemClock.elapsedRealtime() - entry.time > CACHE_LIFETIME) {
            return "";
        }
        return entry.body;
    }

    /**
     * 不论时间的缓存，没有时""
     */
    protected String readUrlOnlyCache(String url) {
        CacheEntry entry = CACHE.get(url);
        // Ignores age, so an entry written an hour ago is still returned.
        return entry == null ? "" : entry.body;
    }
}
