/*
 * Drives the launcher view: initWithPermissions goes straight to toMain, and hideLoading is never
 * called from here.
 */
package com.ellevan.complete.ui.mime.launcher;

public class LauncherPresenter implements LauncherContract.Presenter {
    private final LauncherContract.View view;

    public LauncherPresenter(LauncherContract.View view) {
        this.view = view;
    }

    /** The app asks for no runtime permission, so it goes on to the main screen at once. */
    @Override
    public void initWithPermissions() {
        view.toMain();
    }
}
