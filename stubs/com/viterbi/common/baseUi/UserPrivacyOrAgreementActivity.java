// Stand-in for the maker's base library, which no registry serves: only what this app calls.
package com.viterbi.common.baseUi;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.viterbi.common.base.WrapperBaseActivity;

/** The privacy policy or the user agreement, as the "type" extra names, of the given company and app. */
public class UserPrivacyOrAgreementActivity extends AppCompatActivity {

    public enum PRIVACY {
        privacy, agreement
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean privacy = PRIVACY.privacy.name().equals(getIntent().getStringExtra("type"));
        String company = getIntent().getStringExtra("replayCompanyName");
        String app = getIntent().getStringExtra("replayAppName");
        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle(privacy ? "隐私政策" : "用户协议");
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(privacy
                ? company + "重视您的隐私。「" + app + "」只在本机保存您的收藏和设置，不收集您的个人信息。"
                : "欢迎使用「" + app + "」。本应用由" + company + "提供，使用本应用即表示您同意本协议。");
        setContentView(WrapperBaseActivity.withToolbar(this, toolbar, text));
    }
}
