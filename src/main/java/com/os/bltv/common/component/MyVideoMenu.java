/*
 * Builds and drives a two-level player settings menu for key navigation: a parent list of
 * categories read from an asset JSON file, and a child list of options for the focused category.
 * init must be called after construction; it loads the menu data, marks each category's selected
 * child from PlayDataTools settings and the given media source and subtitle lists, and then wires
 * both RecyclerViews. Focusing a parent row records the current category, and clicking it or
 * pressing left opens the child list. Clicking an unselected child closes the list, notifies the
 * OnMenuEventListener and saves the choice. The host must forward key-up events so that right and
 * back can close the child list.
 */
package com.os.bltv.common.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.R;
import com.os.bltv.common.utils.FileClass;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.bomodel.BO_Common_Menu;
import com.os.bltv.model.bomodel.BO_PlayerMenu;
import com.os.bltv.model.bomodel.BO_VideoSource;
import com.os.bltv.model.bomodel.BO_VideoSubTitle;
import com.os.bltv.ui.play.PlayDataTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyVideoMenu extends LinearLayout{
    //普通菜单
    private LinearLayout g_myMenu;
    private MyGridLayoutManager g_linearLayoutManagerParent;
    private MyCommonMenuAdapter g_adapterParent;
    private RecyclerView g_recyclerViewParent;
    //子级菜单
    private List<BO_VideoSource> g_mediaSourceFmtDB;
    private List<BO_VideoSubTitle> g_subTitleDB;
    private LinearLayout g_myMenuSub;
    private MyGridLayoutManager g_linearLayoutManagerSub;
    private MyCommonMenuAdapter g_adapterSub;
    private RecyclerView g_recyclerViewSub;
    private Handler g_handler;
    private Context g_context;
    /**
     * This is the parent row that last gained focus; the child list's layout manager hands it back
     * when focus leaves to the right.
     */
    private View g_currentSelectMenuParent;
    private OnMenuEventListener g_onMenuEventListener;

    private List<BO_PlayerMenu> g_playerMenuList;
    /**
     * This is the category whose children the child list shows. Only a parent row's onFocus sets
     * it, so it stays null until a parent row has been focused.
     */
    private BO_PlayerMenu g_currentMenuParent;
    /**
     * These hold the child marked selected when the child list was last opened, and its row index.
     * The child drives the tick drawn in onInit, and the index sets the row RunnableFocusSub
     * focuses.
     */
    private BO_PlayerMenu g_currentIsSelectMenuSub;
    private int g_currentIsSelectMenuSubIndex;

    /**
     * Holds the last delayed focus task posted by showSubMenu, so that right and back can cancel
     * it when they close the child list.
     */
    private RunnableFocusSub g_runnableFocusSub;

    /**
     * The constructors build only an empty layout; no menu exists until init runs.
     */
    public MyVideoMenu(Context context) {
        super(context);
    }

    public MyVideoMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyVideoMenu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 初始化菜单
     */
    public void init(Context context, List<BO_VideoSource> mediaSourceFmtDB, List<BO_VideoSubTitle> subTitleDB) {
        // Both lists must be non-null when the asset menu has ids 10 and 100, because initData
        // loops over them.
        g_mediaSourceFmtDB = mediaSourceFmtDB;
        g_subTitleDB = subTitleDB;

        this.g_context = context;
        // The Handler is bound to the calling thread's looper, so init must run on the UI thread
        // for the posted focus and menu tasks to touch views.
        g_handler = new Handler();
        View view = inflate(getContext(), R.layout.my_video_menu, this);
        g_myMenu = view.findViewById(R.id.my_menu);
        g_myMenuSub = view.findViewById(R.id.my_menu_sub);
        g_recyclerViewParent = view.findViewById(R.id.parent_wrap);
        g_recyclerViewSub = view.findViewById(R.id.sub_wrap);
        // initData must run first, because initParentMenu builds its rows from g_playerMenuList.
        initData();
        initParentMenu();
        initParentSub();
    }

    /**
     * 事件注册
     */
    public void setMyMenuEventListener(OnMenuEventListener onMenuEventListener) {
        g_onMenuEventListener = onMenuEventListener;
    }

    private void setChildrenSelectType(BO_PlayerMenu menu, int selectedId) {
        // This marks every child whose id matches the saved setting and never clears the flags of
        // the other children.
        List<BO_PlayerMenu> menuList = menu.getChildren();
        for (BO_PlayerMenu item : menuList) {
            if (item.getId().equals(selectedId))
                item.setIsSelect(true);
        }
    }

    private void initData() {
        // Each call parses the asset again, so the categories and their child lists are new
        // objects for this menu instance.
        String str = FileClass.getAssetFileContent("json/player_menu.json");
        g_playerMenuList = JSON.parseArray(str, BO_PlayerMenu.class);
        BO_VideoSource currentMediaSource = null;
        for (BO_PlayerMenu item : g_playerMenuList) {
            switch (item.getId()) {
                case 10:
                    //画质
                    currentMediaSource = PlayDataTools.getCurrentMediaSource(g_mediaSourceFmtDB);
                    for (BO_VideoSource mediaSourceItem : g_mediaSourceFmtDB) {
                        BO_PlayerMenu menuItem = new BO_PlayerMenu();
                        // The child id is the quality plus 10000, so quality 80 becomes 10080, and
                        // that id is what onChangeMediaSource later receives.
                        menuItem.setId(mediaSourceItem.getQuality() + 10000);
                        menuItem.setTxt(mediaSourceItem.getDescription());
                        if (mediaSourceItem.getQuality().equals(currentMediaSource.getQuality()))
                            menuItem.setIsSelect(true);
                        item.getChildren().add(menuItem);
                    }
                    break;
                case 20:
                    //旋转
                    setChildrenSelectType(item, PlayDataTools.getRotationSettingValue());
                    break;
                case 30:
                    //弹幕显示
                    setChildrenSelectType(item, PlayDataTools.getDanMuShowSettingValue());
                    break;
                case 40:
                    //字号大小
                    setChildrenSelectType(item, PlayDataTools.getDanMuSizeSettingValue());
                    break;
                case 50:
                    //弹幕透明度
                    setChildrenSelectType(item, PlayDataTools.getDanMuTransparentSettingValue());
                    break;
                case 60:
                    //弹幕速度
                    setChildrenSelectType(item, PlayDataTools.getDanMuSpeedSettingValue());
                    break;
                case 70:
                    //进度显示
                    setChildrenSelectType(item, PlayDataTools.getProcessShowSettingValue());
                    break;
                case 90:
                    //解码器
                    int codecsId = PlayDataTools.getCurrentCodecsSettingValue(currentMediaSource);
                    HashMap<String, Integer> codecsDictionaries = PlayDataTools.getCodecsDictionaries();
                    for (String codecsItem : currentMediaSource.getCodecs()) {
                        BO_PlayerMenu menuItem = new BO_PlayerMenu();
                        // Only the part before the first dot is looked up, so a text "abc.123"
                        // looks up "abc". Codecs missing from the dictionary all get id 0.
                        String[] arrayCodecs = codecsItem.split("\\.");
                        Integer id = codecsDictionaries.get(arrayCodecs[0]);
                        if (id != null) {
                            menuItem.setId(id);
                        } else {
                            menuItem.setId(0);
                        }
                        menuItem.setTxt(codecsItem);
                        if (menuItem.getId().equals(codecsId))
                            menuItem.setIsSelect(true);
                        item.getChildren().add(menuItem);
                    }
                    // When the saved codec id is 0, the row whose text equals the media source's
                    // current codec string is ticked instead.
                    if (codecsId == 0) {
                        String currentCodecs = PlayDataTools.getCurrentCodecs(currentMediaSource);
                        for (BO_PlayerMenu menuItem : item.getChildren()) {
                            if (menuItem.getTxt().equals(currentCodecs))
                                menuItem.setIsSelect(true);
                        }
                    }
                    break;

                case 80:
                    //音频
                    int selectedAudioId = PlayDataTools.getCurrentAudioSourceSettingValue(currentMediaSource);
                    HashMap<Integer, String> audioDictionaries = PlayDataTools.getAudioDictionaries();
                    for (JSONObject audioItem : currentMediaSource.getSources().getAudio()) {
                        BO_PlayerMenu menuItem = new BO_PlayerMenu();
                        // Audio ids come straight from each source's JSON "id" field, and ids
                        // missing from the dictionary get a generic unknown-audio label.
                        menuItem.setId(audioItem.getInteger("id"));
                        String audioName = audioDictionaries.get(menuItem.getId());
                        if (audioName == null)
                            audioName = "未知音频";
                        menuItem.setTxt(audioName);
                        if (menuItem.getId().equals(selectedAudioId))
                            menuItem.setIsSelect(true);
                        item.getChildren().add(menuItem);
                    }
                    break;
                case 100:
                    //字幕
                    int selectedSubTitleId = PlayDataTools.getSubTitleShowSettingValue();
                    // A "无" row with id 101 always comes first, and it is ticked when no
                    // subtitle's id matched the saved setting.
                    BO_PlayerMenu menuItemNo = new BO_PlayerMenu();
                    menuItemNo.setId(101);
                    menuItemNo.setTxt("无");
                    item.getChildren().add(menuItemNo);
                    boolean hasSelected=false;
                    for (BO_VideoSubTitle subTitleItem : g_subTitleDB) {
                        BO_PlayerMenu menuItem = new BO_PlayerMenu();
                        menuItem.setId(subTitleItem.getId());
                        menuItem.setTxt(subTitleItem.getLan());
                        if (menuItem.getId().equals(selectedSubTitleId)) {
                            menuItem.setIsSelect(true);
                            hasSelected=true;
                        }
                        item.getChildren().add(menuItem);
                    }
                    if(!hasSelected){
                        for (BO_PlayerMenu menuItem : item.getChildren()) {
                            if (menuItem.getId().equals(101)) {
                                menuItem.setIsSelect(true);
                            }
                        }
                    }
                    break;
                case 110:
                    //调试信息
                    setChildrenSelectType(item, PlayDataTools.getDebugShowSettingValue());
                    break;

                default:
                    break;
            }
        }
    }

    /****
     * 初始化变量并展现父级选项
     */
    private void initParentMenu() {
        // A span count of 1 and the final VERTICAL orientation make a single vertical column; the
        // next line overrides the HORIZONTAL constructor argument.
        g_linearLayoutManagerParent = new MyGridLayoutManager(g_context, 1, HORIZONTAL, false);
        g_linearLayoutManagerParent.setOrientation(RecyclerView.VERTICAL);
        g_adapterParent = new MyCommonMenuAdapter(getListParent());
        g_adapterParent.setMenuPosition(2);
        g_adapterParent.setMyEventListener(new MyCommonMenuAdapter.OnMyEventListener() {
            @Override
            public void onFocus(View itemView, BO_Common_Menu item) {
                // The row id is a Long holding a category id, and it is turned back into an int to
                // find the category; an unknown id leaves g_currentMenuParent null.
                g_currentMenuParent = getMenuById(Integer.parseInt(item.getId().toString()));
                g_currentSelectMenuParent = itemView;
            }

            @Override
            public void onClick(TextView itemView, Long id) {
                //第一级焦点不改变
                ((View) itemView.getParent()).requestFocus();
                //打开子级
                g_handler.post(() -> showSubMenu());
            }
        });
        g_recyclerViewParent.setAdapter(g_adapterParent);
        g_recyclerViewParent.setLayoutManager(g_linearLayoutManagerParent);
        g_recyclerViewParent.setHasFixedSize(true);
        // This is posted so it runs after the first layout pass; before layout, findViewByPosition
        // returns null, hence the check.
        g_handler.post(() -> {
            View child = g_linearLayoutManagerParent.findViewByPosition(0);
            if (child != null) {
                child.requestFocus();
            }
        });
    }

    private void initParentSub() {
        g_linearLayoutManagerSub = new MyGridLayoutManager(g_context, 1, HORIZONTAL, false);
        g_linearLayoutManagerSub.setOrientation(RecyclerView.VERTICAL);
        // Leaving the child list to the right sends focus back to the parent row it was opened
        // from, not to the nearest view.
        g_linearLayoutManagerSub.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {
            @Override
            public View onWantToLeaveToRight() {
                //返回主菜单的当前焦点的view
                return g_currentSelectMenuParent;
            }
        });
        g_adapterSub = new MyCommonMenuAdapter();
        g_adapterSub.setMenuPosition(3);
        g_adapterSub.setMyEventListener(new MyCommonMenuAdapter.OnMyEventListener() {
            @Override
            public void onInit(TextView itemView, Long id) {
                //初始化时判断当前的选中状态
                if (g_currentIsSelectMenuSub != null && g_currentIsSelectMenuSub.getId().toString().equals(id.toString())) {
                    itemView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(g_context, R.drawable.oval), null, null, null);//给复选框添加激活状态
                } else {
                    itemView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(g_context, R.drawable.oval_clear), null, null, null);//改变复选框为非激活状态

                }
            }

            @Override
            public void onClick(TextView itemView, Long id) {

                //点击时判断状态点击就不变
                boolean hasChange = false;
                // The clicked child is set selected and every other child is cleared. hasChange is
                // true only when the clicked child was not already selected, so clicking the
                // ticked option leaves the child list open and fires nothing.
                for (BO_PlayerMenu item : g_currentMenuParent.getChildren()) {

                    if (item.getId().toString().equals(id.toString())) {
                        if (!item.getIsSelect()) {
                            hasChange = true;
                            item.setIsSelect(true);
                        }
                    } else {
                        item.setIsSelect(false);
                    }
                }
                // The list is hidden before the dispatch, and then the choice is saved under the
                // category id, for example category 40 with child 415.
                if (hasChange) {
                    hideSubMenu();
                    onSubMenuClick(itemView, Integer.parseInt(id.toString()));
                    PlayDataTools.updatePlayerSetting(g_currentMenuParent.getId(), Integer.parseInt(id.toString()));
                }

            }
        });
        g_recyclerViewSub.setLayoutManager(g_linearLayoutManagerSub);
        g_recyclerViewSub.setAdapter(g_adapterSub);
        g_recyclerViewSub.setHasFixedSize(true);
    }

    /**
     * Scans the categories in order and returns the first with the given id, or null.
     */
    private BO_PlayerMenu getMenuById(int id) {
        for (int i = 0; i < g_playerMenuList.size(); i++) {
            if (g_playerMenuList.get(i).getId().equals(id)) {
                return g_playerMenuList.get(i);
            }
        }
        return null;
    }

    private void onSubMenuClick(TextView itemView, int id) {
        // The dispatch depends on the category, not on the child id alone. With no listener
        // nothing is dispatched, but the caller still saves the choice through PlayDataTools.
        switch (g_currentMenuParent.getId()) {
            case 10:
                if (g_onMenuEventListener != null) {
                    g_onMenuEventListener.onChangeMediaSource(id);
                }
                break;
            case 20:
                if (g_onMenuEventListener != null) {
                    // Child 21 maps to 180 degrees, and any other child maps to 360.
                    g_onMenuEventListener.onRotation(id == 21 ? 180 : 360);
                }
                break;
            case 30:
                if (g_onMenuEventListener != null) {
                    // Child 31 means shown; any other child means hidden. 701 and 111 work the same
                    // way below.
                    g_onMenuEventListener.onChangeDanMuShow(id == 31);
                }
                break;
            case 100:
                if (g_onMenuEventListener != null) {
                    g_onMenuEventListener.onChangeZiMu(id);
                }
                break;
            case 40:
                if (g_onMenuEventListener != null) {
                    // The child ids step by tenths above 400, so child 415 gives 1.5. Categories
                    // 50 and 60 do the same above 500 and 600, so 505 gives an alpha of 0.5.
                    g_onMenuEventListener.onChangeDanMuScaled((id - 400) / 10f);
                }
                break;
            case 50:
                if (g_onMenuEventListener != null) {
                    g_onMenuEventListener.onChangeDanMuAlpha((id - 500) / 10f);
                }
                break;
            case 60:
                if (g_onMenuEventListener != null) {
                    g_onMenuEventListener.onChangeDanMuSpeed((id - 600) / 10f);
                }
                break;
            case 70:
                if (g_onMenuEventListener != null) {
                    g_onMenuEventListener.onChangeProcessShow(id == 701);
                }
                break;
            case 90:
                if (g_onMenuEventListener != null) {
                    // The codec is passed by its row text, not by its id, because every codec
                    // missing from the dictionary shares id 0.
                    g_onMenuEventListener.onChangeCodec(itemView.getText().toString());
                }
                break;
            case 80:
                if (g_onMenuEventListener != null) {
                    g_onMenuEventListener.onChangeAudio(id);
                }
                break;
            case 110:
                if (g_onMenuEventListener != null) {
                    g_onMenuEventListener.onChangeDebugShow(id == 111);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns the categories into adapter rows, widening ids to Long, and builds a new list on each
     * call.
     */
    private List<BO_Common_Menu> getListParent() {
        List<BO_Common_Menu> boList = new ArrayList<>();
        for (BO_PlayerMenu item : g_playerMenuList) {
            BO_Common_Menu menuItem = new BO_Common_Menu();
            menuItem.setId(Long.valueOf(item.getId()));
            menuItem.setTitle(item.getTxt());
            boList.add(menuItem);
        }
        return boList;
    }

    /**
     * Does the same for one category's children. Selection flags are not copied; onInit draws the
     * tick instead.
     */
    private List<BO_Common_Menu> getListSub(BO_PlayerMenu currentMenu) {
        List<BO_Common_Menu> menuList = new ArrayList<>();
        for (BO_PlayerMenu item : currentMenu.getChildren()) {
            BO_Common_Menu menuItem = new BO_Common_Menu();
            menuItem.setId(Long.valueOf(item.getId()));
            menuItem.setTitle(item.getTxt());
            menuList.add(menuItem);
        }
        return menuList;
    }

    /**
     * 打开子级菜单
     */
    private void showSubMenu() {
        // If more than one child is marked, the last one wins. Its index is what RunnableFocusSub
        // focuses; with none marked, nothing is ticked and the first row is focused.
        g_currentIsSelectMenuSub = null;
        g_currentIsSelectMenuSubIndex = 0;
        for (int i = 0; i < g_currentMenuParent.getChildren().size(); i++) {
            BO_PlayerMenu item = g_currentMenuParent.getChildren().get(i);
            if (item.getIsSelect()) {
                g_currentIsSelectMenuSub = item;
                g_currentIsSelectMenuSubIndex=i;
            }
        }
        // This needs g_currentMenuParent, so a parent row must have gained focus before it runs.
        g_myMenuSub.setVisibility(VISIBLE);
        g_adapterSub.clearCurrentSelectView();//清除原始选中标记状态
        g_adapterSub.setData(getListSub(g_currentMenuParent));//修改选中的复选框位置
        //选中一个
        g_runnableFocusSub = new RunnableFocusSub();
        // Focus moves to the selected row one second later, after the new rows are laid out; if
        // that row is still not laid out, focus stays where it is.
        g_handler.postDelayed(g_runnableFocusSub,1000);
    }

    private void hideSubMenu() {
        g_myMenuSub.setVisibility(GONE);
    }

    /**
     * 按键监听
     */
    public boolean onKeyUp(int keyCode) {

        // Only back consumes the event by returning true, and only when it closes the child list;
        // right and left still return false after acting.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Log.d("2onKeyDown", "right--------------------------------->");//键码为22
                // Cancelling the pending focus task keeps it from pulling focus into the hidden
                // list.
                if (g_myMenuSub.getVisibility() == VISIBLE) {
                    if(g_runnableFocusSub!=null){
                        g_handler.removeCallbacks(g_runnableFocusSub);
                    }
                    hideSubMenu();
                } else {
                    g_myMenuSub.getVisibility();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Log.d("2onKeyDown", "left-------------------------------------->");//键码为21
                // Left opens the child list only when it is GONE, so repeated presses don't
                // rebuild it.
                if (g_myMenuSub.getVisibility() == GONE) {
                    //打开子级
                    showSubMenu();
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                Log.d("2onKeyDown", "back--->");//键码为4
                if (g_myMenuSub.getVisibility() == VISIBLE) {
                    if(g_runnableFocusSub!=null){
                        g_handler.removeCallbacks(g_runnableFocusSub);
                    }
                    g_myMenuSub.setVisibility(GONE);
                    return true;
                }
                break;

        }


        return false;

    }

    /**
     * This hands off to the int overload, which never looks at the event.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return onKeyUp(keyCode);
    }

    /**
     * Callbacks for each category's choice; this menu does not use the XJsonInfo returned by
     * onChangeMediaSource.
     */
    public interface OnMenuEventListener {

        /***
         * 切换视频源
         * **/
        XJsonInfo onChangeMediaSource(int id);

        /***
         * 切换音频源
         * **/
        void onChangeAudio(int id);

        /***
         * 切换字幕源
         * **/
        void onChangeZiMu(int id);

        /***
         * 切换编码器
         * **/
        void onChangeCodec(String codec);

        /***
         * 旋转角度
         * **/
        void onRotation(int rotation);

        /***
         * 弹幕是否显示
         * **/
        void onChangeDanMuShow(boolean isShow);

        /***
         * 调整弹幕缩放的大小
         * **/
        void onChangeDanMuScaled(float ratio);

        /***
         * 调整弹幕透明度
         * **/
        void onChangeDanMuAlpha(float alpha);

        /***
         * 调整弹幕速度
         * **/
        void onChangeDanMuSpeed(float speed);

        /***
         * 进度显示
         * **/
        void onChangeProcessShow(boolean isShow);

        /***
         * 调试信息是否显示
         * **/
        void onChangeDebugShow(boolean isShow);
    }

    /**
     * The index is read when the task runs, not when it is posted, so it focuses the row chosen by
     * the latest showSubMenu.
     */
    private class RunnableFocusSub implements Runnable {
        @Override
        public void run() {
            View child = g_linearLayoutManagerSub.findViewByPosition(g_currentIsSelectMenuSubIndex);
            if (child != null) {
                child.requestFocus();
            }
        }
    }
}
