/*
 * A RecyclerView view holder base that lifts each item view to elevation 3 on API 21 and later,
 * and offers an unchecked findViewById cast.
 */
package com.os.bltv.common.component

import android.os.Build
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class ElevatedViewHolder(view: View) :RecyclerView.ViewHolder(view){

    init {
        // 为行设置一个相对于Z轴的值
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(3.0f);
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findChildView(view: View, resId: Int): T {
        return view.findViewById<View>(resId) as T
    }

}
