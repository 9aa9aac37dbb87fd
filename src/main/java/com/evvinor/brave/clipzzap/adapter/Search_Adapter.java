package com.evvinor.brave.clipzzap.adapter;

import android.content.Context;

import com.evvinor.brave.clipzzap.VideoPlaying;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The search result grid: each cell shows a video's title and film, and opens the video.
 */
public class Search_Adapter extends All_allbumAdapter {

    public Search_Adapter(Context context, ArrayList<HashMap<String, String>> list_results) {
        super(context, list_results, null);
        nameKey = "tilte";
        imageKey = "albumthumb";
        linkKey = "link";
        opens = VideoPlaying.class;
    }

    @Override
    String subtitleOf(HashMap<String, String> item) {
        return item.get("filmname");
    }
}
