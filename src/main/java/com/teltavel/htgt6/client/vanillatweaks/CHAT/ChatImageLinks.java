/*
 * Finds image links in chat text and rewrites Discord attachment links into a form that can be
 * downloaded. find scans with the URL pattern, trims trailing punctuation and keeps at most three
 * distinct links that pass valid. downloadUrl runs valid again and changes only Discord attachment
 * links, returning any other input unchanged. All members are static and share no mutable state.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChatImageLinks {

    public static final int MAX_URL = 2048;

    /**
     * A match stops at whitespace, angle brackets, a double quote or a section sign, so a
     * formatting code right after a link ends it.
     */
    private static final Pattern URL = Pattern.compile("https?://[^\\s<>\\\"\\u00a7]+", Pattern.CASE_INSENSITIVE);

    private ChatImageLinks() {}

    public static boolean valid(String value) {
        if (value == null || value.length() > MAX_URL) return false;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isISOControl(c) || c == '§') return false;
        }
        try {
            URI uri = new URI(value);
            String scheme = uri.getScheme();
            String path = uri.getPath();
            return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) && uri.getHost() != null
                    && uri.getUserInfo() == null && uri.getFragment() == null
                    && (uri.getPort() == -1 || uri.getPort() == 80 || uri.getPort() == 443)
                    && path != null && (path.toLowerCase(Locale.ROOT).matches(".*\\.(png|jpe?g)")
                    || discordAttachment(uri) && path.toLowerCase(Locale.ROOT).endsWith(".webp"));
        } catch (Exception invalid) {
            return false;
        }
    }

    private static boolean discordAttachment(URI uri) {
        String host = uri.getHost();
        String path = uri.getPath();
        return ("cdn.discordapp.com".equalsIgnoreCase(host) || "media.discordapp.net".equalsIgnoreCase(host))
                && path != null && (path.startsWith("/attachments/") || path.startsWith("/ephemeral-attachments/"));
    }

    public static String downloadUrl(String source) {
        if (!valid(source)) return source;
        try {
            URI uri = new URI(source);
            if (!discordAttachment(uri)) return source;
            boolean webp = uri.getPath().toLowerCase(Locale.ROOT).endsWith(".webp");
            if (!webp && !"media.discordapp.net".equalsIgnoreCase(uri.getHost())) return source;
            StringBuilder query = new StringBuilder();
            if (uri.getRawQuery() != null) {
                for (String parameter : uri.getRawQuery().split("&", -1)) {
                    int equals = parameter.indexOf('=');
                    // Only the decoded name is compared, while the raw parameter text is copied so
                    // its encoding is kept.
                    String name = URLDecoder.decode(equals < 0 ? parameter : parameter.substring(0, equals), "UTF-8");
                    if ("format".equalsIgnoreCase(name) || "quality".equalsIgnoreCase(name) || "width".equalsIgnoreCase(name)
                            || "height".equalsIgnoreCase(name) || "size".equalsIgnoreCase(name)) continue;
                    if (query.length() > 0) query.append('&');
                    query.append(parameter);
                }
            }
            if (webp) {
                if (query.length() > 0) query.append('&');
                query.append("format=png&width=1024&height=1024");
            }
            return "https://" + (webp ? "media.discordapp.net" : "cdn.discordapp.com")
                    + uri.getRawPath() + (query.length() == 0 ? "" : "?" + query);
        } catch (Exception invalid) {
            return source;
        }
    }

    public static List<String> find(String text) {
        List<String> result = new ArrayList<String>();
        if (text == null) return result;
        Matcher matcher = URL.matcher(text);
        while (matcher.find() && result.size() < 3) {
            String url = matcher.group();
            while (url.endsWith(")") || url.endsWith("]") || url.endsWith(",") || url.endsWith(".")) {
                url = url.substring(0, url.length() - 1);
            }
            if (valid(url) && !result.contains(url)) result.add(url);
        }
        return result;
    }
}
