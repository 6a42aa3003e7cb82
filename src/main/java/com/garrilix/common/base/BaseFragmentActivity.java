package com.garrilix.common.base;

import androidx.appcompat.app.AppCompatActivity;

/** The app's plain activity that hosts a fragment page. */
public class BaseFragmentActivity extends AppCompatActivity {
}
