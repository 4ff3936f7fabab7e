/*
 * Wraps a MediaCodecInfo and a string by handing both unchanged to the CodecInfoBase constructor.
 */
package app.dispatch;

import android.media.MediaCodecInfo;

public final class CodecInfoHolder extends CodecInfoBase {
    public CodecInfoHolder(MediaCodecInfo mediaCodecInfo, String str) {
        super(mediaCodecInfo, str);
    }
}
