package com.evvinor.brave.clipzzap.adapter;

import android.content.Context;
import android.content.Intent;

import com.evvinor.brave.clipzzap.PlaylistActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home album, music director and singer cards: a card opens its playlist, whose link the
 * section item carries as its video_url.
 */
public class MyAdapter_Album extends MyAdapter_Latestvidieos {

    public MyAdapter_Album(Context context, ArrayList<HashMap<String, String>> list_albums) {
        super(context, list_albums);
    }

    @Override
    Intent intentFor(HashMap<String, String> album) {
        Intent intent = new Intent(context, PlaylistActivity.class);
        intent.putExtra("link", album.get("bannervideo_url"));
        return intent;
    }
}
