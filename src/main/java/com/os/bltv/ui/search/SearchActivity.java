/*
 * Hosts the search screen: a custom keyboard view and one fragment container that swaps between
 * the default panel (popular terms, suggestions, history) and the result panel. Keyboard events
 * drive the swap: typing or clearing brings back the default panel, and submitting records the
 * term in history and brings up results. Back pressed on the result panel clears the search. Both
 * fragments are looked up by tag before one is built, so instances the fragment manager already
 * holds are reused. Keyboard focus is switched off while each fragment transaction runs.
 */
package com.os.bltv.ui.search;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.os.bltv.R;
import com.os.bltv.common.component.BaseAppCompatActivity;
import com.os.bltv.common.component.MySearchKeyBoardView;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.StringClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.databinding.ActivitySearchBinding;
import com.os.bltv.service.WebService;

public class SearchActivity extends BaseAppCompatActivity {
    private String TAG = "SearchActivity";
    /**
     * Set by showDefaultFragment; the keyboard callbacks and onKeyDown use it without a null
     * check, which holds once init has reached showDefaultFragment.
     */
    private SearchDefaultFragment g_searchDefaultFragment;
    private SearchResultFragment g_searchResultFragment;
    private MySearchKeyBoardView g_mySearchKeyBoardView;
    private ActivitySearchBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init reads binding.keyboardView, so the binding is created and set as content before
        // super.onCreate runs.
        binding = ActivitySearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // Fires the visitHost request through PubClass.runJob; its result is not used here.
        PubClass.runJob(WebService.visitHost());
        g_mySearchKeyBoardView = binding.keyboardView;
        g_mySearchKeyBoardView.onMyEventListener(new MySearchKeyBoardView.OnMyEventListener() {
            @Override
            public void onTextChange(String text) {
                Log.i(TAG,"触发了textchange:"+text);
                // Typing while results are shown first swaps back to the default panel, which then
                // turns the text into suggestions, or into popular terms for empty text.
                if (!chkSearchDefaultFragmentIsShow()) {
                    showDefaultFragment();
                }
                g_searchDefaultFragment.onTextChange(text);

            }

            @Override
            public void onClear() {
                showDefaultFragment();
            }

            @Override
            public void onSearch(String text) {
                // Empty input shows a long toast and stops, so no blank entry reaches the history
                // or the result panel.
                if (!StringClass.hasValue(text)) {
                    ToastClass.showLong("请输入搜索内容");
                    return;
                }
                // History is written before the swap, so the default panel's list already holds
                // the new term when the user returns to it.
                g_searchDefaultFragment.addSearchHistory(text);
                showResultFragment();

            }

        });
        String w_searchText = getIntent().getStringExtra("searchText");
        if (StringClass.hasValue(w_searchText)) {
            // A search text passed in the intent is submitted 800 ms later through the keyboard
            // view, the same call the default panel's list clicks use.
            new Handler().postDelayed(() -> search(w_searchText), 800);
        }
        showDefaultFragment();
    }

    public void showDefaultFragment() {
        // Keyboard focus stays off for the length of the transaction and is turned back on after
        // either branch below.
        g_mySearchKeyBoardView.setAllEnableFocus(false);
        FragmentManager w_fragmentManager = getSupportFragmentManager();
        // Reuses an instance the fragment manager already holds under the tag; a new one is built
        // only when none is found.
        Fragment w_fragmentByTag = w_fragmentManager.findFragmentByTag(SearchDefaultFragment.builder.getTag());
        g_searchDefaultFragment = w_fragmentByTag instanceof SearchDefaultFragment ? (SearchDefaultFragment) w_fragmentByTag : null;
        if (g_searchDefaultFragment == null) {
            g_searchDefaultFragment = SearchDefaultFragment.builder.build();
        }
        // A result fragment restored with the activity is found by its tag, so it is hidden below.
        if (g_searchResultFragment == null) g_searchResultFragment = (SearchResultFragment) w_fragmentManager.findFragmentByTag(SearchResultFragment.builder.getTag());
        // A first add is committed asynchronously; show/hide is committed at once, so visibility
        // checks made right after this call see the new state.
        if (!g_searchDefaultFragment.isAdded()) {
            w_fragmentManager.beginTransaction().add(R.id.fragment_container, g_searchDefaultFragment, SearchDefaultFragment.builder.getTag()).commitAllowingStateLoss();
        } else {
            FragmentTransaction w_fragmentTransaction = w_fragmentManager.beginTransaction().show(g_searchDefaultFragment);
            if (g_searchResultFragment != null) w_fragmentTransaction.hide(g_searchResultFragment);
            w_fragmentTransaction.commitNowAllowingStateLoss();
        }
        g_mySearchKeyBoardView.setAllEnableFocus(true);
    }

    private void showResultFragment() {
        g_mySearchKeyBoardView.setAllEnableFocus(false);
        FragmentManager w_fragmentManager = getSupportFragmentManager();
        Fragment w_fragmentByTag = w_fragmentManager.findFragmentByTag(SearchResultFragment.builder.getTag());
        g_searchResultFragment = w_fragmentByTag instanceof SearchResultFragment ? (SearchResultFragment) w_fragmentByTag : null;
        if (g_searchResultFragment == null) {
            g_searchResultFragment = SearchResultFragment.builder.build();
        }
        // A fresh result fragment is added with the default panel hidden in the same transaction.
        // An existing one is shown and then gets reSearch; a freshly added one gets no reSearch
        // call here.
        if (!g_searchResultFragment.isAdded()) {
            FragmentTransaction w_fragmentTransaction = w_fragmentManager.beginTransaction().add(R.id.fragment_container, g_searchResultFragment, SearchResultFragment.builder.getTag());
            if (g_searchDefaultFragment != null) {
                w_fragmentTransaction.hide(g_searchDefaultFragment);
            }
            w_fragmentTransaction.commitNowAllowingStateLoss();
        } else {
            FragmentTransaction w_fragmentTransaction = w_fragmentManager.beginTransaction().show(g_searchResultFragment);
            if (chkSearchDefaultFragmentIsShow()) w_fragmentTransaction.hide(g_searchDefaultFragment);
            w_fragmentTransaction.commitNowAllowingStateLoss();
            g_searchResultFragment.reSearch();
        }
        g_mySearchKeyBoardView.setAllEnableFocus(true);
    }

    private boolean chkSearchDefaultFragmentIsShow() {
        // isVisible is false for a hidden fragment or one whose view is not attached yet, so a
        // null or just-committed fragment counts as not shown.
        return g_searchDefaultFragment != null && g_searchDefaultFragment.isVisible();
    }

    private boolean chkSearchResultFragmentIsShow() {
        return g_searchResultFragment != null && g_searchResultFragment.isVisible();
    }

    public void search(String searchText) {
        g_mySearchKeyBoardView.searchOnClickSuggestWord(searchText);
    }

    public void setKeyBoardEnableFocus(boolean enableFocus) {
        g_mySearchKeyBoardView.setAllEnableFocus(enableFocus);
    }

    public EditText getEditText() {
        return g_mySearchKeyBoardView.getEditText();
    }

    public String getSearchText() {
        return getEditText().getText().toString();
    }
    public void focusEditText(){
        g_mySearchKeyBoardView.focusEditText();
   }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the result panel clears the search through the keyboard view and sends focus to
        // the first popular term after a delay, consuming the key so the activity stays open;
        // elsewhere Back falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (chkSearchResultFragmentIsShow()) {
                g_mySearchKeyBoardView.clearSearch();
                g_searchDefaultFragment.focusToHotWordFirstData();
                return  true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
