/*
 * Hosts a WebView that shows an artist page and turns taps on video links into a VideoPlaying
 * launch with the device location appended. Location comes from GPSTracker in onCreateView and
 * again in each onStart, and latitude and longitude stay 0 when none is available. When there is
 * no active network, every entry point hides the WebView and shows the network status text.
 * onStart reloads ARTIST_URL and onStop blanks the page, so the page is reloaded each time the
 * fragment becomes visible. myWebClient keeps navigation inside the WebView and manages the
 * progress bar, slide button and border.
 */
package com.evvinor.brave.clipzzap;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvinor.brave.clipzzap.model.GPSTracker;
import com.evvinor.brave.clipzzap.model.HomeActivity;

import java.util.List;
import java.util.Locale;

public class Artist extends Fragment  {
     /**
      * Holds the hit-test result of the last tap, read on ACTION_UP to find the link under the
      * finger.
      */
     WebView.HitTestResult hr = null;
     /**
      * Loaded whenever a tapped link is not a video-info link or building the video intent throws.
      */
     public String HOME_LINK = "http://video-portal.example/test/account/";
     String ARTIST_URL= "http://video-portal.example/test/artist/";
     Button  btnSearch;
     ImageView logoApp;
     Button btn_slide;
     Location location;
     private LocationManager locationManager;
     private String provider;
     GPSTracker gps;
     /**
      * They stay 0 without a location fix, so a tapped link then gets "&lat=0.0&lng=0.0".
      */
     double latitude = 0;
     double longitude = 0;
     public WebView web;
     public View mboarderColor;
     ProgressBar progressBar;
     TextView networkStatus;
     TextView tv_loading;
     SwipeRefreshLayout mSwipeRefreshLayout;
     EditText etSearch;
     TextView tvCloseicon;
     String LinkStrting=null;
     String frameVideo;

    /**
     * One-element arrays carry the state of one gesture across touch events: reset on DOWN, set on
     * MOVE, read on UP.
     */
    final Boolean[] mMoveOccured = {false};
    final float[] mDownPosX = new float[1];
    final float[] mDownPosY = new float[1];

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_community, container, false);


        gps = new GPSTracker(getActivity());
        // check if GPS enabled
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();


        } else {
            gps.showSettingsAlert();
        }

        // Runtime location permission is checked only on Android 6.0 and later, because earlier
        // versions grant it at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestpermisions();
        }
        btnSearch = (Button) rootView.findViewById(R.id.searh_icon);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        etSearch = (EditText) rootView.findViewById(R.id.et_search);
        tvCloseicon = (TextView) rootView.findViewById(R.id.closde_icon);
        networkStatus = (TextView) rootView.findViewById(R.id.networkstatus);
        web = (WebView) rootView.findViewById(R.id.webview_artist);
        btn_slide = (Button) rootView.findViewById(R.id.slideicon);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        mboarderColor = rootView.findViewById(R.id.view_boarder);
        logoApp= (ImageView)rootView.findViewById(R.id.logoApp);

        // The custom client, JavaScript and cache mode are applied only in this branch; when
        // offline, the WebView is hidden and the status text is shown instead.
        if (isNetworkConnected()) {
            web.setWebViewClient(new myWebClient());
            web.getSettings().setJavaScriptEnabled(true);
            web.loadUrl(ARTIST_URL);
            networkStatus.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            web.setVisibility(View.GONE);
            networkStatus.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        // Converts 20 dp to pixels; for example, at density 3.0 a finger must move more than 60 px
        // on either axis to count as a drag.
        float MOVE_THRESHOLD_DP = 20 * getResources().getDisplayMetrics().density;
         btnSearch.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Search mode swaps the logo and search button for the text field and close icon,
                // and the close listener below reverses this.
                logoApp.setVisibility(View.GONE);
                btnSearch.setVisibility(View.GONE);
                etSearch.setVisibility(View.VISIBLE);
                tvCloseicon.setVisibility(View.VISIBLE);
            }
        });
        tvCloseicon.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                logoApp.setVisibility(View.VISIBLE);
                btnSearch.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the field's layout space while it is hidden.
                etSearch.setVisibility(View.INVISIBLE);
                tvCloseicon.setVisibility(View.GONE);
            }
        });
        // A touch counts as a tap on a link only if it did not move past the threshold
        web.setOnTouchListener(new View.OnTouchListener()  {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isNetworkConnected()) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mMoveOccured[0] = false;
                            mDownPosX[0] = event.getX();
                            mDownPosY[0] = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if ((Math.abs(event.getX() - mDownPosX[0]) > MOVE_THRESHOLD_DP)
                                    || (Math.abs(event.getY() - mDownPosY[0]) > MOVE_THRESHOLD_DP)) {
                                mMoveOccured[0] = true;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (!mMoveOccured[0]) {
                                if (isNetworkConnected()) {

                                    // getExtra returns the URL for link hits and null for taps on
                                    // plain content, so those taps change nothing.
                                    hr = ((WebView) v).getHitTestResult();
                                    String weblink = hr.getExtra();
                                    if ( weblink!= null) {
                                        // Blanks the current page before navigating away from it.
                                        web.loadUrl("");
                                        try {
                                            // The location is appended as extra query parameters;
                                            // for example, "…?uid=7" becomes
                                            // "…?uid=7&lat=12.5&lng=80.2". The video pattern
                                            // already contains "?", so "&" is the right separator.
                                            String YoutubeLink=weblink + "&lat=" + latitude + "&lng=" + longitude;
                                            if(weblink.contains("http://video-portal.example/test/video_info/?uid=")) {

                                                Intent intent = new Intent(getActivity(), VideoPlaying.class);
                                                intent.putExtra("link", YoutubeLink);
                                                getActivity().startActivity(intent);
                                            }else{
                                                web.loadUrl(HOME_LINK);
                                            }
                                        }catch (NullPointerException e){
                                            web.loadUrl(HOME_LINK);
                                        }catch (Exception e){
                                            web.loadUrl(HOME_LINK);
                                        }
                                    }
                                } else {
                                    // Connectivity lost between DOWN and UP gets the same offline
                                    // view as everywhere else.
                                    web.setVisibility(View.GONE);
                                    networkStatus.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                            break;
                    }

                }

                // Returning false lets the WebView also process every touch, so scrolling and its
                // own link clicks still work.
                return false;
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isNetworkConnected()) {
                    web.loadUrl(ARTIST_URL);
                    web.setVisibility(View.VISIBLE);
                    networkStatus.setVisibility(View.GONE);
                } else {
                    web.setVisibility(View.GONE);
                    networkStatus.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
                // The refresh spinner is stopped right away instead of when the page finishes
                // loading.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        return rootView;
    }
    @Override
    public void onStop() {
        super.onStop();
        if (isNetworkConnected()) {
            // Blanks the page while stopped; onStart loads ARTIST_URL again.
            web.loadUrl("");
        } else {
            web.setVisibility(View.GONE);
            networkStatus.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the WebView; later calls on web would act on a destroyed view.
        web.destroy();
        networkStatus.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the offline case is handled here; reloading when online happens in onStart, which
        // runs before onResume.
        if (!isNetworkConnected()) {
            GPSTracker gps = new GPSTracker(getActivity());
            if (!gps.canGetLocation()) {
                gps.showSettingsAlert();
            }
            web.setVisibility(View.GONE);
            networkStatus.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("onstartcalled");
        // Location is read again on every start so that the next video tap carries current
        // coordinates.
        gps = new GPSTracker(getActivity());
        // check if GPS enabled
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

        } else {
            gps.showSettingsAlert();
        }
        if (!isNetworkConnected()) {
            web.setVisibility(View.GONE);
            networkStatus.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            // onStop, or a tap on a video link, blanked the page
            web.loadUrl(ARTIST_URL);
        }
    }
    public void requestpermisions() {
        // Asks for fine and coarse location with request code 23.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 23);
    }
    String mCountry;
    String mState;
    String mPincode;
    /**
     * Holds a fixed default value and is not updated by any code in this class.
     */
    String mCity = "Chennai";
    String mCurrnetAddress=null;
    Address address_current;
    private Address getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        Address returnedAddress=null;
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                 returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                for (int i = 0; i < returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i) + "%20");

                }
                String s=strReturnedAddress.toString()+"%20"+returnedAddress.getCountryName();



                Log.e("address",""+strReturnedAddress.toString());
            } else {
                Log.e("address", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("address", "Canont get Address!");
        }
        return returnedAddress;
    }

    /**
     * Counts any active network as connected without checking whether it is actually connected. A
     * NullPointerException, such as getActivity returning null once the fragment is detached,
     * gives false.
     */
    protected boolean isNetworkConnected() {
        boolean isConnected = false;
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                isConnected = true;
            }
        } catch (NullPointerException e) {
        }
        return isConnected;
    }

    /**
     * Loads every navigation inside this WebView and shows the progress bar while a page loads.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
           progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading here and returning true keeps the link in the WebView instead of handing it
            // to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            url = view.getUrl();

            // Each finished page hides the progress bar and shows the slide button and border.
            progressBar.setVisibility(View.GONE);
            btn_slide.setVisibility(View.VISIBLE);
            if (progressBar.getVisibility() == View.VISIBLE) {
                web.setVisibility(View.GONE);
            } else {
                web.setVisibility(View.VISIBLE);
            }
            mboarderColor.setVisibility(View.VISIBLE);
            // Hides HomeActivity's static rel_splash view once any page in this WebView finishes
            // loading.
            HomeActivity.rel_splash.setVisibility( View.GONE);
        }
    }
}
