/*
 * Joins pairs into name=value&name=value in list order without URL encoding, so values that
 * contain & or = go out unchanged.
 */
package main.opalyer.network.data;

import java.util.List;

public class UrlParam {

    /**
     * name=value&name=value
     */
    public static String getHashValues(List<DParamValue> params) {
        StringBuilder sb = new StringBuilder();
        for (DParamValue p : params) {
            sb.append(sb.length() > 0 ? "&" : "").append(p.name).append("=").append(p.value);
        }
        return sb.toString();
    }
}
