package com.dorlafen.administrator.kanasinamane;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends the parameters form-encoded to the download service and reads its reply as JSON. When the
 * service can't be reached the reply is an empty object, so the caller finds no "Data" in it.
 */
public class JParserAdv {

    public JSONObject makeHttpRequest(String url, String method, Map<String, String> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            Log.e("JParserAdv", "Error downloading " + url + ": " + e);
            return new JSONObject();
        }
    }

    /** The state of one network type; a device without that radio (a wifi-only tablet) has none. */
    public static NetworkInfo.State state(ConnectivityManager connec, int type) {
        NetworkInfo info = connec.getNetworkInfo(type);
        return info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
    }
}
