/*
 * Searches story titles and shows the matches in a two-column grid. initView starts the adapter
 * empty, and bindEvent routes clicks on tvSearch to onClickCallback and item taps to
 * StoryDetailsActivity. Each search reads the whole matching list and replaces the grid's
 * contents.
 */
package com.ellevan.complete.ui.mime.search;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ellevan.complete.R;
import com.ellevan.complete.databinding.ActivitySearchBinding;
import com.ellevan.complete.entitys.DBStoryEntity;
import com.ellevan.complete.greendao.daoUtils.DBStoryDaoUtil;
import com.ellevan.complete.ui.adapter.DBStoryAdapter;
import com.ellevan.complete.ui.mime.details.StoryDetailsActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.widget.view.ItemDecorationPading;

import java.util.ArrayList;

/**
 * Finds the stories whose title contains the typed words; an empty field searches nothing.
 */
public class SearchActivity extends WrapperBaseActivity<ActivitySearchBinding, BasePresenter> {
    private DBStoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_search);
    }

    @Override
    public void initView() {
        initToolBar("搜索");
        binding.recycler.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        binding.recycler.addItemDecoration(new ItemDecorationPading(10));
        adapter = new DBStoryAdapter(mContext, new ArrayList<>(), R.layout.item_story);
        binding.recycler.setAdapter(adapter);
    }

    @Override
    public void bindEvent() {
        // Registers this activity as the listener, so the clicks arrive in onClickCallback;
        // tvSearch is the only view registered.
        binding.tvSearch.setOnClickListener(this);
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<DBStoryEntity>() {
            @Override
            public void onItemClick(View view, int position, DBStoryEntity story) {
                StoryDetailsActivity.start(mContext, story);
            }
        });
    }

    @Override
    public void onClickCallback(View v) {
        // Trimmed first, so a field holding only spaces counts as empty.
        String words = binding.etSearch.getText().toString().trim();
        // An empty field shows a toast and returns, which leaves the previous results in place.
        if (words.isEmpty()) {
            Toast.makeText(mContext, "请输入要搜索的故事名", Toast.LENGTH_SHORT).show();
            return;
        }
        // A fresh DAO each time is cheap, since DBHelper hands back the same open database. For
        // example, "蘑菇" lists every story whose title contains it, in import order.
        adapter.addAllAndClear(new DBStoryDaoUtil(mContext).getDBStoryOnTitle(words));
    }
}
