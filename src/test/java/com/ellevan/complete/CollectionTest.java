/*
 * Checks that stories can be collected and uncollected, under Robolectric. The details screen
 * toggles a story in and out of the collection store, and the collection list picks up rows
 * written directly through CollectionDaoUtil after a pause and resume. Every test first calls
 * Screens.main so that the story table exists, and then looks stories up by title through story.
 */
package com.ellevan.complete;

import static com.ellevan.complete.Screens.texts;
import static com.ellevan.complete.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ellevan.complete.entitys.CollectionEntity;
import com.ellevan.complete.entitys.DBStoryEntity;
import com.ellevan.complete.greendao.daoUtils.CollectionDaoUtil;
import com.ellevan.complete.greendao.daoUtils.DBStoryDaoUtil;
import com.ellevan.complete.ui.mime.collection.CollectionActivity;
import com.ellevan.complete.ui.mime.details.StoryDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the first story whose title contains the text, since StoriesTest shows that title
     * lookup matches substrings, so the title passed must not be shadowed by an earlier match.
     */
    private DBStoryEntity story(String title) {
        return new DBStoryDaoUtil(app).getDBStoryOnTitle(title).get(0);
    }

    @Test
    public void detailsShowTheStoryAndTheIconCollectsAndUncollectsIt() {
        Screens.main();
        DBStoryEntity story = story("彩虹桥");
        // The entity goes in the "story" extra, the same key HomeTest reads back when a home row
        // opens a story.
        StoryDetailsActivity details = Robolectric.buildActivity(StoryDetailsActivity.class,
                new Intent(app, StoryDetailsActivity.class).putExtra("story", story)).setup().get();
        View root = details.getWindow().getDecorView();
        // The body text is awaited before the full comparison because the content appears
        // asynchronously. The expected texts run title, view count, then body.
        waitFor(() -> texts(root).contains("雨停了，天边架起一座彩虹桥。"));
        assertEquals(Arrays.asList("彩虹桥", story.getViews(), "雨停了，天边架起一座彩虹桥。"), texts(root));
        assertEquals(View.VISIBLE, ((View) root.findViewById(R.id.iv_img)).getVisibility());
        ImageView icon = details.findViewById(R.id.iv_collection);
        // The drawable shadow records its source resource, which is how the empty and filled icons
        // are told apart.
        assertEquals(R.mipmap.ic_collection_un, shadowOf(icon.getDrawable()).getCreatedFromResId());

        CollectionDaoUtil collection = new CollectionDaoUtil(app);
        // Each click flips both the icon and the stored row. The first click inserts a
        // CollectionEntity for the story id, and the second removes it, so getCollection returns
        // null.
        icon.performClick();
        assertEquals(R.mipmap.ic_collection, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertNotNull(collection.getCollection(story.getId()));
        icon.performClick();
        assertEquals(R.mipmap.ic_collection_un, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertNull(collection.getCollection(story.getId()));
    }

    @Test
    public void collectionListsCollectedStoriesInOrderAndWarnsWhenEmpty() {
        Screens.main();
        ActivityController<CollectionActivity> controller = Robolectric.buildActivity(CollectionActivity.class).setup();
        View root = controller.get().getWindow().getDecorView();
        View warn = root.findViewById(R.id.iv_warn);
        waitFor(() -> warn.getVisibility() == View.VISIBLE);

        CollectionDaoUtil collection = new CollectionDaoUtil(app);
        for (String title : new String[]{"小象洗澡", "两颗种子"}) {
            CollectionEntity entity = new CollectionEntity();
            entity.setStoryId(story(title).getId());
            collection.insertOrUp(entity);
        }
        // The rows were written outside the activity, so a pause and resume is what makes the list
        // show them. They appear after the header in insertion order.
        controller.pause().resume();
        waitFor(() -> texts(root).equals(Arrays.asList("我的收藏", "小象洗澡", "两颗种子")));
        assertEquals(View.GONE, warn.getVisibility());
        Screens.tap(root, "两颗种子");
        assertTrue(texts(Screens.next(StoryDetailsActivity.class).getWindow().getDecorView()).contains("两颗种子"));

        // The first stored collection is the first one inserted, so deleting it leaves only the
        // second story.
        collection.delete(collection.getCollectionAll().get(0));
        controller.pause().resume();
        waitFor(() -> texts(root).equals(Arrays.asList("我的收藏", "两颗种子")));
    }
}
