// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkLibLoader (not served): the native
// library loader type IjkMediaPlayer takes.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
