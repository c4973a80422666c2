package com.caldania.wisdomhill.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.caldania.analyse.Analyse;
import com.caldania.bishun.BiShunFragment;
import com.caldania.bishun.OnSearchWordListenner;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.base.BaseActivity;
import com.crashlytics.android.Crashlytics;

/**
 * The stroke-order lookup. Started with a word, it looks that word up at once; without one it
 * shows the bundled default character.
 */
public class BiShunActivity extends BaseActivity {
    public static final String EXTRA_WORD = "extra_word";

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, String word) {
        Intent intent = new Intent(context, BiShunActivity.class);
        intent.putExtra(EXTRA_WORD, word);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setTitle(R.string.title_activity_bi_shun);
        BiShunFragment fragment = (BiShunFragment) BiShunFragment.newInstance(getIntent().getStringExtra(EXTRA_WORD));
        // Each looked-up word goes with a later crash report, as the lookup screen always did.
        fragment.setOnSearchWordListenner(new OnSearchWordListenner() {
            @Override
            public void onWordSearched(String word) {
                Crashlytics.setString("word:", word);
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The fragment shows Up only when it was started with a word.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analyse.onResume(this, "查笔顺");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analyse.onPause(this, "查笔顺");
    }
}
