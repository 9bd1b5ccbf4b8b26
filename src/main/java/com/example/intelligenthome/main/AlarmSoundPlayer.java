/*
 * Plays a looping alarm sound through one shared player for the whole app. start() begins playback
 * only if nothing is already playing and the "pref_notify_sound" setting is on. stop() ends and
 * releases the player. Both methods are synchronized, so the playing flag and the player change
 * together even when calls come from different threads.
 */
package com.example.intelligenthome.main;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.R;

import java.io.IOException;

public class AlarmSoundPlayer {

    /**
     * Created on the first getInstance call; every caller then shares this one object.
     */
    private static AlarmSoundPlayer instance;

    private AlarmSoundPlayer(Context c) {
        context = c;
    }

    public static AlarmSoundPlayer getInstance() {
        if (null == instance) {
            // The application object is passed as the Context, so the shared instance does not
            // hold on to any activity.
            instance = new AlarmSoundPlayer(BaseApplication.getInstance());
        }

        return instance;
    }

    /**
     * Set by start() and cleared by stop(); while it is true, a second start() does not create
     * another player.
     */
    private boolean playing = false;
    private Context context;
    private MediaPlayer player;

    private Uri getDefaultRingtoneUri() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
    }

    public synchronized void start() {
        // The setting defaults to false when unset, so the sound stays off until the preference is
        // stored as true.
        if (!playing && BaseApplication.getInstance().getBoolean("pref_notify_sound", false)) {
            playing = true;
            player = MediaPlayer.create(context, R.raw.didi);
            // Looping keeps the sound going until stop() is called.
            player.setLooping(true);
            try {
                player.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            player.start();
        }
    }

    /**
     * The flag is cleared even when nothing was playing, so the next start() can begin a new
     * sound. The stopped player is released, as start() creates a new one.
     */
    public synchronized void stop() {
        if (playing && player != null) {
            player.stop();
            player.release();
        }
        playing = false;
    }

}
