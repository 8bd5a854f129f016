/*
 * Runs the TV home screen: a toolbar with a clock and shortcut buttons, a horizontal row of tabs
 * read from an asset JSON file, and a ViewPager2 with one page per text tab. Focus ties these
 * parts together. Focusing the text tab at adapter position p switches the pager to page p - 1 and
 * marks that tab selected. Pressing down from the tab row asks the current page for its first
 * view. Pages call the shared OnMyEventListener to find the tab to return to. init must run
 * initTab before initViewPage, because the pager adapter is built from the tab adapter's list, and
 * initViewPage is where g_onMyEventListener is assigned.
 */
package com.os.bltv.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.os.bltv.BaseApplication;
import com.os.bltv.R;
import com.os.bltv.common.component.BaseAppCompatActivity;
import com.os.bltv.common.component.MyFragment;
import com.os.bltv.common.component.MyGridLayoutManager;
import com.os.bltv.common.utils.ActivityUtil;
import com.os.bltv.common.utils.DateClass;
import com.os.bltv.common.utils.FileClass;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.databinding.ActivityHomeBinding;
import com.os.bltv.model.bomodel.BO_HomeMenu;
import com.os.bltv.ui.dark.DarkActivity;
import com.os.bltv.ui.fantasy.FantasyActivity;
import com.os.bltv.ui.search.SearchActivity;
import com.os.bltv.ui.setting.SettingActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeActivity extends BaseAppCompatActivity {

    private ActivityHomeBinding binding;
    /**
     * Lets a page get the tab view that focus should go to when it moves from the page back into
     * the tab row.
     */
    public interface OnMyEventListener{
        public View onEnterTabMenu();
    }

    private String TAG = "HomeActivity";

    private Context g_context;
    private Handler g_handler;

    /**
     * Time in ms of the last back press that showed the exit hint. Starting at 0 means the first
     * press always shows the hint.
     */
    private long exitTime = 0;

    private List<BO_HomeMenu> g_allMenuData = new ArrayList<>();
    private MyTabDataAdapter g_adapterTab;
    private MyGridLayoutManager g_tabLayoutManager;
    /**
     * The pages' listener. A page the system restores has none of its own and calls this one.
     */
    private OnMyEventListener g_onMyEventListener;

    /**
     * The listener of a page the system restores: the home screen's own, looked up when called.
     */
    static OnMyEventListener restoredPageListener(Fragment page) {
        return () -> ((HomeActivity) page.requireActivity()).g_onMyEventListener.onEnterTabMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        g_context = this;
        g_handler = new Handler();

        // initTab must come before initViewPage, because the pager adapter takes its page list
        // from g_adapterTab.
        initToolbar();
        initTab();
        initViewPage();

        // The delay lets the tab row lay out its children before selectTab fetches one by index.
        g_handler.postDelayed(()->{
            selectTab(1);
        },500);

        binding.viewRoot.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            }
        });
    }
    private void initToolbar(){
        // Starts the clock at once; RunnableUpdateTime keeps reposting itself.
        g_handler.post(new RunnableUpdateTime(binding.time));
        binding.btnDeep.setOnClickListener((view)->{
            ToastClass.showLong("敬请期待");
        });
        binding.btnDark.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(this, DarkActivity.class);
            startActivity(intent);
        });
        binding.btnFantasy.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(this, FantasyActivity.class);
            startActivity(intent);
        });

        // The three buttons become focusable only 2000 ms after start, so until then D-pad focus
        // cannot land on the toolbar.
        g_handler.postDelayed(()->{
            binding.btnDeep.setFocusable(true);
            binding.btnDeep.setFocusableInTouchMode(true);
            binding.btnDark.setFocusable(true);
            binding.btnDark.setFocusableInTouchMode(true);
            binding.btnFantasy.setFocusable(true);
            binding.btnFantasy.setFocusableInTouchMode(true);
        },2000);
    }
    private void initTab(){
        String menuJson = FileClass.getAssetFileContent("json/home_menu.json");

        // Only entries whose enable equals 1 become tabs, kept in the file's order.
        List<BO_HomeMenu> tmpMenu = JSON.parseArray(menuJson, BO_HomeMenu.class);

        //根据menu enable 过滤一次
        List<BO_HomeMenu> useList=new ArrayList<>();
        for (int i = 0; i < tmpMenu.size(); i++) {
            if(tmpMenu.get(i).getEnable().equals(1)){
                useList.add(tmpMenu.get(i));
            }
        }

        g_allMenuData = useList;
        g_adapterTab = new MyTabDataAdapter();

        // Created with one span as VERTICAL, then switched to HORIZONTAL below, so the tabs form a
        // single row.
        g_tabLayoutManager = new MyGridLayoutManager(this,1,RecyclerView.VERTICAL,false);
        g_tabLayoutManager.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {
            @Override
            public View onWantToLeaveToDown() {
                int currentPos = binding.viewPager2.getCurrentItem();
                // FragmentStateAdapter tags each page "f" plus its item id, and
                // HomeFragmentAdapter uses the position as the id, so this finds the page now
                // shown.
                Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("f" + currentPos);

                // The page itself chooses which of its views takes focus; null is returned when it
                // gives none.
                View leaveFocusView = ((MyFragment)currentFragment).getMyFirstView();
                if(leaveFocusView != null){
                    Log.i(TAG,"找到下一个命中的元素:"+leaveFocusView);
                    return leaveFocusView;
                }
                return null;
            }
        });
        g_tabLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.tabWrap.setAdapter(g_adapterTab);
        binding.tabWrap.setLayoutManager(g_tabLayoutManager);
    }

    public void selectTab(int pos){
        // Works by child index, so it only succeeds once the tab row has laid out at least pos + 1
        // children.
        binding.tabWrap.getChildAt(pos).requestFocus();
    }

    private void initViewPage(){

        // -1 is ViewPager2's default limit. Swiping is turned off, so pages change only through
        // changeViewPage.
        binding.viewPager2.setOffscreenPageLimit(-1);
        binding.viewPager2.setUserInputEnabled(false);
        // The listener is stored in g_onMyEventListener as it is passed in; restoredPageListener
        // reads that field for restored pages.
        HomeFragmentAdapter adapter = new HomeFragmentAdapter(this,g_adapterTab.getTabMenuCanChangeList(),g_onMyEventListener = new OnMyEventListener() {
            @Override
            public View onEnterTabMenu() {
                Log.i("","尝试进入tabmenu");
                // The selected tab comes first because it stays selected after focus moves into a
                // page. With none selected, the first fully visible tab is returned, which may be
                // null if none is laid out.
                if(binding.tabWrap!=null){
                    int childCount = binding.tabWrap.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = binding.tabWrap.getChildAt(i);
                        if(childAt.isSelected()){
                            return childAt;
                        }
                    }
                }
                int firstCompletelyVisibleItemPosition = g_tabLayoutManager.findFirstCompletelyVisibleItemPosition();
                return g_tabLayoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);
            }
        });

        binding.viewPager2.setAdapter(adapter);
    }

    public void changeViewPage(int pos){
        binding.viewPager2.setCurrentItem(pos,true);
    }

    public void setTabFocusEnable(boolean enable){
        // Only the tabs currently laid out are changed; tabs bound later keep their own focusable
        // setting.
        int childCount = g_tabLayoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            g_tabLayoutManager.getChildAt(i).setFocusable(enable);
            g_tabLayoutManager.getChildAt(i).setFocusableInTouchMode(enable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two back presses within 5000 ms exit. A second press 3000 ms after the first exits;
            // one 6000 ms after shows the hint again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 5000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
            } else {
                ActivityUtil.getInstance().exitSystem();
            }
            // Back is consumed in both branches, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the weekday, the date and the time to the minute in the given TextView.
     */
    public static final class RunnableUpdateTime implements Runnable{
        private TextView textView;
        public RunnableUpdateTime(TextView textView) {
            this.textView = textView;
        }
        @Override
        public void run() {
            this.textView.setText(DateClass.fmt(new Date(), "EEEE yyyy-MM-dd HH:mm"));
            // Reposts itself every 60000 ms, which is enough for a clock shown to the minute. It
            // posts through its view, so once the window is gone the repost never runs.
            this.textView.postDelayed(this,60000);
        }
    }

    static class ViewHolderForTabText extends RecyclerView.ViewHolder {
        TextView g_txtView;
        public ViewHolderForTabText(@NonNull View itemView) {
            super(itemView);
            g_txtView = itemView.findViewById(R.id.text_view);
        }
    }

    static class ViewHolderForTabLogo extends RecyclerView.ViewHolder {
        TextView g_txtView;
        public ViewHolderForTabLogo(@NonNull View itemView) {
            super(itemView);
            g_txtView = itemView.findViewById(R.id.logo_view);
        }
    }
    public class MyTabDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The text tab that most recently gained focus, or null once any text tab loses it. All
         * text tabs' focus listeners share this field.
         */
        private View g_currentFocusView;

        /**
         * Only type 1 (text) entries get a page, in tab order; logo entries have none.
         */
        public List<BO_HomeMenu> getTabMenuCanChangeList(){
            List<BO_HomeMenu> canChangeList=new ArrayList<>();
            for (int i = 0; i < g_allMenuData.size(); i++) {
                if(g_allMenuData.get(i).getType().equals(1)){
                    canChangeList.add(g_allMenuData.get(i));
                }
            }
            return canChangeList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;

            // The view type is the menu type: 1 inflates the text tab, any other value the logo
            // tab.
            if(viewType == 1){
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_tab_title_text, parent, false);
                viewHolder = new ViewHolderForTabText(itemView);
            }else{
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_tab_title_logo, parent, false);
                viewHolder = new ViewHolderForTabLogo(itemView);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            final BO_HomeMenu menu = g_allMenuData.get(position);

            switch (menu.getType()){
                case 1:
                    final ViewHolderForTabText holderText = (ViewHolderForTabText) holder;
                    TextView textView = holderText.g_txtView;
                    textView.setText(menu.getTxt());
                    textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if(hasFocus){
                                g_currentFocusView = v;

                                // The page index is the tab position minus one, so the tab at
                                // position 1 shows page 0.
                                changeViewPage(position-1);
                            }else{
                                g_currentFocusView = null;
                            }

                            // Posted so the selected state changes after this focus change
                            // completes. If focus left the tab row, g_currentFocusView is null by
                            // then and the tab stays selected, which onEnterTabMenu relies on. If
                            // focus moved to another text tab, that tab clears every sibling and
                            // selects itself.
                            new Handler().post(()->{
                                if(g_currentFocusView != null){
                                    if(hasFocus){
                                        ViewGroup viewGroup = (ViewGroup) v.getParent();
                                        int childCount = viewGroup.getChildCount();
                                        for (int i = 0; i < childCount; i++) {
                                            View childAt = viewGroup.getChildAt(i);
                                            if(childAt!=v){
                                                childAt.setSelected(false);
                                            }
                                        }
                                    }
                                    v.setSelected(hasFocus);
                                }
                            });
                        }
                    });
                    break;

                case 2:
                    final ViewHolderForTabLogo holderLogo = (ViewHolderForTabLogo) holder;
                    TextView logoView = holderLogo.g_txtView;
                    // The background drawable is looked up from the entry's selector name.
                    logoView.setBackgroundResource(PubClass.getIdByName(BaseApplication.getContextObject(),"drawable","R.drawable."+menu.getSelector()));

                    logoView.setOnClickListener(view -> {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Only the keys search and setting give the intent a target activity.
                        switch (menu.getKey()){
                            case "search":
                                intent.setClass(g_context,SearchActivity.class);
                                break;

                            case "setting":
                                intent.setClass(g_context,SettingActivity.class);
                                break;
                        }
                        g_context.startActivity(intent);


                    });
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return g_allMenuData.size();
        }

        @Override
        public int getItemViewType(int position) {
            return g_allMenuData.get(position).getType();
        }


    }
}
