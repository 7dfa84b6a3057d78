/*
 * Draws one dot per ViewPager page in a horizontal row and enables only the dot of the selected
 * page, so the dot selector drawable can style it. setViewPager reads the page count from the
 * adapter, registers a page change listener that moves the enabled state, and then builds the
 * dots. setCount stores a new count and rebuilds. setMViewPager and setMCount only store values
 * and draw nothing.
 */
package com.zenvenia.live.widget.customphotoView

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import fendefen.student.app.mobile.R

class ViewPagerIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0

) : LinearLayout(context, attrs, defStyleAttr) {


    private var viewPager: ViewPager? = null
    private var count = 0


    /**
     * Rebuilds the row from scratch and enables only the first dot. With 0 or 1 pages it returns
     * early and leaves any existing dots in place. Otherwise it removes all children and adds
     * count dots, each 30 by 30 pixels with 8-pixel side margins. A negative count clears the row
     * and adds nothing.
     */
    fun getDot() {
        if (count == 0 || count == 1) {
            return
        }
        val params = LayoutParams(
            30,
            30
        )
        params.leftMargin = 8
        params.rightMargin = 8
        //如果已经存在子view,则先移除
        removeAllViews()
        if (count > 0) {
            var currentIndex = 0
            do {
                val iv = ImageView(getContext())
                iv.setEnabled(currentIndex == 0)
                iv.setBackgroundResource(R.drawable.dot_selector)
                iv.setLayoutParams(params)
                addView(iv)
                currentIndex++
            } while (currentIndex < count)
        }
    }

    fun getMViewPager(): ViewPager? {
        return viewPager
    }

    fun setMViewPager(viewPager: ViewPager?) {
        this.viewPager = viewPager
    }


    fun setMCount(count: Int) {
        this.count = count
    }

    fun getMCount(): Int {
        return count
    }


    fun setCount(count: Int) {
        this.count = count
        getDot()
    }


    fun setViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        this.count = if (this.viewPager != null && this.viewPager?.adapter != null) {
            this.viewPager?.adapter?.count!!
        } else {
            0
        }
        if (this.viewPager != null) {
            this.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                // Remembers the last selected page so that only its dot needs disabling. It starts
                // at 0 to match the first dot that getDot enables. For example, moving from page 0
                // to page 2 disables dot 0 and enables dot 2.
                var currentPosition = 0
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    //设置当前的点可用
                    val currentDot = getChildAt(currentPosition)
                    if (currentDot != null) currentDot.isEnabled = false
                    val selectedDot = getChildAt(position)
                    if (selectedDot != null) selectedDot.isEnabled = true
                    currentPosition = position
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
        }

        getDot()
    }

}
