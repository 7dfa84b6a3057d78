/*
 * A horizontal row of text tabs with a rounded underline bar under the selected one. setTabData
 * copies the entries, and populateTabs inflates one tab view per entry, tagging it with its index.
 * A click reads that tag and, for a new tab, setCurrentTab restyles the titles, notifies the
 * listener and animates the bar. The animator interpolates TabBounds from the previous tab's edges
 * to the current tab's, and each update copies them into tabRect and redraws. onDraw centres a
 * fixed-width bar within tabRect's horizontal span.
 */
package com.zenvenia.live.widget.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import fendefen.student.app.mobile.R;

import com.flyco.tablayout.demo.TabBounds;
import com.flyco.tablayout.demo.TabBoundsEvaluator;

import java.util.ArrayList;

public class SingleUnderLineTabLayout extends LinearLayout
   implements ValueAnimator.AnimatorUpdateListener
{
   /**
    * Used to inflate the tab views.
    */
   private Context context;
   private com.flyco.tablayout.listener.OnTabSelectListener tabSelectListener;
   /**
    * Index of the selected child. It is kept across populateTabs, so it still applies after new
    * data arrives.
    */
   private int currentTab;
   /**
    * The previous selection, which is the start point of the indicator animation.
    */
   private int lastTab;
   private int tabCount;
   private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities = new ArrayList<com.flyco.tablayout.listener.CustomTabEntity> ();
   /**
    * Only left and right are used: the horizontal span, before padding, that the indicator is
    * centred in.
    */
   private Rect tabRect = new Rect ();

   private GradientDrawable indicatorDrawable = new GradientDrawable ();

   // indicator
   private int indicatorColor;
   private float indicatorWidth;
   private float indicatorHeight;
   private float indicatorMarginBottom;
   private float indicatorCornerRadius;
   /**
    * Created once over the reused previousRange and currentRange objects; startIndicatorAnimation
    * resets its values before each start.
    */
   private ValueAnimator indicatorAnimator;

   // default value
   private int defaultIndicatorColor = Color.parseColor ( "#ff0073AE" );
   /**
    * Fallbacks used when the XML attributes are absent; defaultIndicatorWidth also sets each tab's
    * side padding.
    */
   private float defaultIndicatorWidth = getResources ().getDimension ( R.dimen.x40 );
   private float defaultIndicatorHeight = getResources ().getDimension ( R.dimen.x4 );
   private float defaultIndicatorMarginBottom = getResources ().getDimension ( R.dimen.x28 );
   private float defaultIndicatorCornerRadius = getResources ().getDimension ( R.dimen.x2 );

   // animation

   private boolean animateIndicator = true;
   /**
    * Makes the indicator bounce past the new tab before it settles.
    */
   private boolean useOvershootInterpolator = true;
   private OvershootInterpolator overshootInterpolator;
   private TabBounds currentRange;
   private TabBounds previousRange;
   /**
    * Set by populateTabs so that the next onDraw places the indicator straight on the current tab,
    * since no animation has yet written tabRect.
    */
   private boolean firstDraw = true;

   // tab padding
   private int defaultTabPadding;

   // text
   private int defaultTextSize;
   private int selectedTextColor;
   private int unselectedTextColor;
   /**
    * Title size in pixels, applied with COMPLEX_UNIT_PX.
    */
   private int textSize;

   // text color
   private int defaultSelectedTextColor = Color.parseColor ( "#ff0073AE" );
   private int defaultUnselectedTextColor = Color.parseColor ( "#B30073AE" );

   public SingleUnderLineTabLayout ( Context context, AttributeSet attrs ) {
      this ( context, attrs, 0 );
   }

   public SingleUnderLineTabLayout ( Context context, AttributeSet attrs, int defStyleAttr ) {
      super ( context, attrs, defStyleAttr );
      // A LinearLayout skips onDraw by default, and the indicator is drawn there, so drawing is
      // enabled.
      setWillNotDraw ( false );
      setClipChildren ( false );
      setClipToPadding ( false );
      this.context = context;
      defaultTabPadding = (int) getResources ().getDimension ( R.dimen.x50 );
      defaultTextSize = getResources ().getDimensionPixelSize ( R.dimen.x12 );


      // Colours and sizes come from the sul_ attributes of the FlycoTabLayout styleable, each
      // falling back to the matching default field.
      TypedArray ta = context.obtainStyledAttributes ( attrs, R.styleable.FlycoTabLayout, defStyleAttr, 0 );
      selectedTextColor = ta.getColor ( R.styleable.FlycoTabLayout_sul_text_select_color, defaultSelectedTextColor );
      unselectedTextColor = ta.getColor ( R.styleable.FlycoTabLayout_sul_text_unselect_color, defaultUnselectedTextColor );

      indicatorColor = ta.getColor ( R.styleable.FlycoTabLayout_sul_indicator_color, defaultIndicatorColor );
      indicatorWidth = ta.getDimensionPixelSize ( R.styleable.FlycoTabLayout_sul_indicator_width, (int) defaultIndicatorWidth );
      indicatorHeight = ta.getDimensionPixelSize ( R.styleable.FlycoTabLayout_sul_indicator_height, (int) defaultIndicatorHeight );
      indicatorMarginBottom = ta.getDimensionPixelSize ( R.styleable.FlycoTabLayout_sul_indicator_margin_bottom, (int) defaultIndicatorMarginBottom );
      indicatorCornerRadius = ta.getDimensionPixelSize ( R.styleable.FlycoTabLayout_sul_indicator_corner_radius, (int) defaultIndicatorCornerRadius );

      ta.getDimensionPixelSize ( R.styleable.FlycoTabLayout_sul_tab_padding, defaultTabPadding );
      textSize = ta.getDimensionPixelSize ( R.styleable.FlycoTabLayout_sul_text_size, defaultTextSize );
      ta.recycle ();

      overshootInterpolator = new OvershootInterpolator ( 1.5f );
      currentRange = new TabBounds ();
      previousRange = new TabBounds ();

      // The evaluator blends previousRange into currentRange, and this view receives each
      // intermediate value.
      indicatorAnimator = ValueAnimator.ofObject ( new TabBoundsEvaluator (),
         previousRange,
         currentRange );

      indicatorAnimator.addUpdateListener ( this );
   }

   private void addTab ( int position, View tabView ) {
      // The inflated layout must contain tv_tab_title, and position must index tabEntities.
      TextView tv_tab_title = (TextView) tabView.findViewById ( R.id.tv_tab_title );
      tv_tab_title.setTextSize ( TypedValue.COMPLEX_UNIT_PX, textSize );
      tv_tab_title.setGravity ( Gravity.CENTER );
      tv_tab_title.setText ( tabEntities.get ( position ).getTabTitle () );
      // The click handler reads the index tag set by populateTabs.
      tabView.setOnClickListener ( v -> onTabClick ( v ) );
      LayoutParams lp_tab = new LayoutParams ( LayoutParams.WRAP_CONTENT,
         LayoutParams.WRAP_CONTENT );
      // Each tab gets side padding of defaultIndicatorWidth pixels, which widens its bounds and so
      // the span the indicator is centred in.
      tabView.setPadding ( (int) defaultIndicatorWidth, 0, (int) defaultIndicatorWidth, 0 );
      addView ( tabView, position, lp_tab );
   }

   private void updateIndicatorRect () {
      // currentTab must index an existing child; otherwise getChildAt returns null and the next
      // line throws.
      View currentTabView = this.getChildAt ( currentTab );
      float left = currentTabView.getLeft ();
      float right = currentTabView.getRight ();
      tabRect.left = (int) left;
      tabRect.right = (int) right;
   }

   private void startIndicatorAnimation () {
      View currentTabView = this.getChildAt ( currentTab );
      if ( null != currentTabView ) {
         currentRange.left = currentTabView.getLeft ();
         currentRange.right = currentTabView.getRight ();

         // Both views must exist; if one is missing, no animation runs and tabRect keeps its last
         // value.
         View lastTabView = this.getChildAt ( lastTab );
         if ( null != lastTabView ) {
            previousRange.left = lastTabView.getLeft ();
            previousRange.right = lastTabView.getRight ();
            // Animates only when the edges differ, e.g. not when the same tab is set again;
            // otherwise it just redraws.
            if ( previousRange.left != currentRange.left || previousRange.right != currentRange.right ) {
               indicatorAnimator.setObjectValues ( previousRange, currentRange );
               if ( useOvershootInterpolator ) {
                  indicatorAnimator.setInterpolator ( overshootInterpolator );
               }
               // Half a second per switch.
               indicatorAnimator.setDuration ( 500 );
               indicatorAnimator.start ();
            } else {
               invalidate ();
            }
         }
      }
   }

   private void drawIndicator ( Canvas canvas, int canvasHeight, int paddingLeft ) {
      // A height of 0 hides the indicator.
      if ( indicatorHeight > 0 ) {
         indicatorDrawable.setColor ( indicatorColor );

         int left = tabRect.left + paddingLeft;
         int top = canvasHeight - (int) indicatorHeight;
         float marginBottom = indicatorMarginBottom;
         int right = tabRect.right + paddingLeft;
         // Half of the span left over after the indicator width, trimmed from each side to centre
         // the bar. Example: tab 100..300, padding 10, width 40 gives left 110, right 310, trim
         // (200 - 40) / 2 = 80, bar 190..230. With height 120, indicator height 4 and margin 28,
         // the bar covers rows 88..92.
         int width = (int) ( ( right - left - indicatorWidth ) / 2.0f );
         indicatorDrawable.setBounds ( left + width,
            top - (int) marginBottom,
            right - width,
            canvasHeight - (int) marginBottom );

         indicatorDrawable.setCornerRadius ( indicatorCornerRadius );
         indicatorDrawable.draw ( canvas );
      }
   }

   private void onTabClick ( View v ) {
      // Tags are the Integer indices set in populateTabs; unboxing the tag of a view without one
      // would fail.
      int newTab = (int) v.getTag ();
      // Tapping the selected tab leaves the state unchanged and reports a reselect through onTabReselect(). A
      // new tab goes through setCurrentTab, which reports onTabSelect().
      if ( currentTab != newTab ) {
         setCurrentTab ( newTab );
      } else {
         if ( null != tabSelectListener ) {
            tabSelectListener.onTabReselect ( newTab );
         }
      }
   }

   /**
    * The selected title gets selectedTextColor and fake bold, and the rest get the unselected
    * colour without bold; missing children or titles are skipped.
    */
   private void updateTabTextStyles ( int newTab ) {
      for ( int i = 0; i < tabCount; i++ ) {
         View tabView = getChildAt ( i );
         if ( null == tabView )
            continue;
         boolean isSelect = ( i == newTab );
         TextView tv_tab_title = (TextView) tabView.findViewById ( R.id.tv_tab_title );
         if ( tv_tab_title != null ) {
            tv_tab_title.setTextColor ( isSelect ? selectedTextColor : unselectedTextColor );
            tv_tab_title.getPaint ().setFakeBoldText ( isSelect );
         }
      }
   }

   public void populateTabs () {
      // Clears the old views so repeated calls do not stack tabs.
      this.removeAllViews ();
      this.tabCount = tabEntities.size ();
      View tabView;
      for ( int i = 0; i < tabCount; i++ ) {
         tabView = View.inflate ( context, R.layout.layout_text_tab, null );
         tabView.setTag ( i );
         addTab ( i, tabView );
      }
      // currentTab carries over from earlier data and is not checked against the new count.
      updateTabTextStyles ( currentTab );
      firstDraw = true;
   }

   /**
    * Returns the live internal list; changes made through it appear only after populateTabs.
    */
   public ArrayList<? extends com.flyco.tablayout.listener.CustomTabEntity> getTabData () {
      return tabEntities;
   }

   @Override
   public void onAnimationUpdate ( ValueAnimator animation ) {
      // The overshoot interpolator can push these edges briefly past the new tab before they
      // settle.
      TabBounds range = (TabBounds) animation.getAnimatedValue ();
      tabRect.left = (int) range.left;
      tabRect.right = (int) range.right;
      invalidate ();
   }

   @Override
   protected void onDraw ( Canvas canvas ) {
      super.onDraw ( canvas );
      // Nothing is drawn in the layout editor or before any tabs exist.
      if ( isInEditMode () || tabCount <= 0 ) {
         return;
      }
      int height = getHeight ();
      int paddingLeft = this.getPaddingLeft ();
      // When animating, tabRect is taken from the view only on the first draw after populateTabs,
      // and after that only the animator moves it. Without animation, it follows the current view
      // on every draw.
      if ( animateIndicator ) {
         if ( firstDraw ) {
            firstDraw = false;
            updateIndicatorRect ();
         }
      } else {
         updateIndicatorRect ();
      }
      drawIndicator ( canvas, height, paddingLeft );
   }

   public void setCurrentTab ( int newTab ) {
      // lastTab is saved before currentTab changes so that the animation starts from the old tab.
      lastTab = currentTab;
      currentTab = newTab;
      updateTabTextStyles ( currentTab );
      if ( animateIndicator ) {
         startIndicatorAnimation ();
      } else {
         invalidate ();
      }
      // Fires on every call, even when newTab equals the old tab and without a range check; only
      // onTabClick routes repeats to onTabReselect.
      if ( null != tabSelectListener ) {
         tabSelectListener.onTabSelect ( newTab );
      }
   }

   public void setOnTabSelectListener ( com.flyco.tablayout.listener.OnTabSelectListener listener ) {
      this.tabSelectListener = listener;
   }

   public void setTabData ( ArrayList<? extends com.flyco.tablayout.listener.CustomTabEntity> tabs ) {
      // Null or empty data is rejected before the old entries are cleared, so the current tabs
      // survive a bad call.
      if ( tabs == null || tabs.size () == 0 ) {
         throw new IllegalStateException ( "TabEntitys can not be NULL or EMPTY !" );
      }
      tabEntities.clear ();
      // Copies the entries, so later changes to the caller's list have no effect here.
      tabEntities.addAll ( tabs );
      populateTabs ();
   }
}
