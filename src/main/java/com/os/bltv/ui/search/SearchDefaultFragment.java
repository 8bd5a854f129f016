/*
 * Shows the panel that is visible before a query is submitted: an upper list holding popular
 * terms, or suggestions for the typed text, and a list of past searches. The activity drives it:
 * onTextChange picks suggestions or popular terms, and addSearchHistory records a submitted term.
 * Popular terms and suggestions are fetched through WebService with PubClass.runJob, and the
 * returned values are used directly. History lives in CacheClass under one key, oldest first, and
 * addSearchHistory caps it at ten. A click on any entry calls back into SearchActivity.search, and
 * the two grid layout managers pass D-pad focus between the lists and the activity's edit text.
 */
package com.os.bltv.ui.search;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.os.bltv.R;
import com.os.bltv.common.component.LoadingImageView;
import com.os.bltv.common.component.MyDialog;
import com.os.bltv.common.component.MyGridLayoutManager;
import com.os.bltv.common.utils.CacheClass;
import com.os.bltv.common.utils.DimenUtils;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.StringClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.service.WebService;

import java.util.ArrayList;
import java.util.List;

public final class SearchDefaultFragment extends Fragment {
    /**
     * Cast from getActivity in onViewCreated, so this fragment needs SearchActivity as its host;
     * search and focusToHotWordFirstData go through it.
     */
    private SearchActivity g_searchActivity;
    private static final String TAG = "SearchDefaultFragment";
    /**
     * Cache key for the history list, shared by the write in addSearchHistory, the reads, and the
     * removal in clearSearchHistory.
     */
    private final String g_cacheSearchHistoryKey = "searchHistory";
    //region ui component
    private RecyclerView g_hotWordsListView;
    private RecyclerView g_searchHistoryListView;
    private AdapterHotWords g_adapterHotWords;
    private AdapterSearchHistory g_adapterSearchHistory;
    private MyGridLayoutManager g_linearLayoutManagerHotWordsView;
    private MyGridLayoutManager g_linearLayoutManagerSearchHistoryView;
    private LinearLayout g_queryHistoryLayout;
    private ImageView g_line;
    private TextView g_hotWordsTitle;
    private LoadingImageView g_loadingImageView;
    //endregion
    public static Builder builder = new Builder();

    public SearchDefaultFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated into a wrapping FrameLayout so LoadingImageView can attach to the
        // same root; with attachToRoot true, inflate returns the FrameLayout itself, which becomes
        // the fragment's view.
        FrameLayout w_rootLayout = new FrameLayout(inflater.getContext());
        w_rootLayout.setFocusable(false);
        w_rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View w_view = inflater.inflate(R.layout.fragment_search_default, w_rootLayout, true);
        g_loadingImageView = LoadingImageView.builder.build(w_rootLayout);
        return w_view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        g_searchActivity = ((SearchActivity) getActivity());
        g_hotWordsListView = view.findViewById(R.id.hot_words_view);
        g_searchHistoryListView = view.findViewById(R.id.search_history_view);
        g_hotWordsTitle = view.findViewById(R.id.hot_words_title);
        g_queryHistoryLayout = view.findViewById(R.id.query_history_layout);
        g_line = view.findViewById(R.id.line);
        // Both adapters load data in their constructors: popular terms come from a network call
        // made right here, and history comes from the cache.
        g_adapterHotWords = new AdapterHotWords();
        g_adapterSearchHistory = new AdapterSearchHistory();
        g_hotWordsListView.setAdapter(g_adapterHotWords);
        g_searchHistoryListView.setAdapter(g_adapterSearchHistory);
        int w_marginValue = DimenUtils.getDimensionPixelSize(R.dimen.px_18);
        g_hotWordsListView.addItemDecoration(new ItemDecorationHotWordsView(w_marginValue));
        g_searchHistoryListView.addItemDecoration(new ItemDecorationSearchHistoryView(w_marginValue));
        // Built as a one-span horizontal grid and then switched to vertical, so each list shows
        // one entry per row.
        g_linearLayoutManagerHotWordsView = new MyGridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        g_linearLayoutManagerHotWordsView.setOrientation(RecyclerView.VERTICAL);
        // Focus leaving the popular-term list to the right goes to the first fully visible history
        // entry, or to null when none is (position -1); leaving to the left goes to the activity's
        // edit text. The history manager is assigned a few lines below, which is fine because this
        // callback only runs on later focus moves.
        g_linearLayoutManagerHotWordsView.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {
            @Override
            public View onWantToLeaveToRight() {
                int w_position = g_linearLayoutManagerSearchHistoryView.findFirstCompletelyVisibleItemPosition();
                if (w_position > -1) {
                    return g_linearLayoutManagerSearchHistoryView.findViewByPosition(w_position);
                }
                return null;
            }

            @Override
            public View onWantToLeaveToLeft() {
                return ((SearchActivity) getActivity()).getEditText();
            }
        });
        g_linearLayoutManagerSearchHistoryView = new MyGridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        g_linearLayoutManagerSearchHistoryView.setOrientation(RecyclerView.VERTICAL);
        // The history list only overrides the left edge, sending focus back to the first fully
        // visible popular term.
        g_linearLayoutManagerSearchHistoryView.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {
            @Override
            public View onWantToLeaveToLeft() {
                int w_position = g_linearLayoutManagerHotWordsView.findFirstCompletelyVisibleItemPosition();
                if (w_position > -1) {
                    return g_linearLayoutManagerHotWordsView.findViewByPosition(w_position);
                }
                return null;
            }
        });
        g_hotWordsListView.setLayoutManager(g_linearLayoutManagerHotWordsView);
        g_searchHistoryListView.setLayoutManager(g_linearLayoutManagerSearchHistoryView);
        g_hotWordsListView.setHasFixedSize(true);
        g_searchHistoryListView.setHasFixedSize(true);
    }

    /**
     * Non-empty text swaps in suggestions and hides the history; empty text restores the default
     * view and refetches popular terms.
     */
    public void onTextChange(String text) {
        if (StringClass.hasValue(text)) {
            showSuggestWordsUI(text);
        } else {
            showSourceUI();
        }
    }

    /**
     * The cached list is ordered oldest first. A duplicate is moved rather than repeated: with [a,
     * b, c] stored, adding b gives [a, c, b]. When an add brings the list to 11, index 0, the
     * oldest, is dropped. The adapter is then refilled from getSearchHistory, newest first.
     */
    public void addSearchHistory(String text) {
        List<String> w_queryHistoryList = CacheClass.getCacheList(g_cacheSearchHistoryKey, String.class);
        for (int i = 0; i < w_queryHistoryList.size(); i++) {
            if (w_queryHistoryList.get(i).equals(text)) {
                w_queryHistoryList.remove(i);
                break;
            }
        }
        w_queryHistoryList.add(text);
        if (w_queryHistoryList.size() > 10) w_queryHistoryList.remove(0);
        CacheClass.setCacheObject(g_cacheSearchHistoryKey, w_queryHistoryList);
        g_adapterSearchHistory.loadMore(getSearchHistory());
        g_adapterSearchHistory.notifyDataSetChanged();
    }

    /**
     * Reverses the stored order so the newest term comes first: stored [a, c, b] is returned as
     * [b, c, a].
     */
    public List<String> getSearchHistory() {
        List<String> w_queryHistoryList = CacheClass.getCacheList(g_cacheSearchHistoryKey, String.class);
        List<String> w_searchConditionList = new ArrayList<>();
        for (int i = w_queryHistoryList.size() - 1; i >= 0; i--) {
            w_searchConditionList.add(w_queryHistoryList.get(i));
        }
        return w_searchConditionList;
    }

    /**
     * Drops the cached list and empties the adapter's list in place, so the view updates without
     * another cache read.
     */
    public void clearSearchHistory() {
        CacheClass.removeCache(g_cacheSearchHistoryKey);
        g_adapterSearchHistory.clear();
    }

    /**
     * On a failed response the server message is shown as a toast and an empty list is returned,
     * which empties the upper list. Otherwise each element of the data array contributes its term
     * field, in server order.
     */
    private List<String> getSearchSuggestWord(String searchText) {
        List<String> l_listSearchSuggest = new ArrayList<>();
        XJsonInfo w_json = PubClass.runJob(WebService.getListSearchSuggest(searchText));
        if (w_json.isNotSuccess()) {
            ToastClass.showLong(w_json.getMsg());
            return l_listSearchSuggest;
        }
        JSONArray w_list = (JSONArray) w_json.getData();
        for (int i = 0; i < w_list.size(); i++) {
            l_listSearchSuggest.add(w_list.getJSONObject(i).getString("term"));
        }
        return l_listSearchSuggest;
    }

    /**
     * Same pattern as getSearchSuggestWord, reading the keyword field of each element; called from
     * the AdapterHotWords constructor and from every showSourceUI.
     */
    private List<String> getHotWord() {
        List<String> l_hotWordList = new ArrayList<>();
        XJsonInfo w_json = PubClass.runJob(WebService.getListSearchHotWord());
        if (w_json.isNotSuccess()) {
            ToastClass.showLong(w_json.getMsg());
            return l_hotWordList;
        }

        JSONArray w_list = (JSONArray) w_json.getData();
        for (int i = 0; i < w_list.size(); i++) {
            l_hotWordList.add(w_list.getJSONObject(i).getString("keyword"));
        }
        return l_hotWordList;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        g_adapterSearchHistory = null;
    }

    /**
     * Backs the upper list; its data is replaced as a whole, with popular terms through init() and
     * suggestions through init(list).
     */
    @SuppressLint("NotifyDataSetChanged")
    public final class AdapterHotWords extends RecyclerView.Adapter<ViewHolderForHotWordsView> {
        private List<String> g_dataSource = new ArrayList<>();

        public AdapterHotWords() {
            init();
        }

        private void init() {
            g_dataSource = getHotWord();
            notifyDataSetChanged();
        }

        private void init(List<String> text) {
            g_dataSource = text;
            notifyDataSetChanged();
        }

        //返回一个自定义 View 的 ViewHolder
        @Override
        public SearchDefaultFragment.ViewHolderForHotWordsView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View w_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item_search_suggestion, parent, false);
            return new SearchDefaultFragment.ViewHolderForHotWordsView(w_view);
        }

        //绑定 ViewHolder
        @Override
        public void onBindViewHolder(@NonNull SearchDefaultFragment.ViewHolderForHotWordsView holder, int position) {
            // Entries go through Html.fromHtml, so markup in a term is rendered; a click then
            // searches the displayed text, which no longer contains the tags.
            holder.g_txtView.setText(Html.fromHtml(g_dataSource.get(position)));
            holder.g_txtView.setOnClickListener(v -> search(((TextView) v).getText().toString()));
        }

        @Override
        public int getItemCount() {
            // init(list) takes whatever list it is given, so a null source counts as zero rows.
            return g_dataSource == null ? 0 : g_dataSource.size();
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    public final class AdapterSearchHistory extends RecyclerView.Adapter<ViewHolderForHotWordsView> implements View.OnClickListener {
        private List<String> g_dataSource = new ArrayList<>();

        public AdapterSearchHistory() {
            init();
        }

        private void init() {
            // Loaded from the cache without notify because it runs in the constructor, before the
            // adapter is set on its RecyclerView.
            g_dataSource = getSearchHistory();
        }

        public void clear() {
            g_dataSource.clear();
            notifyDataSetChanged();
        }

        //返回一个自定义 View 的 ViewHolder
        @Override
        public SearchDefaultFragment.ViewHolderForHotWordsView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View w_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item_search_suggestion, parent, false);
            ViewHolderForHotWordsView w_viewHolderForHotWordsView = new SearchDefaultFragment.ViewHolderForHotWordsView(w_view);
            // A long press on any history row asks for confirmation and then clears the whole
            // history, not only that row.
            w_view.setOnLongClickListener(v -> {
                MyDialog.Builder l_alertDialog = new MyDialog.Builder(getActivity());
                l_alertDialog.setDialogType(1)
                        .setTitle("确认清除搜索历史?")
                        .setConfirmBtn(getString(R.string.confirm), (s, w) -> { clearSearchHistory(); s.dismiss(); })
                        .setCancelBtn(getString(R.string.cancel));
                l_alertDialog.build().show();
                return true;
            });
            return w_viewHolderForHotWordsView;

        }

        //绑定 ViewHolder
        @Override
        public void onBindViewHolder(@NonNull SearchDefaultFragment.ViewHolderForHotWordsView holder, int position) {
            holder.g_txtView.setText(Html.fromHtml(g_dataSource.get(position)));
            holder.g_txtView.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            int w_result;
            // Shows at most ten rows even if the source holds more; since the data is newest
            // first, 12 entries would display the newest 10.
            if (g_dataSource.size() > 10) {
                w_result = 10;
            } else {
                w_result = g_dataSource.size();
            }
            return w_result;
        }

        /**
         * Replaces the list contents in place rather than appending; the caller must notify
         * afterwards, as addSearchHistory does.
         */
        public void loadMore(List<String> w_sourceList) {
            g_dataSource.clear();
            g_dataSource.addAll(w_sourceList);
        }

        /**
         * Empties the list without notifying the RecyclerView.
         */
        public void reload() {
            g_dataSource.clear();
        }

        /**
         * Searches the displayed text of the clicked row, the same as a popular-term click.
         */
        @Override
        public void onClick(View v) {
            search(((TextView) v).getText().toString());
        }
    }

    /**
     * Shared by both adapters; holds the text view from the common item layout.
     */
    public static class ViewHolderForHotWordsView extends RecyclerView.ViewHolder {
        TextView g_txtView;

        public ViewHolderForHotWordsView(@NonNull View itemView) {
            super(itemView);
            g_txtView = itemView.findViewById(R.id.text_view);
        }
    }

    /**
     * Left and right get the full margin and the bottom gets none. The first row gets the full
     * margin on top and later rows get half: with an 18 px margin the first row sits 18 px down
     * and each later row 9 px below the one before. An odd size rounds down, so 19 gives 9.
     */
    private class ItemDecorationHotWordsView extends RecyclerView.ItemDecoration {
        private int itemDecorationSize;

        ItemDecorationHotWordsView(int itemDecorationSize) {
            this.itemDecorationSize = itemDecorationSize;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(itemDecorationSize, itemDecorationSize, itemDecorationSize, 0);
            } else {
                outRect.set(itemDecorationSize, itemDecorationSize / 2, itemDecorationSize, 0);
            }
        }
    }

    /**
     * Same spacing rule as ItemDecorationHotWordsView, applied to the history list.
     */
    private class ItemDecorationSearchHistoryView extends RecyclerView.ItemDecoration {
        private int itemDecorationSize;

        ItemDecorationSearchHistoryView(int itemDecorationSize) {
            this.itemDecorationSize = itemDecorationSize;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(itemDecorationSize, itemDecorationSize, itemDecorationSize, 0);
            } else {
                outRect.set(itemDecorationSize, itemDecorationSize / 2, itemDecorationSize, 0);
            }
        }
    }

    /**
     * INVISIBLE hides the history views but keeps their space in the layout. The title switches to
     * the suggestion heading, and suggestions are fetched synchronously and replace the upper
     * list's contents.
     */
    public void showSuggestWordsUI(String text) {
        g_searchHistoryListView.setVisibility(View.INVISIBLE);
        g_line.setVisibility(View.INVISIBLE);
        g_hotWordsTitle.setText("猜你想搜:");
        g_queryHistoryLayout.setVisibility(View.INVISIBLE);
        g_adapterHotWords.init(getSearchSuggestWord(text));
    }

    /**
     * Undoes showSuggestWordsUI, hides the loading indicator, and refetches popular terms from the
     * server on every call.
     */
    public void showSourceUI() {
        g_searchHistoryListView.setVisibility(View.VISIBLE);
        g_line.setVisibility(View.VISIBLE);
        g_hotWordsTitle.setText("大家都在搜:");
        g_queryHistoryLayout.setVisibility(View.VISIBLE);
        g_loadingImageView.hideLoading();
        g_adapterHotWords.init();
    }

    /**
     * After showSuggestWordsUI the history list is INVISIBLE, so this returns false until
     * showSourceUI runs.
     */
    public boolean chkSearchHistoryViewIsShow() {
        return g_searchHistoryListView.getVisibility() == View.VISIBLE;
    }

    /**
     * The private constructor makes the static builder field the only instance; getTag returns the
     * fragment manager tag SearchActivity uses for this fragment.
     */
    public static final class Builder {
        private Builder() {
        }

        public SearchDefaultFragment build() {
            return new SearchDefaultFragment();
        }

        public String getTag() {
            return TAG;
        }
    }

    /**
     * Sends the term to the activity, which submits it through its keyboard view.
     */
    private void search(String text) {
        g_searchActivity.search(text);
    }

    /**
     * Keyboard focus is switched off, then after one second the first popular-term row takes focus
     * if it is laid out. Keyboard focus is turned back on whether or not that row exists.
     */
    public void focusToHotWordFirstData() {
        g_searchActivity.setKeyBoardEnableFocus(false);
        new Handler().postDelayed(() -> {
            View w_view = g_linearLayoutManagerHotWordsView.findViewByPosition(0);
            if (w_view != null) {
                w_view.requestFocus();
            }
            g_searchActivity.setKeyBoardEnableFocus(true);
        }, 1000);

    }

}
