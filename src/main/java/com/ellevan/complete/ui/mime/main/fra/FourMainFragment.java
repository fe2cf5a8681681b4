/*
 * Shows a tab page of story kinds with a header picture above it. show reads every story on an io
 * thread and collects each distinct first-level kind, skipping kinds that contain "影音" or "排行榜".
 * Back on the main thread, initTabs builds one RankingFragment page and one tab per kind, and
 * showTitle fills the header from a story. When a tab is selected, the header follows the first
 * story that tab's fragment has loaded. show needs daoUtil to be set first, and onDestroyView
 * disposes the load that show starts.
 */
package com.ellevan.complete.ui.mime.main.fra;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ellevan.complete.R;
import com.ellevan.complete.databinding.FraMainFourBinding;
import com.ellevan.complete.entitys.DBStoryEntity;
import com.ellevan.complete.greendao.daoUtils.DBStoryDaoUtil;
import com.viterbi.basecore.EventStatConstant;
import com.viterbi.basecore.VTBEventMgr;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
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

public class FourMainFragment extends BaseFragment<FraMainFourBinding, BasePresenter> {
    /**
     * Created in initView before show runs; both the io-thread subscribe body and the main-thread
     * consumer read from it.
     */
    private DBStoryDaoUtil daoUtil;
    /**
     * Created on the first initTabs call and reused after that; it owns the RankingFragment pages
     * and their positions.
     */
    private ViewPager2Adapter v2Adapter;
    /**
     * Replaced on every initTabs call; the previous one is detached first so only one mediator
     * links the tab layout and the pager.
     */
    private TabLayoutMediator mMediator;
    /**
     * Holds the subscription started by show; initView always calls show, so it is set by the time
     * onDestroyView disposes it.
     */
    private Disposable disposable;

    public static FourMainFragment newInstance() {
        return new FourMainFragment();
    }

    @Override
    public void initView() {
        // Must come before show, because show's subscribe body uses daoUtil.
        daoUtil = new DBStoryDaoUtil(mContext);
        show();

        VTBEventMgr.getInstance().statEventBanner(getActivity(), binding.container);
    }

    @Override
    public void onResume() {
        super.onResume();
        VTBEventMgr.getInstance().statEventTab(getActivity(), EventStatConstant.PAGE_TAB4);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The load must not reach the binding of a destroyed view.
        disposable.dispose();
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void onClickCallback(View view) {

    }

    /**
     * Loads the tab titles in the background behind a loading dialog, then builds the tabs and
     * header on the main thread.
     */
    private void show() {
        showLoadingDialog();
        disposable = Observable.create(new ObservableOnSubscribe<List<String>>() {
                    @Override
                    public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<List<String>> emitter) throws Exception {
                        List<DBStoryEntity> dbStoryAll = daoUtil.getDBStoryAll();
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < dbStoryAll.size(); i++) {
                            // The contains check keeps each kind once, in first-seen order; for
                            // kinds A, B, A, "排行榜X" the list becomes [A, B].
                            if (!list.contains(dbStoryAll.get(i).getFst_kind()))
                                if (!dbStoryAll.get(i).getFst_kind().contains("影音") && !dbStoryAll.get(i).getFst_kind().contains("排行榜"))
                                    list.add(dbStoryAll.get(i).getFst_kind());
                        }
                        // Exactly one list is emitted per subscription, so the consumer runs once.
                        emitter.onNext(list);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> title) throws Exception {
                        hideLoadingDialog();
                        // Tabs are built before the header, so a tab selection fired by attach can
                        // set the header first and then be overwritten below.
                        initTabs(title);

                        // The header starts from one story of the first tab's kind, fetched with a
                        // limit of 1; with no kinds it stays empty.
                        if (title.size() > 0) {
                            showTitle(daoUtil.getDBStoryOnFstKindOnLimit(title.get(0), 1).get(0));
                        }

                    }
                });
    }

    /**
     * Position i of the pager and of the tab strip both stand for list.get(i), so the kind list
     * and the pages must stay in the same order.
     */
    private void initTabs(List<String> list) {
        if (v2Adapter == null) {
            v2Adapter = new ViewPager2Adapter(this);
            // Keeps pages up to three positions away alive, so their initView has run and getList
            // returns data when their tab is selected.
            binding.viewpager.setOffscreenPageLimit(3);
            binding.viewpager.setAdapter(v2Adapter);
        }

        // Empties the adapter so that a repeated call replaces the pages instead of appending a
        // second set.
        v2Adapter.clearAllFragment();

        for (int i = 0; i < list.size(); i++) {
            RankingFragment fragment = RankingFragment.newInstance(list.get(i));
            v2Adapter.addFragment(fragment);
        }

        if (mMediator != null) {
            mMediator.detach();
        }

        // Every tab gets a custom TextView; the selection listener below casts getCustomView to
        // TextView and depends on this.
        mMediator = new TabLayoutMediator(binding.tabLayout, binding.viewpager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                TextView textView = new TextView(mContext);
                textView.setText(list.get(position));
                textView.setTextColor(getResources().getColor(R.color.black, null));
                textView.setGravity(Gravity.CENTER);
                tab.setCustomView(textView);
            }
        });

        // The selected tab text turns colorBlue428 and unselected tabs go back to black. The
        // header only changes when the fragment returned for that position already has a non-empty
        // list. The listener is added before attach, which selects the first tab.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTextColor(getResources().getColor(R.color.colorBlue428, null));
                textView.setGravity(Gravity.CENTER);
                // getList stays null until that RankingFragment has run initView, so a page that
                // has not been created leaves the header as it is.
                RankingFragment fragment = (RankingFragment) v2Adapter.createFragment(tab.getPosition());
                if (fragment.getList() != null && fragment.getList().size() > 0) {
                    showTitle(fragment.getList().get(0));
                }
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

        // attach creates the tabs through the strategy above and selects the first one, which
        // fires onTabSelected.
        mMediator.attach();
        v2Adapter.notifyDataSetChanged();

    }

    /**
     * Sets the header text to the story's second-level kind and picks an image URL: first
     * title_img if it starts with "http", otherwise a content item as below, otherwise the error
     * drawable.
     */
    private void showTitle(DBStoryEntity en) {
        binding.tvTitle.setText(en.getScd_kind());

        String url = "";
        if (!StringUtils.isEmpty(en.getTitle_img()) && en.getTitle_img().startsWith("http")) {
            url = en.getTitle_img();
        }

        // fall back to the first picture item of the content
        if (StringUtils.isEmpty(url) && en.getContent() != null && en.getContent().size() > 0) {
            for (int i = 0; i < en.getContent().size(); i++) {
                if ("1".equals(en.getContent().get(i).getType()) && !StringUtils.isEmpty(en.getContent().get(i).getCt()) && en.getContent().get(i).getCt().startsWith("http")) {
                    url = en.getContent().get(i).getCt();
                    break;
                }
            }
        }

        // An empty url means neither source qualified, so the local error image is shown instead
        // of calling Glide.
        if (!StringUtils.isEmpty(url)) {
            Glide.with(mContext).load(url).into(binding.ivBg);
        } else {
            binding.ivBg.setImageResource(R.drawable.ic_base_error);
        }
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_four;
    }
}
