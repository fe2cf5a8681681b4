/*
 * Pairs the main screen's view, which gets the fetched video list, loading and network-state
 * callbacks, with a presenter that fetches the videos.
 */
package com.ellevan.complete.ui.mime.main;

import com.ellevan.complete.entitys.VideoEntity;
import com.viterbi.common.base.BasePresenter;

import java.util.List;

public interface MainContract {
    interface View {
        void getVideoListSuccess(List<VideoEntity> list);

        void hideLoading();

        void networkstateChange(boolean isNetOpen);
    }

    interface Presenter extends BasePresenter {
        void getVideoList();
    }
}
