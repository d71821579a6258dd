/*
 * Fetches JSON from the panel with a blocking GET, done by get, which request runs on a new thread
 * for each call before posting the result to the main looper. Every failure is turned into null,
 * so callers only need to check for null.
 */
package app.live.data;

import android.os.Handler;
import android.os.Looper;

import app.config.SyncConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** Asks the panel server at SyncConfig.serverUrl; answers come back on the main thread, null when it can't be reached. */
public class PanelClient {

    public interface Answer {
        void onAnswer(JSONObject answer);
    }

    public static void request(String path, Answer answer) {
        // The Handler is tied to the main looper whatever thread calls request, so the answer
        // always runs on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject json = get(path);
            main.post(() -> answer.onAnswer(json));
        }).start();
    }

    public static JSONObject get(String path) {
        try {
            // The path is appended as it is, so it must begin with "/" and carry any query already
            // encoded, for example through encode.
            HttpURLConnection connection = (HttpURLConnection) new URL(SyncConfig.serverUrl + path).openConnection();
            // The setting is in seconds and is converted to milliseconds: at 10, both limits are
            // 10000 ms.
            connection.setConnectTimeout(SyncConfig.timeoutSeconds * 1000);
            connection.setReadTimeout(SyncConfig.timeoutSeconds * 1000);
            // getInputStream throws for HTTP error statuses, so an error reply reaches the catch
            // and returns null, as does a body that is not a JSON object.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                return new JSONObject(body.toString(StandardCharsets.UTF_8.name()));
            } finally {
                // Disconnects on every path, whether the read worked or failed.
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static String encode(String value) {
        // A null value is encoded as an empty string, so it never appears in a URL as "null";
        // UTF-8 percent-encoding turns spaces into "+".
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }
}
