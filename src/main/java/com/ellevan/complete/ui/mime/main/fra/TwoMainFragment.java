/*
 * Shows the stored videos in a two-column grid of story-style cards and lets the main screen swap
 * in a freshly fetched list. initView builds the grid and an inline adapter filled once from
 * VideoDao. showList replaces the adapter's contents later, but only after initView has created
 * it.
 */
package com.ellevan.complete.ui.mime.main.fra;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.ellevan.complete.R;
import com.ellevan.complete.databinding.FraClassificationBinding;
import com.ellevan.complete.entitys.VideoEntity;
import com.ellevan.complete.greendao.daoUtils.VideoDao;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.widget.view.ItemDecorationPading;

import java.util.List;

/**
 * Video tab: a two-column grid of the stored videos, each with its title and cover image.
 */
public class TwoMainFragment extends BaseFragment<FraClassificationBinding, BasePresenter> {
    /**
     * Null until initView runs, which is why showList checks it.
     */
    private BaseRecylerAdapter<VideoEntity> adapter;

    public static TwoMainFragment newInstance() {
        return new TwoMainFragment();
    }

    @Override
    public void initView() {
        // Two columns, scrolling vertically, not reversed.
        binding.recycler.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        binding.recycler.addItemDecoration(new ItemDecorationPading(10));
        // Reuses the story card layout, so only its tv_title and iv_img views are filled.
        adapter = new BaseRecylerAdapter<VideoEntity>(mContext, new VideoDao(mContext).getVideoAll(), R.layout.item_story) {
            @Override
            protected void onBind(View itemView, VideoEntity video) {
                ((TextView) itemView.findViewById(R.id.tv_title)).setText(video.getTitle());
                // A cover that fails to load shows the error drawable.
                Glide.with(context).load(video.getCover()).error(R.drawable.ic_base_error).into((ImageView) itemView.findViewById(R.id.iv_img));
            }
        };
        binding.recycler.setAdapter(adapter);
    }

    /**
     * Shows the fetched videos. Before the page has its view, initView reads them from the table
     * they were stored in.
     */
    public void showList(List<VideoEntity> list) {
        if (adapter != null) {
            // A list passed before initView is dropped; the grid then shows whatever the table
            // holds when initView runs.
            adapter.addAllAndClear(list);
        }
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void onClickCallback(View view) {
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_classification;
    }
}
