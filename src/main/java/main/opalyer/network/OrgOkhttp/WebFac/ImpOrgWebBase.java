/*
 * Fluent request builder. The setters return the same object, so url, params, express and timeout
 * can be chained. A result method then sends the request, either synchronously as a string, a
 * DResult or an OkHttp Response, or asynchronously through a listener.
 */
package main.opalyer.network.OrgOkhttp.WebFac;

import java.util.HashMap;

import main.opalyer.network.OrgOkhttp.impcallback.OrgWebOnListener;
import main.opalyer.network.data.DResult;

import okhttp3.Response;

public interface ImpOrgWebBase {

    ImpOrgWebBase url(String url);

    ImpOrgWebBase setParam(HashMap<String, String> hashMap);

    ImpOrgWebBase setExpress(String express);

    ImpOrgWebBase setTimeout(int timeout);

    String getResultSynBeString() throws Exception;

    DResult getResultSyn() throws Exception;

    void execute(OrgWebOnListener<DResult> listener);

    void executeGetS(OrgWebOnListener<String> listener);

    Response getOkHttpResponse() throws Exception;
}
