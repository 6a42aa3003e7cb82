/*
 * Manages audio focus for a weakly held video view. requestFocus asks for permanent music-stream
 * focus and records a grant. Focus changes are deduplicated through focusState and then posted to
 * the main thread.
 */
package app.core;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import xyz.doikki.videoplayer.player.BaseVideoView;

public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    public final AudioManager audioManager;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final WeakReference<BaseVideoView> viewRef;
    public boolean pendingFocus = false;
    public boolean focusLost = false;
    public int focusState = AudioManager.AUDIOFOCUS_NONE;

    public AudioFocusHelper(BaseVideoView player) {
        viewRef = new WeakReference<>(player);
        Context appContext = player.getContext().getApplicationContext();
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public final void onAudioFocusChange(final int focusChange) {
        // A change equal to the last recorded state is dropped, so repeated callbacks post
        // nothing.
        if (focusState == focusChange) {
            return;
        }

        // The focus change is handled on the main thread.
        handler.post(new DispatchRunnable(focusChange, 15, this));
        // focusState is updated right after posting, before the runnable runs, so a second
        // identical change arriving meanwhile is already filtered out.
        focusState = focusChange;
    }

    public final void requestFocus() {
        if (focusState == AudioManager.AUDIOFOCUS_GAIN) return;
        if (audioManager == null) return;

        int result = audioManager.requestAudioFocus(this,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
            focusState = AudioManager.AUDIOFOCUS_GAIN;
        } else {
            // Any result other than granted leaves focusState unchanged and sets pendingFocus
            // instead.
            pendingFocus = true;
        }
    }
}
