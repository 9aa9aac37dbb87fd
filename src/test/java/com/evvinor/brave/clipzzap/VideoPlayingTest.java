/*
 * Checks VideoPlaying's player screen: it loads the video named by the uid in the link, then
 * handles play and pause, seeking, fullscreen, the volume popup and double tap. setUp starts the
 * activity with a link for uid 104 and waits until the time label reads 03:00, which the tests
 * take as the video being loaded. The tests then drive views and read the activity's fields
 * player, isPaused and VIDEO_ID directly. Time moves only as the main looper clock is advanced
 * with idleFor.
 */
package com.evvinor.brave.clipzzap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.android.youtube.player.YouTubePlayer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The player screen on the player stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayingTest {
    VideoPlaying activity;

    @Before
    public void setUp() throws Exception {
        // The uid is taken from the query even with lat and lng after it, giving VIDEO_ID "104".
        Intent intent = new Intent().putExtra("link", "http://videoapp.example/test/video_info/?uid=104&lat=12.5&lng=77.25");
        activity = Robolectric.buildActivity(VideoPlaying.class, intent).setup().get();
        Portal.await(() -> "03:00".equals(text(R.id.time)));
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id the ImageView's drawable was made from, so icons can be compared with
     * R.drawable values.
     */
    int image(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loadsTheLinksVideoAndPlaysPausesAndSeeks() throws Exception {
        assertEquals("104", activity.VIDEO_ID);
        assertEquals(R.drawable.pause, image(R.id.but_play));
        // Five seconds of looper time must move playback at least 5000 ms; once paused, the
        // position must not change over two more seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(activity.player.getCurrentTimeMillis() >= 5000);

        activity.findViewById(R.id.but_play).performClick();
        assertTrue(activity.isPaused);
        assertEquals(R.drawable.play, image(R.id.but_play));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.butPlay).getVisibility());
        int paused = activity.player.getCurrentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(paused, activity.player.getCurrentTimeMillis());

        activity.findViewById(R.id.but_play).performClick();
        assertFalse(activity.isPaused);
        assertEquals(R.drawable.pause, image(R.id.but_play));
        assertEquals(View.GONE, activity.findViewById(R.id.butPlay).getVisibility());

        ((SeekBar) activity.findViewById(R.id.mediacontroller_progress)).setProgress(50);
        // After progress 50 the position must be at least 90000 ms, half of the 03:00 (180000 ms)
        // length, and the current-time label reaches 01:3x once the looper runs.
        assertTrue(activity.player.getCurrentTimeMillis() >= 90000);
        Portal.await(() -> text(R.id.time_current).startsWith("01:3"));
    }

    @Test
    public void restoredPlayerGetsTheListenersAndKeepsItsOwnVideo() {
        final List<String> calls = new ArrayList<String>();
        // A dynamic proxy records every method called on the player and returns 0 for int methods
        // and null for the rest.
        YouTubePlayer restored = (YouTubePlayer) Proxy.newProxyInstance(YouTubePlayer.class.getClassLoader(),
                new Class<?>[]{YouTubePlayer.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == int.class ? 0 : null;
                });
        // With wasRestored set to true, the listeners must still be attached but loadVideo must
        // not be called, so the restored player keeps the video it had.
        activity.onInitializationSuccess(null, restored, true);
        assertTrue(calls.contains("setPlayerStateChangeListener"));
        assertTrue(calls.contains("setPlaybackEventListener"));
        assertFalse(calls.contains("loadVideo"));
    }

    @Test
    public void fullscreenButtonEntersAndLeavesFullscreen() {
        // The first click sets FLAG_FULLSCREEN, landscape orientation and the normal-screen icon,
        // and shows info; the second click clears the flag and returns to portrait with the
        // fullscreen icon and the controls shown.
        activity.findViewById(R.id.fullscreen).performClick();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(R.drawable.normal_screen, image(R.id.fullscreen));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.info).getVisibility());

        activity.findViewById(R.id.fullscreen).performClick();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(R.drawable.fullscreen, image(R.id.fullscreen));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.controls_container).getVisibility());
    }

    @Test
    public void volumePopupsBarSetsTheMusicVolume() {
        activity.findViewById(R.id.volume).performClick();
        // The popup is found through the application shadow; its VerticalSeekBar shares the volume
        // id with the button that opened it, so it is looked up inside the popup's content.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        VerticalSeekBar bar = (VerticalSeekBar) popup.getContentView().findViewById(R.id.volume);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The bar's max equals the music stream's max volume, so progress maps one to one onto
        // volume: progress 3 sets volume 3.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        bar.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void doubleTapOnTheVideoTogglesPlayAndPause() {
        View video = activity.findViewById(R.id.videoContainer);
        long now = SystemClock.uptimeMillis();
        // The first down leaves playback running, and the second, with no time between them,
        // pauses it.
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertFalse(activity.isPaused);
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertTrue(activity.isPaused);
        // A second of looper time passes before the third down, so it is not paired with the
        // earlier taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // a single tap on a paused video plays it again
        assertFalse(activity.isPaused);
    }
}
