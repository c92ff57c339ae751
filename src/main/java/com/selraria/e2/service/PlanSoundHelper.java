/*
 * Plays a looping tick sound from the app assets near the end of a plan segment. The sound is
 * gated by two flags: shouldPlay follows the screen's onPause and onResume, and shouldPlayByCycle
 * follows the cycle pause and resume calls. Both flags start false, so playSoundIfNeeded stays
 * silent until both resume methods have run. After cycleStop releases the player, the next start
 * request rebuilds it.
 */
package com.selraria.e2.service;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.selraria.e2.app.SelraRia;
import com.selraria.e2.app.log.AppLog;

public class PlanSoundHelper {

    /**
     * The thresholds are compared with the raw currentValue, so the time threshold is in the same
     * unit the caller passes for time.
     */
    private static final long SOUND_THRESHOLD_DISTANCE = 10L;
    private static final long SOUND_THRESHOLD_TIME = 10000L;

    private static PlanSoundHelper instance;

    private MediaPlayer mediaPlayer;

    private boolean shouldPlay;
    private boolean shouldPlayByCycle;
    private boolean isReleased;

    private PlanSoundHelper() {
        initAudio();
    }

    public static PlanSoundHelper getInstance() {
        if (instance == null) {
            instance = new PlanSoundHelper();
        }
        return instance;
    }

    private void initAudio() {
        isReleased = false;
        mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor afd = SelraRia.baseContext.getAssets().openFd("sound/plan_tick.mp3");
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
        } catch (Exception e) {
            AppLog.log("PLAN_SOUND", "", e);
        }
    }

    /**
     * When the player is missing or released, this rebuilds it and returns without playing, so the
     * sound starts only on the next call.
     */
    private void startSound(boolean start) {
        if (mediaPlayer == null || isReleased) {
            initAudio();
            return;
        }
        // If isPlaying throws, the player is treated as stopped, so a start request will still
        // call start.
        boolean isPlaying = false;
        try {
            isPlaying = mediaPlayer.isPlaying();
        } catch (Exception e) {
            AppLog.log("PLAN_SOUND", "", e);
        }
        if (start) {
            if (!isPlaying) {
                mediaPlayer.start();
            }
        } else if (isPlaying) {
            mediaPlayer.pause();
        }
    }

    public void cyclePause() {
        shouldPlayByCycle = false;
        startSound(false);
    }

    public void cycleResume() {
        shouldPlayByCycle = true;
    }

    /**
     * Marks the player released before stopping it, so repeated calls return early instead of
     * releasing it twice.
     */
    public void cycleStop() {
        if (mediaPlayer == null || isReleased) {
            return;
        }
        isReleased = true;
        mediaPlayer.stop();
        mediaPlayer.release();
    }

    public void onPause() {
        shouldPlay = false;
        startSound(false);
    }

    public void onResume() {
        shouldPlay = true;
    }

    /**
     * With unit "distance" and value 8, the value is within the threshold and above 0, so the tick
     * plays if both flags are set. Value 0 or an unknown unit pauses the sound.
     */
    public void playSoundIfNeeded(double currentValue, String unit) {
        boolean needToPlay = ("distance".equals(unit) && currentValue <= SOUND_THRESHOLD_DISTANCE)
                || ("time".equals(unit) && currentValue <= SOUND_THRESHOLD_TIME);
        needToPlay = needToPlay && currentValue > 0;
        needToPlay = needToPlay && shouldPlay && shouldPlayByCycle;
        startSound(needToPlay);
    }

}
