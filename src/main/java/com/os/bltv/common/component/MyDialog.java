/*
 * A full-screen dialog configured through its Builder and laid out in onCreate according to the
 * builder's type. Type 1 inflates a title with confirm and cancel buttons; type 2 fills a
 * GridLayout with one focusable DrawTextView per filter entry, three per row. Focus changes switch
 * each DrawTextView's highlight on and off. Confirm and cancel clicks go to the builder's
 * OnConfirmListener callbacks, and filter clicks report the entry's key to the OnFilterListener.
 * onStart then makes the window transparent and sizes it to the real display.
 */
package com.os.bltv.common.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.TextView;

import com.os.bltv.BaseApplication;
import com.os.bltv.R;
import com.os.bltv.common.utils.DimenUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MyDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Set only by the constructor that takes a Builder. init() dereferences it, so dialogs made
     * with the Context constructors throw in onCreate.
     */
    private Builder builder;

    public MyDialog(Builder builder) {
        this(builder.g_context);
        this.builder = builder;
    }

    public MyDialog(Context context) {
        this(context, 0);
    }

    /**
     * A themeResId of 0 lets Dialog use the context's default dialog theme.
     */
    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Window features must be requested before setContentView, which the init methods call
        // next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any other type, including the default 0, sets no content view.
        switch (builder.g_dialogType) {
            case 1:
                initUIForConfirm();
                break;
            case 2:
                initUIForFilter();
                break;
        }
    }


    private void initUIForConfirm() {
        View root = LayoutInflater.from(builder.g_context).inflate(R.layout.dialog_exit, null);
        setContentView(root);
        TextView title = root.findViewById(R.id.title);
        TextView confirmView = root.findViewById(R.id.confirm_view);
        TextView cancelView = root.findViewById(R.id.cancel_view);

        // A null title keeps the layout's own text, and a null button text hides that button
        // entirely.
        if (builder.g_dialogTitle != null) title.setText(builder.g_dialogTitle);
        if (builder.g_confirmText == null) confirmView.setVisibility(View.GONE);
        else confirmView.setText(builder.g_confirmText);
        if (builder.g_cancelText == null) cancelView.setVisibility(View.GONE);
        else cancelView.setText(builder.g_cancelText);

        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        confirmView.setOnFocusChangeListener(this);
        cancelView.setOnFocusChangeListener(this);
        // Views that implement FocusHighlight get the red shadow drawable instead of their own.
        if (confirmView instanceof FocusHighlight)
            (((FocusHighlight) confirmView)).setUpDrawable(R.drawable.shadow_red_rect);//替换shadow
        if (cancelView instanceof FocusHighlight)
            (((FocusHighlight) cancelView)).setUpDrawable(R.drawable.shadow_red_rect);

        // Chooses which button holds focus when the dialog opens; it is confirm unless
        // setIsCancelDefault(true) was called.
        if (builder.g_isCancelDefault) cancelView.requestFocus();
        else confirmView.requestFocus();
    }

    private void initUIForFilter() {
        View root = LayoutInflater.from(builder.g_context).inflate(R.layout.dialog_filter, null);
        setContentView(root);
        GridLayout filterDialogContainer = root.findViewById(R.id.filter_dialog_container);
        TextView title = root.findViewById(R.id.title);

        if (builder.g_dialogTitle != null) title.setText(builder.g_dialogTitle);


        int HORIZONTAL_MARGIN_TIP = DimenUtils.getDimensionPixelSize(R.dimen.px_10);//指示的边框
        int HORIZONTAL_MARGIN = DimenUtils.getDimensionPixelSize(R.dimen.px_28);//第一列view的左边距
        int VERTICAL_MARGIN = DimenUtils.getDimensionPixelSize(R.dimen.px_24);//每个view直接的垂直间距
        int columnMargin = DimenUtils.getDimensionPixelSize(R.dimen.px_76);//其余列view的左边距
        int itemHeight = DimenUtils.getDimensionPixelSize(R.dimen.px_104);
        int itemWidth = DimenUtils.getDimensionPixelSize(R.dimen.px_282);//每个条目view的宽度

        int textColor = DimenUtils.getColor(R.color.white);

        // LinkedHashMap keeps insertion order, so items appear in the order the caller added them.
        // Each value must be a CharSequence for the cast below, and it also becomes the view's
        // tag.
        Iterator<Map.Entry<String, Object>> iterator = builder.g_filterList.entrySet().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            index++;

            DrawTextView drawTextView = new DrawTextView(this.getContext());//动态添加
            drawTextView.setFocusable(true);

            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;

            int leftMargin;
            // index is 1-based. Items 1, 4, 7… start a row and are pinned to column 1; the others
            // flow after them with columnMargin as their left margin.
            if ((index - 1) % 3 == 0) {//第一列
                layoutParams.columnSpec = GridLayout.spec(1, 1);
                leftMargin = HORIZONTAL_MARGIN;
            } else {
                leftMargin = columnMargin;
            }


            // Only items from the second row on (index above 3) get a top margin. For example,
            // index 5 gives (5-1)%3 = 1, so that item gets columnMargin on the left and
            // VERTICAL_MARGIN on top.
            layoutParams.setMargins(leftMargin, index > 3 ? VERTICAL_MARGIN : 0, 0, 0);
            drawTextView.setLayoutParams(layoutParams);
            drawTextView.setGravity(Gravity.CENTER);
            drawTextView.setTextColor(textColor);
            drawTextView.setFocusableInTouchMode(true);
            drawTextView.getPaint().setTextSize(DimenUtils.getDimension(R.dimen.px_44));
            drawTextView.setText((CharSequence) entry.getValue());
            drawTextView.setTag(entry.getValue());
            drawTextView.setOnFocusChangeListener(this);
            // The entry's key, not the displayed value, is reported. The dialog stays open after a
            // filter click.
            drawTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.g_onFilterListener != null)
                        builder.g_onFilterListener.doing(entry.getKey());
                }
            });

            drawTextView.setUpDrawable(R.drawable.shadow_white_rect_with_withe_background);
            filterDialogContainer.addView(drawTextView);
        }

        int childCount = filterDialogContainer.getChildCount();
        if (builder.g_filterDefaultTag == null) {
            // getChildAt returns null when the container has fewer than two children, and
            // requestFocus then throws.
            filterDialogContainer.getChildAt(1).requestFocus();
        } else {
            for (int i = 0; i < childCount; i++) {
                View child = filterDialogContainer.getChildAt(i);
                // Tags are compared by identity, so the default tag must be the very object stored
                // as a map value; an equal but distinct string does not match. If several views
                // match, the last one to request focus keeps it.
                if (child.getTag() == builder.g_filterDefaultTag) {
                    child.requestFocus();
                }


            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With the transparent background only the inflated layout is visible. getRealMetrics
        // includes system decoration areas, so the window covers the whole display.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager wm = (WindowManager) BaseApplication.getContextObject().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        //获取屏幕实际尺寸
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        getWindow().setLayout(dm.widthPixels, dm.heightPixels);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only DrawTextView instances react; the confirm and cancel views get a highlight only if
        // their layout class is a DrawTextView.
        if (v instanceof DrawTextView) (((DrawTextView) v)).setUpEnabled(hasFocus);
    }

    @Override
    public void onClick(View v) {
        // Cancel dismisses the dialog after its callback, but confirm does not, so a confirm
        // listener must call dismiss() itself to close the dialog.
        switch (v.getId()) {
            case R.id.cancel_view:
                if (builder.g_cancelEvent != null) builder.g_cancelEvent.doing(this, v);
                dismiss();
                break;
            case R.id.confirm_view:
                if (builder.g_confirmEvent != null) builder.g_confirmEvent.doing(this, v);
                break;
        }
    }

    /**
     * The fluent setters only store values; nothing is checked until the dialog is shown and
     * onCreate reads them.
     */
    public static class Builder {
        private int g_dialogType;
        private String g_dialogTitle;
        private String g_confirmText;
        private String g_cancelText;
        /**
         * Cancel and confirm share the OnConfirmListener type, which receives the dialog and the
         * clicked view.
         */
        private OnConfirmListener g_cancelEvent;
        private boolean g_isCancelDefault;
        private OnConfirmListener g_confirmEvent;
        private Activity g_context;
        /**
         * Required for type 2, because initUIForFilter iterates it without a null check.
         */
        private LinkedHashMap<String, Object> g_filterList;//按顺序存放的 类型筛选 参考 entset
        private OnFilterListener g_onFilterListener;
        /**
         * When this is null, focus goes to the container's child at index 1.
         */
        private Object g_filterDefaultTag;

        public Builder(Activity activity) {
            this.g_context = activity;
        }

        public MyDialog build() {
            return new MyDialog(this);
        }

        public Builder setDialogType(int dialogType) {
            this.g_dialogType = dialogType;
            return this;
        }

        public Builder setTitle(String title) {
            this.g_dialogTitle = title;
            return this;
        }

        /**
         * Changes only the text; any cancel callback set earlier stays in place.
         */
        public Builder setCancelBtn(String cancelText) {
            this.g_cancelText = cancelText;
            return this;
        }

        public Builder setCancelBtn(String cancelText, OnConfirmListener cancelEvent) {
            this.g_cancelText = cancelText;
            this.g_cancelEvent = cancelEvent;
            return this;
        }

        public Builder setConfirmBtn(String confirmText, OnConfirmListener confirmEvent) {
            this.g_confirmText = confirmText;
            this.g_confirmEvent = confirmEvent;
            return this;
        }

        public Builder setFilterSource(LinkedHashMap<String, Object> filterList, OnFilterListener listener) {
            this.g_filterList = filterList;
            this.g_onFilterListener = listener;
            return this;
        }

        public Builder setFilterDefaultTag(Object tag) {
            this.g_filterDefaultTag = tag;
            return this;
        }

        public Builder setIsCancelDefault(boolean isCancelDefault) {
            this.g_isCancelDefault = isCancelDefault;
            return this;
        }

    }

    public interface OnConfirmListener {
        void doing(MyDialog dialog, View v);
    }

    public interface OnFilterListener {
        void doing(String key);
    }

}
