/*
 * Test screen whose three text views make the crash library raise a test Java crash, native crash
 * or ANR, so the reporting set up by FireEyeInitializer can be checked by hand.
 */
package com.lordaren.ktv.crash.report;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lordaren.fireeye.crash.a.CrashReport;
import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.config2.SdkConfig;

public class TestFireEyeActivity extends AppCompatActivity {

    private TextView javaCrashView;
    private TextView nativeCrashView;
    private TextView anrView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_fire_eye);
        javaCrashView = findViewById(R.id.tvTestJavaCrash);
        nativeCrashView = findViewById(R.id.tvTestNativeCrash);
        anrView = findViewById(R.id.tvTestANR);

        javaCrashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReport.testJavaCrash();
            }
        });

        nativeCrashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReport.testNativeCrash();

            }
        });
        anrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReport.testAnrCrash();
            }
        });

        // Posts the current UID as the crash tag; if init has not run, setTag finds initialized
        // false and adds it to pendingTasks instead. This call also creates the initializer thread
        // if no instance exists yet.
        FireEyeInitializer.getInstance().setUserId(SdkConfig.getInstance().getUid());
    }
}
