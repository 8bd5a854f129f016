package com.os.bltv.common.component;

import android.view.View;

public interface FocusHighlight {
   
   
   /*****
    * @param resId drawable id
    */
   void setUpDrawable(int resId);
   
   
   /*****
    * @param enabled 是否可用
    */
   void setUpEnabled(boolean enabled);
   
   
   /*****
    * @param listener change
    */
   void onMyFocusChange(OnMyFocusChange listener);
   
   
   /**
    * Receives the item view and whether it gained or lost focus.
    */
   interface OnMyFocusChange {
      void change(View itemView, boolean hasFocus);
   }
}
