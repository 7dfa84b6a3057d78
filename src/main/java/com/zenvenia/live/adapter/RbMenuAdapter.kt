/*
 * Binds menu rows that show an icon and a label, with an optional on/off switch image. Each item's
 * isEnable sets whether the row view is enabled.
 */
package com.zenvenia.live.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseAdapter
import app.adapter.BaseViewHolder
import fendefen.student.app.mobile.R
import com.zenvenia.live.bean.RbMenu

class RbMenuAdapter(data:List<RbMenu>) : BaseAdapter<RbMenu>(data) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_rb_menu
    }

    override fun convert(helper: BaseViewHolder, viewType: Int, item: RbMenu?) {
        val rightImageView = helper.getView<ImageView>(R.id.item_rb_menu_iv)
        val nameTextView = helper.getView<TextView>(R.id.item_rb_menu_tv)
        val switchImageView = helper.getView<ImageView>(R.id.item_tb_menu_s)
        // Hidden on every bind so a recycled row shows the switch only when the new item has
        // isSwitch set; its image then follows isOpen.
        switchImageView.visibility =View.GONE
        item?.let {
            helper.itemView.isEnabled = it.isEnable
            rightImageView.setBackgroundResource(it.rightIcon)
            nameTextView.text = it.content
            if (it.isSwitch) {
                switchImageView.visibility =View.VISIBLE
                if (it.isOpen) {
                    switchImageView.setBackgroundResource(R.drawable.icon_notification_setting_open)
                } else {
                    switchImageView.setBackgroundResource(R.drawable.icon_notification_setting_close)
                }
            }
        }

    }

}
