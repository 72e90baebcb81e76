package com.norletor.gridpost.mine;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.norletor.gridpost.R;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * About page: the app's name and a line about it; back (bound in AboutActivity_ViewBinding)
 * closes it.
 */
public class AboutActivity extends SupportActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        // After setContentView, so the generated binding finds the back view in the layout.
        ButterKnife.bind(this);
    }
}
