/*
 * Makes smoothScrollToPosition use a ProportionalSmoothScroller, which runs accelerate-decelerate
 * moves along the scroll vector until the target view is laid out and then decelerates onto it.
 * The scroller takes its direction from this manager and its time per pixel from the base value
 * divided by speedFactor.
 */
package com.zenvenia.live.widget.layout;

import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AccerlateLinearLayoutManager extends LinearLayoutManager
{

   private float speedFactor = 1f;

   @Override
   public void smoothScrollToPosition ( RecyclerView recyclerView, RecyclerView.State state, int position ) {
      RecyclerView.SmoothScroller smoothScroller = new ProportionalSmoothScroller ( ( recyclerView.getContext () ) ) {
         @Override
         public PointF computeScrollVectorForPosition ( int targetPosition ) {
            // The base scroller's version throws, so the direction has to come from the layout
            // manager.
            return AccerlateLinearLayoutManager.this.computeScrollVectorForPosition ( targetPosition );
         }

         @Override
         protected float calculateSpeedPerPixel ( DisplayMetrics displayMetrics ) {
            return super.calculateSpeedPerPixel ( displayMetrics ) / speedFactor;
         }
      };
      smoothScroller.setTargetPosition ( position );
      startSmoothScroll ( smoothScroller );
   }

   protected AccerlateLinearLayoutManager () {
      super ( null );
   }
}
