/*
 * Tests MainActivity's pager pages and its video loading. The first test binds a JDK HttpServer at
 * the host, port and path of the app's video_url resource and serves a stub JSON file. Counting
 * requests shows that the videos are fetched once, stored through VideoDao and listed from the
 * database on later starts. The other tests check that the radio buttons follow the pager and that
 * the third page's list opens a story.
 */
package com.ellevan.complete;

import static com.ellevan.complete.Screens.page;
import static com.ellevan.complete.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;

import androidx.viewpager2.widget.ViewPager2;

import com.ellevan.complete.greendao.daoUtils.VideoDao;
import com.ellevan.complete.ui.mime.details.StoryDetailsActivity;
import com.ellevan.complete.ui.mime.main.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void firstStartStoresTheServedVideosAndLaterStartsListThemWithoutFetching() throws Exception {
        // The server has to listen exactly where the app will connect, so its address comes from
        // the same string resource.
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.video_url));
        byte[] list = Files.readAllBytes(Paths.get("stubs/video-server/videos.json"));
        AtomicInteger fetches = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            fetches.incrementAndGet();
            // The content length is declared up front, so the body written has to be exactly these
            // bytes.
            exchange.sendResponseHeaders(200, list.length);
            exchange.getResponseBody().write(list);
            exchange.close();
        });
        server.start();
        try {
            MainActivity main = Screens.main();
            // Three rows in the video table mean the served list was parsed and stored. Clicking
            // the second radio button then shows them on page 1.
            waitFor(() -> new VideoDao(main).getVideoAll().size() == 3);
            main.findViewById(R.id.rb_two).performClick();
            waitFor(() -> Screens.texts(page(main, 1).requireView()).equals(Arrays.asList("小熊学刷牙", "数星星", "彩虹儿歌")));

            MainActivity later = Screens.main();
            // The second start reuses the stored rows, and the fetch count staying at 1 proves
            // that no new request was made.
            waitFor(() -> Screens.texts(page(later, 1).requireView()).size() == 3);
            assertEquals(1, fetches.get());
        } finally {
            // Stopping with zero delay frees the port even when an assertion failed.
            server.stop(0);
        }
    }

    @Test
    public void radioButtonsAndPagerFollowEachOther() {
        MainActivity main = Screens.main();
        ViewPager2 pager = main.findViewById(R.id.main_page);
        main.findViewById(R.id.rb_four).performClick();
        // Clicking the fourth button selects pager index 3, because pages are numbered from zero.
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(1);
        // The page change reaches the radio group through the main looper, so the looper is idled
        // before the checked states are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_two)).isChecked());
        assertFalse(((RadioButton) main.findViewById(R.id.rb_four)).isChecked());
    }

    @Test
    public void tabThreeListsTheMovingStoriesAndOpensOne() {
        MainActivity main = Screens.main();
        assertEquals(Arrays.asList("小小护旗手", "山村的红领巾"), Screens.texts(page(main, 2).requireView()));
        Screens.tap(page(main, 2).requireView(), "山村的红领巾");
        assertTrue(Screens.texts(Screens.next(StoryDetailsActivity.class).getWindow().getDecorView()).contains("山村的红领巾"));
    }
}
