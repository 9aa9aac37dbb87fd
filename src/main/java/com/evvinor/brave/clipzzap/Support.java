/*
 * Fragment that shows a WebView page with a search bar, pull-to-refresh and an offline notice.
 * onCreateView requests location permission on Android 6.0 and later and binds the views. When
 * online it configures the WebView and shows the progress bar; when offline it shows
 * networkStatus. myWebClient keeps link navigation inside the WebView. When a page finishes, it
 * reveals the page, the slide button and the border, and hides HomeActivity's splash. The
 * lifecycle callbacks repeat the connectivity check and switch to the offline notice whenever no
 * network is found.
 */
package com.evvinor.brave.clipzzap;

import android.app.Fragment;
import android.content.Context;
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

/**
 * Fragment that hosts a WebView page plus a search bar.
 */
public class Support extends Fragment {
    public WebView web;
    WebView.HitTestResult hr = null;
    Button btnSearch;
    EditText etSearch;
    TextView tvCloseicon;
    ProgressBar progressBar;
    public View mboarderColor;
    Location location;
    String mCity = "Chennai";
    String mCountry;
    String mPincode;
    String mState;
    String frameVideo;
    Button btn_slide;
    GPSTracker gps;
    Address address_current;
    String mCurrnetAddress = null;
    ImageView logoApp;
    SwipeRefreshLayout mSwipeRefreshLayout;
    public String HOME_LINK = "http://videoapp.example/test/account/";
    TextView tv_loading, networkStatus;
    private LocationManager locationManager;
    private String provider;
    String YOUTUBE_URL = "http://videoapp.example/test/video_info/?";
    String LinkStrting = null;
    final Boolean[] mMoveOccured = new Boolean[1];
    final float[] mDownPosX = new float[1];
    final float[] mDownPosY = new float[1];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_whats_hot, container, false);

        // Runtime permission checks apply only from API 23. Only fine location is checked here,
        // but requestpermisions asks for fine and coarse together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestpermisions();

            }
        }

        btnSearch = (Button) rootView.findViewById(R.id.searh_icon);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        etSearch = (EditText) rootView.findViewById(R.id.et_search);
        tvCloseicon = (TextView) rootView.findViewById(R.id.closde_icon);
        networkStatus = (TextView) rootView.findViewById(R.id.networkstatus);
        web = (WebView) rootView.findViewById(R.id.webview_support);
        btn_slide = (Button) rootView.findViewById(R.id.slideicon);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        mboarderColor = rootView.findViewById(R.id.view_boarder);
        logoApp = (ImageView) rootView.findViewById(R.id.logoApp);
        // When online, the WebView is configured but kept hidden, with the progress bar showing.
        // myWebClient.onPageFinished later makes the WebView visible.
        if (isNetworkConnected() == true) {
            web.setWebViewClient(new myWebClient());
            web.getSettings().setJavaScriptEnabled(true);
            web.loadUrl("");
            web.setVisibility(View.GONE);
            networkStatus.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            web.setVisibility(View.GONE);
            networkStatus.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        // Converts 20 dp to pixels, for example 40 px at a density of 2.0.
        float mMotionOffsetX = 20 * getResources().getDisplayMetrics().density;


        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                logoApp.setVisibility(View.GONE);
                btnSearch.setVisibility(View.GONE);
                etSearch.setVisibility(View.VISIBLE);
                tvCloseicon.setVisibility(View.VISIBLE);
            }
        });
        // INVISIBLE keeps the text field's layout space, unlike the GONE used for the other views.
        tvCloseicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                logoApp.setVisibility(View.VISIBLE);
                btnSearch.setVisibility(View.VISIBLE);
                etSearch.setVisibility(View.INVISIBLE);
                tvCloseicon.setVisibility(View.GONE);
            }
        });
        // Pull-to-refresh reloads when online and otherwise shows the offline notice.
        // setRefreshing(false) stops the spinner at once in both cases, without waiting for the
        // page to load.
        mSwipeRefreshLayout.setOnRefreshListener(

                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (isNetworkConnected() == true) {
                            web.loadUrl("");
                            web.setVisibility(View.VISIBLE);
                            networkStatus.setVisibility(View.GONE);
                        } else {
                            web.setVisibility(View.GONE);
                            networkStatus.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
        return rootView;
    }


    @Override
    public void onStop() {
        super.onStop();
        // When offline on stop, the WebView is hidden and the offline notice is shown.
        if (isNetworkConnected() == true) {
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
        // After destroy() the WebView must not be used again. Only the status views are touched
        // after this call.
        web.destroy();
        networkStatus.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new GPSTracker is built on every resume, so its settings alert reappears on each
        // resume while canGetLocation reports false.
        GPSTracker gps = new GPSTracker(getActivity());
        if (!gps.canGetLocation()) {
            gps.showSettingsAlert();
        }
        if (isNetworkConnected() == true) {
        } else {
            web.setVisibility(View.GONE);
            networkStatus.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("onstartcalled");
        if (isNetworkConnected() == true) {

        } else {
            web.setVisibility(View.GONE);
            networkStatus.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Hooks page-load events to drive the progress bar and reveal the page once loading completes.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap
                favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);


        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView. Returning true tells the system not to hand
            // the URL to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String currentWebUrl = view.getUrl();
            progressBar.setVisibility(View.GONE);
            btn_slide.setVisibility(View.VISIBLE);
            // The progress bar was hidden just above, so this check makes the WebView visible.
            if (progressBar.getVisibility() == View.VISIBLE) {
                web.setVisibility(View.GONE);
            } else {
                web.setVisibility(View.VISIBLE);
            }
            mboarderColor.setVisibility(View.VISIBLE);
            // rel_splash is reached through the class itself, without a HomeActivity instance, and
            // is hidden once the page finishes.
            HomeActivity.rel_splash.setVisibility(View.GONE);

        }
    }

    /**
     * Fine and coarse location are requested in one call, with request code 23.
     */
    public void requestpermisions() {
        // The result is delivered to the host activity's onRequestPermissionsResult, because the
        // activity is passed here.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                23);
    }

    /**
     * Reverse-geocodes the coordinates and returns the first Address, or null if the lookup fails.
     * An empty result list makes get(0) throw, and the catch below turns that into a null return.
     * The "%20"-joined address string is built only for logging.
     */
    private Address getCompleteAddressString(
            double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Address returnedAddress = null;
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE,
                    LONGITUDE, 1);
            if (addresses != null) {
                returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                for (int i = 0; i < returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress
                            .getAddressLine(i) + "%20");
                }
                strAdd = strReturnedAddress.toString() + "%20" + returnedAddress.getCountryName();
                Log.e("address", "" + strReturnedAddress.toString());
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
     * Returns false when there is no active network, or when getActivity() is null and the
     * resulting NullPointerException is caught. Unlike the activity's check, it does not call
     * isConnected.
     */
    protected boolean isNetworkConnected() {
        boolean isOnline;
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo == null) {
                isOnline = false;
            } else
                isOnline = true;

        } catch (NullPointerException e) {
            return false;
        }
        return isOnline;
    }
}
