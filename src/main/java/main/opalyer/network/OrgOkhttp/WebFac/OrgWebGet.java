/*
 * Sends GET requests built from the url and hashMap set on the builder, checking a cache first.
 * Every variant joins the params into a query string, looks up the full URL with readUrlCache, and
 * goes to the network only on a miss, using headers signed over that query string. Successful
 * bodies are written back under the same URL key. The synchronous string and DResult variants fall
 * back to readUrlOnlyCache on an exception, while the async variants report failure with
 * onFailed(null). url and hashMap must both be set first, or nothing is requested.
 */
package main.opalyer.network.OrgOkhttp.WebFac;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import main.opalyer.Root.OrgLog.OLog;
import main.opalyer.network.OrgOkhttp.OrgWeb;
import main.opalyer.network.OrgOkhttp.impcallback.OrgWebOnListener;
import main.opalyer.network.data.DResult;
import main.opalyer.rbrs.utils.StringUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class OrgWebGet extends OrgWebBase {
    private String TAG = "OrgWebGet";

    /**
     * These overrides only delegate to OrgWebBase and return its builder, so calls chain as
     * url().setParam().getResultSynBeString().
     */
    @Override
    public ImpOrgWebBase url(String url) {
        return  super.url(url);
    }

    @Override
    public ImpOrgWebBase setParam(HashMap<String, String> hashMap) {
        return super.setParam(hashMap);
    }

    @Override
    public ImpOrgWebBase setExpress(String express) {
        return super.setExpress(express);
    }

    @Override
    public ImpOrgWebBase setTimeout(int timeout) {
        return super.setTimeout(timeout);
    }


    /**
     * 获取同步的结果字符串
     *
     * 用法：
     * 第一步： DefaultHttp httpUrl=new DefaultHttp().createGet();
     * step 2:
     *  String str=httpUrl.url(url).setExpress(UrlParam.getHashValues(params)).setParam(hashMap).getResultSynBeString();
     */
    @Override
    public String getResultSynBeString() throws Exception{
        Request request=null;
        String rs="";
        // Without url or params it returns an empty string, touching neither cache nor network.
        if(url==null||hashMap==null){
            return rs;
        }
        // Called before the request is built, on every path that may reach the network.
        setTimeout();//设置期限时间

        // One query string feeds both the URL and getSign, so the header signature and the sent
        // URL always derive from the same text.
        String param=OrgWeb.hashMap2UrlPs(hashMap,true);
        String urlAll=String.format("%s?%s",url,param);
        OLog.i("----------getResultSynBeString---","urlAll "+urlAll);
        // The cache key is the full URL including the query; a non-empty hit is returned straight
        // away and no request is made.
        rs=readUrlCache(urlAll);//读取缓存

        if(StringUtils.isEmpty(rs)){//空数据，才会还网络，重新获取
            try {
                // Reset to null so a non-successful response returns null, which differs from the
                // empty string returned for missing url or params.
                rs = null;
                //set request header------------
                request = setHttpHeaders(new Request.Builder().cacheControl(getCacheControl())
                        .url(urlAll), getSign(param)).build();

                Call call = client.newCall(request);
                Response response = call.execute();
                //创建Response响应
                if (response.isSuccessful()) {
                    // body().string() reads the whole body into memory; only successful bodies are
                    // cached, under the same urlAll key.
                    rs = response.body().string();
                    writeCache(urlAll,rs);
                }
                response.close();
            }catch ( Exception e){
                e.printStackTrace();
                // Any exception, including a network failure, falls back to readUrlOnlyCache for
                // the same key.
                rs=readUrlOnlyCache(urlAll);
            }
        }
        return rs;
    }

    /**
     * 获取同步的结果 dr
     */
    @Override
    public DResult getResultSyn() throws Exception{
        Request request=null;
        String rs="";
        // Unlike the string variant, this returns null when url or params are missing, and also
        // for a non-successful response.
        DResult dr=null;
        if(url==null||hashMap==null){
            return dr;
        }

        setTimeout();//设置期限时间
        String param=OrgWeb.hashMap2UrlPs(hashMap,true);
        String urlAll=String.format("%s?%s",url,param);

        rs=readUrlCache(urlAll);
        if(!StringUtils.isEmpty(rs)){
            // A cached body is parsed with Gson into DResult; this branch has no catch, so a parse
            // error propagates to the caller.
            dr=new Gson().fromJson(rs,DResult.class);

        }else {
            try{
                //set request header------------
                request = setHttpHeaders(new Request.Builder().cacheControl(getCacheControl())
                        .url(urlAll), getSign(param)).build();
                Call call = client.newCall(request);
                Response response = call.execute();
                //创建Response响应
                if (response.isSuccessful()) {

                    rs = response.body().string();
                    dr=new Gson().fromJson(rs,DResult.class);
                    writeCache(urlAll,rs);
                }
                response.close();
            }catch (Exception e){
                e.printStackTrace();
                // The fallback mirrors getResultSynBeString, but dr stays null when the fallback
                // cache is empty.
                rs=readUrlOnlyCache(urlAll);
                if(!TextUtils.isEmpty(rs)){
                    dr=new Gson().fromJson(rs,DResult.class);
                }
            }
        }
        return dr;
    }

    /**
     * 异步获取返回的结果
     *
     * 用法：httpUrl.url(url).setParam(maps).execute(new OrgWebOnListener<DResult>() {
     *
     * @Override public void onSuccess(DResult rs) {} @Override public void onFailed(Object o) {}});
     */
    @Override
    public void execute(OrgWebOnListener<DResult> listener) {
        Request request = null;
        try {
            // With url or params missing it returns without calling the listener at all, so a
            // caller waiting on a callback gets none.
            if (url == null || hashMap == null) {//set 必要条件
                return ;
            }
            setTimeout();//设置期限时间
            String param = OrgWeb.hashMap2UrlPs(hashMap, true);
            final String urlAll = String.format("%s?%s", url, param);
            String rs = readUrlCache(urlAll);
            if (!StringUtils.isEmpty(rs)) {
                DResult dr = new Gson().fromJson(rs, DResult.class);
                // A cache hit calls onSuccess on the caller's thread, while network results arrive
                // on OkHttp's callback thread, so listeners must handle both.
                listener.onSuccess(dr);
            } else {
                //set request header------------
                request = setHttpHeaders(new Request.Builder().cacheControl(getCacheControl())
                        .url(urlAll), getSign(param)).build();//set request header
                Call call = client.newCall(request);
                // enqueue returns at once, and the request runs on OkHttp's dispatcher.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The IOException is dropped; listeners only ever receive null on failure.
                        listener.onFailed(null);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        //创建Response响应
                        if (response.isSuccessful()) {
                            // string() consumes and closes the body, so only the failure branch
                            // closes the response explicitly.
                            String rs = response.body().string();
                            writeCache(urlAll,rs);
                            DResult dr = new Gson().fromJson(rs, DResult.class);
                            listener.onSuccess(dr);
                        }else {
                            response.close();
                            listener.onFailed(null);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed(null);
        }
    }

    /**
     * 异步获取返回的结果字符串
     */
    @Override
    public void executeGetS(OrgWebOnListener<String> listener) {
        Request request = null;
        try {
            if (url == null || hashMap == null) {//set 必要条件
                return ;
            }
            setTimeout();//设置期限时间
            String param = OrgWeb.hashMap2UrlPs(hashMap, true);
            final String urlAll = String.format("%s?%s", url, param);
            String rs = readUrlCache(urlAll);
            // Same flow as execute, but it hands over the raw text without Gson parsing.
            if (!StringUtils.isEmpty(rs)) {
                listener.onSuccess(rs);
            } else {

                //set request header------------
                request = setHttpHeaders(new Request.Builder().cacheControl(getCacheControl())
                        .url(urlAll), getSign(param)).build();//set request header
                Call call = client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onFailed(null);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        //创建Response响应
                        if (response.isSuccessful()) {
                            String rs = response.body().string();
                            writeCache(urlAll,rs);
                            listener.onSuccess(rs);
                        }else {
                            response.close();
                            listener.onFailed(null);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed(null);
        }
    }


    /**
     * 直接获取返回的结果类
     * @return
     * @throws Exception Response
     */
    @Override
    public Response getOkHttpResponse() throws Exception{
        // Returns null when url or params are missing, and also on a cache hit, since cached text
        // is not wrapped in a Response. It never writes the cache, and the caller must close the
        // returned Response.
        Request request=null;
        Response response=null;
        if(url!=null&&hashMap!=null){
            setTimeout();//设置期限时间
            String param=OrgWeb.hashMap2UrlPs(hashMap,true);
            String urlAll=String.format("%s?%s",url,param);
            String rs = readUrlCache(urlAll);
            if (StringUtils.isEmpty(rs)) {
                //set request header------------
                request = setHttpHeaders(new Request.Builder().cacheControl(getCacheControl())
                        .url(urlAll), getSign(param)).build();//set request header
                Call call = client.newCall(request);
                // Exceptions from execute propagate to the caller, with no fallback to the cache.
                response = call.execute();
            }
        }
        return response;
    }
}
