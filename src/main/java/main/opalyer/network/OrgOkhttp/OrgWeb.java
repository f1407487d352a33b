/*
 * Builds a name=value&name=value string from a parameter map, optionally URL-encoding the values.
 */
package main.opalyer.network.OrgOkhttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class OrgWeb {

    /**
     * name=value&name=value，isEncode时value按UTF-8编码
     */
    public static String hashMap2UrlPs(HashMap<String, String> hashMap, boolean isEncode)
            throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        // Output follows HashMap iteration order, not insertion order, so anything that hashes
        // this string must be built from the same map.
        for (Map.Entry<String, String> e : hashMap.entrySet()) {
            // URLEncoder uses form encoding: a space becomes + and non-ASCII characters become
            // percent-escaped UTF-8 bytes. Keys are never encoded, and a null value throws when
            // encoding is on.
            String value = isEncode ? URLEncoder.encode(e.getValue(), "UTF-8") : e.getValue();
            // The & is added only after the builder holds text, so an empty map gives an empty
            // string.
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append("=").append(value);
        }
        return sb.toString();
    }
}
