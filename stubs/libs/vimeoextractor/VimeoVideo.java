// Stand-in for vimeoextractor (not served by any registry here): an extracted video's progressive
// streams, quality (e.g. "1080p") -> url.
package vimeoextractor;

import java.util.Map;

public class VimeoVideo {

    private final Map<String, String> streams;

    VimeoVideo(Map<String, String> streams) {
        this.streams = streams;
    }

    /** HD: a 720p stream or better. */
    public boolean isHD() {
        return streams.containsKey("1080p") || streams.containsKey("720p");
    }

    public Map<String, String> getStreams() {
        return streams;
    }
}
