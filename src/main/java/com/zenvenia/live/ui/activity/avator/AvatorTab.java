package com.zenvenia.live.ui.activity.avator;

import fendefen.student.app.mobile.R;

import com.flyco.tablayout.f.a_2;

public class AvatorTab implements a_2 {
    public String title;

    @Override
    public String b() {
        return title;
    }

    @Override
    public int a() {
        return R.drawable.shape_tab_mark_white;
    }

    @Override
    public int c() {
        // Always 0, as in BadgeTab. title stays null until assigned.
        return 0;
    }
}
