/*
 * One page of the category pager. It shows, in a two-column grid, the stories of one second-level
 * kind that have a web image, and a tap opens the story's details. initView reads the kind from
 * the arguments, sets up the grid and starts setList. setList filters the stories on an io thread,
 * then on the main thread refills the list that the adapter and the click handler both read.
 */
package com.ellevan.complete.ui.mime.classification;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.StringUtils;
import com.ellevan.complete.R;
import com.ellevan.complete.databinding.FraClassificationBinding;
import com.ellevan.complete.entitys.DBStoryEntity;
import com.ellevan.complete.greendao.daoUtils.DBStoryDaoUtil;
import com.ellevan.complete.ui.adapter.DBStoryAdapter;
import com.ellevan.complete.ui.mime.details.StoryDetailsActivity;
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

public class ClassificationFragment extends BaseFragment<FraClassificationBinding, BasePresenter> {

    /**
     * The second-level kind to query; initView reloads it from the arguments.
     */
    private String type;
    private DBStoryDaoUtil daoUtil;
    /**
     * The same object is handed to the adapter and read by the click handler. It is refilled in
     * place and never replaced, so positions in it match the adapter's positions.
     */
    private List<DBStoryEntity> list;
    private DBStoryAdapter adapter;
    private Disposable disposable;

    /** Used by the framework when it restores the fragment; type then comes from the arguments. */
    public ClassificationFragment() {
    }

    /**
     * type is the second-level kind used as the query key; it is also the tab title the activity
     * built this fragment from. It is kept in the arguments so that a restored fragment has it.
     */
    public ClassificationFragment(String type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    public static ClassificationFragment newInstance(String type) {
        return new ClassificationFragment(type);
    }

    @Override
    public void initView() {
        // Read from the arguments rather than the field, because a fragment the framework restores
        // is built with the no-arg constructor and its field is still null.
        type = getArguments().getString("type");
        daoUtil = new DBStoryDaoUtil(mContext);
        list = new ArrayList<>();

        // Two columns, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        binding.recycler.setLayoutManager(manager);
        binding.recycler.addItemDecoration(new ItemDecorationPading(10));
        adapter = new DBStoryAdapter(mContext, list, R.layout.item_story);
        binding.recycler.setAdapter(adapter);

        setList();
    }

    @Override
    public void bindEvent() {
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<DBStoryEntity>() {
            @Override
            public void onItemClick(View view, int position, DBStoryEntity story) {
                // position indexes this fragment's list, which holds the same stories the adapter
                // was last given.
                StoryDetailsActivity.start(mContext, list.get(position));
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
        return R.layout.fra_classification;
    }

    @Override
    public void onClickCallback(View v) {
    }

    /**
     * Loads the stories of type off the main thread and keeps only those with an image address
     * starting with "http". The loading dialog stays up until the result arrives.
     */
    private void setList() {
        showLoadingDialog();
        disposable = Observable.create(new ObservableOnSubscribe<List<DBStoryEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DBStoryEntity>> emitter) throws Exception {
                List<DBStoryEntity> temp = daoUtil.getDBStoryOnScdKind(type);
                List<DBStoryEntity> list = new ArrayList<>();
                // keep only stories that have a web image, either as title image or in their content
                for (int i = 0; i < temp.size(); i++) {
                    // An empty url means no image found yet; it only serves as a flag and is
                    // never stored.
                    String url = "";

                    // The title image is checked first. Because the check is startsWith("http"),
                    // addresses starting with "https" also count.
                    if (!StringUtils.isEmpty(temp.get(i).getTitle_img()) && temp.get(i).getTitle_img().startsWith("http")) {
                        url = temp.get(i).getTitle_img();
                    }
                    // The content is searched only when the title image gave nothing. The first
                    // item of type "1" whose text starts with "http" wins.
                    if (StringUtils.isEmpty(url) && temp.get(i).getContent() != null && temp.get(i).getContent().size() > 0) {
                        for (int j = 0; j < temp.get(i).getContent().size(); j++) {
                            if ("1".equals(temp.get(i).getContent().get(j).getType()) && !StringUtils.isEmpty(temp.get(i).getContent().get(j).getCt()) && temp.get(i).getContent().get(j).getCt().startsWith("http")) {
                                url = temp.get(i).getContent().get(j).getCt();
                                break;
                            }
                        }
                    }

                    if (!StringUtils.isEmpty(url)) {
                        list.add(temp.get(i));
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
                        // Cleared and refilled rather than reassigned, so the adapter and the
                        // click handler keep seeing the same list object.
                        ClassificationFragment.this.list.clear();
                        ClassificationFragment.this.list.addAll(list);
                        adapter.addAllAndClear(ClassificationFragment.this.list);
                    }
                });
    }

}
