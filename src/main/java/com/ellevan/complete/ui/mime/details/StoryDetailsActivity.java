/*
 * Shows one story handed over in the launch intent, with its content list, view count, title and a
 * favourite toggle. `initView` reads the story and opens the collection DAO; it must run before
 * `show` and the click handler, because both use those two fields. `show` moves the story's
 * content list through an Rx chain onto the main thread. The callback then copies that list into
 * the list shared with `adapterOne`. The favourite icon reflects whether the collection table has
 * a row for this story id, and a click adds or removes that row.
 */
package com.ellevan.complete.ui.mime.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.ellevan.complete.R;
import com.ellevan.complete.databinding.ActivityDetailsBinding;
import com.ellevan.complete.entitys.CollectionEntity;
import com.ellevan.complete.entitys.DBContentEntity;
import com.ellevan.complete.entitys.DBStoryEntity;
import com.ellevan.complete.greendao.daoUtils.CollectionDaoUtil;
import com.ellevan.complete.ui.adapter.DBContentAdapter;
import com.ellevan.complete.utils.VTBTimeUtils;
import com.viterbi.basecore.VTBEventMgr;
import com.viterbi.common.base.BasePresenter;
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

public class StoryDetailsActivity extends WrapperBaseActivity<ActivityDetailsBinding, BasePresenter> {

    /**
     * Collection DAO created in `initView`; both the opening icon state and every click query it
     * by the story's id.
     */
    private CollectionDaoUtil cDao;
    /**
     * Story taken from the "story" extra; it is set only in `initView`, and later steps
     * dereference it without a check.
     */
    private DBStoryEntity storyEn;
    private DBContentAdapter adapterOne;
    /**
     * Backing list for the content adapter; the load callback clears and refills it each time it
     * delivers.
     */
    private List<DBContentEntity> listAda;
    /**
     * Handle of the content load started in `show`, kept so `onDestroy` can cancel it.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_details);//xml
    }

    /**
     * The extra key "story" must match the key read back with `getSerializableExtra` in
     * `initView`, or the story arrives as null.
     */
    public static void start(Context context, DBStoryEntity story) {
        Intent intent = new Intent(context, StoryDetailsActivity.class);
        intent.putExtra("story", story);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        cDao = new CollectionDaoUtil(this);
        storyEn = (DBStoryEntity) getIntent().getSerializableExtra("story");
        initToolBar("");
        // `StringUtils.isEmpty` treats null and "" alike, so a missing view count shows as a blank
        // label rather than the text "null".
        binding.tvLlCount.setText(!StringUtils.isEmpty(storyEn.getViews()) ? storyEn.getViews() : "");
        // The icon starts filled only when a collection row already exists for this story id;
        // otherwise it shows the empty icon.
        if (cDao.getCollection(storyEn.getId()) != null) {
            binding.ivCollection.setImageResource(R.mipmap.ic_collection);
        } else {
            binding.ivCollection.setImageResource(R.mipmap.ic_collection_un);
        }
        binding.tvTitleName.setText(storyEn.getTitle());

        listAda = new ArrayList<>();
        // 禁止RecyclerView的滑动
        LinearLayoutManager layoutmanager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.recycler.setLayoutManager(layoutmanager);
        binding.recycler.addItemDecoration(new ItemDecorationPading(10));
        adapterOne = new DBContentAdapter(mContext, listAda, R.layout.item_details);
        binding.recycler.setAdapter(adapterOne);
        // Called after the adapter is attached, because the load callback pushes the content
        // straight into `adapterOne`.
        show(storyEn);
        VTBEventMgr.getInstance().statEventBanner(this, binding.container);
        VTBEventMgr.getInstance().statEventActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The load must not reach the views of a destroyed screen.
        disposable.dispose();
    }

    @Override
    public void bindEvent() {
        binding.ivCollection.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.iv_collection://收藏
                // The database, not the icon, decides the toggle. An existing row is deleted and
                // the icon emptied. With no row, a new entry is inserted with this story id and
                // the current time, and the icon is filled.
                CollectionEntity entity = cDao.getCollection(storyEn.getId());
                if (entity != null) {
                    binding.ivCollection.setImageResource(R.mipmap.ic_collection_un);
                    cDao.delete(entity);
                } else {
                    binding.ivCollection.setImageResource(R.mipmap.ic_collection);
                    CollectionEntity pEn = new CollectionEntity();
                    pEn.setStoryId(storyEn.getId());
                    pEn.setTime(VTBTimeUtils.currentDateParserLong());
                    cDao.insertOrUp(pEn);
                }
                break;
        }
    }


    private void show(DBStoryEntity storyEn) {
        showLoadingDialog();
        disposable = Observable.create(new ObservableOnSubscribe<List<DBContentEntity>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<DBContentEntity>> emitter) throws Exception {
                // Emits the story's content list once and never signals completion, so the
                // subscription lasts until it is disposed.
                emitter.onNext(storyEn.getContent());
            }
        }).subscribeOn(Schedulers.io()) //以下的事件， 在子线程
                .observeOn(AndroidSchedulers.mainThread())//以下的事件， 在主线程（UI线程）
                .subscribe(new Consumer<List<DBContentEntity>>() {
                    @Override
                    public void accept(List<DBContentEntity> list) throws Exception {
                        hideLoadingDialog();
                        // The shared list is cleared before refilling, so a repeated delivery
                        // replaces the content instead of appending a second copy.
                        listAda.clear();
                        listAda.addAll(list);
                        adapterOne.addAllAndClear(listAda);
                    }
                });
    }


}
