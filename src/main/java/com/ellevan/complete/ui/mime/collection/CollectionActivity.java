/*
 * Shows the user's collected stories in a two-column grid, and a tap opens a story's details. Each
 * onResume reloads: on an io thread it reads every collection record and looks up the story for
 * each stored story id. On the main thread it then replaces the shared list, refreshes the adapter
 * and shows the warning image only when the list is empty.
 */
package com.ellevan.complete.ui.mime.collection;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ellevan.complete.R;
import com.ellevan.complete.databinding.ActivityCollectionBinding;
import com.ellevan.complete.entitys.CollectionEntity;
import com.ellevan.complete.entitys.DBStoryEntity;
import com.ellevan.complete.greendao.daoUtils.CollectionDaoUtil;
import com.ellevan.complete.greendao.daoUtils.DBStoryDaoUtil;
import com.ellevan.complete.ui.adapter.DBStoryAdapter;
import com.ellevan.complete.ui.mime.details.StoryDetailsActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.WrapperBaseActivity;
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

public class CollectionActivity extends WrapperBaseActivity<ActivityCollectionBinding, BasePresenter> {

    private CollectionDaoUtil cDao;
    private DBStoryDaoUtil daoUtil;
    /**
     * Shared with the adapter and the click handler; it is refilled in place on each load.
     */
    private List<DBStoryEntity> list;
    private DBStoryAdapter adapter;
    /**
     * Holds the subscription of the latest show call; onDestroy releases it.
     */
    private Disposable disposable;

    @Override
    public void onClickCallback(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_collection);
    }

    @Override
    public void initView() {
        daoUtil = new DBStoryDaoUtil(mContext);
        initToolBar("我的收藏");
        cDao = new CollectionDaoUtil(this);
        list = new ArrayList<>();

        GridLayoutManager manager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        binding.recycler.setLayoutManager(manager);
        binding.recycler.addItemDecoration(new ItemDecorationPading(10));
        adapter = new DBStoryAdapter(mContext, list, R.layout.item_story);
        binding.recycler.setAdapter(adapter);
    }

    @Override
    public void bindEvent() {
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<DBStoryEntity>() {
            @Override
            public void onItemClick(View view, int position, DBStoryEntity story) {
                StoryDetailsActivity.start(mContext, list.get(position));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The load must not reach the views of a destroyed screen.
        disposable.dispose();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The load runs here and not in initView, so it repeats each time the screen returns to
        // the foreground and picks up collection changes made meanwhile.
        show();
    }

    private void show() {
        showLoadingDialog();
        disposable = Observable.create(new ObservableOnSubscribe<List<DBStoryEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DBStoryEntity>> emitter) throws Exception {
                // Read on the io thread together with the story lookups below, so neither query
                // blocks the main thread.
                List<CollectionEntity> cList = cDao.getCollectionAll();

                List<DBStoryEntity> list = new ArrayList<>();

                // A null or empty result leaves the list empty, and the subscriber then shows the
                // warning image.
                if (cList != null && cList.size() > 0) {
                    for (int i = 0; i < cList.size(); i++) {
                        // One lookup per record, in the order the records come back, so the grid
                        // follows the collection order.
                        DBStoryEntity entity = daoUtil.getDBStoryOnId(cList.get(i).getStoryId());
                        list.add(entity);
                    }
                }

                emitter.onNext(list);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DBStoryEntity>>() {
                    @Override
                    public void accept(List<DBStoryEntity> list) throws Exception {
                        hideLoadingDialog();
                        CollectionActivity.this.list.clear();
                        CollectionActivity.this.list.addAll(list);
                        adapter.addAllAndClear(CollectionActivity.this.list);

                        // For example, three collected stories hide the warning image, while none
                        // shows it.
                        if (CollectionActivity.this.list.size() > 0) {
                            binding.ivWarn.setVisibility(View.GONE);
                        } else {
                            binding.ivWarn.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

}
