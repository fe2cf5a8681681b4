/*
 * Covers the launcher's first-run consent flow. After a delay, setup leads to a dialog whose
 * buttons store the privacy choice. Agreeing opens MainActivity, while declining finishes without
 * starting anything. Later launches with stored agreement skip the dialog.
 */
package com.ellevan.complete;

import static com.ellevan.complete.Screens.tap;
import static com.ellevan.complete.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.ellevan.complete.ui.mime.launcher.LauncherActivity;
import com.ellevan.complete.ui.mime.main.MainActivity;
import com.viterbi.common.baseUi.UserPrivacyOrAgreementActivity;
import com.viterbi.common.utils.SharedPreferencesUtil;
import com.viterbi.common.widget.dialog.PermissionsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The dialog only appears after the launcher's delay, so it is awaited through Robolectric's
     * record of the latest dialog. Its decor view is returned for Screens.tap.
     */
    private View consentDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void agreeingOpensMainAndLaterLaunchesSkipTheDialog() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        tap(consentDialog(), "同意");
        // Agreement is persisted in shared preferences, and the launcher finishes itself after
        // requesting MainActivity.
        assertTrue(SharedPreferencesUtil.getArgeePrivacy(app));
        assertTrue(launcher.isFinishing());
        Screens.next(MainActivity.class);

        // A second launcher in the same test reads the stored agreement and finishes on its own.
        LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitFor(again::isFinishing);
        // Across both launches exactly one PermissionsDialog is recorded.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PermissionsDialog).count());
        // next() already consumed the first launch's intent, so the intent left over is the second
        // launch's request for MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linksOpenTheirPagesAndDisagreeingExitsWithoutConsent() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View dialog = consentDialog();
        // The policy links open a text page titled after the link while the dialog stays shown, so
        // all three taps reuse the same dialog view.
        tap(dialog, "《隐私政策》");
        assertTrue(Screens.texts(Screens.next(UserPrivacyOrAgreementActivity.class).getWindow().getDecorView())
                .get(0).equals("隐私政策"));
        tap(dialog, "《用户协议》");
        assertTrue(Screens.texts(Screens.next(UserPrivacyOrAgreementActivity.class).getWindow().getDecorView())
                .get(0).equals("用户协议"));

        tap(dialog, "不同意");
        assertFalse(SharedPreferencesUtil.getArgeePrivacy(app));
        assertTrue(launcher.isFinishing());
        // After declining, no activity intent is pending.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backingOutBeforeTheCountdownEndsShowsNoDialog() {
        // Destroying the launcher before its countdown ends must cancel the countdown: after
        // waiting past 3000 ms, no dialog has been recorded.
        Robolectric.buildActivity(LauncherActivity.class).setup().pause().stop().destroy();
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
