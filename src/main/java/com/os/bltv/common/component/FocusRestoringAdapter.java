package com.os.bltv.common.component;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base adapter that, the first time a view holder of the type returned by
 * {@link #getViewType()} is recycled, posts a focus request to that item's view.
 */
public abstract class FocusRestoringAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
   
   
   /**
    * One-shot flag. Only the first recycled holder of the matching type ever gets a focus request,
    * and the flag is never reset.
    */
   private boolean needsFocus = true;

   
   
   /**
    * The item layout type of the view.
    *
    * @return Type number.
    */
   public abstract int getViewType();

   
   
   @Override
   public void onBindViewHolder(VH viewHolder, int position) {
      Intrinsics.checkNotNull(viewHolder, "holder");
   }

   
   @Override
   public void onViewRecycled(VH viewHolder) {
      super.onViewRecycled(viewHolder);
      
      if (this.needsFocus && viewHolder.getItemViewType() == getViewType()) {
         // Posted so focus is requested after recycling finishes, not during it.
         viewHolder.itemView.post(
               new RequestFocusRunnable(viewHolder));
         this.needsFocus = false;
      }
   }

   @Override
   public int getItemCount() {
      // Reports no items unless a subclass overrides it.
      return 0;
   }

   
   static final class RequestFocusRunnable implements Runnable {
      
      final RecyclerView.ViewHolder viewHolder;

      RequestFocusRunnable(RecyclerView.ViewHolder viewHolder) {
         this.viewHolder = viewHolder;
      }
   
      @Override
      public final void run() {
         this.viewHolder.itemView.requestFocus();
      }
   }
}
