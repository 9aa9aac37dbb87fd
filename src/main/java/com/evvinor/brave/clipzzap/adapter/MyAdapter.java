package com.evvinor.brave.clipzzap.adapter;

import android.content.Context;
import android.content.Intent;

import com.evvinor.brave.clipzzap.PlaylistActivity;
import com.evvinor.brave.clipzzap.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home banner pages, one a page. A banner whose playlist flag is "1" opens its playlist, any
 * other its video.
 */
public class MyAdapter extends MyAdapter_Latestvidieos {

    public MyAdapter(Context context, ArrayList<HashMap<String, String>> list_banners) {
        super(context, list_banners);
        itemLayout = R.layout.item_banner;
        pageWidth = 1f;
    }

    @Override
    Intent intentFor(HashMap<String, String> banner) {
        if (!"1".equals(banner.get("playlistStatus"))) {
            return super.intentFor(banner);
        }
        Intent intent = new Intent(context, PlaylistActivity.class);
        intent.putExtra("link", banner.get("bannerplayall_url"));
        return intent;
    }
}
