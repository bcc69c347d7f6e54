// Stand-in for the Aliyun feedback SDK (not served by any registry): its feedback screen, built in
// code from the settings given to FeedbackAPI: a title bar (back icon, height), the contact
// (prefilled with the default contact), the message and a send button. An empty message is refused
// with a toast; a sent one is kept by FeedbackAPI and the screen closes. Leaving it (back arrow, back
// key, send) calls the leave callbacks. Views: contact android:id/input, message android:id/edit,
// send android:id/button1.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FeedbackAPI.translucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setFitsSystemWindows(true);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        ImageView back = new ImageView(this);
        back.setId(android.R.id.home);
        if (FeedbackAPI.backIcon != 0) {
            back.setImageResource(FeedbackAPI.backIcon);
        }
        back.setOnClickListener(v -> finish());
        bar.addView(back);
        TextView title = new TextView(this);
        title.setText("意见反馈");
        title.setTextSize(18);
        bar.addView(title);
        page.addView(bar, LinearLayout.LayoutParams.MATCH_PARENT,
                FeedbackAPI.titleBarHeight > 0 ? FeedbackAPI.titleBarHeight : LinearLayout.LayoutParams.WRAP_CONTENT);
        EditText contact = new EditText(this);
        contact.setId(android.R.id.input);
        contact.setHint("联系方式");
        contact.setText(FeedbackAPI.defaultUserContactInfo);
        page.addView(contact);
        EditText message = new EditText(this);
        message.setId(android.R.id.edit);
        message.setHint("请描述您的问题或建议");
        message.setMinLines(4);
        message.setGravity(Gravity.TOP);
        page.addView(message);
        Button send = new Button(this);
        send.setId(android.R.id.button1);
        send.setText("提交");
        send.setOnClickListener(v -> {
            String content = message.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                return;
            }
            FeedbackAPI.send(contact.getText().toString().trim(), content);
            Toast.makeText(this, "反馈已提交，感谢您的建议", Toast.LENGTH_SHORT).show();
            finish();
        });
        page.addView(send);
        setContentView(page);
        if (FeedbackAPI.activityCallback != null) {
            FeedbackAPI.activityCallback.onCreate(this);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        boolean leaving = !isFinishing();
        super.finish();
        if (leaving) {
            FeedbackAPI.left();
        }
    }
}
