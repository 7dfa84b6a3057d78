/*
 * Base adapter that supplies the data and views for a tag flow layout. Subclasses build each tag
 * in getView; by default the selection hooks only log and no item is disabled. A null list counts
 * as empty in getCount.
 */
package com.zenvenia.live.widget.flowlayout;

import android.util.Log;
import android.view.View;

import java.util.HashSet;
import java.util.List;

public abstract class TagAdapter<T>
{
    /**
     * Kept by reference as passed in. A null list gives a count of 0, but getItem then throws.
     */
    private List<T> data;

    /**
     * Returned directly by getSelectedPositions, so changes made by callers land in this set.
     */
    @Deprecated
    private HashSet<Integer> selectedPositions = new HashSet<Integer>();

    public TagAdapter(List<T> datas)
    {
        this.data = datas;
    }

    public T getItem(int position)
    {
        return data.get(position);
    }

    public int getCount()
    {
        return data == null ? 0 : data.size();
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public boolean isItemDisabled(int position, T t)
    {
        return false;
    }

    public void onSelected(int position, View view)
    {
        Log.d("TagAdapter", "onSelected " + position);
    }

    public void onUnselected(int position, View view)
    {
        Log.d("TagAdapter", "unSelected " + position);
    }

    interface DataObserver
    {

    }

    /**
     * Has no effect, and the observer passed in is not stored.
     */
    void setDataObserver(DataObserver dataObserver){

    }

    @Deprecated
    HashSet<Integer> getSelectedPositions() {
        return selectedPositions;
    }
}
