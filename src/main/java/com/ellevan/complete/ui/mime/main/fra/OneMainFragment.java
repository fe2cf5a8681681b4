/*
 * Builds the home tab with three horizontal lists. The first holds ranking groups: for each
 * second-level kind under " 儿童故事", up to three stories. The second holds "幼儿睡前故事" stories and the
 * third holds " 图片" stories. show fills the lists on an io thread and hands them to their adapters
 * on the main thread. Category and "more" buttons open ClassificationActivity through start, and
 * the search icon opens SearchActivity. Most clicks go through statEventCommon and navigate only
 * in its eventFinish callback; items in the third list open their details directly.
 */
package com.ellevan.complete.ui.mime.main.fra;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ellevan.complete.R;
import com.ellevan.complete.databinding.FraMainOneBinding;
import com.ellevan.complete.entitys.DBStoryEntity;
import com.ellevan.complete.greendao.daoUtils.DBStoryDaoUtil;
import com.ellevan.complete.ui.adapter.DBStoryAdapter;
import com.ellevan.complete.ui.adapter.RankingHomeAdapter;
import com.ellevan.complete.ui.mime.classification.ClassificationActivity;
import com.ellevan.complete.ui.mime.details.StoryDetailsActivity;
import com.ellevan.complete.ui.mime.ranking.RankingActivity;
import com.ellevan.complete.ui.mime.search.SearchActivity;
import com.viterbi.basecore.EventStatConstant;
import com.viterbi.basecore.VTBEventMgr;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.widget.view.ItemDecorationPading;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OneMainFragment extends BaseFragment<FraMainOneBinding, BasePresenter> {
    /**
     * Filled by show on the io thread and then passed to twoAda; item clicks read it by position.
     */
    private List<DBStoryEntity> listTwo;
    private List<DBStoryEntity> listThree;
    /**
     * Each element is one group of stories that share a second-level kind; showDetailInfo reads
     * the kind from the group's first story.
     */
    private List<List<DBStoryEntity>> listRanking;
    private DBStoryDaoUtil daoUtil;
    private DBStoryAdapter twoAda;
    private DBStoryAdapter threeAda;
    private RankingHomeAdapter rankingAda;
    private Disposable disposable;

    public static OneMainFragment newInstance() {
        return new OneMainFragment();
    }

    @Override
    public void initView() {
        // Created before show, which queries through it.
        daoUtil = new DBStoryDaoUtil(mContext);
        //init数据
        listRanking = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerRanking.setLayoutManager(manager);
        binding.recyclerRanking.addItemDecoration(new ItemDecorationPading(6));
        // The adapters are built around the empty lists here and are refilled with the loaded
        // lists when show finishes.
        rankingAda = new RankingHomeAdapter(mContext, listRanking, R.layout.item_home_ranking);
        binding.recyclerRanking.setAdapter(rankingAda);

        listTwo = new ArrayList<>();
        LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerTwo.setLayoutManager(manager1);
        binding.recyclerTwo.addItemDecoration(new ItemDecorationPading(6));
        twoAda = new DBStoryAdapter(mContext, listTwo, R.layout.item_story_home);
        binding.recyclerTwo.setAdapter(twoAda);

        listThree = new ArrayList<>();
        LinearLayoutManager manager2 = new LinearLayoutManager(mContext);
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerThree.setLayoutManager(manager2);
        binding.recyclerThree.addItemDecoration(new ItemDecorationPading(6));
        threeAda = new DBStoryAdapter(mContext, listThree, R.layout.item_story_home);
        binding.recyclerThree.setAdapter(threeAda);

        // Runs after all three lists and adapters exist, because the subscribe body adds to the
        // lists and the consumer refreshes the adapters.
        show();

        VTBEventMgr.getInstance().statEventExpress(getActivity(), binding.container5);
    }

    @Override
    public void onResume() {
        super.onResume();
        VTBEventMgr.getInstance().statEventTab(getActivity(), EventStatConstant.PAGE_TAB1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void bindEvent() {
        binding.tvOne.setOnClickListener(this);
        binding.tvTwo.setOnClickListener(this);
        binding.tvThree.setOnClickListener(this);
        binding.tvFour.setOnClickListener(this);
        binding.ivSearch.setOnClickListener(this);
        binding.tvMoreTwo.setOnClickListener(this);
        binding.tvMoreThree.setOnClickListener(this);


        // bindEvent uses the adapters that initView creates, so it depends on initView having run
        // first.
        rankingAda.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<List<DBStoryEntity>>() {
            @Override
            public void onItemClick(View view, int i, List<DBStoryEntity> list) {
                VTBEventMgr.getInstance().statEventCommon(getActivity(), new VTBEventMgr.EventCallback() {
                    @Override
                    public void eventFinish() {
                        showDetailInfo(i);
                    }
                });
            }
        });

        twoAda.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<DBStoryEntity>() {
            @Override
            public void onItemClick(View view, int i, DBStoryEntity dbStoryEntity) {
                VTBEventMgr.getInstance().statEventCommon(getActivity(), new VTBEventMgr.EventCallback() {
                    @Override
                    public void eventFinish() {
                        // Reads listTwo by position instead of using the dbStoryEntity argument.
                        StoryDetailsActivity.start(mContext, listTwo.get(i));
                    }
                });
            }
        });

        threeAda.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<DBStoryEntity>() {
            @Override
            public void onItemClick(View view, int i, DBStoryEntity dbStoryEntity) {
                // This list opens the details screen directly, with no statEventCommon step.
                StoryDetailsActivity.start(mContext, listThree.get(i));
            }
        });
    }

    /**
     * Opens RankingActivity for the group at position i, passing the second-level kind of its
     * first story; for a group of kind X the bundle holds scd_kind X.
     */
    private void showDetailInfo(int i) {
        Bundle bundle = new Bundle();
        bundle.putString("scd_kind", listRanking.get(i).get(0).getScd_kind());
        skipAct(RankingActivity.class, bundle);
    }

    @Override
    public void onClickCallback(View view) {
        // Every button click is routed through statEventCommon, and the actual navigation happens
        // only in eventFinish.
        VTBEventMgr.getInstance().statEventCommon(getActivity(), new VTBEventMgr.EventCallback() {
            @Override
            public void eventFinish() {
                btnClickEvent(view);
            }
        });
    }

    private void btnClickEvent(View view) {
        // The key strings keep their leading space, the same form that show uses in its
        // first-level kind queries.
        switch (view.getId()) {
            case R.id.tv_one:
                start("故事大全", " 儿童故事", "");
                break;
            case R.id.tv_two:
                start("绘本故事", " 图片", "");
                break;
            case R.id.tv_three:
                start("奇趣发现", " 奇趣发现", "");
                break;
            case R.id.tv_four:
                start("辣爸辣妈", " 辣爸辣妈", "");
                break;
            case R.id.iv_search:
                skipAct(SearchActivity.class);
                break;
            case R.id.tv_more_two:
                start("故事大全", " 儿童故事", "幼儿睡前故事");
                break;
            case R.id.tv_more_three:
                start("绘本故事", " 图片", "图片绘本");
                break;
        }
    }

    /**
     * name becomes the screen name, fstKind the first-level kind key and scdKind the tag. The four
     * category buttons pass an empty tag, and the two "more" buttons pass a second-level kind.
     */
    private void start(String name, String fstKind, String scdKind) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("key", fstKind);
        bundle.putString("tag", scdKind);
        skipAct(ClassificationActivity.class, bundle);
    }

    /**
     * Behind a loading dialog, queries the three home lists on an io thread and then refreshes all
     * three adapters at once on the main thread.
     */
    private void show() {
        showLoadingDialog();
        disposable = Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<String> emitter) throws Exception {
                        List<DBStoryEntity> daoList = daoUtil.getDBStoryOnFstKind(" 儿童故事");
                        List<String> str = new ArrayList<>();
                        for (int i = 0; i < daoList.size(); i++) {
                            // str records the kinds already grouped; for kinds A, A, B the loop
                            // runs two limited queries and builds the groups [A up to 3] and [B up
                            // to 3].
                            if (!str.contains(daoList.get(i).getScd_kind())) {
                                // One extra query runs for each distinct kind, in first-seen
                                // order, so the group order follows the order of the " 儿童故事" query
                                // result.
                                listRanking.add(daoUtil.getDBStoryOnScdKindOnLimit(daoList.get(i).getScd_kind(), 3));
                                str.add(daoList.get(i).getScd_kind());
                            }
                        }
                        listTwo.addAll(daoUtil.getDBStoryOnScdKind("幼儿睡前故事"));
                        listThree.addAll(daoUtil.getDBStoryOnFstKind(" 图片"));
                        // The emitted empty string only signals that loading is done; the consumer
                        // ignores its value.
                        emitter.onNext("");
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        hideLoadingDialog();

                        // The adapters receive the same list objects that were filled on the io
                        // thread.
                        rankingAda.addAllAndClear(listRanking);
                        twoAda.addAllAndClear(listTwo);
                        threeAda.addAllAndClear(listThree);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The load must not reach the binding of a destroyed view.
        disposable.dispose();
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_one;
    }
}
