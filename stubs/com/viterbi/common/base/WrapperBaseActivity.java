// Stand-in for the maker's base library, which no registry serves: only what this app calls.
package com.viterbi.common.base;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

/** A BaseActivity whose layout sits below a toolbar with a back arrow. */
public abstract class WrapperBaseActivity<V, P extends BasePresenter> extends BaseActivity<V, P> {
    private Toolbar toolbar;

    @Override
    protected View wrap(View layout) {
        toolbar = new Toolbar(this);
        return withToolbar(this, toolbar, layout);
    }

    public void initToolBar(String title) {
        toolbar.setTitle(title);
    }

    /** A column of the toolbar, whose back arrow finishes the activity, above the content. */
    public static View withToolbar(Activity activity, Toolbar toolbar, View content) {
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> activity.finish());
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(toolbar);
        column.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return column;
    }
}
