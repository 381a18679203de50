package com.galrivia.translatecnen.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Requests to the Google translate web service. Its base address is the system property
 * translate.url, Google's own by default.
 */
public class Google {
    private static final String TAG = "gucdxj";
    private static final String CHINESE = "zh-CN";
    /**
     * Sent as sl or tl for index 2; speech requests use the same code.
     */
    private static final String SECOND = "no";

    /**
     * Language code of playTTS's index: 1 is Chinese, 2 the second language.
     */
    public static String language(int index) {
        return index == 1 ? CHINESE : SECOND;
    }

    /**
     * Copies the answer to GET {base}{path}{q}, q URL-encoded, into out; a status other than 200
     * is an IOException.
     */
    public static void fetch(String path, String q, OutputStream out) throws IOException {
        // Read on every call, so a changed property takes effect on the next request.
        String base = System.getProperty("translate.url", "https://translate.google.com");
        HttpURLConnection connection = (HttpURLConnection) new URL(
                base + path + URLEncoder.encode(q, "UTF-8")).openConnection();
        // Ten seconds to connect and twenty to read. A timeout is an IOException, which translate
        // reports as 102.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        // Asking for the code sends the request. A non-200 answer throws before its body is read.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            // The loop ends when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Translates text and posts the result to the handler: what 100 when source is true (the
     * source box into the target box), 101 when it is false (the target box back into the source
     * box), with the text under "result"; 102 on any failure. With swapValue 1 the source box
     * holds Chinese, with 0 the target box does.
     */
    public static void translate(String text, Handler handler, int swapValue, boolean source) {
        // Swap 1 with source true, or swap 0 with source false, translates from Chinese; the other
        // two cases translate into Chinese.
        boolean fromChinese = (swapValue == 1) == source;
        // It starts as 102 so any failure still posts a message. what changes only after the whole
        // answer has been parsed.
        Message message = handler.obtainMessage(102);
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            fetch("/translate_a/single?client=gtx&dt=t&sl=" + language(fromChinese ? 1 : 2)
                    + "&tl=" + language(fromChinese ? 2 : 1) + "&q=", text, body);
            // The answer's first element is a list of segments, and each segment starts with its
            // translated piece. Joining the pieces gives the whole text.
            JSONArray segments = new JSONArray(body.toString("UTF-8")).getJSONArray(0);
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < segments.length(); i++) {
                result.append(segments.getJSONArray(i).getString(0));
            }
            Bundle data = new Bundle();
            data.putString("result", result.toString());
            message.what = source ? 100 : 101;
            message.setData(data);
        } catch (Exception e) {
            Log.e(TAG, "translate failed", e);
        }
        // Outside the try, so each call posts one message. The handler's own thread receives it.
        handler.sendMessage(message);
    }
}
