/*
 * Shows one story category as a row of tabs with one page each. It reads a name, key and tag from
 * the launching intent and puts the name in the toolbar. On an io thread it loads every story
 * whose first-level kind equals the key and collects their distinct second-level kinds. Back on
 * the main thread initTabs turns each kind into a tab and a ClassificationFragment, links them
 * with a TabLayoutMediator and selects the tab whose title equals the tag. The adapter and
 * mediator fields outlive one initTabs call, so a later call can rebuild the pages without adding
 * its listeners a second time.
 */
package com.ellevan.complete.ui.mime.classification;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.StringUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ellevan.complete.R;
import com.ellevan.complete.databinding.ActivityClassificationBinding;
import com.ellevan.complete.entitys.DBStoryEntity;
import com.ellevan.complete.greendao.daoUtils.DBStoryDaoUtil;
import com.viterbi.basecore.VTBEventMgr;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.baseUi.baseAdapter.ViewPager2Adapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ClassificationActivity extends WrapperBaseActivity<ActivityClassificationBinding, BasePresenter> {

    /**
     * Current link between the tab strip and the pager, kept so that the next rebuild can detach
     * it before a new one is attached.
     */
    private TabLayoutMediator mMediator;
    private ViewPager2Adapter v2Adapter;
    private DBStoryDaoUtil daoUtil;
    /**
     * Subscription for the category load; it is assigned only in show and released in onDestroy.
     */
    private Disposable disposable;

    @Override
    public void onClickCallback(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_classification);
    }

    @Override
    public void initView() {
        // Must exist before show runs, because the background query reads this field.
        daoUtil = new DBStoryDaoUtil(mContext);

        // A missing tag only means no tab is picked, since initTabs skips the selection when the
        // tag is empty.
        String name = getIntent().getStringExtra("name");
        String key = getIntent().getStringExtra("key");
        String tag = getIntent().getStringExtra("tag");

        initToolBar(name);
        show(key, tag);

        VTBEventMgr.getInstance().statEventBanner(this, binding.container);
        VTBEventMgr.getInstance().statEventActivity(this);
    }

    @Override
    public void bindEvent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The load must not reach the views of a destroyed screen.
        disposable.dispose();
    }

    /**
     * The loading dialog stays up from here until the result reaches the main thread, where the
     * subscriber hides it before building the tabs.
     */
    private void show(String key, String tag) {
        showLoadingDialog();
        disposable = Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                // Titles keep the order in which each kind is first seen. For example, stories
                // with kinds A, B, A, C give the tabs [A, B, C].
                List<DBStoryEntity> list = daoUtil.getDBStoryOnFstKind(key);
                List<String> titles = new ArrayList<>();
                // collect distinct second-level kinds as tab titles
                for (int i = 0; i < list.size(); i++) {
                    if (!titles.contains(list.get(i).getScd_kind())) {
                        titles.add(list.get(i).getScd_kind());
                    }
                }
                emitter.onNext(titles);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> list) throws Exception {
                        hideLoadingDialog();
                        // Runs on the main thread because initTabs touches views.
                        initTabs(list, tag);
                    }
                });
    }

    /**
     * Rebuilds all pages and tabs from list, with one page and one tab per title at the same
     * index, and then selects the tab that equals tag if there is one.
     */
    private void initTabs(final List<String> list, String tag) {

        //创建viewpager2适配器连接
        if (v2Adapter == null) {
            // This block runs only on the first call, so the tab listener and page callback are
            // registered once and not again on each rebuild.
            v2Adapter = new ViewPager2Adapter(this);

            //Viewpager2缓存两边页面的个数，用于左右滑动，一般设置3
            binding.viewpager.setOffscreenPageLimit(3);

            binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The cast holds because onConfigureTab gives every tab a TextView as its
                    // custom view.
                    TextView textView = (TextView) tab.getCustomView();

                    // The selected tab is shown in blue, and onTabUnselected puts it back to
                    // black.
                    textView.setTextColor(getResources().getColor(R.color.colorBlue428, null));
                    textView.setGravity(Gravity.CENTER);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    TextView textView = (TextView) tab.getCustomView();

                    textView.setTextColor(getResources().getColor(R.color.black, null));
                    textView.setGravity(Gravity.CENTER);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            binding.viewpager.setAdapter(v2Adapter);
            // Each override here only forwards to super, so this callback changes nothing.
            binding.viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }
            });
        }

        // Old pages are dropped first, so the page count equals list.size() after the loop.
        v2Adapter.clearAllFragment();

        // Page i lists the stories of kind list.get(i), the same string that becomes tab i's
        // title.
        for (int i = 0; i < list.size(); i++) {
            //创建fragment
            ClassificationFragment fragment = ClassificationFragment.newInstance(list.get(i));
            //添加fragment
            v2Adapter.addFragment(fragment);
        }

        if (mMediator != null) {
            // The old mediator is detached so that it stops driving the tab strip before a new one
            // takes over.
            mMediator.detach();
        }

        //创建tearbar与viewpager2连接
        mMediator = new TabLayoutMediator(binding.tabLayout, binding.viewpager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // Every tab starts black; only the selection listener turns it blue.
                TextView customView = new TextView(mContext);
                customView.setText(list.get(position));

                customView.setTextColor(getResources().getColor(R.color.black, null));
                customView.setGravity(Gravity.CENTER);

                tab.setCustomView(customView);
            }
        });
        // Attaching fills the tab strip from the adapter's pages and calls onConfigureTab for each
        // position.
        mMediator.attach();

        // Tells the pager that the set of pages has changed.
        v2Adapter.notifyDataSetChanged();

        if (!StringUtils.isEmpty(tag)) {
            // Needs an exact match. With tabs [A, B, C], tag "B" gives position 1 and that tab is
            // selected; tag "D" gives -1 and nothing is selected.
            int position = list.indexOf(tag);
            if (position != -1) {
                binding.tabLayout.getTabAt(position).select();
            }
        }
    }

}
