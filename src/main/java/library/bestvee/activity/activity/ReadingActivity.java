/*
 * Shows a web page in a full-screen WebViewFragment. start packs a title, URL and optional image
 * URL into extras. onCreate reads them back and puts the fragment into fl_container. The home
 * button finishes the screen, and Analyse is notified on resume and pause.
 */
package library.bestvee.activity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.caldania.analyse.Analyse;
import com.caldania.webview.WebViewFragment;

import library.bestvee.activity.R;

/**
 * web容器
 */
public class ReadingActivity extends AppCompatActivity {

		private WebViewFragment fragment;

		public static void start(Context context, String title, String url) {
				// Passes a null image URL.
				start(context, title, url, null);
		}

		public static void start(Context context, String title, String url, String image) {
				Intent intent = new Intent(context, ReadingActivity.class);
				intent.putExtra("extra_title", title);
				intent.putExtra("extra_url", url);
				intent.putExtra("extra_image_url", image);
				context.startActivity(intent);
		}


		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_container);
				String title = getIntent().getStringExtra("extra_title");
				String url = getIntent().getStringExtra("extra_url");
				String image = getIntent().getStringExtra("extra_image_url");
				fragment = WebViewFragment.newInstance(title, url, image);
				// Replacing, rather than adding, leaves only one fragment in fl_container.
				getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
				boolean res;
				// The home item is handled here and returns true; other items fall through to the
				// default handling.
				if (item.getItemId() == android.R.id.home) {
						back();
						res = true;
				} else {
						res = super.onOptionsItemSelected(item);
				}
				return res;
		}

		@Override
		protected void onPause() {
				super.onPause();
				Analyse.onPause(this);
		}

		@Override
		protected void onResume() {
				super.onResume();
				Analyse.onResume(this);
		}

		private void back() {
				finish();
		}
}
