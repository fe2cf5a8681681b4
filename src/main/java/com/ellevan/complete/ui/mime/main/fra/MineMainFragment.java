/*
 * Builds the personal page of the main screen. initView hides the llGxh row on the "huawei"
 * channel and reports every change of the stGxh switch through statEventPersonalType. bindEvent
 * makes the fragment the click listener for five rows. onClickCallback then opens the matching
 * screen for each row: feedback, about, privacy policy, user agreement or collection.
 */
package com.ellevan.complete.ui.mime.main.fra;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.ellevan.complete.R;
import com.ellevan.complete.common.App;
import com.ellevan.complete.databinding.FraMainMineBinding;
import com.ellevan.complete.ui.mime.collection.CollectionActivity;
import com.viterbi.basecore.VTBEventMgr;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.baseUi.AboutActivity;
import com.viterbi.common.baseUi.FeedbackActivity;
import com.viterbi.common.baseUi.UserPrivacyOrAgreementActivity;

public class MineMainFragment extends BaseFragment<FraMainMineBinding, BasePresenter> {
    public static MineMainFragment newInstance() {
        return new MineMainFragment();
    }

    @Override
    public void initView() {
        // INVISIBLE hides the row but keeps its space in the layout, so the rows below it do not
        // move up.
        if (App.viterbi_app_channel.equals("huawei")) {
            binding.llGxh.setVisibility(View.INVISIBLE);
        }
        binding.stGxh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new checked state is passed on as soon as the switch changes, with no local
                // state kept.
                VTBEventMgr.getInstance().statEventPersonalType(getActivity(), isChecked);
            }
        });

        VTBEventMgr.getInstance().statEventBanner(getActivity(), binding.container);
    }

    @Override
    public void bindEvent() {
        // Each row registered here has a case in onClickCallback; a row added here without a case
        // there does nothing when tapped.
        binding.llMineMessage.setOnClickListener(this);
        binding.llMineAboutUs.setOnClickListener(this);
        binding.llMineYinsi.setOnClickListener(this);
        binding.llMineTiaokuan.setOnClickListener(this);
        binding.llMineCollection.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View view) {
        // An id with no matching case falls through the switch and nothing happens.
        switch (view.getId()) {
            case R.id.ll_mine_message:
                skipAct(FeedbackActivity.class);
                break;
            case R.id.ll_mine_about_us:
                skipAct(AboutActivity.class);
                break;
            case R.id.ll_mine_yinsi://隐私政策
                // The privacy screen gets the type "privacy", the company and app names, and the
                // channel under "channelType".
                Intent intent = new Intent(getContext(), UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.privacy.name());
                intent.putExtra("replayCompanyName", "Sample Studio");
                intent.putExtra("replayAppName", "儿童早教启蒙学习");
                intent.putExtra("channelType", App.viterbi_app_channel);
                startActivity(intent);
                break;
            case R.id.ll_mine_tiaokuan://条款
                // The agreement intent carries the same extras as the privacy one except
                // channelType.
                Intent intent1 = new Intent(getContext(), UserPrivacyOrAgreementActivity.class);
                intent1.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.agreement.name());
                intent1.putExtra("replayCompanyName", "Sample Studio");
                intent1.putExtra("replayAppName", "儿童早教启蒙学习");
                startActivity(intent1);
                break;
            case R.id.ll_mine_collection://收藏
                skipAct(CollectionActivity.class);
                break;
        }
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_mine;
    }
}
