/*
 * Performs one HTTP request per call on a new background thread and hands the parsed JSON answer
 * back on the main thread. send picks GET or POST and the content type from the body, reads the
 * input or error stream by status, and parses the text into a JSONObject. The status and any
 * exception then choose between onSuccess and onFailure.
 */
package ServerAPI;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** HTTP to the app's backend and the social network: JSON answers, callbacks on the main thread. */
public class SecureHttpApi {
    /**
     * CommentApi appends "api.php?page=" and a page name to this base.
     */
    public static final String BASE_URL = "http://backend.example/";

    public interface HttpCallback {
        void onSuccess(JSONObject response);

        void onFailure(int statusCode, Throwable error, JSONObject errorResponse);
    }

    /**
     * Sends body (a GET when it is null; JSON when it starts with "{", else a form) off the main
     * thread. An answer of status 400 or more, or one that isn't JSON, is a failure.
     */
    public static void send(final String url, final String body, final String cookie, final HttpCallback callback) {
        // Bound to the main looper, so the callbacks run on the main thread whichever thread
        // called send.
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays 0 when the request fails before any answer arrives, and onFailure then
                // receives 0 as the status.
                int status = 0;
                JSONObject json = null;
                Throwable error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (cookie != null) {
                        connection.setRequestProperty("Cookie", cookie);
                    }
                    if (body != null) {
                        connection.setDoOutput(true);
                        // CommentApi's JSON bodies begin with "{"; the login form "username=..."
                        // does not, so it goes as a form.
                        connection.setRequestProperty("Content-Type", body.startsWith("{")
                                ? "application/json" : "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                        out.close();
                    }
                    status = connection.getResponseCode();
                    // The error stream can be null for a failed answer, which is why it is checked
                    // before reading.
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    if (in != null) {
                        in.transferTo(answer);
                        in.close();
                    }
                    // A body that isn't a JSON object throws here, and that exception makes the
                    // call fail even when the status was below 400.
                    json = new JSONObject(answer.toString("UTF-8"));
                } catch (Exception e) {
                    error = e;
                }
                final int finalStatus = status;
                final JSONObject finalJson = json;
                final Throwable finalError = error;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // A status of 400 or more fails even when the body parsed, so onFailure
                        // gets that status, a null error and the JSON; a message such as "Not
                        // Enough Coins" reaches the caller this way.
                        if (finalError == null && finalStatus < 400) {
                            callback.onSuccess(finalJson);
                        } else {
                            callback.onFailure(finalStatus, finalError, finalJson);
                        }
                    }
                });
            }
        }).start();
    }
}
