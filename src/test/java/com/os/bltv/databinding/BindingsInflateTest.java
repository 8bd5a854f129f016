/*
 * Calls each generated binding's static inflate by reflection and gathers every failure before
 * asserting. Three-argument inflate is tried first; a binding without it falls back to the
 * two-argument form. An exception thrown inside inflate is recorded with the binding's name, so
 * one run reports every broken layout at once.
 */
package com.os.bltv.databinding;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Inflates every layout through its binding class on an activity with the app's theme. A layout
 * that loses a view the code binds, or gives it another type or root, fails here.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {

    /**
     * Only the bindings listed here are checked; a new layout needs its binding added to be
     * covered.
     */
    private static final Class<?>[] BINDINGS = {
            ActivityBangumifollowBinding.class,
            ActivityBangumiinfoBinding.class,
            ActivityDarkBinding.class,
            ActivityDeepBinding.class,
            ActivityDynamicBinding.class,
            ActivityFantasyBinding.class,
            ActivityFavBinding.class,
            ActivityHistoryBinding.class,
            ActivityHomeBinding.class,
            ActivityLessonBinding.class,
            ActivityLessoninfoBinding.class,
            ActivityLoginBinding.class,
            ActivityMainBinding.class,
            ActivityPartitionBinding.class,
            ActivityPlayBinding.class,
            ActivityPlayExoBinding.class,
            ActivitySearchBinding.class,
            ActivitySubscribeBinding.class,
            ActivityTsBinding.class,
            ActivityUpVideoBinding.class,
            ActivityUpVideoOldBinding.class,
            ActivityVideoInfoBinding.class,
            AdapterBangumifollowListItemBinding.class,
            AdapterBangumiinfoPageItemBinding.class,
            AdapterBangumiinfoSeasonsItemBinding.class,
            AdapterDeepMenuItemBinding.class,
            AdapterDeepVideoItemBinding.class,
            AdapterKeyboardKeyBinding.class,
            AdapterLessonListItemBinding.class,
            AdapterVideoInfoPagesItemBinding.class,
            AdapterVideoInfoRelevantItemBinding.class,
            AdapterVideoInfoTagItemBinding.class,
            CommonMenuCenterItemBinding.class,
            CommonMenuLeftItemBinding.class,
            CommonMenuRightItemBinding.class,
            CommonSeasonItemBinding.class,
            CommonVideoItemBinding.class,
            DialogExitBinding.class,
            DialogFilterBinding.class,
            FragmentCommonItemListBinding.class,
            FragmentHomeFancyBinding.class,
            FragmentHomeMyBinding.class,
            FragmentHomePartitionBinding.class,
            FragmentHomePartitionItemBinding.class,
            FragmentHomeTabContentBinding.class,
            FragmentHomeTabContentItemBinding.class,
            FragmentSearchDefaultBinding.class,
            FragmentSearchResultBinding.class,
            FragmentSettingInfoBinding.class,
            FragmentSettingOtherBinding.class,
            FragmentSettingVersionBinding.class,
            FragmentSettingVideoBinding.class,
            HistoryListItemBinding.class,
            LayoutCommonLeftMenuRightFragmentBinding.class,
            LayoutKeyboardSearchBinding.class,
            LayoutLoadingViewBinding.class,
            MyPlayerDeepLayoutBinding.class,
            MyPlayerExoLayoutBinding.class,
            MyPlayerLayoutBinding.class,
            MyTabTitleLogoBinding.class,
            MyTabTitleTextBinding.class,
            MyVideoInfoFocusableTextviewBinding.class,
            MyVideoInfoFocusableTextviewNewBinding.class,
            MyVideoMenuBinding.class,
            RecyclerViewItemSearchSuggestionBinding.class,
            UpVideoListItemBinding.class,
            ViewsubVideoMenuBinding.class
    };

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // A fully set-up AppCompatActivity supplies the context and inflater the layouts are
        // inflated with.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        List<String> failures = new ArrayList<>();
        for (Class<?> binding : BINDINGS) {
            // A fresh parent for each binding, so one layout inflated into a parent never sits
            // beside another.
            ViewGroup parent = new FrameLayout(activity);
            // bind() throws when a bound view is missing or has another type.
            try {
                try {
                    Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                    // inflate is static, so it is invoked with no receiver; attachToParent false
                    // leaves the parent empty.
                    inflate.invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException e) {
                    // A <merge> layout's binding only inflates into a parent.
                    Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                    inflate.invoke(null, inflater, parent);
                }
            } catch (InvocationTargetException e) {
                // Reflection wraps what inflate threw, so the cause is the actual inflation or
                // bind error.
                failures.add(binding.getSimpleName() + ": " + e.getCause());
            }
        }
        // The message lists every failed binding with its cause, not just the first.
        assertTrue(failures.size() + " of " + BINDINGS.length + " layouts failed:\n" + String.join("\n", failures),
                failures.isEmpty());
    }
}
