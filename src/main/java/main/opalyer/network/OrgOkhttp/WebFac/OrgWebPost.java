/*
 * Sends the parameter map as a form POST with the MD5 sign header and never reads or writes the
 * cache. Every result method first checks that url and params are set. newCall then builds a
 * client from the timeout, the form body and the signed request. The sync methods block the
 * caller, and execute wraps executeGetS to parse the string into a DResult.
 */
package main.opalyer.network.OrgOkhttp.WebFac;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import main.opalyer.network.OrgOkhttp.OrgWeb;
import main.opalyer.network.OrgOkhttp.impcallback.OrgWebOnListener;
import main.opalyer.network.data.DResult;
import main.opalyer.rbrs.utils.StringUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表单POST，不读也不写缓存
 */
public class OrgWebPost extends OrgWebBase {

    private Call newCall() throws Exception {
        setTimeout();//设置期限时间
        FormBody.Builder form = new FormBody.Builder();
        // hashMap must be non-null here because every caller checks it first. Fields are added
        // raw, since FormBody encodes them itself.
        for (Map.Entry<String, String> e : hashMap.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        // The sign covers the URL-encoded text rather than the raw values, so a space is signed as
        // +. A null value throws here, before any request is sent.
        String param = OrgWeb.hashMap2UrlPs(hashMap, true);
        Request request = setHttpHeaders(new Request.Builder().cacheControl(getCacheControl())
                .url(url).post(form.build()), getSign(param)).build();
        return client.newCall(request);
    }

    @Override
    public String getResultSynBeString() throws Exception {
        // An unset url or params gives an empty string without any network call.
        if (url == null || hashMap == null) {
            return "";
        }
        try (Response response = newCall().execute()) {
            // A non-2xx status gives null, not an empty string. try-with-resources closes the
            // response on both paths, and string() reads the whole body into memory.
            return response.isSuccessful() ? response.body().string() : null;
        }
    }

    @Override
    public DResult getResultSyn() throws Exception {
        String rs = getResultSynBeString();
        // Null and empty results both become null here, so a caller cannot tell an unset builder
        // from an HTTP error. Malformed JSON makes Gson throw.
        return StringUtils.isEmpty(rs) ? null : new Gson().fromJson(rs, DResult.class);
    }

    @Override
    public void execute(OrgWebOnListener<DResult> listener) {
        executeGetS(new OrgWebOnListener<String>() {
            @Override
            public void onSuccess(String rs) {
                // Runs on OkHttp's callback thread, not the main thread.
                listener.onSuccess(new Gson().fromJson(rs, DResult.class));
            }

            @Override
            public void onFailed(Object o) {
                listener.onFailed(o);
            }
        });
    }

    @Override
    public void executeGetS(OrgWebOnListener<String> listener) {
        // With url or params unset the method returns at once, and the listener gets neither
        // callback.
        if (url == null || hashMap == null) {//set 必要条件
            return;
        }
        try {
            // enqueue returns at once; one of the two callbacks later runs on an OkHttp worker
            // thread.
            newCall().enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Connection errors and timeouts land here. The exception is dropped and
                    // onFailed receives null.
                    listener.onFailed(null);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // isSuccessful covers status 200 to 299 only; string() reads the body and
                        // closes it.
                        listener.onSuccess(response.body().string());
                    } else {
                        // Closed here because the body is never read, which lets the connection be
                        // released.
                        response.close();
                        listener.onFailed(null);
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building the call, such as a null parameter value or a malformed url,
            // are reported through onFailed instead of being thrown.
            e.printStackTrace();
            listener.onFailed(null);
        }
    }

    @Override
    public Response getOkHttpResponse() throws Exception {
        // Returns the open Response whatever its status, so the caller must close it.
        return url == null || hashMap == null ? null : newCall().execute();
    }
}
