/*
 * Both methods throw NullPointerException when called, since throwing null raises one.
 */
package com.zenvenia.live.media.video;

public class UnsupportedCallback {
    public void onStart() {
        throw null;
    }

    public void onStop() {
        throw null;
    }
}
