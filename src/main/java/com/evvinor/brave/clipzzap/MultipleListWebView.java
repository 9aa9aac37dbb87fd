/*
 * Hosts a WebView with JavaScript enabled, keeps every navigation inside it, and reads the device
 * location once when the activity is created. A touch listener tells taps from drags using state
 * kept across events: ACTION_DOWN records the start point and clears the moved flag, ACTION_MOVE
 * sets the flag once the finger passes a density-scaled threshold, and ACTION_UP acts only on
 * taps. On a tap it reads the WebView's hit-test result to get the touched link. The back icon and
 * the hardware back key both step back through web history before leaving the activity.
 */
package com.evvinor.brave.clipzzap;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.evvinor.brave.clipzzap.model.GPSTracker;

/**
 * Shows the page passed in the "link" extra. A tap on a link containing the video-info prefix
 * opens VideoPlaying, with this device's coordinates appended to the link.
 */
public class MultipleListWebView extends AppCompatActivity {
    String multiplaylistLink;
    WebView web;
    TextView backIcon;
    WebView.HitTestResult hr = null;
    GPSTracker gps;
    /**
     * One-element arrays hold the tap state across the separate ACTION_DOWN, ACTION_MOVE and
     * ACTION_UP calls of one gesture.
     */
    final Boolean[] mMoveOccured = {false};
    final float[] mDownPosX = new float[1];
    final float[] mDownPosY = new float[1];
    /**
     * These stay 0 when no location is available, so the appended query then reads
     * "&lat=0.0&lng=0.0".
     */
    double latitude = 0, longitude = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiple_list_web_view);
        multiplaylistLink = getIntent().getStringExtra("link");

        backIcon = (TextView) findViewById(R.id.back_icon);
        web = (WebView) findViewById(R.id.mullist_web);
        web.setWebViewClient(new myWebClient());
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl(multiplaylistLink);
        gps = new GPSTracker(MultipleListWebView.this);
        // Location is read once here; it is not refreshed later, so taps use the coordinates from
        // activity creation.
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            gps.showSettingsAlert();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(MultipleListWebView.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)

                    != PackageManager.PERMISSION_GRANTED) {
                requestpermisions();
            }


        }
        // a touch counts as a tap only if it moved less than this distance
        final float MOVE_THRESHOLD_DP = 20 * getResources().getDisplayMetrics().density;
        web.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without an active network every touch is ignored by this listener and passed
                // straight to the WebView.
                if (isNetworkConnected()) {
                    switch (event.getAction()) {
                        // Each new touch starts as a tap until ACTION_MOVE proves otherwise.
                        case MotionEvent.ACTION_DOWN:

                            mMoveOccured[0] = false;
                            mDownPosX[0] = event.getX();
                            mDownPosY[0] = event.getY();
                            break;

                        case MotionEvent.ACTION_UP:
                            if (!mMoveOccured[0]) {

                                if (isNetworkConnected()) {


                                    hr = ((WebView) v).getHitTestResult();

                                    // getExtra gives the touched link's URL for anchors and images
                                    // and is null for plain content, which picks the branch below.
                                    String weblink = hr.getExtra();

                                    if (weblink != null) {



                                        web.loadUrl("");

                                        try {
                                            String YoutubeLink=weblink+"&lat="+latitude+"&lng="+longitude;

                                            // Only links containing the video-info prefix open
                                            // VideoPlaying; the intent carries the link with the
                                            // coordinates appended, e.g.
                                            // "...?uid=7&lat=12.5&lng=77.6".
                                            if (weblink.contains("http://videos.example/test/video_info/?uid=")){
                                                Intent i = new Intent(MultipleListWebView.this, VideoPlaying.class);
                                                i.putExtra("link", YoutubeLink);
                                                startActivity(i);
                                            }

                                        } catch (NullPointerException e) {

                                        } catch (Exception e) {

                                        }


                                    } else {

                                        // Asks the page to run its own JavaScript function named
                                        // test after 500 ms.
                                        web.loadUrl("javascript:setTimeout(test, 500)");
                                        Toast.makeText(MultipleListWebView.this, "callleddd", Toast.LENGTH_SHORT).show();


                                    }


                                } else {

                                    // If the network drops between the two checks, the WebView is
                                    // hidden.
                                    web.setVisibility(View.GONE);
                                }

                            }
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // With a density of 3 the threshold is 60 px, so a finger that moves
                            // 70 px sideways marks the touch as a drag and ACTION_UP then does
                            // nothing.
                            if ((Math.abs(event.getX() - mDownPosX[0]) > MOVE_THRESHOLD_DP) ||
                                    (Math.abs(event.getY() - mDownPosY[0]) > MOVE_THRESHOLD_DP)) {
                                mMoveOccured[0] = true;
                            }
                            break;
                    }
                    // Returning false in every case lets the WebView still scroll and handle
                    // clicks itself.
                    return false;
                }

                return false;
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (web.canGoBack()) {
                    web.goBack();
                } else {
                    finish();

                }

            }
        });


    }

    /**
     * Reports true whenever an active network is listed, without checking that it is fully
     * connected; a NullPointerException while reading it leaves the result false.
     */
    protected boolean isNetworkConnected() {
        boolean isConnected = false;

        try {
            ConnectivityManager mConnectivityManager =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

            if (mNetworkInfo != null)
                isConnected = true;
        } catch (NullPointerException e) {

        }


        return isConnected;
    }
    /**
     * Fine and coarse location are asked for in one request, with request code 23.
     */
    public void requestpermisions(){
        ActivityCompat.requestPermissions(MultipleListWebView.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 23);


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // The back key walks web history first, and only falls through to the default behaviour,
        // which closes the activity, once there is no page left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack())   {
            web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Keeps navigation in this WebView; the page start and finish hooks only call the superclass.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Loading the URL here and returning true keeps every link inside this WebView instead
            // of handing it to another app.
            view.loadUrl(url);

            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);


        }

    }
}
