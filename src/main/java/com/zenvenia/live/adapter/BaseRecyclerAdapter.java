/*
 * Base for list adapters whose rows are inflated from a layout id chosen per view type and filled
 * in by a subclass's bindItem. The adapter owns one list: setItems and clear replace its contents
 * and rebind everything, and addItems appends and announces only the new range. Binds that carry
 * payloads go to bindItemWithPayloads, and all other binds go to bindItem.
 */
package com.zenvenia.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvenia.live.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {

    /**
     * Backing list read by getItemCount and by the subclasses' bind methods. getItems returns this
     * same list, so a caller who changes it must notify the adapter.
     */
    protected List<T> items;

    private LayoutInflater inflater;

    public BaseRecyclerAdapter() {
        this.items = new ArrayList<>();
        inflater = ResourceUtils.getLayoutInflater();
    }

    public abstract void bindItem(ItemViewHolder holder, int pos);

    public abstract int getLayoutId(int viewType);


    public void addItems(Collection<T> datas) {
        // The old size is taken before appending, so it is the first new index. For example, 3
        // items plus 2 more gives notifyItemRangeInserted(3, 2). An empty collection makes addAll
        // return false, so nothing is notified.
        int pos = items.size();
        if (items.addAll(datas)) {
            notifyItemRangeInserted(pos, datas.size());
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int pos) {
        bindItem(holder, pos);
    }

    /**
     * Does nothing here, so a payload-carrying bind leaves the row unchanged unless a subclass
     * overrides this.
     */
    public void bindItemWithPayloads(ItemViewHolder holder, int pos, List<Object> payloads) {

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position, List payloads) {
        // With no payloads the row is fully rebound, the same as the two-argument overload.
        if (payloads.isEmpty()) {
            bindItem(holder, position);
        } else {
            bindItemWithPayloads(holder, position, payloads);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        final View view = inflater.inflate(getLayoutId(viewType), parent, false);
        return new ItemViewHolder(view);
    }

    public void setItems(Collection<T> items) {
        // Copies the caller's elements into the owned list rather than keeping the caller's
        // collection.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
