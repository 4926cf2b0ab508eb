/*
 * Builds and parses URL query strings with UTF-8 form encoding. query joins the non-null map
 * entries into name=value pairs through addQueryParam. getQueryParams maps each decoded name in
 * the text after the URL's question mark to all of its decoded values, in order. getQueryParam
 * returns the first value for one name.
 */
package com.bradara.mps.sdk.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class URLUtil {

    private static final String URL_SPLITTER = "\\?";
    private static final String AND = "&";
    private static final String EQ = "=";
    private static final String UTF_8 = "UTF-8";

    private URLUtil() {
    }

    private static String addQueryParam(final String baseurl, final String name, final String value) {

        String queryString = baseurl;
        try {
            // Only the value is URL-encoded, so a space becomes a plus sign; the name is appended
            // exactly as given.
            queryString = StringUtil.addSeparator(baseurl, AND) + name + EQ + URLEncoder.encode(value, UTF_8);
        } catch (final UnsupportedEncodingException e) {
            queryString = baseurl;
        }

        return queryString;
    }

    public static String getQueryParam(final String url, final String name) {

        final Map<String, List<String>> queryParams = getQueryParams(url);
        final List<String> params = queryParams.get(name);
        // A missing name yields an empty string, never null.
        String param = "";
        if (params != null && !params.isEmpty()) {
            param = params.get(0);
        }
        return param;
    }

    public static Map<String, List<String>> getQueryParams(final String url) {

        final Map<String, List<String>> params = new LinkedHashMap<>();

        if (url != null) {
            try {
                // split takes a regex, hence the escaped question mark. Only the text between the
                // first and second question marks is read, so a?x=1?y=2 yields just x=1.
                final String[] urlParts = url.split(URL_SPLITTER);
                if (urlParts.length > 1) {
                    final String[] queryParams = urlParts[1].split(AND);

                    for (final String queryParam : queryParams) {
                        // A value that contains an equals sign is cut at it, so k=a=b gives the
                        // value a. A pair with no equals sign maps its key to an empty string.
                        final String[] keyValuePair = queryParam.split(EQ);

                        final String key = URLDecoder.decode(keyValuePair[0], UTF_8);
                        final String value = keyValuePair.length > 1 ? URLDecoder.decode(keyValuePair[1], UTF_8) : "";

                        // Repeated keys collect their values in order, so t=1&t=2 gives t mapped
                        // to [1, 2], and the LinkedHashMap keeps keys in first-seen order.
                        List<String> values = params.get(key);
                        if (values == null) {
                            values = new ArrayList<>();
                            params.put(key, values);
                        }

                        values.add(value);
                    }
                }
            } catch (final UnsupportedEncodingException e) {
                // On an encoding failure the map keeps only the pairs parsed before it.
                Log.e("URLUtils", "invalid url");
                // swallow
            }
        }

        return params;
    }

    public static String query(final Map<String, String> queryParams) {

        String queryString = "";

        // Entries with null values are skipped, and pairs follow the map's iteration order.
        for (final Map.Entry<String, String> entry : queryParams.entrySet()) {
            if (entry.getValue() != null) {
                queryString = addQueryParam(queryString, entry.getKey(), entry.getValue());
            }
        }

        return queryString;
    }
}
