// Stand-in for the KSY media player SDK; not the vendor's code.
package com.ksyun.media.player;

/** Only the decoder's and reload's modes: the playing is KSYTextureView's. */
public class KSYMediaPlayer {

    public enum KSYDecodeMode {
        KSY_DECODE_MODE_AUTO
    }

    public enum KSYReloadMode {
        KSY_RELOAD_MODE_ACCURATE
    }
}
