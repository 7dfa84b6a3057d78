/*
 * A linear layout manager whose smooth scrolls run slower than LinearSmoothScroller's default,
 * with the scroll direction taken from this manager.
 */
package com.zenvenia.live.widget.layout;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CustomSpeedLinearLayoutManager extends LinearLayoutManager
{
   private float speedFactor = 0.3f;

   public CustomSpeedLinearLayoutManager ( Context context ) {
      super ( context );
   }

   @Override
   public void smoothScrollToPosition ( RecyclerView recyclerView, RecyclerView.State state, int position ) {
      RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller ( ( recyclerView.getContext () ) ) {
         @Override
         public PointF computeScrollVectorForPosition ( int targetPosition ) {
            return CustomSpeedLinearLayoutManager.this.computeScrollVectorForPosition ( targetPosition );
         }

         @Override
         protected float calculateSpeedPerPixel ( DisplayMetrics displayMetrics ) {
            // The default time per pixel divided by 0.3, about 3.3 times longer. At 160 dpi, 25 /
            // 160 = 0.156 ms per pixel becomes about 0.52.
            return super.calculateSpeedPerPixel ( displayMetrics ) / speedFactor;
         }
      };
      smoothScroller.setTargetPosition ( position );
      startSmoothScroll ( smoothScroller );
   }
}
