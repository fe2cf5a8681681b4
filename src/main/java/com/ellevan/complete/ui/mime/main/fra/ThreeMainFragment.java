/*
 * Passes RankingFragment the first-level kind " 感人"; the leading space is part of the stored
 * value, and the DAO's kind queries match exactly.
 */
package com.ellevan.complete.ui.mime.main.fra;

/**
 * Third tab: the grid of the " 感人" stories, the kind that the import routes 爱国故事 to.
 */
public class ThreeMainFragment extends RankingFragment {

    public ThreeMainFragment() {
        super(" 感人");
    }

    public static ThreeMainFragment newInstance() {
        return new ThreeMainFragment();
    }
}
