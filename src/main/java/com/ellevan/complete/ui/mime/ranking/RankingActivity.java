/*
 * Lists the stories of one second-level kind in a two-column grid and opens a story's details on
 * tap. initView reads the "scd_kind" extra once, uses it as the toolbar title and queries the
 * stories by it. bindEvent then attaches the click listener to the adapter that initView made, so
 * it relies on initView having run first.
 */
package com.ellevan.complete.ui.mime.ranking;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ellevan.complete.R;
import com.ellevan.complete.databinding.FraClassificationBinding;
import com.ellevan.complete.entitys.DBStoryEntity;
import com.ellevan.complete.greendao.daoUtils.DBStoryDaoUtil;
import com.ellevan.complete.ui.adapter.DBStoryAdapter;
import com.ellevan.complete.ui.mime.details.StoryDetailsActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.widget.view.ItemDecorationPading;

/**
 * The stories of the second-level kind given as the extra "scd_kind", titled with that kind.
 */
public class RankingActivity extends WrapperBaseActivity<FraClassificationBinding, BasePresenter> {
    private DBStoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.fra_classification);
    }

    @Override
    public void initView() {
        // The kind is matched exactly, spaces included, so the extra must carry the stored value;
        // for example, "童话故事" lists the stories whose scd_kind is exactly that.
        String kind = getIntent().getStringExtra("scd_kind");
        initToolBar(kind);
        binding.recycler.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        binding.recycler.addItemDecoration(new ItemDecorationPading(10));
        // Loaded synchronously, once, on the main thread, so the list does not refresh while the
        // screen stays open.
        adapter = new DBStoryAdapter(mContext, new DBStoryDaoUtil(mContext).getDBStoryOnScdKind(kind), R.layout.item_story);
        binding.recycler.setAdapter(adapter);
    }

    @Override
    public void bindEvent() {
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<DBStoryEntity>() {
            @Override
            public void onItemClick(View view, int position, DBStoryEntity story) {
                // The tapped story object is passed on as it is, content blocks included.
                StoryDetailsActivity.start(mContext, story);
            }
        });
    }

    @Override
    public void onClickCallback(View v) {
    }
}
