/*
 * Checks the story import and DBStoryDaoUtil's queries. The first test starts MainActivity twice
 * and confirms the import runs once. It also confirms that ids count up from 8000 in asset-file
 * order, with two stories per file, and that each story's second kind is its file name. The second
 * test inserts hand-built stories and checks that kind matching is exact, that limits keep
 * insertion order and that title search matches substrings.
 */
package com.ellevan.complete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ellevan.complete.entitys.DBContentEntity;
import com.ellevan.complete.entitys.DBStoryEntity;
import com.ellevan.complete.greendao.daoUtils.DBStoryDaoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DBStoryDaoUtil dao = new DBStoryDaoUtil(app);

    static List<String> titles(List<DBStoryEntity> stories) {
        List<String> titles = new ArrayList<>();
        stories.forEach(s -> titles.add(s.getTitle()));
        return titles;
    }

    private static List<String> blocks(DBStoryEntity story) {
        List<String> blocks = new ArrayList<>();
        // Encodes each block as type, a colon, then text. As the assertions show, type "1" blocks
        // hold image URLs and type "0" blocks hold text.
        story.getContent().forEach(b -> blocks.add(b.getType() + ":" + b.getCt()));
        return blocks;
    }

    @Test
    public void mainActivityImportsEveryStoryOnceWithRoutedKinds() throws Exception {
        Screens.main();
        List<DBStoryEntity> all = dao.getDBStoryAll();
        assertEquals(16, all.size());
        List<String> order = new ArrayList<>();
        // Builds the expected second kind for each story: every asset file name minus ".json",
        // listed twice, folder by folder in this order. For example, a.json and b.json give a, a,
        // b, b for ids 8000 to 8003.
        for (String folder : new String[]{"儿童故事", "绘本故事"}) {
            for (String file : app.getAssets().list(folder)) {
                order.add(file.replace(".json", ""));
                order.add(file.replace(".json", ""));
            }
        }
        for (int i = 0; i < all.size(); i++) {
            assertEquals(8000 + i, all.get(i).getId());
            assertEquals(order.get(i), all.get(i).getScd_kind());
        }
        // First kinds are stored with a leading space, and the query has to include it.
        assertEquals(Arrays.asList("小小护旗手", "山村的红领巾"), titles(dao.getDBStoryOnFstKind(" 感人")));
        assertEquals(4, dao.getDBStoryOnFstKind(" 辣爸辣妈").size());
        assertEquals(Arrays.asList("小画家的第一支笔", "爱问为什么的男孩"), titles(dao.getDBStoryOnFstKind(" 奇趣发现")));
        assertEquals(Arrays.asList("小熊的月亮灯", "星星说晚安", "会唱歌的蘑菇", "小兔子的新房子"),
                titles(dao.getDBStoryOnFstKind(" 儿童故事")));
        assertEquals(4, dao.getDBStoryOnFstKind(" 图片").size());

        DBStoryEntity bear = dao.getDBStoryOnTitle("小熊的月亮灯").get(0);
        // A title image becomes a leading type-1 block ahead of the text.
        assertEquals(Arrays.asList("1:" + bear.getTitle_img(), "0:小熊怕黑，月亮姐姐挂在窗外，给他当了一整夜的小灯。"), blocks(bear));
        assertEquals(1, dao.getDBStoryOnTitle("小兔子的新房子").get(0).getContent().size());
        // Here an image block follows the text, so block order is kept from the source.
        assertEquals(Arrays.asList("0:小云朵像一团甜甜的棉花糖。", "1:http://127.0.0.1:8765/img/pink.png"),
                blocks(dao.getDBStoryOnTitle("云朵棉花糖").get(0)));

        // A second start must not import again: the count stays at 16 and the last id stays 8015.
        Screens.main();
        assertEquals(16, dao.getDBStoryAll().size());
        assertEquals(8015, dao.getDBStoryAll().get(15).getId());
    }

    private static DBStoryEntity story(long id, String fst, String scd, String title) {
        DBStoryEntity story = new DBStoryEntity();
        story.setId(id);
        story.setFst_kind(fst);
        story.setScd_kind(scd);
        story.setTitle(title);
        DBContentEntity block = new DBContentEntity();
        block.setType("0");
        block.setCt(title + "的正文");
        story.setContent(Arrays.asList(block));
        return story;
    }

    @Test
    public void daoMatchesKindsExactlyLimitsAndFindsByIdAndTitle() {
        // Ids are inserted out of order (3, 1, 2, 4), so the results below show that queries
        // return insertion order, not id order.
        dao.insert(Arrays.asList(story(3, " 童年", "睡前", "月亮船"), story(1, " 童年", "睡前", "小船"),
                story(2, "童年", "睡前", "太阳"), story(4, " 童年", "寓言", "月亮湾")));
        assertEquals(Arrays.asList("月亮船", "小船", "月亮湾"), titles(dao.getDBStoryOnFstKind(" 童年")));
        // The unspaced kind matches only the story stored that way, so the kind comparison is
        // exact.
        assertEquals(Arrays.asList("太阳"), titles(dao.getDBStoryOnFstKind("童年")));
        // A limit of 2 keeps the first two stories in that same order.
        assertEquals(Arrays.asList("月亮船", "小船"), titles(dao.getDBStoryOnFstKindOnLimit(" 童年", 2)));
        assertEquals(Arrays.asList("月亮船", "小船"), titles(dao.getDBStoryOnScdKindOnLimit("睡前", 2)));
        // Title search returns every title that contains the text.
        assertEquals(Arrays.asList("月亮船", "月亮湾"), titles(dao.getDBStoryOnTitle("月亮")));
        assertEquals(Arrays.asList("0:太阳的正文"), blocks(dao.getDBStoryOnId(2)));
        // An unknown id gives null.
        assertNull(dao.getDBStoryOnId(5));

        // Deleting the spaced-kind stories removes exactly those three, leaving the unspaced one.
        dao.deleteDBStoryAll(dao.getDBStoryOnFstKind(" 童年"));
        assertEquals(Arrays.asList("太阳"), titles(dao.getDBStoryAll()));
    }
}
