/*
 * Tests SearchActivity against a fresh StubServer: typing on the on-screen keyboard, suggestions
 * versus hot words, the history kept in CacheClass under "searchHistory", result paging, category
 * filtering, clearing history with a long press, and a search started from a video's tag. Keys are
 * pressed by clicking the parent of each key's label. Expected values come from running the same
 * service jobs directly, e.g. the hot words. Rows are sorted before comparing wherever their order
 * is not what is being checked.
 */
package com.os.bltv.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.JobTestSupport;
import com.os.bltv.R;
import com.os.bltv.common.utils.CacheClass;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.service.WebService;
import com.os.bltv.ui.videoInfo.VideoInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.StubServer;

/** Search against the stand-in server, typed on the on-screen keyboard or handed over by a video's tag. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SearchJobsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = JobTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Activity open(Intent intent) {
        // A null intent still builds the screen, with no search text handed over.
        Activity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        JobTestSupport.idle(1000);
        return search;
    }

    /** Clicks the on-screen keyboard's keys (letters, digits, 清空, 删除, 搜索), then waits for what they set off. */
    private static void press(Activity search, String... keys) {
        // Each key's label sits in a clickable parent; one idle after all keys lets the last
        // request finish.
        for (String key : keys) ((View) find(search.findViewById(R.id.keyboard_view), key).getParent()).performClick();
        JobTestSupport.idle(1500);
    }

    private static View find(View view, String text) {
        // Depth-first, first match; contentEquals compares characters, so styled text still
        // matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts a list shows, top down. */
    private static List<String> rows(Activity activity, int list, int text) {
        RecyclerView view = activity.findViewById(list);
        List<String> rows = new ArrayList<>();
        // Reads only attached children, so it returns the rows laid out on screen, not every item
        // in the adapter.
        for (int i = 0; i < view.getChildCount(); i++) rows.add(((TextView) view.getChildAt(i).findViewById(text)).getText().toString());
        return rows;
    }

    private static List<String> words(JSONArray list, String field) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) words.add(list.getJSONObject(i).getString(field));
        return words;
    }

    private static List<String> sorted(List<String> list) {
        // Sorts in place with natural order and returns the same list; on a subList it also
        // reorders that range of the backing list.
        list.sort(null);
        return list;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void typingShowsSuggestionsAndEmptyTextTheHotWords() {
        Activity search = open(null);
        List<String> hot = words(PubClass.runJob(WebService.getListSearchHotWord()).getData(), "keyword");
        assertEquals("大家都在搜:", text(search, R.id.hot_words_title));
        // The first three hot words shown match the API's first three, in the same order.
        assertEquals(hot.subList(0, 3), rows(search, R.id.hot_words_view, R.id.text_view).subList(0, 3));

        press(search, "J", "A", "V", "A");
        assertEquals("猜你想搜:", text(search, R.id.hot_words_title));
        assertEquals(Arrays.asList("Java", "Java 入门 第一课", "Java 入门 第二课"), sorted(rows(search, R.id.hot_words_view, R.id.text_view).subList(0, 3)));
        // The history list is hidden while suggestions show and comes back when the text is
        // cleared.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.search_history_view).getVisibility());

        press(search, "清空");
        assertEquals("大家都在搜:", text(search, R.id.hot_words_title));
        assertEquals(hot.subList(0, 3), rows(search, R.id.hot_words_view, R.id.text_view).subList(0, 3));
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_view).getVisibility());
    }

    @Test
    public void aSearchIsKeptInTheHistoryAndShowsResultsAndAnEmptyOneAsksForText() {
        // Seeds ten entries, oldest first, so a new search has to drop one.
        CacheClass.setCacheObject("searchHistory", Arrays.asList("h0", "h1", "h2", "h3", "h4", "h5", "h6", "h7", "h8", "h9"));
        Activity search = open(null);
        press(search, "搜索");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // The empty search shows a toast and no results list is ever created.
        assertNull(search.findViewById(R.id.result_container));
        search.findViewById(R.id.search_text).requestFocus();
        JobTestSupport.press(search, KeyEvent.KEYCODE_ENTER); // one press searches once
        // Two toasts: the button's, plus exactly one from the Enter key.
        assertEquals(2, ShadowToast.shownToastCount());

        press(search, "J", "A", "V", "A");
        press(search, "搜索");
        // The history stays at ten: the oldest, h0, is dropped and the new term is appended as
        // typed, in capitals.
        assertEquals(Arrays.asList("h1", "h2", "h3", "h4", "h5", "h6", "h7", "h8", "h9", "JAVA"), CacheClass.getCacheList("searchHistory", String.class));
        assertTrue(search.findViewById(R.id.result_container).isShown());
        assertEquals(Arrays.asList("Java 入门 第一课", "Java 入门 第二课"), sorted(rows(search, R.id.result_container, R.id.item_title)));
        RecyclerView results = search.findViewById(R.id.result_container);
        results.getChildAt(0).requestFocus();
        // The second row is the last; there is only one page, so no more load.
        JobTestSupport.focusDownTo(search, results, 1); // the end of a list with one page
        JobTestSupport.idle(500);

        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        JobTestSupport.idle(1500);
        assertFalse(search.findViewById(R.id.result_container).isShown());
        // Back hides the results and the history shows newest first, reversed from the stored
        // order.
        assertEquals(Arrays.asList("JAVA", "h9", "h8"), rows(search, R.id.search_history_view, R.id.text_view).subList(0, 3));

        // The next search pages again.
        press(search, "B", "G", "M");
        press(search, "搜索");
        // 20 items is one page of results.
        assertEquals(20, results.getAdapter().getItemCount());
        results.getChildAt(0).requestFocus();
        // Reaching index 20 needs a row beyond the first page, so this search must load its next
        // page even after the one-page search before it.
        JobTestSupport.focusDownTo(search, results, 20);
    }

    @Test
    public void aCategoryFiltersTheResultsAndItsNextPagesStayInIt() {
        Activity search = open(null);
        press(search, "B", "G", "M");
        press(search, "搜索");
        RecyclerView results = search.findViewById(R.id.result_container);
        assertEquals(20, results.getAdapter().getItemCount());

        ((View) find(search.findViewById(R.id.category_container), "音乐").getParent()).requestFocus();
        JobTestSupport.idle(1500);
        List<String> music = Arrays.asList("合唱 毕业季", "吉他弹唱 夏夜晚风", "电子音乐 Demo 合集", "翻唱 经典老歌串烧", "钢琴曲 雨夜");
        assertEquals(music, sorted(rows(search, R.id.result_container, R.id.item_title)));
        View fourth = results.getChildAt(3);
        fourth.requestFocus();
        // Moving down near the end of the five rows asks for the next page; the count staying at 5
        // with the same titles shows the request kept the category.
        fourth.focusSearch(View.FOCUS_DOWN).requestFocus(); // what the DOWN key does
        JobTestSupport.idle(1000);
        assertEquals(5, results.getAdapter().getItemCount());
        assertEquals(music, sorted(rows(search, R.id.result_container, R.id.item_title)));
    }

    @Test
    public void aLongPressOnTheHistoryClearsItAfterConfirming() {
        CacheClass.setCacheObject("searchHistory", Arrays.asList("h0", "h1"));
        Activity search = open(null);
        // The seeded history shows newest first.
        assertEquals(Arrays.asList("h1", "h0"), rows(search, R.id.search_history_view, R.id.text_view));

        ((RecyclerView) search.findViewById(R.id.search_history_view)).getChildAt(1).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认清除搜索历史?", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.confirm_view).performClick();
        JobTestSupport.idle(300);
        // Confirming empties the cache and the adapter and closes the dialog.
        assertTrue(CacheClass.getCacheList("searchHistory", String.class).isEmpty());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.search_history_view)).getAdapter().getItemCount());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aTagOnAVideoPageSearchesForItsText() {
        // Takes the first video of the first result group of a "java" search, to open its page by
        // bvid.
        JSONObject java = PubClass.runJob(WebService.getListSearch("java", 1)).getData().getJSONObject(0).getJSONArray("data").getJSONObject(0);
        Intent page = new Intent(RuntimeEnvironment.getApplication(), VideoInfoActivity.class).putExtra("bvid", java.getString("bvid"));
        Activity video = Robolectric.buildActivity(VideoInfoActivity.class, page).setup().get();
        JobTestSupport.idle(2500);
        // Clicking the 编程 tag starts SearchActivity with the tag text as searchText.
        find(video.findViewById(R.id.tag_list), "编程").performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("编程", intent.getStringExtra("searchText"));

        // Opening with that intent fills in the text, runs the search and saves the term in the
        // history.
        Activity search = open(intent);
        JobTestSupport.idle(1000);
        assertEquals("编程", ((SearchActivity) search).getSearchText());
        assertTrue(CacheClass.getCacheList("searchHistory", String.class).contains("编程"));
        assertEquals(Arrays.asList("Java 入门 第一课", "Java 入门 第二课"), sorted(rows(search, R.id.result_container, R.id.item_title)));
    }
}
