/*
 * Shows one tab page for FourMainFragment: up to 40 stories of a single first-level kind in a
 * two-column grid. The kind travels in the arguments under "type" and is read in initView, where
 * the list is queried and the adapter built. getList exposes that list so the parent can show the
 * first story in its header. Tapping an item opens the story details after the statEventCommon
 * callback.
 */
package com.ellevan.complete.ui.mime.main.fra;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ellevan.complete.R;
import com.ellevan.complete.databinding.FraClassificationBinding;
import com.ellevan.complete.entitys.DBStoryEntity;
import com.ellevan.complete.greendao.daoUtils.DBStoryDaoUtil;
import com.ellevan.complete.ui.adapter.DBStoryAdapter;
import com.ellevan.complete.ui.mime.details.StoryDetailsActivity;
import com.viterbi.basecore.VTBEventMgr;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.widget.view.ItemDecorationPading;

import java.util.ArrayList;
import java.util.List;

public class RankingFragment extends BaseFragment<FraClassificationBinding, BasePresenter> {
    /**
     * Null until initView runs, so getList returns null for a page that has not been created yet.
     */
    private List<DBStoryEntity> list;
    private DBStoryAdapter adapter;
    private DBStoryDaoUtil daoUtil;
    private String type;

    public List<DBStoryEntity> getList() {
        return list;
    }

    /** Used by the framework when it restores the fragment; type then comes from the arguments. */
    public RankingFragment() {
    }

    /**
     * The argument becomes type, the first-level kind queried in initView. It is kept in the
     * arguments so that a restored fragment has it.
     */
    public RankingFragment(String type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    public static RankingFragment newInstance(String title) {
        return new RankingFragment(title);
    }

    @Override
    public void initView() {
        // Reading type from the arguments here, not from the constructor field, lets a restored
        // instance made by the no-argument constructor still know its kind.
        type = getArguments().getString("type");
        daoUtil = new DBStoryDaoUtil(mContext);

        list = new ArrayList<>();
        // Runs the query on the main thread during initView, limited to 40 rows.
        list.addAll(daoUtil.getDBStoryOnFstKindOnLimit(type, 40));

        // Two columns, scrolling vertically and not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        binding.recycler.setLayoutManager(gridLayoutManager);
        binding.recycler.addItemDecoration(new ItemDecorationPading(10));
        adapter = new DBStoryAdapter(mContext, list, R.layout.item_story);
        binding.recycler.setAdapter(adapter);
    }

    @Override
    public void bindEvent() {
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<DBStoryEntity>() {
            @Override
            public void onItemClick(View view, int i, DBStoryEntity dbStoryEntity) {
                VTBEventMgr.getInstance().statEventCommon(getActivity(), new VTBEventMgr.EventCallback() {
                    @Override
                    public void eventFinish() {
                        // i is the clicked position, used to index list, the same list the adapter
                        // was built from.
                        StoryDetailsActivity.start(mContext, list.get(i));
                    }
                });
            }
        });
    }

    @Override
    public void onClickCallback(View view) {

    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_classification;
    }
}
