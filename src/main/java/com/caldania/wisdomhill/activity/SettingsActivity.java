/*
 * Settings screen that loads each stored preference into its control and writes every change
 * straight back, so there is no separate save step. init fills the Wi-Fi download checkbox and two
 * spinners built from string arrays, selecting the entry equal to the stored repeat count or
 * reading interval. onCreate then wires the logout button to a confirmation dialog and the server
 * switch to ServerChoosePreferencesDao. Logging out calls LogoutHelper.logout, sends a logout
 * request to the server, and closes the screen however that request ends.
 */
package com.caldania.wisdomhill.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import app.xun.api.ApiResp;
import app.xun.login.LogoutHelper;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.caldania.analyse.Analyse;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.api.SimpleApi;
import com.caldania.wisdomhill.base.BaseActivity;
import com.caldania.wisdomhill.preferences.ReadWordIntervalPreferencesDao;
import com.caldania.wisdomhill.preferences.ServerChoosePreferencesDao;
import com.caldania.wisdomhill.preferences.TimesWordRepeatPreferencesDao;
import com.caldania.wisdomhill.preferences.WIFIAutoDownloadPreferencesDao;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingsActivity extends BaseActivity {
    @InjectView(R.id.checkBox)
    CheckBox checkBox;
    @InjectView(R.id.spinner)
    Spinner spinner;
    @InjectView(R.id.intervalSpi)
    Spinner intervalSpi;
    @InjectView(R.id.logoutBtn)
    Button logoutBtn;
    @InjectView(R.id.serverSwitch)
    Switch serverSwitch;
    @InjectView(R.id.serverContentTv)
    TextView serverContentTv;
    @InjectView(R.id.serverLl)
    LinearLayout serverLl;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.inject(this);
        init();
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alter();
            }
        });
        // The server row is hidden, but the switch inside it is still wired up and given its
        // stored state.
        serverLl.setVisibility(View.GONE);
        serverSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ServerChoosePreferencesDao.set(buttonView.getContext(), isChecked);
                // The switch state picks which of two fixed base addresses is shown, and checked
                // means the test address.
                String serverUrl = isChecked ? "http://test.server.example" : "http://www.server.example";
                serverContentTv.setText(serverUrl);
            }
        });
        // This runs after the listener is attached, and setChecked reaches the listener only when
        // the stored value changes the switch's state. In that case the value is written back and
        // the address text is updated; otherwise the text stays as the layout set it.
        serverSwitch.setChecked(ServerChoosePreferencesDao.get(this));
    }

    private void init() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This runs before the checkbox listener is attached at the end of init, so loading the
        // stored value does not write it back.
        checkBox.setChecked(WIFIAutoDownloadPreferencesDao.get(this));
        mRepeatTimes = getResources().getStringArray(R.array.repeatTimes);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every repeatTimes entry must parse as an integer, or both this callback and the
                // matching loop below throw NumberFormatException.
                TimesWordRepeatPreferencesDao.set(parent.getContext(), Integer.parseInt(mRepeatTimes[position]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner.setAdapter(new ArrayAdapter<>(this, R.layout.spi_item, mRepeatTimes));
        // Selects the entry equal to the stored count. For example, with entries "1","2","3" and a
        // stored 2, index 1 is selected. If no entry matches, the first entry stays selected and
        // its selection callback can store that number instead.
        for (int i = 0; i < mRepeatTimes.length; i++) {
            if (Integer.parseInt(mRepeatTimes[i]) == TimesWordRepeatPreferencesDao.get(this)) {
                spinner.setSelection(i);
                break;
            }
        }
        // The reading interval spinner follows the same pattern with interval_mili and
        // ReadWordIntervalPreferencesDao, matching the stored value against each parsed entry.
        mIntervals = getResources().getStringArray(R.array.interval_mili);
        intervalSpi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ReadWordIntervalPreferencesDao.set(SettingsActivity.this, Integer.parseInt(mIntervals[position]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        intervalSpi.setAdapter(new ArrayAdapter<>(this, R.layout.spi_item, mIntervals));
        for (int i = 0; i < mIntervals.length; i++) {
            if (Integer.parseInt(mIntervals[i]) == ReadWordIntervalPreferencesDao.get(this)) {
                intervalSpi.setSelection(i);
                break;
            }
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onWIFIAutoDownLoadCheckChanged(isChecked);
            }
        });
    }

    private void onWIFIAutoDownLoadCheckChanged(boolean isChecked) {
        WIFIAutoDownloadPreferencesDao.set(this,isChecked);
    }

    /**
     * Numeric strings from the resources, indexed by spinner position; init sets them before
     * either spinner's adapter is attached.
     */
    private String[] mRepeatTimes;
    private String[] mIntervals;

    /**
     * Asks for confirmation first; the negative button has no listener, so it only dismisses the
     * dialog.
     */
    private void alter() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("确认退出登陆?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                logout();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    private void logout() {
        LogoutHelper.logout(this);
        // finish waits for the server reply and runs on success and failure alike, so the screen
        // stays open until the request completes.
        SimpleApi.get(this).logout(new Callback<ApiResp>() {
            @Override
            public void success(ApiResp apiResp, Response response) {
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analyse.onResume(this, "设置页面");
    }

    protected void onPause() {
        super.onPause();
        Analyse.onPause(this, "设置页面");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home calls onBackPressed and then still falls through to the superclass, whose result is
        // returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
