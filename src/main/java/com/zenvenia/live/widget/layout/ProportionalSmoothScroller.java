/*
 * Smooth-scrolls a RecyclerView to an adapter position in two phases. While the target view is not
 * laid out, it runs long accelerate-decelerate moves along a unit direction vector. Once the view
 * appears, it eases onto it with a decelerating move. onSeekTargetStep counts down the pixels left
 * in the current move through scaledDx and scaledDy, and issues a fresh move when both reach zero.
 * onTargetFound uses the signs of targetVector to choose which edge to align. Time per pixel is
 * fixed in the constructor by calculateSpeedPerPixel, and subclasses supply
 * computeScrollVectorForPosition.
 */
package com.zenvenia.live.widget.layout;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public class ProportionalSmoothScroller extends RecyclerView.SmoothScroller
{
   /**
    * Fixed at construction from calculateSpeedPerPixel, so a subclass override runs before that
    * subclass's own constructor body.
    */
   private final float millisecondsPerPixel;

   protected final AccelerateDecelerateInterpolator accelerateInterpolator = new AccelerateDecelerateInterpolator ();
   protected final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator ();

   /**
    * Unit direction of the current move. It is null before the first move and after a stop, and
    * both direction getters then return 0.
    */
   protected PointF targetVector;
   /**
    * Pixels still to scroll in the current vector move, counted down by each step and kept at the
    * sign of the move.
    */
   protected int scaledDx = 0;
   protected int scaledDy = 0;

   public ProportionalSmoothScroller( Context context ){
      this.millisecondsPerPixel = calculateSpeedPerPixel( context.getResources().getDisplayMetrics() );
   }

   protected int getVerticalDirection () {
      if ( targetVector == null || targetVector.y == 0 )
         return 0;
      return targetVector.y > 0 ? 1 : -1;
   }

   protected int getHorizontalDirection () {
      if ( targetVector == null || targetVector.x == 0 )
         return 0;
      return targetVector.x > 0 ? 1 : -1;
   }

   protected void startVectorScroll ( RecyclerView.SmoothScroller.Action action ) {
      PointF vector = computeScrollVectorForPosition ( getTargetPosition () );
      // A null or zero vector gives no direction, so the view jumps straight to the target and the
      // scroll ends.
      if ( vector == null || ( vector.x == 0 && vector.y == 0 ) ) {
         action.jumpTo ( getTargetPosition () );
         stop ();
      } else {
         // scroll far along the vector until the target view gets laid out
         normalize ( vector );
         targetVector = vector;
         // Example: vector (0, 1) at 160 dpi gives scaledDy 10000, a time of ceil(10000 × 0.15625)
         // = 1563 ms, and an update of 12000 px over 1875 ms.
         int distance = 10000;
         scaledDx = (int) ( vector.x * distance );
         scaledDy = (int) ( vector.y * distance );
         distance = calculateTimeForDistance ( distance );
         // The action moves 20% beyond the counted distance, so the countdown reaches zero and a
         // new move is issued while scrolling is still under way.
         float overshootDistance = 1.2f;
         action.update ( (int) ( scaledDx * overshootDistance ),
            (int) ( scaledDy * overshootDistance ),
            (int) ( distance * overshootDistance ),
            accelerateInterpolator );
      }
   }

   @Override
   protected void onSeekTargetStep ( int dx, int dy, RecyclerView.State state, RecyclerView.SmoothScroller.Action action ) {
      // With no children laid out there is nothing to search, so the scroll ends.
      if ( getChildCount () == 0 ) {
         stop ();
         return;
      }
      scaledDx = computeRemainingScroll ( scaledDx, dx );
      scaledDy = computeRemainingScroll ( scaledDy, dy );
      // This is also true on the first step, since both counts start at zero; that is why onStart
      // does nothing.
      if ( scaledDx == 0 && scaledDy == 0 ){
         startVectorScroll( action );
      }
   }

   /**
    * Returns 0 once the step reaches or passes the end. With current 100, delta 30 gives 70, while
    * delta 120 gives -20, whose product with 100 is negative, so 0. A zero current stays 0.
    */
   private int computeRemainingScroll ( int current, int delta ) {
      int remaining = current - delta;
      return current * remaining <= 0 ? 0 : remaining;
   }

   @Override
   protected void onStart () {

   }

   @Override
   protected void onStop () {
      // Clearing these lets a reused scroller start with a fresh vector move.
      scaledDx = 0;
      scaledDy = 0;
      targetVector = null;
   }

   @Override
   protected void onTargetFound ( View view, RecyclerView.State state, RecyclerView.SmoothScroller.Action action ) {
      // The directions double as snap preferences. A positive direction aligns the view's end with
      // the padded end, a negative one aligns its start, and zero only moves it into view.
      int dx = calculateDxToMakeVisible ( view, getHorizontalDirection () );
      int dy = calculateDyToMakeVisible ( view, getVerticalDirection () );
      // The straight-line distance sets the time. E.g. dx 300, dy 0 at 0.1 ms per pixel gives
      // ceil(300 × 0.1) = 30, divided by 0.3356 and rounded up to 90 ms.
      int distance = (int) Math.sqrt ( dx * dx + dy * dy );
      int time = calculateDecelerationTime ( distance );
      if ( time > 0 ) {
         // dx and dy are how far the view must move, and scrolling moves views the opposite way,
         // hence the negation. A zero time only comes from zero distance, so no update is needed.
         action.update ( -dx, -dy, time, decelerateInterpolator );
      }
   }

   @Override
   public PointF computeScrollVectorForPosition ( int targetPosition ) {
      // Calling this without an override throws NullPointerException; the layout managers in this
      // package override it to return their own vector.
      throw null;
   }

   public int calculateDtToFit ( int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference ) {
      switch ( snapPreference ) {
         case -1:
            return boxStart - viewStart;
         case 1:
            return boxEnd - viewEnd;
         // Moves only as far as needed. A view at 50..150 in a box of 0..100 gives dtStart -50,
         // which is not positive, then dtEnd -50, which is returned. A view at 10..90 gives 0.
         case 0: {
            int dtStart = boxStart - viewStart;
            if ( dtStart > 0 ) {
               return dtStart;
            }
            int dtEnd = boxEnd - viewEnd;
            if ( dtEnd < 0 ) {
               return dtEnd;
            }
            return 0;
         }
      }
      throw new IllegalArgumentException ( "snap preference should be one of the"
         + " constants defined in SmoothScroller, starting with SNAP_" );
   }

   public int calculateDxToMakeVisible ( View view, int snapPreference ) {
      RecyclerView.LayoutManager layoutManager = getLayoutManager ();
      // Zero when there is no layout manager or it cannot scroll on this axis.
      if ( layoutManager == null || !layoutManager.canScrollHorizontally () ) {
         return 0;
      }
      ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view
         .getLayoutParams ();
      // The bounds include decorations and margins, and are compared against the box inside the
      // layout manager's padding.
      final int left = layoutManager.getDecoratedLeft ( view ) - params.leftMargin;
      final int right = layoutManager.getDecoratedRight ( view ) + params.rightMargin;
      final int start = layoutManager.getPaddingLeft ();
      final int end = layoutManager.getWidth () - layoutManager.getPaddingRight ();
      return calculateDtToFit ( left, right, start, end, snapPreference );
   }

   public int calculateDyToMakeVisible ( View view, int snapPreference ) {
      RecyclerView.LayoutManager layoutManager = getLayoutManager ();
      if ( layoutManager == null || !layoutManager.canScrollVertically () ) {
         return 0;
      }
      ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view
         .getLayoutParams ();
      final int top = layoutManager.getDecoratedTop ( view ) - params.topMargin;
      final int bottom = layoutManager.getDecoratedBottom ( view ) + params.bottomMargin;
      final int start = layoutManager.getPaddingTop ();
      final int end = layoutManager.getHeight () - layoutManager.getPaddingBottom ();
      return calculateDtToFit ( top, bottom, start, end, snapPreference );
   }

   protected float calculateSpeedPerPixel( DisplayMetrics displayMetrics ){
      // 25 ms per inch of screen: at 160 dpi this is 0.15625 ms per pixel.
      return ( 25 / (float)displayMetrics.densityDpi );
   }
   protected int calculateTimeForDistance( int distance ) {
      return (int)Math.ceil( Math.abs( distance ) * millisecondsPerPixel );
   }
   protected int calculateDecelerationTime ( int distance ) {
      // Dividing by 0.3356 makes a decelerating move take about three times the linear time for
      // the same distance.
      return (int)Math.ceil( calculateTimeForDistance ( distance ) / 0.3356 );
   }
}
