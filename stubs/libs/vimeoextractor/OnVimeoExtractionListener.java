// Stand-in for vimeoextractor (not served by any registry here): the extraction callback, delivered on the
// main looper.
package vimeoextractor;

public interface OnVimeoExtractionListener {
    void onSuccess(VimeoVideo video);

    void onFailure(Throwable error);
}
