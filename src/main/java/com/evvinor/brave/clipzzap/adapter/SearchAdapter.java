package com.evvinor.brave.clipzzap.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The search field's suggestions: the names that start with (a word of) the typed text.
 */
public class SearchAdapter extends ArrayAdapter<String> {

    public SearchAdapter(Context context, ArrayList<String> names) {
        super(context, android.R.layout.simple_dropdown_item_1line, names);
    }
}
