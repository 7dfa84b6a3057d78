package com.zenvenia.live.widget.banner.factory;

import android.content.Context;
import android.view.View;

import com.zenvenia.live.bean.StudentList;

import java.io.Serializable;
import java.util.List;

/**
 * Creates one item view and binds the whole data list to it. Because it extends Serializable,
 * implementations and their fields must be serializable too.
 */
public interface ItemViewFactory<T extends View> extends Serializable {

    /**
     * 构建子View
     *
     * @param context context
     */
    T createView(Context context);

    /**
     * @param context context
     * @param data all item data
     * @param view T 泛型
     */

    void bindData(Context context, List<StudentList> data, T view);

}
