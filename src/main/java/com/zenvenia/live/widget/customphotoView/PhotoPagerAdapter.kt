/*
 * Supplies ViewPager pages that each show one image from the URL list inside a PhotoViewWrap. For
 * each position, instantiateItem builds a new wrapper, starts a Glide load into its inner photo
 * view with an error drawable, adds it to the container, and returns that same view as the page
 * key. isViewFromObject compares against that key and destroyItem removes it. Tapping a page
 * passes the page's position to the ScrollDurationListener.
 */
package com.zenvenia.live.widget.customphotoView

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import fendefen.student.app.mobile.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.zenvenia.live.widget.PhotoViewWrap
import com.zenvenia.live.widget.banner.listener.ScrollDurationListener

class PhotoPagerAdapter : PagerAdapter {

    private var imageUrls: ArrayList<String>
    private var context: Context
    val listener: ScrollDurationListener

    constructor(imageUrls: ArrayList<String>, context: Context, listener: ScrollDurationListener) {
        this.imageUrls = imageUrls
        this.context = context
        this.listener = listener
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return imageUrls.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val photoView = PhotoViewWrap(context)
        val imgUrl = imageUrls[position]
        // If the load fails, PhotoLoadListener turns zooming off for this page, and the error
        // drawable from RequestOptions is still shown.
        Glide.with(context).load(imgUrl).apply(RequestOptions().error(R.drawable.ic_homework_img_error)).listener(PhotoLoadListener(photoView)).into(photoView.getPhotoView())
        container.addView(photoView)
        if (listener != null) {
            photoView.setMyOnClickListener{
                // Each page's click lambda captures its own position, so tapping page 3 always
                // reports 3, whatever page is current later.
                listener.setDuration(position)
            }
        }
        return photoView

    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Both callbacks return false, so Glide still sets the loaded or error drawable on the target
     * itself. This listener only adds the zoom change when a load fails.
     */
    private class PhotoLoadListener(private val wrap: PhotoViewWrap) : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            wrap.getPhotoView().setZoomable(false)
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }
    }

}
