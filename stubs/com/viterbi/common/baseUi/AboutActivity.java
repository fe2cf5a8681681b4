// Stand-in for the maker's base library, which no registry serves: only what this app calls.
package com.viterbi.common.baseUi;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.viterbi.common.base.WrapperBaseActivity;

/** The app's name and version, read from its package. */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle("关于我们");
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        try {
            text.setText(getApplicationInfo().loadLabel(getPackageManager()) + "\n版本 "
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        setContentView(WrapperBaseActivity.withToolbar(this, toolbar, text));
    }
}
