// Stand-in for vimeoextractor (not served by any registry here): a working replacement that fetches
// https://player.vimeo.com/video/{id}/config with OkHttp and maps request.files.progressive[] quality -> url.
package vimeoextractor;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class VimeoExtractor {

    private static final VimeoExtractor INSTANCE = new VimeoExtractor();
    private static final Pattern VIDEO_ID = Pattern.compile("(?:^|/)(\\d+)(?:[/?#]|$)");

    private final OkHttpClient client = new OkHttpClient();

    public static VimeoExtractor getInstance() {
        return INSTANCE;
    }

    public void fetchVideoWithURL(String videoUrl, String referrer, final OnVimeoExtractionListener listener) {
        Matcher matcher = VIDEO_ID.matcher(videoUrl == null ? "" : videoUrl);
        if (!matcher.find()) {
            fail(listener, new IllegalArgumentException("No Vimeo video id in " + videoUrl));
            return;
        }
        Request.Builder request = new Request.Builder()
                .url("https://player.vimeo.com/video/" + matcher.group(1) + "/config");
        if (referrer != null) {
            request.header("Referer", referrer);
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    VimeoVideo video = new VimeoVideo(streams(body.string()));
                    new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(video));
                } catch (IOException | JSONException e) {
                    fail(listener, e);
                }
            }
        });
    }

    private static Map<String, String> streams(String json) throws IOException, JSONException {
        JSONArray progressive = new JSONObject(json).getJSONObject("request")
                .getJSONObject("files").getJSONArray("progressive");
        Map<String, String> streams = new HashMap<>();
        for (int i = 0; i < progressive.length(); i++) {
            JSONObject stream = progressive.getJSONObject(i);
            streams.put(stream.getString("quality"), stream.getString("url"));
        }
        if (streams.isEmpty()) {
            throw new IOException("No progressive streams");
        }
        return streams;
    }

    private static void fail(OnVimeoExtractionListener listener, Throwable error) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(error));
    }
}
