/*
 * Binds one card per group of stories, numbering the titles from 1.
 */
package com.ellevan.complete.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ellevan.complete.R;
import com.ellevan.complete.entitys.DBStoryEntity;
import com.viterbi.common.base.BaseRecylerAdapter;

import java.util.List;

/** One card per group of stories: the group's second-level kind and its stories' titles. */
public class RankingHomeAdapter extends BaseRecylerAdapter<List<DBStoryEntity>> {

    public RankingHomeAdapter(Context context, List<List<DBStoryEntity>> list, int layoutId) {
        super(context, list, layoutId);
    }

    /**
     * Every group must be non-empty, because the card's kind is taken from its first story.
     */
    @Override
    protected void onBind(View itemView, List<DBStoryEntity> group) {
        ((TextView) itemView.findViewById(R.id.tv_kind)).setText(group.get(0).getScd_kind());
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < group.size(); i++) {
            // For example, titles A and B give "1. A\n2. B\n", and the trim below drops the last
            // newline.
            titles.append(i + 1).append(". ").append(group.get(i).getTitle()).append('\n');
        }
        ((TextView) itemView.findViewById(R.id.tv_titles)).setText(titles.toString().trim());
    }
}
