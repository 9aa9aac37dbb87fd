/*
 * Reuses RecyclerViewAdapter's row binding for playlist entries. It switches the title and image
 * keys, joins the film title and time as the subtitle, and opens every row as a video.
 */
package com.evvinor.brave.clipzzap.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evvinor.brave.clipzzap.VideoPlaying;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The playlist's rows: name, film and time; a row opens its video.
 */
public class MyRecyclerAdapter extends RecyclerViewAdapter {
    RecyclerView recyclerView;

    public MyRecyclerAdapter(Context context, ArrayList<HashMap<String, String>> list_play, RecyclerView recyclerView) {
        super(context, list_play);
        this.recyclerView = recyclerView;
        nameKey = "name";
        imageKey = "thumbUrl";
    }

    @Override
    String subtitleOf(HashMap<String, String> item) {
        // Never null, so the subtitle always shows; a missing key appears in it as the text
        // "null".
        return item.get("filimtitle") + "  " + item.get("time");
    }

    @Override
    Intent intentFor(HashMap<String, String> item) {
        Intent intent = new Intent(context, VideoPlaying.class);
        intent.putExtra("link", item.get("vidieoUrl"));
        return intent;
    }
}
