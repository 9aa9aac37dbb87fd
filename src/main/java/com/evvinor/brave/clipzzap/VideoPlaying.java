/*
 * Plays one YouTube video in a chromeless player fragment and draws its own controls: a play/pause
 * button, a percent-based seek bar, time labels, a volume popup and a fullscreen toggle. The video
 * id comes from the uid query parameter of the launching intent's link extra. Two timing
 * mechanisms share state. startTimer(int) drives a java.util.Timer whose task posts to the
 * main-thread handler to refresh the labels and seek bar about once per second, while startTimer()
 * runs a Handler loop that shows and hides the control panels in fullscreen. Player callbacks,
 * clicks and orientation changes start or cancel these through the shared flags isPaused, start,
 * fullscreen and st_animate.
 */
package com.evvinor.brave.clipzzap;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import java.util.Timer;
import java.util.TimerTask;

public class VideoPlaying extends ActionBarActivity implements View.OnClickListener,
        YouTubePlayer.OnInitializedListener {

    public static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
    String TAG = VideoPlaying.class.getSimpleName();
    LinearLayout container, details;
    /**
     * isFromSeek is true only while the user drags the volume slider, so the volume observer can
     * tell the popup's own changes from outside ones.
     */
    boolean onSeek, isFromSeek;
    ImageView butPlay, butPlay2, mc_previous, mc_next, like;
    /**
     * Created along with the activity, so posts from the Timer thread run on the main thread,
     * where views may be touched.
     */
    private final Handler handler = new Handler();
    /**
     * Times in milliseconds of the previous and the current touch on the video container, compared
     * to detect a double tap.
     */
    long first = 0, second = 0;
    YouTubePlayer player = null;
    /**
     * mControllersTimer holds the Timer for the progress ticks; startTimer(int) cancels and
     * replaces it each time, so only the newest schedule stays pending.
     */
    Timer mControllersTimer, mTimer;
    /**
     * start becomes true once playback or a progress timer has begun; the play button then resumes
     * with play() instead of loading the video again.
     */
    boolean fullscreen, st_animate, start, landscape;
    SeekBar seekBar;
    String VIDEO_ID = "cfVIp8Udo90";
    /**
     * Video length in milliseconds, refreshed from the player on each progress tick and in
     * onPlaying; the seek bar converts its percent to a position with it.
     */
    long total_duration;
    /**
     * Percent (0 to 100) that the progress tick last wrote to the seek bar, kept so the seek
     * listener can ignore that programmatic change.
     */
    int current_progress;
    private MyPlayerStateChangeListener playerStateChangeListener;
    private MyPlaybackEventListener playbackEventListener;
    /**
     * Set only by the play/pause button, so a pause made elsewhere leaves it false.
     */
    boolean isPaused;
    TextView time_current, time, album_name, song_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_playing);
        // String concatenation turns a missing extra into the text "null" instead of passing null;
        // with no uid parameter found, the default VIDEO_ID stays.
        String uid = Uri.parse("" + getIntent().getStringExtra("link")).getQueryParameter("uid");
        if (uid != null) VIDEO_ID = uid;
        container = (LinearLayout) findViewById(R.id.controls_container);
        details = (LinearLayout) findViewById(R.id.details);
        // Lets the activity follow the sensor in every orientation; setOrientation and
        // resetOrientation pin it for a while and then restore this value.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        butPlay = (ImageView) findViewById(R.id.but_play);
        butPlay.setOnClickListener(this);
        album_name = (TextView) findViewById(R.id.albumName);
        song_name = (TextView) findViewById(R.id.songName);

        findViewById(R.id.fullscreen).setOnClickListener(this);
        butPlay2 = (ImageView) findViewById(R.id.butPlay);
        mc_previous = (ImageView) findViewById(R.id.prev);
        mc_next = (ImageView) findViewById(R.id.next);
        like = (ImageView) findViewById(R.id.like);

        // Previous and next start out disabled.
        mc_previous.setEnabled(false);
        mc_next.setEnabled(false);
        like.setOnClickListener(this);
        mc_previous.setOnClickListener(this);
        mc_next.setOnClickListener(this);

        findViewById(R.id.addtoplay).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.settings).setOnClickListener(this);
        findViewById(R.id.info).setOnClickListener(this);
        findViewById(R.id.addtocast).setOnClickListener(this);
        findViewById(R.id.volume).setOnClickListener(this);

        time = (TextView) findViewById(R.id.time);
        time_current = (TextView) findViewById(R.id.time_current);
        playerStateChangeListener = new MyPlayerStateChangeListener();
        playbackEventListener = new MyPlaybackEventListener();
        youTubePlayerFragment =
                (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_fragment);
        // Initialization is asynchronous; player stays null until onInitializationSuccess, which
        // is why every use of player checks for null first.
        youTubePlayerFragment.initialize(API_KEY, this);

        seekBar = (SeekBar) findViewById(R.id.mediacontroller_progress);
        seekBar.setEnabled(true);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress tick calls setProgress with current_progress, so a matching value
                // is that tick's own update and must not seek back to the same spot.
                if (current_progress == progress) return;
                onSeek = true;
                // The bar's range is 0 to 100, so the percent becomes milliseconds: with
                // total_duration 200000, progress 25 gives 50000 ms.
                int time = (int) (progress * total_duration / 100);
                if (player != null) {
                    player.seekToMillis(time);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // In fullscreen a drag cancels the progress ticks and forces the panels visible;
                // the onSeekTo callback that follows the seek restarts the ticks.
                if (fullscreen) {
                    stopControllersTimer();
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


    }
    YouTubePlayerFragment youTubePlayerFragment;

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        player = youTubePlayer;
        // The video is loaded only on a fresh player; a restored one goes on with its own, and
        // gets the listeners again.
        if (player != null) {
            if (!wasRestored && !VIDEO_ID.equals("")) {
                // start the video
                butPlay2.setImageResource(R.drawable.pause_icon);
                butPlay2.setVisibility(View.GONE);
                player.loadVideo(VIDEO_ID);
                // A zero delay makes the first progress tick run at once, so the labels fill in
                // without waiting a second.
                startTimer(0);
            }
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
            player.setPlayerStateChangeListener(playerStateChangeListener);
            player.setPlaybackEventListener(playbackEventListener);
            // The control-hiding loop is only needed in fullscreen, where the panels fade out.
            if (fullscreen) {
                startTimer();
            }
        }

        ((MyViewGroup) findViewById(R.id.videoContainer)).performClick();
        ((MyViewGroup) findViewById(R.id.videoContainer)).setOnTouchListenerNew(new MyViewGroup.TouchEvent() {
            @Override
            public void onTouch(MotionEvent ev) {

                // Two touches less than 400 ms apart count as a double tap and toggle play/pause;
                // e.g. touches at 1000 and 1300 ms toggle, 1000 and 1500 ms do not.
                second = System.currentTimeMillis();
                if (second - first < 400) {
                    butPlay.performClick();
                } else {
                    // A single tap while playing only restarts the show/hide loop in fullscreen,
                    // and only when no panel animation is running; a single tap while paused
                    // resumes playback.
                    if (!isPaused) {
                        try {
                            if (fullscreen) {
                                if (!st_animate)
                                    startTimer();
                            }
                        } catch (Exception i) {
                        }
                    } else {
                        butPlay.performClick();
                    }
                }


                // The current touch becomes the reference for the next one, so three quick taps
                // toggle twice.
                first = second;
            }
        });


    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

    }

    /**
     * Shows a vertical slider bound to the music stream volume just above the play controls, and
     * closes it when the volume is changed from outside the slider.
     */
    private void showVolumePopup(final View any_view) {
        final PopupWindow popup = new PopupWindow(this);
        LayoutInflater inflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_volume, null);
        final VerticalSeekBar mSeekbar = (VerticalSeekBar) layout.findViewById(R.id.volume);
        final AudioManager audioManager = (AudioManager)
                getSystemService(Context.AUDIO_SERVICE);
        // The slider's range is the stream's own step range, so a progress value can be passed
        // straight to setStreamVolume.
        mSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        mSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.i("PRogress", mSeekbar.getProgress() + "");
                isFromSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i("PRogress 123 ", mSeekbar.getProgress() + "");
                isFromSeek = false;
            }
        });
        // Volume changes are noticed by watching the system settings content, with descendants
        // included; its callback runs on the main thread through this Handler.
        final VolumeObserver volumeObserver = new VolumeObserver(this, new Handler());
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
                volumeObserver);
        volumeObserver.setOnVolumeChangeListener(new VolumeObserver.VolumeChange() {
            @Override
            public void onVolumeChange() {
                // A change made while dragging comes from the slider itself and is ignored; any
                // other change, such as a hardware key, unregisters the observer and closes the
                // popup.
                if (!isFromSeek) {
                    getContentResolver().unregisterContentObserver(volumeObserver);
                    popup.dismiss();

                }
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup by any path, including a touch outside it, also stops the
                // observer so it does not outlive the popup.
                getContentResolver().unregisterContentObserver(volumeObserver);
            }
        });
        popup.setContentView(layout);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // Measuring before showing gives the popup's size, which the offsets need.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centers the popup on the tapped view: left 100, width 40 and popup width 60 give 100 +
        // 20 - 30 = 90.
        int OFFSET_X = any_view.getLeft() + any_view.getWidth() / 2 - layout.getMeasuredWidth() / 2;
        // The vertical offset adds the play controls' top to the container's top, then lifts the
        // popup by half its own height so it straddles that row.
        int OFFSET_Y = container.getTop() + findViewById(R.id.playcontrols).getTop() - layout.getMeasuredHeight() / 2;
        popup.showAtLocation(any_view, Gravity.LEFT | Gravity.TOP, OFFSET_X, OFFSET_Y);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.volume:
                showVolumePopup(v);
                break;
            case R.id.fullscreen:
                // The fullscreen button toggles; entering fullscreen needs an initialized player.
                if (fullscreen) {
                    resetOrientation(false);
                } else {
                    if (player != null) {
                        setOrientation(false);
                    }
                }
                break;
            case R.id.next:
                onVideoComplete();
                break;
            case R.id.prev:
                onVideoComplete();
                break;
            // Three cases: pause while playing; load the video if nothing has started yet;
            // otherwise resume.
            case R.id.but_play:
                if (player != null&&!isPaused){
                    isPaused=true;
                    player.pause();
                    butPlay.setImageResource(R.drawable.play);
                    butPlay2.setImageResource(R.drawable.play_icon);
                    butPlay2.setVisibility(View.VISIBLE);
                    // Cancels the progress ticks so the labels and seek bar freeze while paused.
                    stopTimer();
                    // When paused in fullscreen the panels are brought back and kept visible.
                    if (fullscreen) {
                        st_animate = false;
                        updateControllersVisibility(true);
                        stopControllersTimer();
                    }
                }else if (!start) {
                    butPlay.setImageResource(R.drawable.pause);
                    butPlay2.setImageResource(R.drawable.pause_icon);
                    butPlay2.setVisibility(View.GONE);
                    loadVideo();

                } else {
                    butPlay.setImageResource(R.drawable.pause);
                    butPlay2.setImageResource(R.drawable.pause_icon);
                    butPlay2.setVisibility(View.GONE);
                    if (player != null) {
                        butPlay2.setImageResource(R.drawable.pause_icon);
                        butPlay2.setVisibility(View.GONE);
                        player.play();
                        isPaused = false;
                        st_animate = true;
                        // Resuming starts both loops: the show/hide loop for the panels and the
                        // progress ticks, whose first delay is the position's millisecond
                        // remainder (12345 ms gives 345 ms).
                        startTimer();
                        startTimer(player.getCurrentTimeMillis() % 1000);
                    }
                }
                break;
        }
    }

    /**
     * isFrom is true when the device has already rotated (from onConfigurationChanged), so no
     * orientation request is made.
     */
    public void setOrientation(boolean isFrom) {
        Log.i("Onset", "Orientation");
        if (player != null) {
            song_name.setVisibility(View.VISIBLE);
            findViewById(R.id.info).setVisibility(View.VISIBLE);
            fullscreen = true;
            ((ImageView) findViewById(R.id.fullscreen)).setImageResource(R.drawable.normal_screen);
            st_animate = true;
            touched = false;

            if (!isPaused) {
                startTimer();


            }
            if (!isFrom) {
                // A button press forces landscape; 2500 ms later the orientation is handed back to
                // the sensor so the device can be rotated freely again.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            }

            // Hides the status bar by setting the window's fullscreen flag.
            toggleFullscreen(fullscreen);


            if (!isFrom) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                        } catch (Exception i) {
                        }
                    }
                }, 2500);

            }

            // Marks that the layout was switched to landscape, which resetOrientation checks
            // before restoring portrait.
            landscape = true;
            startTimer(0);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        // Rotating to landscape enters fullscreen, and rotating to portrait leaves it, so rotation
        // and the button keep the same state.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (player != null) {
                setOrientation(true);
            }
        } else {
            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (fullscreen) {

                    resetOrientation(true);

                }
            }
        }
    }


    /**
     * Does nothing unless fullscreen; brings both panels back at full opacity and, if landscape
     * had been entered, restores portrait and the status bar.
     */
    public void resetOrientation(boolean isFrom) {
        if (fullscreen) {
            album_name.setVisibility(View.GONE);
            song_name.setVisibility(View.GONE);
            findViewById(R.id.info).setVisibility(View.GONE);
            findViewById(R.id.playcontrols).setVisibility(View.VISIBLE);
            fullscreen = false;
            ((ImageView) findViewById(R.id.fullscreen)).setImageResource(R.drawable.fullscreen);
            // A 500 ms slide back to full opacity, then alpha and visibility are also set directly
            // so the container is shown even before the animation ends.
            controlEnterAnimate(500, 1.0f);
            container.setAlpha(1.0f);
            container.setVisibility(View.VISIBLE);
            if (landscape) {
                landscape = false;
                if (!isFrom) {
                    // Mirrors setOrientation: portrait is forced only for a button press, then
                    // handed back to the sensor after 2500 ms.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

                }

                toggleFullscreen(fullscreen);
                if (!isFrom) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                            } catch (Exception i) {
                            }
                        }
                    }, 2500);

                }
                startTimer(0);

            }
        }
    }

    private void toggleFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            // Bitwise OR adds only the fullscreen flag and AND with its complement clears only it,
            // leaving the other window flags unchanged.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }

    /**
     * With no player yet, nothing is loaded.
     */
    private void loadVideo() {
        if (player != null) {
            player.loadVideo(VIDEO_ID);
        }
    }

    private void onVideoComplete() {

    }


    public void startTimer() {//Handles the timer of controls container
        Handler handler = new Handler();
        // The first run happens at once; later runs come from the reposts below, on the same
        // Handler.
        handler.postDelayed(new Runnable() {
            public void run() {
                // While st_animate is set in fullscreen the panels are showing, so this run hides
                // them, unless a touch asked for one more second.
                if (st_animate && fullscreen) {
                    if (touched) {
                        touched = false;
                        handler.postDelayed(this, 1000);
                    } else
                        controlExitAnimate(600);
                } else {
                    // Otherwise, when playing in fullscreen, the panels fade in to 0.8 opacity and
                    // the loop runs again 2600 ms later.
                    if (!isPaused) {
                        if (fullscreen) {
                            st_animate = true;
                            controlEnterAnimate(600, 0.8f);
                            handler.postDelayed(this, 2600);
                        }
                    }
                }
                // Cleared after every run; the enter animation's end listener sets it back to true
                // after 600 ms, so the run 2600 ms later takes the hide branch.
                st_animate = false;
            }
        }, 0);
    }

    /**
     * Outside fullscreen the panels are simply made fully opaque and visible.
     */
    void controlExitAnimate(int time) {
        if (!fullscreen) {
            container.setAlpha(1f);
            details.setAlpha(1f);
            container.setVisibility(View.VISIBLE);
            details.setVisibility(View.VISIBLE);
        } else {
            st_animate = false;
            container.setVisibility(View.VISIBLE);
            details.setVisibility(View.VISIBLE);

            // Slides the bottom container down by its height and the top details panel up by its
            // height while fading both to 0.6 opacity.
            container.animate().setDuration(time).translationY(container.getHeight()).alpha(0.6f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // If fullscreen was left during the animation, the panels snap back at once
                    // instead of being hidden.
                    if (!fullscreen) {
                        controlEnterAnimate(0, 1f);
                    } else {
                        container.setVisibility(View.GONE);


                    }
                }
            });
            details.animate().setDuration(time).translationY(-details.getHeight()).alpha(0.6f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!fullscreen) {
                        controlEnterAnimate(0, 1f);
                    } else {
                        details.setVisibility(View.GONE);

                    }
                }
            });

        }

    }

    boolean touched;

    /**
     * Slides both panels back to their resting place over duration ms and fades them to the given
     * opacity; a duration of 0 snaps them.
     */
    void controlEnterAnimate(int duration, float value) {
        st_animate = true;
        container.setVisibility(View.VISIBLE);
        details.setVisibility(View.VISIBLE);
        container.animate().setDuration(duration).translationY(0).alpha(value).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The end of this animation marks the panels as showing, which is what lets the
                // show/hide loop hide them on its next run.
                st_animate = true;
                touched = false;
                container.setVisibility(View.VISIBLE);
            }
        });
        details.animate().setDuration(duration).translationY(0).alpha(value).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                st_animate = true;
                touched = false;
                details.setVisibility(View.VISIBLE);

            }
        });

    }


    public void stopTimer() {//stop the controls Timer
        if (mControllersTimer != null) {
            mControllersTimer.cancel();
        }
    }

    /**
     * Besides cancelling the progress ticks, forces both panels visible without animation.
     */
    private void stopControllersTimer() {
        if (mControllersTimer != null) {
            mControllersTimer.cancel();
        }
        details.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);

    }

    /**
     * Each call cancels the current progress Timer and schedules one tick after time ms; the tick
     * itself calls this again with 1000, forming the loop.
     */
    public void startTimer(int time) {
        if (mControllersTimer != null) {
            mControllersTimer.cancel();
        }
        start = true;
        if (!isPaused) {
            butPlay.setImageResource(R.drawable.pause);
        }
        Log.i("Indicator", "start");
        mControllersTimer = new Timer();
        // A Timer can hold just one schedule here, since it is replaced on each call rather than
        // reused.
        mControllersTimer.schedule(new mTimerTask(), time);
    }

    /**
     * Truncates to whole seconds and leaves out the hour part when zero: 65000 gives 01:05,
     * 3725000 gives 1:02:05.
     */
    private String formatTime(int millis) {
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;

        return (hours == 0 ? "" : hours + ":") + String.format("%02d:%02d", minutes % 60, seconds % 60);
    }

    private final class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {
        /**
         * Records the last player state as text, with the video id or error reason included.
         */
        String playerState = "UNINITIALIZED";

        @Override
        public void onLoading() {
            playerState = "LOADING";
        }

        @Override
        public void onLoaded(String videoId) {
            playerState = String.format("LOADED %s", videoId);
            if (player != null) {
                // Once a video has loaded, the progress ticks restart, with the first delay being
                // the position's millisecond remainder.
                startTimer(player.getCurrentTimeMillis() % 1000);
            }
        }

        @Override
        public void onAdStarted() {
            playerState = "AD_STARTED";
        }

        @Override
        public void onVideoStarted() {
            playerState = "VIDEO_STARTED";
        }

        @Override
        public void onVideoEnded() {
            playerState = "VIDEO_ENDED";
            System.out.println("End");
            onVideoComplete();
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason reason) {
            playerState = "ERROR (" + reason + ")";
            System.out.println("Error");
            // After this error the player is dropped; the null checks then stop every use, and the
            // progress tick returns without rescheduling, so the labels stop updating.
            if (reason == YouTubePlayer.ErrorReason.UNEXPECTED_SERVICE_DISCONNECTION) {
                player = null;

            }
        }
    }

    private final class MyPlaybackEventListener implements YouTubePlayer.PlaybackEventListener {
        String playbackState = "NOT_PLAYING";
        String bufferingState = "";

        @Override
        public void onPlaying() {
            butPlay.setImageResource(R.drawable.pause);
            playbackState = "PLAYING";
            // The labels and total_duration are refreshed when playback begins, before the first
            // progress tick.
            time_current.setText(formatTime(player.getCurrentTimeMillis()));
            time.setText(formatTime(player.getDurationMillis()));
            total_duration = player.getDurationMillis();
            // Setting start here means a later press of the play button resumes instead of loading
            // the video again.
            start = true;
            if (player != null) {
                startTimer(player.getCurrentTimeMillis() % 1000);
            }
        }

        @Override
        public void onBuffering(boolean isBuffering) {
            bufferingState = isBuffering ? "(BUFFERING)" : "";
        }

        @Override
        public void onStopped() {
            playbackState = "STOPPED";
            // Stopping or pausing cancels the progress ticks and, in fullscreen, brings the panels
            // back so the user can restart playback.
            stopTimer();
            if (fullscreen) {
                updateControllersVisibility(true);
            }

        }

        @Override
        public void onPaused() {
            playbackState = "PAUSED";
            if (fullscreen) {
                updateControllersVisibility(true);
            }
            stopTimer();

        }

        @Override
        public void onSeekTo(int newPositionMillis) {
            // A seek restarts the ticks with no delay, so the time label and bar jump to the new
            // position at once.
            startTimer(0);

        }
    }

    /**
     * Runs on the Timer's thread, so the work is posted to the main-thread handler before any view
     * is touched.
     */
    private class mTimerTask extends TimerTask {

        @Override
        public void run() {
            handler.post(new Runnable() {
                public void run() {
                    Log.i("Indicator", "1");
                    if (player == null) return;
                    try {

                        // A zero duration means the length is not known yet; skipping the update
                        // avoids dividing by zero while still rescheduling.
                        if (player.getDurationMillis() != 0) {
                            total_duration = player.getDurationMillis();
                            time.setText(formatTime(player.getDurationMillis()));
                            time_current.setText(formatTime(player.getCurrentTimeMillis()));
                            // Integer percent of the way through: 30000 ms of 120000 gives 25.
                            current_progress = (player.getCurrentTimeMillis() * 100) / player.getDurationMillis();
                            seekBar.setProgress(current_progress);
                        }

                        // Reschedules the next tick; if anything above throws, the catch skips
                        // this line and the ticks stop until something else calls startTimer(int).
                        startTimer(1000);


                    } catch (Exception i) {

                    }
                }
            });
        }

    }

    /**
     * Uses the same 600 ms timing as the show/hide loop; showing fades to 0.8 opacity rather than
     * to full.
     */
    private void updateControllersVisibility(boolean visible) {
        if (visible) {
            controlEnterAnimate(600, 0.8f);
        } else {
            controlExitAnimate(600);
        }
    }
}
