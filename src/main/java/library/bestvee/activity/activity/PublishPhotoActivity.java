/*
 * Lets the user pick one photo with the camera or the gallery, add a short text and a phone
 * number, and upload it for the activity id passed in by start. The flow runs from onCreate, which
 * either opens the login screen or calls join, to the camera or gallery screen. onActivityResult
 * stores the chosen picture in mToPublishUri and previews it, or calls join after a successful
 * login. Each onResume refetches user info so UserinfoHandler fills phoneTv. The publish button
 * needs that phone number and posts a PublishRunnable whose progress and outcome PublishHandler
 * shows. The two share icons only toggle flags and icons, and those flags are not passed to the
 * upload.
 */
package library.bestvee.activity.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.xun.api.ThreadHandler;
import app.xun.login.activity.ZhihuishanLoginAssistantActivity;
import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;
import app.xun.login.userdetail.PersonDetailActivity;

import com.caldania.analyse.Analyse;
import com.caldania.utils.LogCat;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import library.bestvee.activity.R;
import library.caldania.activity.handler.OAuthUIHandler;
import library.caldania.activity.model.UserInfoResp;
import library.bestvee.activity.runnable.PublishRunnable;
import library.bestvee.activity.runnable.UserinfoRunnable;
import library.bestvee.activity.util.FileDelete;

public class PublishPhotoActivity extends AppCompatActivity {

		/**
		 * Request code for the login screen; in onActivityResult, an OK result with this code (or
		 * 200) reloads user info and calls join.
		 */
		public static final int REQUEST_CODE_LOGIN = 100;

		/**
		 * Cache folder on external storage for camera shots and the gallery copy temp.jpg;
		 * confirming the back dialog deletes the whole folder.
		 */
		public static final String IMG_DIRPATH = Environment.getExternalStorageDirectory() + "/zhihuishan/activity/CameraCache";
		private static final File PHOTO_DIR = new File(IMG_DIRPATH);
		private File mCurrentPhotoFile;
		/**
		 * Timestamp file name set by doTakeCamera; camera() rebuilds the result URI from it, so it
		 * must be set before the camera result arrives.
		 */
		private String mFileName;
		/**
		 * 0 means camera and any other value means gallery; publish uses it to decide whether the
		 * URI path can be used as a file path directly.
		 */
		private int mChoose;
		/**
		 * Cleared on every activity result, and publish does nothing while it is null.
		 */
		private Uri mToPublishUri;

		private ImageView shareIv;
		private EditText shareTextEt;
		private TextView limitShareWord;
		private Toolbar toolbar;
		private TextView publishBtn;
		private ImageView shareToFriend;
		private ImageView shareToCircle;
		private boolean mShareToFriend = false;
		private boolean mShareToCircle = false;
		private TextView phoneTv;
		private TextView modifyBtn;

		private String pageTitle;
		private String activityId;

		private ThreadHandler mThreadHandler;

		private PublishHandler mPublishHandler;

		/**
		 * Photo type 0, which join maps to the camera.
		 */
		public static void startWithCamera(Context context, String activityId, String pageTitle) {
				start(context, 0, activityId, pageTitle);
		}

		/**
		 * Photo type 1; join sends any non-zero type to the gallery.
		 */
		public static void startWithGallery(Context context, String activityId, String pageTitle) {
				start(context, 1, activityId, pageTitle);
		}

		private static void start(Context context, int getPhotoType, String activityId, String pageTitle) {
				Intent intent = new Intent(context, PublishPhotoActivity.class);
				intent.putExtra("extra_get_photo_type", getPhotoType);
				intent.putExtra("extra_activity_id", activityId);
				intent.putExtra("extra_title", pageTitle);
				context.startActivity(intent);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				mThreadHandler = new ThreadHandler();
				mThreadHandler.onCreate(this);
				setContentView(R.layout.activity_share_photo);
				initView();
				initToolBar();
				initShareLogo();
				initExtras();
				checkPhotoDir();
				// Both handlers are built after initView because UserinfoHandler keeps the phoneTv
				// and modifyBtn references it writes into.
				userinfoHandler = new UserinfoHandler(this, phoneTv, modifyBtn);
				mPublishHandler = new PublishHandler(this);
				// Without a login, join waits until onActivityResult sees an OK login result.
				if (!AccessTokenPreferencesDao.isLogined(this)) {
						ZhihuishanLoginAssistantActivity.startForResult(this, REQUEST_CODE_LOGIN);
				} else {
						join();
				}
		}

		/**
		 * Created in onCreate before the first onResume posts a runnable with it.
		 */
		private UserinfoHandler userinfoHandler;


		@Override
		protected void onResume() {
				super.onResume();
				// Runs on every resume, so a phone number changed in PersonDetailActivity shows up
				// on return.
				mThreadHandler.post(new UserinfoRunnable(this, userinfoHandler));
				Analyse.onResume(this, "发布照片页面");
		}

		private void join() {
				// A missing extra defaults to 0, so the camera is used.
				mChoose = getIntent().getIntExtra("extra_get_photo_type", 0);
				//获取照片的方式
				if (mChoose == 0) {
						doTakeCamera();
				} else {
						doTakeGallery();
				}
		}

		private void initExtras() {
				this.activityId = getIntent().getStringExtra("extra_activity_id");
				LogCat.v(this, "activityId:" + this.activityId);
				pageTitle = getIntent().getStringExtra("extra_title");
		}

		private void initShareLogo() {
				shareToFriend.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								// Each tap flips the flag and swaps the icon to match the new
								// state.
								if (mShareToFriend) {
										mShareToFriend = false;
										shareToFriend.setImageResource(R.drawable.show_share_to_wx_normal);
								} else {
										mShareToFriend = true;
										shareToFriend.setImageResource(R.drawable.show_share_to_wx_checked);
								}
						}
				});
				shareToCircle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								if (mShareToCircle) {
										mShareToCircle = false;
										shareToCircle.setImageResource(R.drawable.show_share_to_wx_circle_normal);
								} else {
										mShareToCircle = true;
										shareToCircle.setImageResource(R.drawable.show_share_to_wx_circle_checked);
								}
						}
				});
		}


		private void initToolBar() {
				setSupportActionBar(toolbar);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				publishBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								// The phone text is filled only by UserinfoHandler, so publishing
								// stays blocked until user info with a mobile number has loaded.
								if (TextUtils.isEmpty(phoneTv.getText())) {
										showAlert();
								} else {
										publish();
								}


						}
				});
		}

		private void showAlert() {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("温馨提示");
				builder.setMessage("请留下您的手机号");
				builder.setPositiveButton("确定", null);
				builder.show();
		}


		/**
		 * Copies the picked content into the fixed file temp.jpg and returns that path, so each
		 * call overwrites the previous copy. If an exception occurs after the File is created, its
		 * path is still returned.
		 */
		public String getRealPathFromURI(Uri contentUri) {
				File file = null;
				try {
						if (!PHOTO_DIR.exists()) {
								PHOTO_DIR.mkdirs();
						}
						file = new File(PHOTO_DIR, "temp.jpg");
						if (!file.exists()) {
								file.createNewFile();
						}

						// Copies in 1024-byte chunks and writes only the bytes read; a final read
						// of 300 bytes writes copyOfRange(0, 300).
						byte[] imageData = new byte[1024];
						InputStream in = getContentResolver().openInputStream(contentUri);
						OutputStream out = new FileOutputStream(file);
						int bytes = 0;
						while ((bytes = in.read(imageData)) > 0) {
								out.write(Arrays.copyOfRange(imageData, 0, Math.max(0, bytes)));
						}
						in.close();
						out.close();
				} catch (Exception e) {
						e.printStackTrace();
				}

				return file == null ? null : file.getPath();
		}

		private void publish() {

				String content = shareTextEt.getText().toString();
				String phone = phoneTv.getText().toString();
				// Nothing is uploaded until a picture has been chosen.
				if (mToPublishUri != null) {
						String filePath;
						// A camera URI comes from Uri.fromFile, so its path is a real file path; a
						// gallery URI is copied to a file first.
						if (mChoose == 0) {
								filePath = mToPublishUri.getPath();
						} else {
								filePath = getRealPathFromURI(mToPublishUri);
						}
						mThreadHandler.post(new PublishRunnable(this, content, activityId, phone, filePath, mPublishHandler));
				}

		}

		private void initView() {
				shareIv = (ImageView) findViewById(R.id.shareIv);
				shareTextEt = (EditText) findViewById(R.id.shareTextEt);
				limitShareWord = (TextView) findViewById(R.id.limitShareWord);
				toolbar = (Toolbar) findViewById(R.id.toolbar);
				publishBtn = (TextView) findViewById(R.id.publishBtn);
				shareToFriend = (ImageView) findViewById(R.id.shareToFriend);
				shareToCircle = (ImageView) findViewById(R.id.shareToCircle);
				phoneTv = (TextView) findViewById(R.id.phoneTv);
				modifyBtn = (TextView) findViewById(R.id.modifyBtn);
				modifyBtn.setOnClickListener(new View.OnClickListener() {


						@Override
						public void onClick(View v) {
								PersonDetailActivity.start(v.getContext());
						}
				});
				shareTextEt.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void afterTextChanged(Editable s) {
								// Shows the current length against 40, so 12 characters read as
								// "12/40".
								limitShareWord.setText(String.format("%s/40", s.length()));
						}
				});
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				// Any non-OK result, including a cancelled camera, gallery or login screen,
				// finishes the screen.
				if (resultCode != RESULT_OK) {
						finish();
				}
				// Cleared so a picture from an earlier result is never previewed or published
				// again.
				mToPublishUri = null;
				// 3023 is the request code doTakeCamera uses; the camera wrote to the EXTRA_OUTPUT
				// file, so the URI is rebuilt from mFileName instead of being read from data.
				if (requestCode == 3023) {// 拍照
						if (checkExternalStorage()) {
								mToPublishUri = camera();
						} else {
								Toast.makeText(this, "没有SD卡", Toast.LENGTH_SHORT).show();
						}
				} else if (requestCode == 3022) {// 相册
						if (data == null) {
								Toast.makeText(this, "失败了，请重试", Toast.LENGTH_SHORT).show();
								finish();
						} else {
								mToPublishUri = gallery(data);
						}
				}

				if (mToPublishUri != null) {
						// fit and centerCrop scale the image to fill shareIv, and the loading
						// drawable is also shown on error.
						Picasso.with(this)
										.load(mToPublishUri)
										.fit()
										.centerCrop()
										.placeholder(R.drawable.photo_detail_loading_img)
										.error(R.drawable.photo_detail_loading_img)
										.into(shareIv);
				} else if (resultCode == RESULT_OK && (requestCode == REQUEST_CODE_LOGIN || requestCode == 200)) {
						mThreadHandler.post(new UserinfoRunnable(this, userinfoHandler));
						join();
				}
		}

		@Override
		public void onBackPressed() {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("温馨提示");
				builder.setMessage("确认要退出编辑?");
				// Confirming deletes every cached photo in the folder before closing; cancelling
				// keeps the editor open.
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
								//删除存放的照片
								FileDelete.deletePath(IMG_DIRPATH);
								finish();
						}
				});
				builder.setNegativeButton("取消", null);
				builder.show();
		}


		/**
		 * 检测相片目录
		 */
		private void checkPhotoDir() {
				if (!PHOTO_DIR.exists()) {
						PHOTO_DIR.mkdirs();
				}
		}

		/**
		 * 检查外部存储是否准备好
		 */
		private boolean checkExternalStorage() {
				// True only when external storage is mounted and writable.
				return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		}

		/**
		 * 相机
		 */
		private Uri camera() {
				// Depends on mFileName from the doTakeCamera call that started this capture.
				File f = new File(PHOTO_DIR, mFileName);
				return Uri.fromFile(f);
		}

		/**
		 * 相册
		 *
		 * @return 转换得到的图片
		 */
		private Uri gallery(Intent data) {
				return data.getData();
		}

		private void doTakeGallery() {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setType("image/*");
				startActivityForResult(intent, 3022);
		}

		private void doTakeCamera() {
				try {
						checkPhotoDir();
						// Each capture gets a new millisecond-based name, so earlier shots in the
						// folder are not overwritten.
						mFileName = System.currentTimeMillis() + ".jpg";
						mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
						Intent intent = getTakePickIntent(mCurrentPhotoFile);
						startActivityForResult(intent, 3023);
				} catch (ActivityNotFoundException e) {
						// Thrown when no app handles the capture intent; the screen stays open
						// with no picture.
						Toast.makeText(this, "photoPickerNotFoundText", Toast.LENGTH_LONG).show();
				}
		}


		public Intent getTakePickIntent(File f) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
				// EXTRA_OUTPUT makes the camera save the full image to this file.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
				return intent;
		}


		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
				// The toolbar home button goes through the same exit confirmation as the back key.
				if (item.getItemId() == android.R.id.home) {
						onBackPressed();
				}
				return super.onOptionsItemSelected(item);
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
				super.onConfigurationChanged(newConfig);
		}

		@Override
		protected void onDestroy() {
				super.onDestroy();
				// Ends the ThreadHandler that was started in onCreate.
				mThreadHandler.onDestroy();
		}

		/**
		 * Fills in the phone number from a result and shows a toast on a failure.
		 */
		public static class UserinfoHandler extends OAuthUIHandler {

				private Context context;
				private TextView phoneTv;
				private TextView modifyBtn;

				public UserinfoHandler(Activity context, TextView phoneTv, TextView modifyBtn) {
						super(context);
						this.context = context;
						this.phoneTv = phoneTv;
						this.modifyBtn = modifyBtn;
				}

				private UserInfoResp userInfoResp;

				@Override
				public void handleMessage(Message msg) {
						// A failure only shows a toast; the fields keep their previous text.
						super.handleMessage(msg);
						switch (msg.what) {
								case WHAT_RESULT_FAILE:
										Toast.makeText(context, "信息获取失败", Toast.LENGTH_SHORT).show();
										break;
								case WHAT_RESULT_OK:
										userInfoResp = (UserInfoResp) msg.obj;
										if (userInfoResp != null) {
												phoneTv.setText(userInfoResp.getUser().getMobile());
												// The button reads add when the mobile number is
												// empty and modify otherwise.
												modifyBtn.setText(TextUtils.isEmpty(userInfoResp.getUser().getMobile()) ? "添加" : "修改");
										}
										break;
								default:
										break;
						}
				}
		}

		/**
		 * Drives the upload UI: load start shows progress, load end hides it, a failure is reported,
		 * a result reports success and leaves the screen.
		 */
		public static class PublishHandler extends OAuthUIHandler {

				private Activity context;
				private ProgressDialog progressDialog;

				public PublishHandler(Activity activity) {
						super(activity);
						this.context = activity;
						// One dialog is built per handler and reused for every start and end
						// message.
						progressDialog = new ProgressDialog(activity);
						progressDialog.setMessage("上传中...");
						// Non-cancelable, so the progress dialog stays until load end or a failure
						// arrives.
						progressDialog.setCancelable(false);

				}

				@Override
				public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
								case WHAT_RESULT_OK:
										Toast.makeText(this.context, "发布成功", Toast.LENGTH_SHORT).show();
										// On success it opens the person detail screen and closes
										// this editor.
										PersonalDetailActivity.start(this.context);
										context.finish();
										break;
								case WHAT_RESULT_FAILE:
										// A null error object shows the failure toast with an
										// empty detail.
										String error = msg.obj == null ? "" : (String) msg.obj;
										Toast.makeText(this.context, String.format("发布失败 %s", error), Toast.LENGTH_SHORT).show();
										progressDialog.dismiss();
										break;
								case WHAT_LOAD_END:
										progressDialog.dismiss();
										break;
								case WHAT_LOAD_START:
										progressDialog.show();
										break;
								default:
										break;
						}
				}
		}

		@Override
		protected void onPause() {
				super.onPause();
				// Paired with the Analyse.onResume call under the same page name.
				Analyse.onPause(this, "发布照片页面");
		}
}
