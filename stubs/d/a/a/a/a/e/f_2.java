// Stand-in for the OM SDK's device volume tracker (obfuscated name): b is the device's media volume,
// 0 to 1, read at activation.
package d.a.a.a.a.e;

import android.content.Context;
import android.media.AudioManager;

public final class f_2 {
    private static final f_2 INSTANCE = new f_2();

    public float b;

    private f_2() {
    }

    public static f_2 a() {
        return INSTANCE;
    }

    public void read(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        b = max > 0 ? audio.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max : 0f;
    }
}
