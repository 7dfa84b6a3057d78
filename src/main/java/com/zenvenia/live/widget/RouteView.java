/*
 * Rebuilds all its rows from scratch on each setData call. Group-title entries are shown like the
 * others but are never highlighted and take no taps. A row counts as current when its type equals
 * the current definition's route type. A tap builds a new Definition from the row's type and
 * content rather than handing over the model itself.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.Definition;
import com.zenvenia.live.bean.DefinitionModel;

import java.util.List;

/**
 * The playback routes under their title, one row each by route name, the current route highlighted;
 * tapping a row hands its route to the listener.
 */
public class RouteView extends LinearLayout {

    private RouteSelectListener selectListener;

    public RouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(Definition current, List<DefinitionModel> routes) {
        // Old rows are cleared before the null check, so passing null routes leaves the view
        // empty.
        removeAllViews();
        if (routes == null) {
            return;
        }
        int padding = getResources().getDimensionPixelSize(R.dimen.x20);
        for (DefinitionModel route : routes) {
            TextView row = new TextView(getContext());
            row.setText(route.getContent());
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            // A title row is never selected; a route with a null type, or a null current
            // definition, can't match either.
            boolean selected = !route.isGroupTitle() && current != null
                    && route.getType() != null && route.getType().equals(current.getRouteType());
            row.setSelected(selected);
            row.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.c_008ACF : R.color.res_text));
            if (!route.isGroupTitle()) {
                row.setOnClickListener(v -> {
                    // The listener is read at tap time, so setSelectListener works whether it is
                    // called before or after setData.
                    if (selectListener != null) {
                        Definition picked = new Definition();
                        picked.setRouteData(route.getType(), route.getContent());
                        selectListener.onRouteSelected(picked);
                    }
                });
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setSelectListener(RouteSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface RouteSelectListener {
        void onRouteSelected(Definition route);
    }
}
