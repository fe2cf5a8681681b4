/*
 * Main tab screen. On start it rebuilds the story table from JSON files in the assets, then builds
 * five tab fragments in a `ViewPager2` kept in step with five radio buttons. `initView` asks the
 * presenter for the video list only when the local video table is empty. `getVideoListSuccess`
 * stores the result and hands it to the second tab if that fragment already exists. `show` runs
 * the import on an IO thread and creates the fragments and pager on the main thread once it
 * finishes, so tabs appear only after the database is ready.
 */
package com.ellevan.complete.ui.mime.main;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.StringUtils;
import com.ellevan.complete.R;
import com.ellevan.complete.databinding.ActivityMainBinding;
import com.ellevan.complete.entitys.DBContentEntity;
import com.ellevan.complete.entitys.DBStoryEntity;
import com.ellevan.complete.entitys.VideoEntity;
import com.ellevan.complete.greendao.daoUtils.DBStoryDaoUtil;
import com.ellevan.complete.greendao.daoUtils.VideoDao;
import com.ellevan.complete.ui.adapter.MainPager2Adapter;
import com.ellevan.complete.ui.mime.main.fra.FourMainFragment;
import com.ellevan.complete.ui.mime.main.fra.MineMainFragment;
import com.ellevan.complete.ui.mime.main.fra.OneMainFragment;
import com.ellevan.complete.ui.mime.main.fra.ThreeMainFragment;
import com.ellevan.complete.ui.mime.main.fra.TwoMainFragment;
import com.ellevan.complete.utils.VTBStringUtils;
import com.viterbi.basecore.VTBEventMgr;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.utils.LogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity<ActivityMainBinding, MainContract.Presenter> implements MainContract.View {


    /**
     * The fragments stay null until the import callback creates them; `getVideoListSuccess` checks
     * `twoFra` for that reason.
     */
    private OneMainFragment oneFra;
    private TwoMainFragment twoFra;
    private ThreeMainFragment threeFra;
    private FourMainFragment fourFra;
    private MineMainFragment mineFra;
    /**
     * Video DAO created in `initView` before the presenter, because the empty-table check and
     * `getVideoListSuccess` both use it.
     */
    private VideoDao dao;
    private Disposable disposable;
    /**
     * Kept in the same order as `mFragmentList`, so index i of both lists refers to the same tab;
     * `onPageSelected` relies on this.
     */
    List<RadioButton> radiobuttons = new ArrayList<>();
    List<Fragment> mFragmentList = new ArrayList<>();//创建一个用来存放Fragment的集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_main);//xml
    }

    @Override
    public void initView() {
        dao = new VideoDao(mContext);
        createPresenter(new MainPresenter(this));
        // Videos are fetched only when none are stored. The result may arrive before or after the
        // import has built the fragments.
        if (dao.getVideoAll().size() <= 0) {
            presenter.getVideoList();
        }
        // The import starts whether or not a video fetch is pending; the two run independently.
        show();

        VTBEventMgr.getInstance().statEventFirst(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The import must not build the pages of a destroyed screen.
        disposable.dispose();
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void getVideoListSuccess(List<VideoEntity> list) {
        // Videos are saved even when the second tab is not built yet; in that case only the
        // database receives them here.
        dao.insertOrUp(list);
        if (twoFra != null) {
            twoFra.showList(list);
        }
        hideLoading();
    }


    @Override
    public void onClickCallback(View v) {
    }

    @Override
    public void networkstateChange(boolean isNetOpen) {
    }


    /**
     * Each run deletes and re-imports every story, so the table mirrors the asset files on each
     * launch.
     */
    private void show() {
        showLoadingDialog();
        disposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                DBStoryDaoUtil storyDao = new DBStoryDaoUtil(mContext);
                // These first-level kind strings, including their leading space, must be identical
                // to the ones written by `setFst_kind` below. A mismatch would leave old rows in
                // place next to the new import.
                List<DBStoryEntity> listOne = storyDao.getDBStoryOnFstKind(" 儿童故事");
                List<DBStoryEntity> listTwo = storyDao.getDBStoryOnFstKind(" 图片");
                List<DBStoryEntity> listThree = storyDao.getDBStoryOnFstKind(" 感人");
                List<DBStoryEntity> listFour = storyDao.getDBStoryOnFstKind(" 辣爸辣妈");
                List<DBStoryEntity> listFive = storyDao.getDBStoryOnFstKind(" 奇趣发现");
                storyDao.deleteDBStoryAll(listOne);
                storyDao.deleteDBStoryAll(listTwo);
                storyDao.deleteDBStoryAll(listThree);
                storyDao.deleteDBStoryAll(listFour);
                storyDao.deleteDBStoryAll(listFive);

                String[] dir = mContext.getResources().getAssets().list("儿童故事");
                // Ids start at 8000 on every run and count up across both folders, one per story.
                // Example: with 3 stories in the first file, they get 8000–8002, and the next file
                // starts at 8003. A favourite saved by id therefore keeps its story only while the
                // files and their listing order stay the same.
                long index = 8000;
                //一、、儿童故事
                for (int k = 0; k < dir.length; k++) {
                    String json = VTBStringUtils.getJson("儿童故事/" + dir[k], mContext);
                    JSONArray array = new JSONArray(json);
                    // The file name without ".json" becomes the second-level kind. Example:
                    // "寓言故事.json" gives kind "寓言故事", which the branch below files under " 辣爸辣妈".
                    String kind = dir[k].replace(".json", "");
                    List<DBStoryEntity> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // `optString` returns "" for a missing key, so absent fields become empty
                        // strings rather than errors.
                        String title = jsonObject.optString("标题").trim();
                        String img = jsonObject.optString("图片").trim();
                        String tag = jsonObject.optString("zi1").trim();
                        String time = jsonObject.optString("时间").trim();
                        String content = jsonObject.optString("正文").trim();

                        DBStoryEntity pEn = new DBStoryEntity();
                        pEn.setId(index++);
                        if (kind.equals("爱国故事")) {
                            pEn.setFst_kind(" 感人");
                        } else if (kind.equals("哲理故事")
                                || kind.equals("寓言故事")) {
                            pEn.setFst_kind(" 辣爸辣妈");
                        } else if (kind.equals("名人故事")) {
                            pEn.setFst_kind(" 奇趣发现");
                        } else {
                            pEn.setFst_kind(" 儿童故事");
                        }
                        pEn.setScd_kind(kind);
                        pEn.setTag(tag);
                        pEn.setTitle_img(img);
                        // `nextInt(10000)` gives 0–9999, re-rolled on every import, so view counts
                        // change on each launch.
                        pEn.setViews("" + new Random().nextInt(10000));
                        pEn.setPublish_time(time);
                        pEn.setTitle(title);

                        // Content entries are type "1" for an image and "0" for text. The image
                        // goes first and each part is added only when non-empty, so a story with
                        // neither gets an empty list.
                        List<DBContentEntity> pList = new ArrayList<>();
                        if (!StringUtils.isEmpty(img)) {
                            DBContentEntity tEn = new DBContentEntity();
                            tEn.setCt(img);
                            tEn.setType("1");
                            pList.add(tEn);
                        }

                        if (!StringUtils.isEmpty(content)) {
                            DBContentEntity tEn = new DBContentEntity();
                            tEn.setCt(content);
                            tEn.setType("0");
                            pList.add(tEn);
                        }
                        pEn.setContent(pList);
                        list.add(pEn);
                    }
                    // One insert per file writes all of that file's stories together.
                    storyDao.insert(list);
                }


                String[] dir2 = mContext.getResources().getAssets().list("绘本故事");
                //二、、绘本故事
                for (int k = 0; k < dir2.length; k++) {
                    String json = VTBStringUtils.getJson("绘本故事/" + dir2[k], mContext);
                    JSONArray array = new JSONArray(json);
                    String kind = dir2[k].replace(".json", "");
                    List<DBStoryEntity> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String title = jsonObject.optString("title").trim();
                        String img = jsonObject.optString("banner").trim();
                        String tag = jsonObject.optString("desc").trim();
                        String time = jsonObject.optString("time").trim();
                        String content = jsonObject.optString("content").trim();

                        DBStoryEntity pEn = new DBStoryEntity();
                        pEn.setId(index++);
                        // Every story from this folder goes under " 图片", whatever its file name.
                        pEn.setFst_kind(" 图片");

                        pEn.setScd_kind(kind);
                        pEn.setTag(tag);
                        pEn.setTitle_img(img);
                        pEn.setViews("" + new Random().nextInt(10000));
                        pEn.setPublish_time(time);
                        pEn.setTitle(title);
                        // The content field must itself be JSON array text; each element supplies
                        // a kind and a value.
                        JSONArray array2 = new JSONArray(content);
                        List<DBContentEntity> pList = new ArrayList<>();
                        for (int j = 0; j < array2.length(); j++) {
                            JSONObject jsonObject2 = array2.getJSONObject(j);
                            String type = jsonObject2.optString("kind").trim();
                            String cont = jsonObject2.optString("cont").trim();
                            DBContentEntity tEn = new DBContentEntity();
                            tEn.setCt(cont);
                            // Maps the file's kinds onto the display types used above: kind "1"
                            // becomes text "0" and kind "2" becomes image "1". Any other value is
                            // kept unchanged. Example: {"kind":"2","cont":"a.png"} gives an image
                            // entry.
                            if (type.equals("1")) {
                                type = "0";
                            } else if (type.equals("2")) {
                                type = "1";
                            }
                            tEn.setType(type);
                            pList.add(tEn);
                        }
                        pEn.setContent(pList);
                        list.add(pEn);
                    }
                    storyDao.insert(list);
                }


                // A single empty-string signal tells the main thread the import is done; the value
                // itself carries nothing.
                emitter.onNext("");  //发送数据
            }
        }).subscribeOn(Schedulers.io()) //以下的事件， 在子线程
                .observeOn(AndroidSchedulers.mainThread())//以下的事件， 在主线程（UI线程）
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // This log line queries the database again on the main thread just to
                        // print one kind's row count.
                        LogUtil.e("----------------", "=" + new DBStoryDaoUtil(mContext).getDBStoryOnFstKind(" 感人").size());
                        hideLoadingDialog();
                        // Fragments are created only here, after the import, so none of them can
                        // read the story table before it is rebuilt.
                        oneFra = OneMainFragment.newInstance();
                        twoFra = TwoMainFragment.newInstance();
                        threeFra = ThreeMainFragment.newInstance();
                        fourFra = FourMainFragment.newInstance();
                        mineFra = MineMainFragment.newInstance();

                        mFragmentList.add(oneFra);
                        mFragmentList.add(twoFra);
                        mFragmentList.add(threeFra);
                        mFragmentList.add(fourFra);
                        mFragmentList.add(mineFra);

                        radiobuttons.add(binding.rbOne);
                        radiobuttons.add(binding.rbTwo);
                        radiobuttons.add(binding.rbThree);
                        radiobuttons.add(binding.rbFour);
                        radiobuttons.add(binding.rbMine);

                        MainPager2Adapter adapter = new MainPager2Adapter(mContext, mFragmentList);
                        // Up to 3 pages on each side of the current one stay alive.
                        binding.mainPage.setOffscreenPageLimit(3);
                        //给ViewPager2设置adapter
                        binding.mainPage.setAdapter(adapter);
                        //ViewPager2页面的切换监听
                        binding.mainPage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                            @Override
                            public void onPageSelected(int position) {
                                //根据ViewPager2切换页面的position来手动修改RadioButton的选中状态
                                //1、先取消监听，设置checked，然后添加监听
                                RadioButton radioButton = radiobuttons.get(position);
                                // Detaching the listener stops this programmatic check from
                                // calling `setCurrentItem` again and looping back into the pager.
                                radioButton.setOnCheckedChangeListener(null);
                                radioButton.setChecked(true);
                                radioButton.setOnCheckedChangeListener(onCheckedChangeListener);
                            }
                        });
                        binding.rbOne.setOnCheckedChangeListener(onCheckedChangeListener);
                        binding.rbTwo.setOnCheckedChangeListener(onCheckedChangeListener);
                        binding.rbThree.setOnCheckedChangeListener(onCheckedChangeListener);
                        binding.rbFour.setOnCheckedChangeListener(onCheckedChangeListener);
                        binding.rbMine.setOnCheckedChangeListener(onCheckedChangeListener);

                    }
                });
    }

    /**
     * 设置一个监听器, 当checked发生变化的时候，将翻页到对应的页码
     */
    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only a button becoming checked moves the pager; uncheck events are ignored, so each
            // switch turns the page once.
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.rb_one:
                        binding.mainPage.setCurrentItem(0);
                        break;
                    case R.id.rb_two:
                        binding.mainPage.setCurrentItem(1);
                        break;
                    case R.id.rb_three:
                        binding.mainPage.setCurrentItem(2);
                        break;
                    case R.id.rb_four:
                        binding.mainPage.setCurrentItem(3);
                        break;
                    case R.id.rb_mine:
                        binding.mainPage.setCurrentItem(4);
                        break;
                }
            }
        }
    };
}
