/*
 * Shows one album's playlists in a grid and loads the album's JSON from the URL in the
 * "albumlistlink" intent extra. onCreate inflates allbumplay_list, reads the extra, binds the grid
 * and starts homeBannerResponse. A tap on rel_slide finishes the activity. On success,
 * "album_name" fills the heading and each "playlist_details" entry becomes a map with three keys
 * that All_allbumAdapter receives along with the album name. Parse and HTTP errors are only
 * logged.
 */
package com.evvinor.brave.clipzzap;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvinor.brave.clipzzap.adapter.All_allbumAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllbumplayList extends AppCompatActivity {
    GridView albumgridviw;
    TextView back_Icon;
    String tileBanner;
    String malbumlink;
    /**
     * Valid as a field initializer because it runs after the instance exists; the asynchronous
     * callback uses it to build the adapter.
     */
    Context context=this;
    RelativeLayout relativeLayout;
    ArrayList<HashMap<String, String>> list_arrnames = new ArrayList<HashMap<String, String>>();



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allbumplay_list);



        relativeLayout = (RelativeLayout)findViewById(R.id.rel_slide);
        // Assigned before homeBannerResponse below, which reads it; it is null if the extra is
        // absent.
        malbumlink=getIntent().getStringExtra("albumlistlink");
        albumgridviw= (GridView)findViewById(R.id.gridview_album);
        back_Icon = (TextView)findViewById(R.id.back_icon);

        homeBannerResponse();
        // rel_slide works as the back control, and finish returns to the previous screen.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    public void homeBannerResponse() {

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(malbumlink, new AsyncHttpResponseHandler() {

            @Override
            public void onRetry(int retryNo) {

            }

            @Override
            public void onStart() {
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset.
                String JsonObj = new String(responseBody);
                try {

                    JSONObject obj = new JSONObject(JsonObj);
                    // A missing "album_name" throws JSONException and skips the rest, so the grid
                    // gets no adapter.
                    tileBanner = obj.getString("album_name");
                    // The heading is looked up inside the callback; an NullPointerException here
                    // lands in the empty catch below.
                    TextView albumHeading= (TextView)findViewById(R.id.albumheader);
                    albumHeading.setText(tileBanner);
                    JSONArray array = obj.getJSONArray("playlist_details");



                    // Rows are appended without clearing; only onCreate triggers this request, so
                    // the list is filled once per instance.
                    for (int i = 0; i < array.length(); i++) {

                        HashMap<String, String> map_keyArr = new HashMap<String, String>();
                        JSONObject StrJSonObj = array.getJSONObject(i);

                        // Each of the three keys has to be present, or the JSONException abandons
                        // every remaining entry and the adapter.
                        String albumname = "" + StrJSonObj.getString("playlist_name");
                        String albumthumb = "" + StrJSonObj.getString("thumb_url");
                        String albumplaylist = "" + StrJSonObj.getString("playlist_link");

                        map_keyArr.put("albumname", albumname);
                        map_keyArr.put("bannerThumb_url",albumthumb);
                        map_keyArr.put("albumplaylist", albumplaylist);

                        list_arrnames.add(map_keyArr);
                    }

                    // The adapter is built only after the whole array has parsed; an empty array
                    // gives a grid with no cells.
                    All_allbumAdapter adapter1 = new All_allbumAdapter(context, list_arrnames,tileBanner);
                    albumgridviw.setAdapter(adapter1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (NullPointerException e){
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // The message is fixed whatever statusCode is, and the grid stays empty.
                Log.e("Failed", "401, 403, 404 error");
            }
        });
    }

}
