/*
 * Binds a story card: its title text and one image loaded with Glide, with the error drawable
 * shown when loading fails.
 */
package com.ellevan.complete.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ellevan.complete.R;
import com.ellevan.complete.entitys.DBContentEntity;
import com.ellevan.complete.entitys.DBStoryEntity;
import com.viterbi.common.base.BaseRecylerAdapter;

import java.util.List;

/** A story's title and image (its title image when that is a web URL, else its first image block). */
public class DBStoryAdapter extends BaseRecylerAdapter<DBStoryEntity> {

    public DBStoryAdapter(Context context, List<DBStoryEntity> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void onBind(View itemView, DBStoryEntity story) {
        ((TextView) itemView.findViewById(R.id.tv_title)).setText(story.getTitle());
        String url = story.getTitle_img();
        // The "http" prefix also covers https. A null, empty or local title image falls through to
        // the blocks; for example, title_img "img/a.png" with a text block and then an image block
        // loads the second block's ct.
        if (url == null || !url.startsWith("http")) {
            // Reset so that, when there is no image block either, Glide is given null rather than
            // the rejected title image.
            url = null;
            // content must be non-null, which holds for stories read through DBStoryDaoUtil.
            for (DBContentEntity block : story.getContent()) {
                if ("1".equals(block.getType())) {
                    url = block.getCt();
                    break;
                }
            }
        }
        Glide.with(context).load(url).error(R.drawable.ic_base_error).into((ImageView) itemView.findViewById(R.id.iv_img));
    }
}
