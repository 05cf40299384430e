package com.pelderix.ads;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a URL query: add name/value pairs, then encodeUtf8 gives "a=1&b=x%20y".
 */
public class UrlForm {
    private final List<String[]> pairs = new ArrayList<>();

    public UrlForm add(String name, Object value) {
        // String.valueOf turns a null value into the text "null".
        pairs.add(new String[]{name, String.valueOf(value)});
        return this;
    }

    public String encodeUtf8() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] pair : pairs) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder uses form encoding, so a space becomes "+": "x y" gives "x+y".
                sb.append(URLEncoder.encode(pair[0], "UTF-8")).append('=').append(URLEncoder.encode(pair[1], "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
