/*
 * Tab entry that wraps a BadgeType. The title is the type's name, getType returns the type key
 * used to look up the tab's badge list, the selected icon is the white mark shape and there is no
 * unselected icon (0).
 */
package com.zenvenia.live.ui.activity.badge;

import fendefen.student.app.mobile.R;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.zenvenia.live.bean.BadgeType;

public class BadgeTab implements CustomTabEntity {

    private BadgeType badgeType;

    /**
     * A null BadgeType makes getTabTitle() and getType() throw.
     */
    public BadgeTab(BadgeType typeList) {
        badgeType = typeList;
    }

    @Override
    public String getTabTitle() {
        return badgeType.name;
    }

    public String getType() {
        return badgeType.type;
    }


    @Override
    public int getTabSelectedIcon() {
        return R.drawable.shape_tab_mark_white;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
