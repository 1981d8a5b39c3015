/*
 * Inflates its layout through view binding and sets it as the content view; no views are wired and
 * no data is loaded.
 */
package com.altevia.karaoke.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.altevia.karaoke.databinding.ActivitySpecialCategoryBinding;

public class SpecialCategoryActivity extends AppCompatActivity {

    private ActivitySpecialCategoryBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivitySpecialCategoryBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
    }
}
