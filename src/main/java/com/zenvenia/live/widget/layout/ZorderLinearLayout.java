/*
 * A LinearLayout that, on API levels above 21, turns on custom child drawing order, so children
 * draw in the order getChildDrawingOrder returns.
 */
package com.zenvenia.live.widget.layout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ZorderLinearLayout extends LinearLayout
{
   public ZorderLinearLayout ( Context context, AttributeSet attrs ) {
      super ( context, attrs, 0 );
      if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP ) {
         setChildrenDrawingOrderEnabled ( true );
      }
   }
}
