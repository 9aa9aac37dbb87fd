package com.evvinor.brave.clipzzap;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

public class VolumeObserver extends ContentObserver {
    @Override
    public boolean deliverSelfNotifications() {
        // Returning false leaves out notifications that this observer itself caused.
        return false;
    }

    private AudioManager audioManager;
    VolumeObserver.VolumeChange volumeChange = null;//Implement this Interface

    public VolumeObserver(Context c, Handler handler) {
        super(handler);
        audioManager = (AudioManager) c
                .getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Fires for every change under the observed URI, not only volume changes. Without a listener
     * the change is ignored.
     */
    public void onChange(boolean selfChange) {
        if (volumeChange != null) {
            volumeChange.onVolumeChange();
        }// when volume changed you will notify your activity to close the popup
    }//Volume changed notifying the activity

    public void setOnVolumeChangeListener(VolumeObserver.VolumeChange ocl) {
        volumeChange = ocl;
    }

    public interface VolumeChange {
        public void onVolumeChange();
    }
}
