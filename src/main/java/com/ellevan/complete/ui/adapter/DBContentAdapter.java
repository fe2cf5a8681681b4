/*
 * Binds each content block into a row that holds both a TextView and an ImageView, showing only
 * the one its type calls for.
 */
package com.ellevan.complete.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ellevan.complete.R;
import com.ellevan.complete.entitys.DBContentEntity;
import com.viterbi.common.base.BaseRecylerAdapter;

import java.util.List;

/** A story's blocks: type "0" shows its text, type "1" its image. */
public class DBContentAdapter extends BaseRecylerAdapter<DBContentEntity> {

    public DBContentAdapter(Context context, List<DBContentEntity> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void onBind(View itemView, DBContentEntity block) {
        TextView text = itemView.findViewById(R.id.tv_content);
        ImageView image = itemView.findViewById(R.id.iv_img);
        // Any type other than "1", null included, is treated as text.
        boolean isImage = "1".equals(block.getType());
        // Both visibilities are set on every bind because rows are recycled: a row that last
        // showed an image must hide it when it gets a text block.
        text.setVisibility(isImage ? View.GONE : View.VISIBLE);
        image.setVisibility(isImage ? View.VISIBLE : View.GONE);
        if (isImage) {
            Glide.with(context).load(block.getCt()).error(R.drawable.ic_base_error).into(image);
        } else {
            text.setText(block.getCt());
        }
    }
}
