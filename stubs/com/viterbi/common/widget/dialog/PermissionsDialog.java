// Stand-in for the maker's base library, which no registry serves: only what this app calls.
package com.viterbi.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The privacy consent asked on a first launch: agree, disagree, and links to the two pages. */
public class PermissionsDialog extends Dialog {

    public interface Callback {
        void onYes();

        void onNo();

        void onYinsi();

        void onXieyi();
    }

    public PermissionsDialog(Context context, Callback callback) {
        super(context);
        setCancelable(false);
        setTitle("用户隐私政策");
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(32, 32, 32, 32);
        column.addView(text("请您在使用前阅读并同意《隐私政策》和《用户协议》。", Color.BLACK, null));
        column.addView(text("《隐私政策》", Color.BLUE, callback::onYinsi));
        column.addView(text("《用户协议》", Color.BLUE, callback::onXieyi));
        column.addView(button("不同意", callback::onNo));
        column.addView(button("同意", callback::onYes));
        setContentView(column);
    }

    private TextView text(String words, int color, Runnable onClick) {
        TextView view = new TextView(getContext());
        view.setText(words);
        view.setTextColor(color);
        if (onClick != null) {
            view.setOnClickListener(v -> onClick.run());
        }
        return view;
    }

    private Button button(String words, Runnable onClick) {
        Button view = new Button(getContext());
        view.setText(words);
        view.setOnClickListener(v -> {
            dismiss();
            onClick.run();
        });
        return view;
    }
}
