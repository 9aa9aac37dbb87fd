/*
 * Binds string maps to item_row rows in a RecyclerView. onCreateViewHolder inflates a row and
 * caches its three views in a RowHolder. onBindViewHolder reads the title and image through
 * nameKey and imageKey, the subtitle through subtitleOf, and the tap target through intentFor.
 * Subclasses change those fields and methods, not the binding.
 */
package com.evvinor.brave.clipzzap.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvinor.brave.clipzzap.R;
import com.evvinor.brave.clipzzap.SearchresultActivity;
import com.evvinor.brave.clipzzap.VideoPlaying;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the home search and of the favourites: a "song" row opens its video, an "album" row the
 * search results of its link.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RowHolder> {
    Context context;
    ArrayList<HashMap<String, String>> list_items;
    String nameKey = "title", imageKey = "image";

    public RecyclerViewAdapter(Context context, ArrayList<HashMap<String, String>> list_items) {
        this.context = context;
        this.list_items = list_items;
    }

    String subtitleOf(HashMap<String, String> item) {
        // May return null, which hides the subtitle view in onBindViewHolder.
        return item.get("sub_title");
    }

    Intent intentFor(HashMap<String, String> item) {
        // Only a type of exactly "album" goes to the search results; any other type, or none, is
        // opened as a video.
        if ("album".equals(item.get("type"))) {
            Intent intent = new Intent(context, SearchresultActivity.class);
            // Here the link goes under "albumlistlink", not under "link" as for the player.
            intent.putExtra("albumlistlink", item.get("link"));
            return intent;
        }
        Intent intent = new Intent(context, VideoPlaying.class);
        intent.putExtra("link", item.get("link"));
        return intent;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final HashMap<String, String> item = list_items.get(position);
        holder.title.setText(item.get(nameKey));
        String subtitle = subtitleOf(item);
        holder.subtitle.setText(subtitle);
        // Visibility is set on every bind, so a recycled row that lost its subtitle hides the
        // view, and one that has a subtitle shows it again.
        holder.subtitle.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
        Glide.with(context).load(item.get(imageKey)).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(intentFor(item));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_items.size();
    }

    /**
     * Looks each row's views up once, when the row is created, rather than on every bind.
     */
    public static class RowHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title, subtitle;

        RowHolder(View row) {
            super(row);
            image = (ImageView) row.findViewById(R.id.row_image);
            title = (TextView) row.findViewById(R.id.row_title);
            subtitle = (TextView) row.findViewById(R.id.row_subtitle);
        }
    }
}
