/*
 * Launch screen that waits about two seconds, then gates entry on the privacy agreement before
 * opening the main screen. A three-tick countdown completes and calls `permissionsCheck`. If the
 * agreement flag is stored, the presenter's `initWithPermissions` runs directly; otherwise the
 * privacy dialog asks first. `toMain` initialises the SDK core, its finish callback calls `start`,
 * and `start` opens `MainActivity` and closes this screen once the splash event finishes.
 */
package com.ellevan.complete.ui.mime.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.ellevan.complete.R;
import com.ellevan.complete.common.App;
import com.ellevan.complete.databinding.ActivityLauncherBinding;
import com.ellevan.complete.ui.mime.main.MainActivity;
import com.viterbi.basecore.VTBCore;
import com.viterbi.basecore.VTBEventMgr;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.baseUi.UserPrivacyOrAgreementActivity;
import com.viterbi.common.utils.SharedPreferencesUtil;
import com.viterbi.common.widget.dialog.PermissionsDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LauncherActivity extends BaseActivity<ActivityLauncherBinding, LauncherContract.Presenter> implements LauncherContract.View {
    /**
     * Set in `onSubscribe`, which runs before the first tick, so `onDestroy` can cancel the
     * countdown.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_launcher);//xml
        createPresenter(new LauncherPresenter(this));
        // `interval(0, 1s)` emits 0 at once, then 1 after one second and 2 after two. `take(3)`
        // stops after the third value, so completion comes about two seconds after subscribing.
        Observable.interval(0, 1, TimeUnit.SECONDS) //每秒 发射一个数字，且从0开始
                .subscribeOn(Schedulers.newThread()) //在非UI线程发射数字
                .observeOn(AndroidSchedulers.mainThread()) //在UI 线程处理得到的数字
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(@NonNull Long increaseTime) throws Exception {
                        // Turns the tick into seconds remaining: 0→2, 1→1, 2→0. `onNext` ignores
                        // these values, so only the timing matters.
                        return 2 - increaseTime.intValue();
                    }
                })
                .take(3) //控制次数
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Reached only after all three ticks. An error goes to the empty
                        // `onError`, so the launch flow would not continue.
                        permissionsCheck();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Backing out before the countdown ends leaves nothing to show the dialog or open the app.
        disposable.dispose();
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindEvent() {
    }


    /**
     * 去主页面
     */
    private void start() {
        // `MainActivity` is opened and this screen finished only inside `eventFinish`, so the
        // splash content shows first and back does not return to the launcher.
        VTBEventMgr.getInstance().statEventSplash(this, binding.container, new VTBEventMgr.EventCallback() {
            @Override
            public void eventFinish() {
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    private void permissionsCheck() {
        // The stored agreement flag lets later launches skip the dialog and go straight to the
        // presenter.
        if (SharedPreferencesUtil.getArgeePrivacy(this)) {
            presenter.initWithPermissions();
        } else {
            showPermissionsDialog();
        }
    }

    /**
     * 首次进入询问是否同意隐私协议
     */
    private void showPermissionsDialog() {
        PermissionsDialog dialog = new PermissionsDialog(this, new PermissionsDialog.Callback() {
            @Override
            public void onYes() {
                // Third-party SDKs are initialised only after consent. The flag is saved only on
                // "yes"; "no" exits the app, so the dialog appears again on the next launch.
                App.getInstance().initThirdSdk();
                presenter.initWithPermissions();
                SharedPreferencesUtil.setArgeePrivacy(LauncherActivity.this, true);
            }

            @Override
            public void onNo() {
                App.getInstance().exit();
            }

            @Override
            public void onYinsi() {
                Intent intent = new Intent(LauncherActivity.this, UserPrivacyOrAgreementActivity.class);
                // The page type is passed as the enum constant's name, so the receiving screen can
                // match it by name.
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.privacy.name());
                intent.putExtra("replayCompanyName", "Example Studio");
                intent.putExtra("replayAppName", "儿童早教启蒙学习");
                intent.putExtra("channelType", App.viterbi_app_channel);
                startActivity(intent);
            }

            @Override
            public void onXieyi() {
                Intent intent = new Intent(LauncherActivity.this, UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.agreement.name());
                intent.putExtra("replayCompanyName", "Example Studio");
                intent.putExtra("replayAppName", "儿童早教启蒙学习");
                startActivity(intent);
            }
        });
        dialog.show();

    }

    @Override
    public void toMain() {
        // `start` runs only from `initFinish`, so the splash event is requested after the core SDK
        // is ready.
        VTBCore.init(this, App.viterbi_app_channel, new VTBCore.VTBCoreInitCallback() {
            @Override
            public void initFinish() {
                start();
            }
        });
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onClickCallback(View v) {

    }


}
