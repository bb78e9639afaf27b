/*
 * Help screen that explains how to register a test device. A scan button opens CaptureActivity and
 * closes this screen, and a back button simply closes it.
 */
package com.yy.hiido.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.yy.hiido.R;
import com.zxing.activity.CaptureActivity;

public class QRQuestionActivity extends BaseActivity {
    private TextView tv;
    private View btnScan;
    private View btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_question);
        tv = (TextView) findViewById(R.id.tv);
        btnScan = findViewById(R.id.btnScan);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnScan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CaptureActivity.launch(QRQuestionActivity.this);
                // Because this screen finishes right after launching the scanner, leaving the
                // scanner does not return here.
                finish();
            }
        });
        // Html.fromHtml turns the font and Strong tags into styled text, so the menu path appears
        // bold and black.
        tv.setText(Html
                .fromHtml("在海度后台<font color='#000000'><Strong>管理->个人->测试设备->添加</Strong></font>为测试设备，您可以手动输入，也可以通过扫描注册设备页的二维码来注册。"));
    }

}
