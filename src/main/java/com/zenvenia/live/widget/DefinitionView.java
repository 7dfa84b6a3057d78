/*
 * Shows a two-column grid of playback options and reports when a tap changes the current
 * Definition. setDefinition keeps a clone of the given Definition, shares it with
 * DefinitionAdapter and refills the shared models list. A tap goes through onItemClick to
 * selectItem, which writes the tapped model's type into the matching field of the clone and calls
 * the listener only if that value changed. setDefinition must run before any tap, because
 * selectItem reads currentDefinition without a null check.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fendefen.student.app.mobile.R;

import app.adapter.BaseAdapter;

import com.zenvenia.live.adapter.DefinitionAdapter;
import com.zenvenia.live.bean.Definition;
import com.zenvenia.live.bean.DefinitionModel;
import com.zenvenia.live.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class DefinitionView extends FrameLayout {

    private DefinitionAdapter adapter;
    private DefinitionSelectListener selectListener;
    /**
     * The same list instance is handed to the adapter in initView and refilled in place by
     * setDefinition, so the view and adapter always index the same items.
     */
    private List<DefinitionModel> models = new ArrayList<>();
    private Definition currentDefinition;

    public DefinitionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefinitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.c_f1f3f4));
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false));
        adapter = new DefinitionAdapter(models);
        recyclerView.setAdapter(adapter);
        // With splitting off, a second finger cannot start a tap on another item while the first
        // is down, so one gesture selects at most one item.
        recyclerView.setMotionEventSplittingEnabled(false);
        adapter.setOnItemClickListener((adapter, itemView, position) -> onItemClick(adapter, itemView, position));

        recyclerView.setPadding((int) ResourceUtils.getDimension(R.dimen.x45),
                (int) ResourceUtils.getDimension(R.dimen.x10),
                (int) ResourceUtils.getDimension(R.dimen.x22), 0);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(recyclerView);
    }

    private void onItemClick(BaseAdapter adapter, View itemView, int position) {
        selectItem(position);
    }

    private void selectItem(int position) {
        // Without a listener, a tap changes nothing, not even the clone.
        if (selectListener != null) {
            DefinitionModel model = models.get(position);
            boolean needNotify = false;
            // The group type picks the field to edit: 1 is route, 2 is sharpness and 3 is URL
            // type, and any other group leaves the Definition untouched and sends no callback. For
            // example, tapping a group 2 model whose type equals the current sharpness type sends
            // nothing.
            switch (model.getGroupType()) {
                case 1:
                    if (!model.getType().equals(currentDefinition.getRouteType())) {
                        currentDefinition.setRouteType(model.getType());
                        needNotify = true;
                    }
                    break;
                case 2:
                    if (!model.getType().equals(currentDefinition.getSharpnessType())) {
                        currentDefinition.setSharpnessType(model.getType());
                        needNotify = true;
                    }
                    break;
                case 3:
                    if (!model.getType().equals(currentDefinition.getUrlType())) {
                        currentDefinition.setUrlType(model.getType());
                        needNotify = true;
                    }
                    break;
            }

            if (needNotify) {
                selectListener.onDefinitionSelected(currentDefinition);
            }
        }
    }

    public void setDefinition(Definition definition, List<DefinitionModel> models) {
        // Taps edit this clone, and the same clone is the object passed to onDefinitionSelected.
        currentDefinition = definition.clone();
        adapter.setDefinition(currentDefinition);
        // A null models list keeps the current items and only refreshes the view, so the adapter
        // redraws against the new Definition.
        if (models != null) {
            this.models.clear();
            this.models.addAll(models);
            adapter.setData(this.models);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setSelectListener(DefinitionSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface DefinitionSelectListener {
        void onDefinitionSelected(Definition currentDefinition);
    }

}
