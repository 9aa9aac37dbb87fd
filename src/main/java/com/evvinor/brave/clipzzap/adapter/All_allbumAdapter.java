/*
 * Backs a grid of cards with a list of string maps, one map per cell. getView fills a reused or
 * newly inflated card from the map's keys and loads the image through Glide. It also sets a click
 * that starts the activity in opens, passing the map's link value as the "link" extra. The keys,
 * the target activity and the subtitle sit in package fields and an overridable method, so a
 * subclass can change what a card reads and opens without rewriting getView.
 */
package com.evvinor.brave.clipzzap.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvinor.brave.clipzzap.PlaylistActivity;
import com.evvinor.brave.clipzzap.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The album grid: each cell shows a playlist of the album, under the album's name, and opens the
 * playlist.
 */
public class All_allbumAdapter extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> list_items;
    String subtitle;
    /**
     * Map keys read for the card's title, image and link; a subclass reassigns them in its
     * constructor.
     */
    String nameKey = "albumname", imageKey = "bannerThumb_url", linkKey = "albumplaylist";
    /**
     * The activity a click starts; a subclass may point it elsewhere.
     */
    Class<?> opens = PlaylistActivity.class;

    public All_allbumAdapter(Context context, ArrayList<HashMap<String, String>> list_items, String albumName) {
        this.context = context;
        this.list_items = list_items;
        // The same subtitle goes under every cell; a null leaves the subtitle text empty but still
        // visible.
        this.subtitle = albumName;
    }

    String subtitleOf(HashMap<String, String> item) {
        return subtitle;
    }

    @Override
    public int getCount() {
        return list_items.size();
    }

    @Override
    public Object getItem(int position) {
        return list_items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled card is refilled in full below, click listener included, so nothing from its
        // earlier position stays on it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_card, parent, false);
        }
        final HashMap<String, String> item = list_items.get(position);
        ((TextView) convertView.findViewById(R.id.card_title)).setText(item.get(nameKey));
        TextView subtitleView = (TextView) convertView.findViewById(R.id.card_subtitle);
        subtitleView.setText(subtitleOf(item));
        subtitleView.setVisibility(View.VISIBLE);
        Glide.with(context).load(item.get(imageKey)).into((ImageView) convertView.findViewById(R.id.card_image));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, opens);
                // The map is captured at each bind, so a click opens the item the card showed when
                // it was last bound.
                intent.putExtra("link", item.get(linkKey));
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
