/*
 * A grid layout manager whose smooth scrolls use a LinearSmoothScroller, with direction taken from
 * this manager and a time per pixel set by speedFactor. setDefaultSpeed and setSlowerSpeed rescale
 * speedFactor by the display density, which later scrolls read.
 */
package com.zenvenia.live.widget.layout;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CustomGridLayoutManager extends GridLayoutManager
{
   /**
    * Kept so the speed setters can read the display density.
    */
   private Context context;
   private float speedFactor = 0.3f;

   public CustomGridLayoutManager ( Context context, int spanCount, int orientation, boolean reverseLayout ) {
      super ( context, spanCount, orientation, reverseLayout );
      this.context = context;
   }

   @Override
   public void smoothScrollToPosition ( RecyclerView recyclerView, RecyclerView.State state, int position ) {
      RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller ( ( recyclerView.getContext () ) ) {
         @Override
         public PointF computeScrollVectorForPosition ( int targetPosition ) {
            return CustomGridLayoutManager.this.computeScrollVectorForPosition ( targetPosition );
         }

         @Override
         protected float calculateSpeedPerPixel ( DisplayMetrics displayMetrics ) {
            // Milliseconds per pixel. Before a setter runs this is 0.3 / density, e.g. 0.15 at
            // density 2. The setters multiply by density, so the result becomes 0.3 (default) or
            // 0.33 (slower) at any density: 0.6 / 2 = 0.3.
            return speedFactor / displayMetrics.density;
         }
      };
      smoothScroller.setTargetPosition ( position );
      startSmoothScroll ( smoothScroller );
   }

   public void setDefaultSpeed () {
      speedFactor = 0.3f * context.getResources ().getDisplayMetrics ().density;
   }

   public void setSlowerSpeed () {
      speedFactor = 0.33f * context.getResources ().getDisplayMetrics ().density;
   }
}
