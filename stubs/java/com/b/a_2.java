package com.b;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.b.b.b_2;
import com.b.b.c_2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for an asynchronous loader library, under its shortened names: a(url, type, callback)
 * GETs the url off the main thread, parses the answer as the given JSON type and hands it, or
 * null, to the callback on the main thread. a(dialog) shows that dialog while the next request
 * runs.
 */
public class a_2 {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private ProgressDialog progress;

    public a_2(Context context) {
    }

    public a_2 a(ProgressDialog dialog) {
        progress = dialog;
        return this;
    }

    public <T> a_2 a(final String url, final Class<T> type, final b_2<T> callback) {
        final ProgressDialog dialog = progress;
        progress = null;
        if (dialog != null) {
            dialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    in.transferTo(body);
                    in.close();
                    String text = body.toString("UTF-8");
                    result = type == JSONArray.class ? new JSONArray(text) : new JSONObject(text);
                } catch (Exception e) {
                    result = null;
                }
                final T parsed = type.cast(result);
                final c_2 status = new c_2();
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        callback.a(url, parsed, status);
                    }
                });
            }
        }).start();
        return this;
    }
}
