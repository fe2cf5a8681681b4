/*
 * Exercises the home page, the pager's page 0. The first test checks what the page lists and reads
 * the intents its taps fire through started(), without launching them. The ranking test follows
 * taps with next(), which really builds the ranking and details screens. The search test builds
 * SearchActivity directly once Screens.main has filled the database.
 */
package com.ellevan.complete;

import static com.ellevan.complete.Screens.next;
import static com.ellevan.complete.Screens.tap;
import static com.ellevan.complete.Screens.texts;
import static com.ellevan.complete.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ellevan.complete.ui.mime.classification.ClassificationActivity;
import com.ellevan.complete.ui.mime.details.StoryDetailsActivity;
import com.ellevan.complete.ui.mime.ranking.RankingActivity;
import com.ellevan.complete.ui.mime.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Gathers texts from the whole window, so headers and buttons appear alongside list rows.
     */
    private static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Consumes one recorded started intent per call, so each tap's intent has to be read before
     * the next tap.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeShowsRankingGroupsAndBothListsAndItsButtonsOpenTheirScreens() {
        View home = Screens.page(Screens.main(), 0).requireView();
        // The rows load asynchronously, and the awaited title is the fifteenth expected text, so
        // the sublist that follows is complete.
        waitFor(() -> texts(home).contains("彩虹桥"));
        // Ranking entries join two numbered titles with a newline. Section headers end with a
        // "more" suffix placed after a full-width space.
        assertEquals(Arrays.asList("故事大全", "绘本故事", "奇趣发现", "辣爸辣妈",
                "幼儿睡前故事", "1. 小熊的月亮灯\n2. 星星说晚安", "童话故事", "1. 会唱歌的蘑菇\n2. 小兔子的新房子",
                "幼儿睡前故事　更多 >", "小熊的月亮灯", "星星说晚安",
                "图片绘本　更多 >", "长颈鹿的围巾", "小象洗澡", "彩虹桥"), texts(home).subList(0, 15));

        tap(home, "绘本故事");
        Intent intent = started();
        assertEquals(ClassificationActivity.class.getName(), intent.getComponent().getClassName());
        // A category tap sends a name, a key with a leading space, and an empty tag. The leading
        // space matches how first kinds are stored, as StoriesTest queries " 图片".
        assertEquals(Arrays.asList("绘本故事", " 图片", ""), Arrays.asList(intent.getStringExtra("name"),
                intent.getStringExtra("key"), intent.getStringExtra("tag")));
        tap(home, "幼儿睡前故事　更多 >");
        // A section's "more" link sends the section name as the tag.
        assertEquals("幼儿睡前故事", started().getStringExtra("tag"));
        home.findViewById(R.id.iv_search).performClick();
        assertEquals(SearchActivity.class.getName(), started().getComponent().getClassName());
        tap(home, "星星说晚安");
        // A row tap sends the whole story entity as a Serializable extra.
        assertEquals("星星说晚安", ((com.ellevan.complete.entitys.DBStoryEntity) started().getSerializableExtra("story")).getTitle());
    }

    @Test
    public void aRankingGroupOpensItsKindsStories() {
        View home = Screens.page(Screens.main(), 0).requireView();
        waitFor(() -> texts(home).contains("童话故事"));
        tap(home, "童话故事");
        // next checks that the fired intent targets RankingActivity and builds the activity with
        // it, so the kind extra reaches it.
        RankingActivity ranking = next(RankingActivity.class);
        assertEquals(Arrays.asList("童话故事", "会唱歌的蘑菇", "小兔子的新房子"), screen(ranking));
        tap(ranking.getWindow().getDecorView(), "小兔子的新房子");
        assertTrue(screen(next(StoryDetailsActivity.class)).contains("小兔子的新房子"));
    }

    @Test
    public void searchFindsTitlesContainingTheWordsAndRefusesAnEmptyField() {
        Screens.main();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText field = search.findViewById(R.id.et_search);
        View button = search.findViewById(R.id.tv_search);
        button.performClick();
        // An empty field shows a toast instead of searching.
        assertEquals("请输入要搜索的故事名", ShadowToast.getTextOfLatestToast());
        field.setText("蘑菇");
        button.performClick();
        waitFor(() -> screen(search).contains("会唱歌的蘑菇"));
        field.setText("小");
        button.performClick();
        // The negative check proves that a new query replaces the earlier result list rather than
        // adding to it.
        waitFor(() -> screen(search).containsAll(Arrays.asList("小熊的月亮灯", "小兔子的新房子", "小小护旗手",
                "小画家的第一支笔", "小象洗澡")) && !screen(search).contains("会唱歌的蘑菇"));
        tap(search.getWindow().getDecorView(), "小象洗澡");
        assertTrue(screen(next(StoryDetailsActivity.class)).contains("小象洗澡"));
        field.setText("恐龙");
        button.performClick();
        // When nothing matches, only the search bar's own texts remain: the header, the field's
        // text and the button.
        waitFor(() -> screen(search).equals(Arrays.asList("搜索", "恐龙", "搜索")));
    }
}
