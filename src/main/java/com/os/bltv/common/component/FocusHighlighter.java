/*
 * Draws a highlight drawable around a rectangle on a host view's canvas, pushed outward by the
 * drawable's own padding so a glow can reach past the item. The host view must call drawRect from
 * its drawing code; the setters only store state and invalidate that view so the next draw uses
 * it. Nothing is drawn until setUpEnabled(true) has been called and a drawable is set.
 */
package com.os.bltv.common.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

public class FocusHighlighter implements FocusHighlight {
   
   
   /**
    * Scratch rects reused on every draw. g_rectBackground receives the padding of the view
    * background or of a layer, and g_drawRect the highlight's outward offsets.
    */
   private Rect g_rectBackground = new Rect();
   private Rect g_drawRect = new Rect();
   private Context g_context;
   private View g_view;
   
   private int g_tempLeft;
   private int g_tempTop;
   private int g_tempRight;
   private int g_tempBottom;
   
   private Drawable g_drawable;
   private boolean g_isEnable = false;
   
   
   public FocusHighlighter(Context context, View view) {
      this.g_context = context;
      this.g_view = view;
   }
   
   
   public Drawable getDrawable() {
      return g_drawable;
   }
   
   
   public void setUpDrawableForThis(Drawable drawable) {
      // A null drawable or one equal to the current drawable is ignored, so the view is
      // invalidated only when the highlight really changes.
      if (null != drawable && !drawable.equals(this.g_drawable)) {
         this.g_drawable = drawable;
         g_view.invalidate();
      }
   }
   
   
   @Override
   public void setUpDrawable(int resId) {
      setUpDrawableForThis(ContextCompat.getDrawable(g_context, resId));
   }
   
   
   @Override
   public void setUpEnabled(boolean enabled) {
      // Repeating the current state skips the redraw.
      if (enabled == this.g_isEnable) {
         return;
      }
      this.g_isEnable = enabled;
      g_view.invalidate();
   }
   
   
   @Override
   public void onMyFocusChange(OnMyFocusChange listener) {
   
   }
   
   
   public void drawRect(Canvas canvas, int left, int top, int right, int bottom) {
      if (this.g_isEnable && null != g_drawable) {
         // getPadding refills g_drawRect with the drawable's padding, and a true result means
         // there is padding to spill outside the given bounds.
         if (g_drawable.getPadding(g_drawRect)) {
            //修改边间距
            formatSize();
            this.g_drawRect.left -= g_tempLeft;
            this.g_drawRect.right -= g_tempRight;
            this.g_drawRect.top -= g_tempTop;
            this.g_drawRect.bottom -= g_tempBottom;
            
            // Each layer is inset by the outward offset, minus its own padding when it reports
            // one; a layer with padding 20 and an offset of 15 gets an inset of -5 on that side.
            if (g_drawable instanceof LayerDrawable) {
               LayerDrawable layerDrawable = (LayerDrawable) g_drawable;
               int length = layerDrawable.getNumberOfLayers();
               for (int i = 0; i < length; i++) {
                  Drawable layer = layerDrawable.getDrawable(i);
                  if (layer.getPadding(g_rectBackground)) {
                     layerDrawable.setLayerInset(i, g_drawRect.left - g_rectBackground.left,
                           g_drawRect.top - g_rectBackground.top,
                           g_drawRect.right - g_rectBackground.right,
                           g_drawRect.bottom - g_rectBackground.bottom);
                  } else {
                     layerDrawable.setLayerInset(i, g_drawRect.left, g_drawRect.top,
                           g_drawRect.right, g_drawRect.bottom);
                  }
               }
            }
            
            // The bounds grow outward by g_drawRect on each side; an offset of 15 turns left 100
            // into 85.
            g_drawable.setBounds(left - g_drawRect.left, top - g_drawRect.top,
                  right + g_drawRect.right, bottom + g_drawRect.bottom);
         } else {
            g_drawable.setBounds(left, top, right, bottom);
         }
         //画发光元素
         g_drawable.draw(canvas);
      }
   }
   
   /**
    * Each offset shrinks by the smaller of the background padding and the view padding on that
    * side; highlight padding 20, background 8 and view padding 5 give 15.
    */
   private void formatSize() {
      Drawable bg = g_view.getBackground();
      if (null != bg && bg.getPadding(g_rectBackground)) {
         this.g_drawRect.left -= Math.min(g_rectBackground.left, g_view.getPaddingLeft());
         this.g_drawRect.right -= Math.min(g_rectBackground.right, g_view.getPaddingRight());
         this.g_drawRect.top -= Math.min(g_rectBackground.top, g_view.getPaddingTop());
         this.g_drawRect.bottom -= Math.min(g_rectBackground.bottom, g_view.getPaddingBottom());
      }
   }
}
