package com.os.bltv.common.component;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

public class MyFragment extends Fragment {

    /**
     * 首次进入时，应该把焦点引入到哪个view
     *
     * @return {@link View}
     */
    public View getMyFirstView() {
        // Null means this fragment names no first view.
        return null;
    }


    /**
     * 按键事件会首先回流到activity
     * <p>
     * activity会根据自己的逻辑处理触发的每个按键，并决定自己以及后续持有的fragment是否处理这个事件。
     * <p>
     * 只有返回  false，后续fragment才会收到这个事件，否则在activity就被消耗了。
     * <p>
     * 如果fragment需要在对这个按键事件进行自己的处理，在触发后，一定要返回true
     * <p>
     * 返回false，执行的是 super.dispatchKeyEvent(event)
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onMyFragmentKey(int keyCode, KeyEvent event) {
        // The default false leaves every key unconsumed, so super.dispatchKeyEvent handles it.
        return false;
    }


}
