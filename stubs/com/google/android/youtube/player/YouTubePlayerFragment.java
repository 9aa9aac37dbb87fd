/*
 * Stand-in for the YouTube Android Player API's fragment and player service, which no registry
 * here serves. initialize() hands a player to the listener as the service would; the player keeps
 * the loaded id, play/pause state and a position that runs on the clock while playing, and calls
 * the state and playback listeners on the main thread. It shows no video: a plain dark frame.
 */
package com.google.android.youtube.player;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {
    /** Every video lasts this long on the stand-in, which has no media to measure. */
    public static final int DURATION_MILLIS = 3 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setBackgroundColor(Color.rgb(20, 20, 20));
        return frame;
    }

    /**
     * This stub always reports success on the next main-looper turn and ignores the developer key,
     * while the real fragment asks the YouTube service and can report failures such as
     * SERVICE_MISSING.
     */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerFragment.this, new Player(), false);
            }
        });
    }

    private class Player implements YouTubePlayer {
        String videoId;
        boolean playing;
        int positionAtStart;
        long startedAt;
        PlayerStateChangeListener stateListener;
        PlaybackEventListener playbackListener;
        final Runnable ended = new Runnable() {
            @Override
            public void run() {
                positionAtStart = DURATION_MILLIS;
                playing = false;
                if (playbackListener != null) playbackListener.onStopped();
                if (stateListener != null) stateListener.onVideoEnded();
            }
        };

        @Override
        public void loadVideo(final String id) {
            videoId = id;
            positionAtStart = 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (stateListener != null) {
                        stateListener.onLoading();
                        stateListener.onLoaded(id);
                        stateListener.onVideoStarted();
                    }
                    play();
                }
            });
        }

        @Override
        public void play() {
            if (videoId == null || playing) return;
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(ended, DURATION_MILLIS - positionAtStart);
            if (playbackListener != null) playbackListener.onPlaying();
        }

        @Override
        public void pause() {
            if (!playing) return;
            positionAtStart = getCurrentTimeMillis();
            playing = false;
            handler.removeCallbacks(ended);
            if (playbackListener != null) playbackListener.onPaused();
        }

        @Override
        public void seekToMillis(int milliseconds) {
            positionAtStart = Math.max(0, Math.min(milliseconds, DURATION_MILLIS));
            startedAt = SystemClock.uptimeMillis();
            if (playing) {
                handler.removeCallbacks(ended);
                handler.postDelayed(ended, DURATION_MILLIS - positionAtStart);
            }
            if (playbackListener != null) playbackListener.onSeekTo(positionAtStart);
        }

        @Override
        public int getCurrentTimeMillis() {
            if (!playing) return positionAtStart;
            return (int) Math.min(DURATION_MILLIS, positionAtStart + SystemClock.uptimeMillis() - startedAt);
        }

        @Override
        public int getDurationMillis() {
            return videoId == null ? 0 : DURATION_MILLIS;
        }

        /**
         * The style is ignored in this stub, while the real player changes its controls to match.
         */
        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }
    }
}
