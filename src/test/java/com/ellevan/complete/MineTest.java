/*
 * Tests the pager's page 4, reached by clicking its radio button. Its rows open feedback, about,
 * the two policy pages and the collection list, and each one is followed with Screens.next while
 * the same page view is reused. The second test sets the static App channel before building the
 * page and restores "official" in finally, because a static value would otherwise carry into other
 * tests.
 */
package com.ellevan.complete;

import static com.ellevan.complete.Screens.next;
import static com.ellevan.complete.Screens.tap;
import static com.ellevan.complete.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ellevan.complete.common.App;
import com.ellevan.complete.ui.mime.collection.CollectionActivity;
import com.ellevan.complete.ui.mime.main.MainActivity;
import com.viterbi.common.baseUi.AboutActivity;
import com.viterbi.common.baseUi.FeedbackActivity;
import com.viterbi.common.baseUi.UserPrivacyOrAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Screens.main only waits for page 3, so page 4's fragment and its view are awaited here
     * before requireView.
     */
    private static View mine() {
        MainActivity main = Screens.main();
        main.findViewById(R.id.rb_mine).performClick();
        Screens.waitFor(() -> Screens.page(main, 4) != null && Screens.page(main, 4).getView() != null);
        return Screens.page(main, 4).requireView();
    }

    private static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void rowsOpenFeedbackAboutPrivacyAgreementAndCollection() {
        View mine = mine();
        // The ll_gxh row is visible under the default channel.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_gxh).getVisibility());
        tap(mine, "意见反馈");
        FeedbackActivity feedback = next(FeedbackActivity.class);
        // An empty submit shows a toast and keeps the screen open. The focused view is then used
        // as the text field.
        tap(feedback.getWindow().getDecorView(), "提交");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.getWindow().getDecorView().findFocus()).setText("故事很好听");
        tap(feedback.getWindow().getDecorView(), "提交");
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // A filled submit shows a thanks toast and finishes the feedback screen.
        assertTrue(feedback.isFinishing());

        tap(mine, "关于我们");
        assertEquals(Arrays.asList("关于我们", "儿童早教启蒙学习\n版本 1.0"), screen(next(AboutActivity.class)));
        tap(mine, "隐私政策");
        List<String> privacy = screen(next(UserPrivacyOrAgreementActivity.class));
        assertEquals("隐私政策", privacy.get(0));
        // The policy body is checked only for two expected substrings, not its full wording.
        assertTrue(privacy.get(1).contains("Sample Studio") && privacy.get(1).contains("儿童早教启蒙学习"));
        tap(mine, "用户协议");
        assertEquals("用户协议", screen(next(UserPrivacyOrAgreementActivity.class)).get(0));
        tap(mine, "我的收藏");
        assertEquals("我的收藏", screen(next(CollectionActivity.class)).get(0));
    }

    @Test
    public void theHuaweiChannelHidesThePersonalisedRowButKeepsItsSpace() {
        // The channel must be set before mine() builds the page. INVISIBLE rather than GONE keeps
        // the row's space in the layout.
        App.viterbi_app_channel = "huawei";
        try {
            assertEquals(View.INVISIBLE, mine().findViewById(R.id.ll_gxh).getVisibility());
        } finally {
            App.viterbi_app_channel = "official";
        }
    }
}
