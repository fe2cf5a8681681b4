/*
 * Checks the classification screen and tab four of the main screen under Robolectric. The helpers
 * read tab labels and colours from each tab's TextView custom view, open a ClassificationActivity
 * for a first-level key with a preselected tag, and host FourMainFragment alone in a
 * CollectionActivity. The third test shows tab four with no tabs before Screens.main() is called
 * and with its titles after. Every test polls with waitFor, because tabs and pages fill in after
 * setup returns.
 */
package com.ellevan.complete;

import static com.ellevan.complete.Screens.page;
import static com.ellevan.complete.Screens.texts;
import static com.ellevan.complete.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.ellevan.complete.entitys.DBContentEntity;
import com.ellevan.complete.entitys.DBStoryEntity;
import com.ellevan.complete.greendao.daoUtils.DBStoryDaoUtil;
import com.ellevan.complete.ui.mime.classification.ClassificationActivity;
import com.ellevan.complete.ui.mime.collection.CollectionActivity;
import com.ellevan.complete.ui.mime.details.StoryDetailsActivity;
import com.ellevan.complete.ui.mime.main.fra.FourMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClassificationTest {

    /**
     * Every tab must have a TextView as its custom view, or the cast throws; the labels come back
     * in tab order.
     */
    private static List<String> tabs(TabLayout tabLayout) {
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabs.add(((TextView) tabLayout.getTabAt(i).getCustomView()).getText().toString());
        }
        return tabs;
    }

    /**
     * Reads the colour the tab's label currently shows; the first test expects blue for the
     * selected tab and black for the others.
     */
    private static int color(TabLayout tabLayout, int tab) {
        return ((TextView) tabLayout.getTabAt(tab).getCustomView()).getCurrentTextColor();
    }

    /**
     * In the extras, "name" becomes the screen title, "key" is the first-level kind, and "tag" is
     * the second-level kind to select, empty for none.
     */
    private static ClassificationActivity open(String key, String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassificationActivity.class)
                .putExtra("name", "分类").putExtra("key", key).putExtra("tag", tag);
        // Recreated as after a rotation: the pages come back from the saved state.
        ClassificationActivity activity = Robolectric.buildActivity(ClassificationActivity.class, intent).setup().recreate().get();
        // The tabs appear some time after setup, so the helper waits until at least one exists
        // before handing the activity back.
        waitFor(() -> ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount() > 0);
        return activity;
    }

    @Test
    public void tabsPerSecondLevelKindSelectTheTagAndListOnlyStoriesWithWebImages() {
        // Opened first, since tab four in the third test has no tabs before this call.
        Screens.main();
        ClassificationActivity all = open(" 儿童故事", "");
        TabLayout tabLayout = all.findViewById(R.id.tab_layout);
        // One tab per second-level kind of " 儿童故事", in this order; with an empty tag the first is
        // selected.
        assertEquals(Arrays.asList("幼儿睡前故事", "童话故事"), tabs(tabLayout));
        assertEquals(0, tabLayout.getSelectedTabPosition());
        assertTrue(texts(all.getWindow().getDecorView()).contains("分类"));

        ClassificationActivity fairy = open(" 儿童故事", "童话故事");
        tabLayout = fairy.findViewById(R.id.tab_layout);
        assertEquals(1, tabLayout.getSelectedTabPosition());
        int blue = fairy.getColor(R.color.colorBlue428);
        // The selection shows in the label colour: blue for the selected tab and black for the
        // other.
        assertEquals(Arrays.asList(blue, fairy.getColor(R.color.black)), Arrays.asList(color(tabLayout, 1), color(tabLayout, 0)));
        // The second page must list exactly one title, 会唱歌的蘑菇.
        waitFor(() -> page(fairy, 1) != null && texts(page(fairy, 1).requireView()).equals(Arrays.asList("会唱歌的蘑菇")));

        ClassificationActivity books = open(" 图片", "动物绘本");
        waitFor(() -> page(books, 0) != null && texts(page(books, 0).requireView()).equals(Arrays.asList("长颈鹿的围巾", "小象洗澡")));
        // Tapping a card must open StoryDetailsActivity showing that story's title.
        Screens.tap(page(books, 0).requireView(), "长颈鹿的围巾");
        assertTrue(texts(Screens.next(StoryDetailsActivity.class).getWindow().getDecorView()).contains("长颈鹿的围巾"));
    }

    @Test
    public void tabFourHasATabPerFirstLevelKindAndAHeaderOfTheSelectedTabsFirstStory() {
        // A story of a first-level kind outside the expected tab list, stored before the main
        // screen opens; the tabs asserted below still leave it out.
        DBStoryEntity video = new DBStoryEntity();
        video.setId(1);
        video.setFst_kind(" 影音");
        video.setContent(new ArrayList<DBContentEntity>());
        new DBStoryDaoUtil(RuntimeEnvironment.getApplication()).insert(Arrays.asList(video));
        // Tab four is page 3 of the main screen's pager, counting from 0.
        View four = page(Screens.main(), 3).requireView();
        TabLayout tabLayout = four.findViewById(R.id.tab_layout);
        waitFor(() -> tabLayout.getTabCount() > 0);
        // The labels keep the leading space of the stored kinds.
        assertEquals(Arrays.asList(" 奇趣发现", " 辣爸辣妈", " 儿童故事", " 感人", " 图片"), tabs(tabLayout));
        TextView title = four.findViewById(R.id.tv_title);
        ImageView image = four.findViewById(R.id.iv_bg);
        // With tab 0 selected, the header shows 名人故事 and its image falls back to the error
        // drawable, which is checked through the drawable's resource id.
        assertEquals("名人故事", title.getText().toString());
        assertEquals(R.drawable.ic_base_error, shadowOf(image.getDrawable()).getCreatedFromResId());

        // Selecting another tab must replace the header text, which the waits check for tabs 1 and
        // 2.
        tabLayout.getTabAt(1).select();
        waitFor(() -> title.getText().toString().equals("哲理故事"));
        tabLayout.getTabAt(2).select();
        waitFor(() -> title.getText().toString().equals("幼儿睡前故事"));
    }

    /** Tab 4 alone in a screen of the app, as the pager of MainActivity holds it. */
    private static ActivityController<CollectionActivity> hostTabFour() {
        // CollectionActivity serves only as a host that has a support fragment manager.
        ActivityController<CollectionActivity> host = Robolectric.buildActivity(CollectionActivity.class).setup();
        // commitNow attaches the fragment before returning, so callers can look it up by tag at
        // once.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FourMainFragment.newInstance(), "four").commitNow();
        return host;
    }

    private static Fragment tabFour(CollectionActivity host) {
        return host.getSupportFragmentManager().findFragmentByTag("four");
    }

    private static List<String> firstPage(CollectionActivity host) {
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, so "f0"
        // is the first page.
        Fragment page = tabFour(host).getChildFragmentManager().findFragmentByTag("f0");
        // Null while the page or its view is missing, so waitFor keeps polling instead of failing.
        return page == null || page.getView() == null ? null : texts(page.getView());
    }

    @Test
    public void tabFourWithNoStoriesShowsNoTabsAndRecreatedKeepsItsPages() {
        // An uncaught exception on the main thread would end the app.
        List<Throwable> crashes = new ArrayList<>();
        // Saved so it can be put back before the asserts, leaving later code on the original
        // handler.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        CollectionActivity empty = hostTabFour().get();
        // Waits a full second so that any delayed work of the empty tab four has a chance to
        // throw.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        Thread.currentThread().setUncaughtExceptionHandler(handler);
        // No crash happened while tab four loaded with no stories, and it made no tabs.
        assertEquals(Arrays.asList(), crashes);
        assertEquals(0, ((TabLayout) tabFour(empty).requireView().findViewById(R.id.tab_layout)).getTabCount());

        Screens.main();
        ActivityController<CollectionActivity> host = hostTabFour();
        // The first page's expected titles, in order.
        List<String> famous = Arrays.asList("小画家的第一支笔", "爱问为什么的男孩");
        waitFor(() -> famous.equals(firstPage(host.get())));
        // Recreated as after a rotation: tab 4 and its pages come back from the saved state.
        CollectionActivity again = host.recreate().get();
        // The rebuilt tab four must show the same first page again.
        waitFor(() -> famous.equals(firstPage(again)));
    }
}
