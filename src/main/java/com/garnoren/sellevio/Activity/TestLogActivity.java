/*
 * Shows a log string, passed in through the intent, in one TextView with a back button that
 * finishes the screen.
 */
package com.garnoren.sellevio.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garnoren.sellevio.R;

public class TestLogActivity extends AppCompatActivity {
    private TextView tv_log;
    private String logText = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_log);
        logText = getIntent().getStringExtra("log");
        tv_log = findViewById(R.id.tv_log);
        tv_log.setText(logText);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    /**
     * Puts the text under the "log" extra that onCreate reads back, so callers only need a Context
     * and the string.
     */
    public static void launch(Context context,String log){
        Intent intent=new Intent(context,TestLogActivity.class);
        intent.putExtra("log",log);
        context.startActivity(intent);
    }
}
