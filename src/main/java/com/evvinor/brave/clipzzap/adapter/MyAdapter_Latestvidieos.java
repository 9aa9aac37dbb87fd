/*
 * Feeds a ViewPager from a list of string maps, one card per map. instantiateItem inflates
 * itemLayout, fills the title and image, adds the card to the container and returns the card
 * itself as the page key. destroyItem removes that card again. A tap asks intentFor what to start,
 * so a subclass changes the target by overriding it, and changes the layout and page width through
 * the two fields.
 */
package com.evvinor.brave.clipzzap.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvinor.brave.clipzzap.R;
import com.evvinor.brave.clipzzap.VideoPlaying;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home video cards (latest and most viewed), several side by side: a card opens its video.
 */
public class MyAdapter_Latestvidieos extends PagerAdapter {
    Context context;
    ArrayList<HashMap<String, String>> list_items;
    /**
     * A subclass may reassign these in its constructor; they are read on every instantiateItem and
     * getPageWidth call.
     */
    int itemLayout = R.layout.item_card;
    /**
     * A page's share of the pager's width. At 0.45 two cards fit side by side with a sliver of a
     * third; at 1 one card fills the pager.
     */
    float pageWidth = 0.45f;

    public MyAdapter_Latestvidieos(Context context, ArrayList<HashMap<String, String>> list_items) {
        this.context = context;
        this.list_items = list_items;
    }

    /**
     * What a tap on the item opens.
     */
    Intent intentFor(HashMap<String, String> item) {
        Intent intent = new Intent(context, VideoPlaying.class);
        intent.putExtra("link", item.get("bannervideo_url"));
        return intent;
    }

    @Override
    public int getCount() {
        return list_items.size();
    }

    @Override
    public float getPageWidth(int position) {
        return pageWidth;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final HashMap<String, String> item = list_items.get(position);
        View page = LayoutInflater.from(context).inflate(itemLayout, container, false);
        ((TextView) page.findViewById(R.id.card_title)).setText(item.get("bannerName"));
        Glide.with(context).load(item.get("bannerThumb_url")).into((ImageView) page.findViewById(R.id.card_image));
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(intentFor(item));
            }
        });
        // With a PagerAdapter the adapter adds its own page to the container; the pager does not
        // do it.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
