package com.zenvenia.live.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView that shrinks one side so the measured size keeps the ratio set by setAspectRatio.
 */
public class AutoFitTextureView extends TextureView
{

   private int ratioWidth = 0;
   private int ratioHeight = 0;

   public AutoFitTextureView ( Context context, AttributeSet attrs ) {
      this ( context, attrs, 0 );
   }

   public AutoFitTextureView ( Context context, AttributeSet attrs, int defStyle ) {
      super ( context, attrs, defStyle );
   }

   /**
    * Sets the aspect ratio for this view. The size of the view will be measured based on the ratio
    * calculated from the parameters. Note that the actual sizes of parameters don't matter, that
    * is, calling setAspectRatio(2, 3) and setAspectRatio(4, 6) make the same result.
    *
    * @param width  Relative horizontal size
    * @param height Relative vertical size
    */
   public void setAspectRatio ( int width, int height ) {
      // Zero is accepted and means no ratio, so the view fills its measure spec.
      if ( width < 0 || height < 0 ) {
         throw new IllegalArgumentException ( "Size cannot be negative." );
      }
      ratioWidth = width;
      ratioHeight = height;
      requestLayout ();
   }

   @Override
   protected void onMeasure ( int widthMeasureSpec, int heightMeasureSpec ) {
      super.onMeasure ( widthMeasureSpec, heightMeasureSpec );
      int width = MeasureSpec.getSize ( widthMeasureSpec );
      int height = MeasureSpec.getSize ( heightMeasureSpec );
      // A zero in either part of the ratio also avoids a division by zero below.
      if ( ratioWidth == 0 || ratioHeight == 0 ) {
         setMeasuredDimension ( width, height );
      } else {
         // Example: spec 1080x1920 with ratio 3:4 gives 1920*3/4 = 1440, which is wider than 1080,
         // so the view is 1080x1440. Integer division truncates, and the products must fit in an
         // int.
         if ( width < height * ratioWidth / ratioHeight ) {
            setMeasuredDimension ( width, width * ratioHeight / ratioWidth );
         } else {
            setMeasuredDimension ( height * ratioWidth / ratioHeight, height );
         }
      }
   }

}
