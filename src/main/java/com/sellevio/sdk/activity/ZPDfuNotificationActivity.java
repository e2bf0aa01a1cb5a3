/*
 * Activity that only runs the base AppCompatActivity creation and sets no content view of its own.
 */
package com.sellevio.sdk.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ZPDfuNotificationActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
