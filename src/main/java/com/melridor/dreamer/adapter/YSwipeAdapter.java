/*
 * Abstract list adapter that passes a swiped-away row to the swipe listener, together with the row
 * position found from its view holder.
 */
package com.melridor.dreamer.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class YSwipeAdapter<T, K extends BaseViewHolder> extends BaseItemDraggableAdapter<T, K> {

    public YSwipeAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);

    }
    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        // A swipe is reported only when a listener is registered and swiping is enabled; otherwise
        // this override does nothing.
        if (mOnItemSwipeListener != null && itemSwipeEnabled) {
            mOnItemSwipeListener.onItemSwiped(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

}
