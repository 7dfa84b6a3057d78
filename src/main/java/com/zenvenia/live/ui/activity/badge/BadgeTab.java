package com.zenvenia.live.ui.activity.badge;

import fendefen.student.app.mobile.R;

import com.flyco.tablayout.f.a_2;
import com.zenvenia.live.bean.BadgeType;

/**
 * getType() is the key used to find this tab's badges in BadgeViewModel.badgeMap.
 */
public class BadgeTab implements a_2 {

    private BadgeType badgeType;

    /**
     * A null BadgeType makes b() and getType() throw.
     */
    public BadgeTab(BadgeType typeList) {
        badgeType = typeList;
    }

    @Override
    public String b() {
        return badgeType.name;
    }

    public String getType() {
        return badgeType.type;
    }


    @Override
    public int a() {
        return R.drawable.shape_tab_mark_white;
    }

    @Override
    public int c() {
        return 0;
    }
}
