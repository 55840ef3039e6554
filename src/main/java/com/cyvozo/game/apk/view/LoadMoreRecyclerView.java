/*
 * A RecyclerView subclass that adds no behaviour of its own and only forwards both constructors to
 * RecyclerView.
 */
package com.cyvozo.game.apk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list that SdkInterface looks up as R.id.my_list.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML calls this two-argument form, so it must stay for the list to be
     * declared in a layout.
     */
    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
