/*
 * Fetches the video list and hands the result to the view. getVideoList builds an RxJava
 * Observable whose subscribe body opens the URL, reads the whole body as UTF-8 through
 * VTBStringUtils.read and parses it into VideoEntity objects. The success consumer passes the list
 * to getVideoListSuccess. The list is only handed to the view and is not written to VideoDao here.
 */
package com.ellevan.complete.ui.mime.main;

import androidx.annotation.NonNull;

import com.ellevan.complete.R;
import com.ellevan.complete.common.App;
import com.ellevan.complete.entitys.VideoEntity;
import com.ellevan.complete.utils.VTBStringUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainPresenter implements MainContract.Presenter {
    private final MainContract.View view;

    public MainPresenter(MainContract.View view) {
        this.view = view;
    }

    /**
     * Fetches the video list (a JSON array of {id, title, cover}) from the video server of the
     * video_url setting on an io thread; a failed fetch only hides the loading dialog.
     */
    @Override
    public void getVideoList() {
        // The network read runs on an io thread, and both consumers run on the main thread, where
        // touching views is allowed.
        Observable.create(new ObservableOnSubscribe<List<VideoEntity>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<VideoEntity>> emitter) throws Exception {
                JSONArray array;
                // Any IOException here, such as from a bad URL or no network, propagates out of
                // subscribe and reaches the error consumer instead of the success one.
                try (InputStream in = new URL(App.getInstance().getString(R.string.video_url)).openStream()) {
                    array = new JSONArray(VTBStringUtils.read(in));
                }
                List<VideoEntity> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    VideoEntity video = new VideoEntity();
                    // id is required: getLong throws when it is missing or not a number, which
                    // fails the whole fetch. A missing title or cover becomes an empty string
                    // through optString.
                    video.setId(jsonObject.getLong("id"));
                    video.setTitle(jsonObject.optString("title"));
                    video.setCover(jsonObject.optString("cover"));
                    list.add(video);
                }
                emitter.onNext(list);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VideoEntity>>() {
                    @Override
                    public void accept(List<VideoEntity> list) {
                        view.getVideoListSuccess(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        view.hideLoading();
                    }
                });
    }
}
