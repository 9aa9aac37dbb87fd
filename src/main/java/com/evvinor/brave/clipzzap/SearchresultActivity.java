/*
 * Shows a grid of search results under a collapsible search bar. On creation it downloads
 * suggestion names for the autocomplete field and loads results from the link passed in the
 * starting intent. Picking a suggestion, pressing the keyboard search action, or tapping the
 * field's right-hand drawable builds a new results URL from the typed text and calls
 * homeBannerResponse again, which replaces the grid contents. The malbumlink field is the shared
 * state between these paths: each search writes it before homeBannerResponse reads it. Both
 * downloads are asynchronous, and their callbacks update the views when the responses arrive.
 */
package com.evvinor.brave.clipzzap;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvinor.brave.clipzzap.adapter.SearchAdapter;
import com.evvinor.brave.clipzzap.adapter.Search_Adapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchresultActivity extends AppCompatActivity {
    /**
     * Requested once by autocompleteSearch; the "name" array in its JSON response fills
     * search_list.
     */
    String SEARCH_URL = "http://videoapp.example/test/auto-search/";
    /**
     * Current results URL read by homeBannerResponse. It starts as the intent extra
     * "albumlistlink" and is overwritten by each search.
     */
    String malbumlink;
    GridView albumgridviw;
    TextView listCount;
    AutoCompleteTextView etSearch;
    Context context = this;
    /**
     * Query prefix: the trimmed search text is passed through Uri.encode and appended, so "red
     * car" becomes ...search=red%20car.
     */
    public String SEARCH_URLALLBUM = "http://videoapp.example/test/mobile/search.php?search=";
    /**
     * Rows for the results grid, one map per result with keys searchListId, albumthumb, filmname,
     * tilte and link.
     */
    ArrayList<HashMap<String, String>> list_arrnames = new ArrayList<>();
    /**
     * Suggestion names. Each successful autocomplete response appends to this list.
     */
    ArrayList<String> search_list = new ArrayList<>();
    Button btnSearch;
    TextView tvCloseicon, back_Icon;
    ImageView logoApp;
    String tileBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchresult);
        // homeBannerResponse uses this value as the first results URL later in onCreate.
        malbumlink = getIntent().getStringExtra("albumlistlink");
        albumgridviw = (GridView) findViewById(R.id.gridview_album);
        listCount = (TextView) findViewById(R.id.listCount);
        etSearch = (AutoCompleteTextView) findViewById(R.id.et_search);
        btnSearch = (Button) findViewById(R.id.searh_icon);
        etSearch = (AutoCompleteTextView) findViewById(R.id.et_search);
        tvCloseicon = (TextView) findViewById(R.id.closde_icon);
        logoApp=(ImageView)findViewById(R.id.logoApp);
        // autocompleteSearch attaches the search listeners to etSearch and starts the suggestion
        // download. homeBannerResponse then loads the initial results from malbumlink.
        autocompleteSearch();

        homeBannerResponse();


        // Expands the search bar: the button and logo are hidden, and the text field and close
        // icon are shown.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                btnSearch.setVisibility(View.GONE);
                tvCloseicon.setVisibility(View.VISIBLE);
                logoApp.setVisibility(View.GONE);
                etSearch.setVisibility(View.VISIBLE);

            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                btnSearch.setVisibility(View.GONE);
                tvCloseicon.setVisibility(View.VISIBLE);
                logoApp.setVisibility(View.GONE);
                etSearch.setVisibility(View.VISIBLE);

            }
        });

        // Collapses the bar back to logo plus search button. It also clears any validation error
        // that setError left on the field.
        tvCloseicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                logoApp.setVisibility(View.VISIBLE);
                btnSearch.setVisibility(View.VISIBLE);
                etSearch.setVisibility(View.GONE);
               etSearch.setError(null);
                tvCloseicon.setVisibility(View.GONE);

            }
        });

    }
    /**
     * Starts the suggestion download and wires two more search triggers: the keyboard search
     * action and a release on the field's right compound drawable. Both triggers check, in order,
     * for empty text, a length under 3, and connectivity. Only then do they set malbumlink and
     * call homeBannerResponse.
     */
    public void autocompleteSearch() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(SEARCH_URL, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset.
                String JsonObj = new String(responseBody);
                try {
                    JSONObject Jobject = new JSONObject(JsonObj);
                    // Expects a top-level object holding a "name" array of strings. Any other
                    // shape throws JSONException, so no adapter is attached.
                    JSONArray Jarray = Jobject.getJSONArray("name");
                    for (int i = 0; i < Jarray.length(); i++) {
                        String names = Jarray.getString(i);
                        search_list.add(names);
                    }
                    SearchAdapter adapter = new SearchAdapter(SearchresultActivity.this, search_list);
                    // A threshold of 1 makes the dropdown appear after the first typed character.
                    etSearch.setThreshold(1);
                    etSearch.setAdapter(adapter);
                    // Registered only after suggestions load, since the dropdown has no items
                    // before the adapter exists.
                    etSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String txt = (String) parent.getItemAtPosition(position);
                            if (isNetworkAvailable() == true) {
                                malbumlink = "";
                                // The query comes from the field's text, which
                                // AutoCompleteTextView replaces with the chosen suggestion before
                                // calling this listener. No length check applies on this path.
                                malbumlink = SEARCH_URLALLBUM+ Uri.encode(etSearch.getText().toString().trim());
                                Log.e("HOME_LINK_search", "" + malbumlink);
                                // malbumlink must be assigned first, because homeBannerResponse
                                // reads the field when it starts the request.
                                homeBannerResponse();
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                // Hides the soft keyboard using the window token of the clicked
                                // dropdown row.
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                etSearch.setText("");
                                etSearch.clearFocus();
                                etSearch.setLongClickable(false);
                                etSearch.setTextIsSelectable(false);
                                etSearch.setVisibility(View.GONE);
                            } else {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                // When offline, no request is made. A long toast with the
                                // customtoast background is centered on screen instead.
                                Toast toast = Toast.makeText(getApplicationContext(),
                                        "No Internet Connection", Toast.LENGTH_LONG);
                                View vieew = toast.getView();
                                vieew.setBackgroundResource(R.drawable.customtoast);
                                toast.setView(vieew);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                    });

                } catch (JSONException e) {
                    // After a parse error, the names added before the failing element stay in
                    // search_list, but no adapter is set on the field.
                    e.printStackTrace();

                }
            }

            // Failures are silent, and the field then offers no suggestions.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });

        // Returns true only for IME_ACTION_SEARCH, which consumes it. Other editor actions return
        // false so their default handling still runs.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty text is checked before length. With "ab" the second branch shows the
                    // 3-character error; "abc" passes to the connectivity check.
                    if (etSearch.getText().toString().trim().isEmpty()) {
                        etSearch.requestFocus();
                        etSearch.setError("Please Enter Data");
                    } else if (etSearch.getText().toString().trim().length()
                            <= 2) {

                        etSearch.requestFocus();
                        etSearch.setError("Min.3 Charecters are needed");
                    } else if (isNetworkAvailable() == true) {

                        // For "red car" this yields SEARCH_URLALLBUM followed by red%20car.
                        malbumlink=SEARCH_URLALLBUM+ Uri.encode(etSearch.getText().toString().trim());
                        homeBannerResponse();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        etSearch.setText("");
                        etSearch.clearFocus();
                        etSearch.setLongClickable(false);
                        etSearch.setTextIsSelectable(false);
                        etSearch.setVisibility(View.GONE);
                        // Collapses the bar the same way the close icon does.
                        logoApp.setVisibility(View.VISIBLE);
                        tvCloseicon.setVisibility(View.GONE);
                        btnSearch.setVisibility(View.VISIBLE);

                    } else {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "No Internet Connection", Toast.LENGTH_LONG);
                        View vieew = toast.getView();
                        vieew.setBackgroundResource(R.drawable.customtoast);
                        toast.setView(vieew);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    return true;
                }
                return false;
            }
        });
        // Treats a touch as a press on the search drawable when it is released within the
        // drawable's width of the field's right edge.
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right and bottom in that order, so index
                // 2 is the right drawable.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // touch released on the right compound drawable
                    if (event.getRawX() >=
                            (etSearch.getRight() - etSearch.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (etSearch.getText().toString().trim().isEmpty()) {
                            etSearch.requestFocus();
                            etSearch.setError("Please Enter Data");
                        } else if (etSearch.getText().toString().trim().length()
                                <= 2) {

                            etSearch.requestFocus();
                            etSearch.setError("Min.3 Charecters are needed");
                        } else if (isNetworkAvailable() == true) {

                            malbumlink=SEARCH_URLALLBUM+ Uri.encode(etSearch.getText().toString().trim());
                            homeBannerResponse();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            etSearch.setText("");
                            etSearch.clearFocus();
                            etSearch.setLongClickable(false);
                            etSearch.setTextIsSelectable(false);
                            etSearch.setVisibility(View.GONE);
                            logoApp.setVisibility(View.VISIBLE);
                            tvCloseicon.setVisibility(View.GONE);
                            btnSearch.setVisibility(View.VISIBLE);

                        } else {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            Toast toast = Toast.makeText(getApplicationContext(),
                                    "No Internet Connection", Toast.LENGTH_LONG);
                            View vieew = toast.getView();
                            vieew.setBackgroundResource(R.drawable.customtoast);
                            toast.setView(vieew);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                        // Only releases on the drawable are consumed; other touches return false
                        // so normal text editing still works.
                        return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * Downloads malbumlink and rebuilds the grid from the response's "search" array, then
     * collapses the search bar. Each call makes a new client. If calls overlap, whichever response
     * arrives last sets the grid.
     */
    public void homeBannerResponse() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(malbumlink, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String JsonObj = new String(responseBody);
                // Cleared before parsing so each response replaces the previous results instead of
                // adding to them.
                list_arrnames.clear();
                try {
                    JSONObject Jobject = new JSONObject(JsonObj);
                    // Every element must carry ID, url_thumb, filmname, tilte and link. A missing
                    // key throws JSONException, which ends the loop before the adapter and count
                    // are updated.
                    JSONArray allVideos = Jobject.getJSONArray("search");
                    for (int i = 0; i < allVideos.length(); i++) {
                        HashMap<String, String> map_keyArr = new HashMap<String, String>();
                        JSONObject StrJSonObj = allVideos.getJSONObject(i);
                        String searchListId = "" + StrJSonObj.getString("ID");
                        String albumthumb = "" + StrJSonObj.getString("url_thumb");
                        String filmname = "" + StrJSonObj.getString("filmname");
                        String tilte = "" + StrJSonObj.getString("tilte");
                        String link = "" + StrJSonObj.getString("link");


                        // The JSON keys ID and url_thumb are stored as searchListId and
                        // albumthumb; the other keys keep their JSON names.
                        map_keyArr.put("searchListId", searchListId);
                        map_keyArr.put("albumthumb", albumthumb);
                        map_keyArr.put("filmname", filmname);
                        map_keyArr.put("tilte", tilte);
                        map_keyArr.put("link", link);
                        list_arrnames.add(map_keyArr);
                    }
                    Search_Adapter mAdapter = new Search_Adapter(context, list_arrnames);
                    albumgridviw.setAdapter(mAdapter);
                    // For example, 12 parsed entries show "12 Videos found", and an empty array
                    // shows "0 Videos found".
                    listCount.setText(list_arrnames.size()+" Videos found");

                    // The collapse also runs after the initial load from the intent link, not only
                    // after user searches.
                    etSearch.setText("");
                    etSearch.clearFocus();
                    etSearch.setLongClickable(false);
                    etSearch.setTextIsSelectable(false);
                    etSearch.setVisibility(View.GONE);
                    logoApp.setVisibility(View.VISIBLE);
                    tvCloseicon.setVisibility(View.GONE);
                    btnSearch.setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException ne) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Logs the same fixed message whatever the status code, and leaves the grid
                // unchanged.
                Log.e("Failed", "401, 403, 404 error");
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });
    }
    /**
     * True only when an active network exists and reports itself connected. A null active network
     * counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
