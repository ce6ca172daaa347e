/*
 * Settings screen that shows and saves debug mode, a Bluetooth scan signal threshold and a theme
 * colour, and opens the user-agreement and privacy pages in a reusable WebView dialog. When the
 * stored Scratch_Type is 7 it also offers firmware update and Wi-Fi setup. Wi-Fi setup is a chain
 * driven by one BlufiCallback: requestDeviceStatus leads to a Wi-Fi scan, the de-duplicated SSIDs
 * fill a choice dialog, and the picked SSID goes to a reused password dialog that sends the
 * configuration. Firmware update goes through a file chooser whose result starts OTA on the
 * service's client. Dialogs are created on first use and kept in fields for reuse.
 */
package com.robot.td.minirobot.ui.fragment.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import blufi.espressif.BlufiCallback;
import blufi.espressif.BlufiClient;
import blufi.espressif.params.BlufiConfigureParams;
import blufi.espressif.response.BlufiScanResult;
import blufi.espressif.response.BlufiStatusResponse;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseFragment;
import com.robot.td.minirobot.presenter.service.BluetoothReciverService;
import com.robot.td.minirobot.presenter.service.ota.BleOTAClient;
import com.robot.td.minirobot.utils.BluetoothConnectDialogUtils;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CHParameterFragment extends BaseFragment {
    @BindView(R.id.debugBtn)
    Switch debugBtn;
    @BindView(R.id.slider)
    AppCompatSeekBar slider;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.bleRange)
    TextView bleRange;
    @BindView(R.id.educationOption)
    ConstraintLayout educationOption;
    @BindView(R.id.updateTip)
    ConstraintLayout updateTip;
    @BindView(R.id.updateBtn)
    TextView updateBtn;
    @BindView(R.id.updateBar)
    SpinKitView updateBar;
    @BindView(R.id.wifiConfiguration)
    ConstraintLayout wifiConfiguration;
    @BindView(R.id.wifiConfigBtn)
    TextView wifiConfigBtn;
    @BindView(R.id.theme0)
    SimpleDraweeView theme0;
    @BindView(R.id.theme1)
    SimpleDraweeView theme1;
    @BindView(R.id.theme2)
    SimpleDraweeView theme2;
    @BindView(R.id.theme3)
    SimpleDraweeView theme3;
    @BindView(R.id.theme4)
    SimpleDraweeView theme4;
    @BindView(R.id.theme5)
    SimpleDraweeView theme5;
    @BindView(R.id.theme6)
    SimpleDraweeView theme6;
    @BindView(R.id.userAgreement)
    TextView mUserAgreement;
    @BindView(R.id.privacyPolicy)
    TextView mPrivacyPolicy;

    /**
     * Created on the first displayProgressDialog call and reused after that; the scan-result
     * handler dismisses it.
     */
    public ProgressDialog progressDialog;
    public EditText passwordInput;
    public AlertDialog passwordDialog;
    public WebView webView;
    public Dialog webDialog;

    /**
     * Theme view that currently shows the selected marker; null until the first
     * applyThemeSelection call.
     */
    public SimpleDraweeView selectedThemeView;
    /**
     * SSIDs from the last scan, indexed by the choice dialog's which value.
     */
    public String[] wifiList;
    // SSID the reused password dialog configures
    private String pendingSsid;

    /**
     * Slider progress maps to a negative dBm threshold as -(progress + rssiOffset); with max =
     * rssiLimit - rssiOffset = 45, progress 0 gives -35 dBm and progress 45 gives -80 dBm.
     */
    public final int rssiOffset = 35;
    public final int rssiLimit = 80;

    /**
     * Filled in initLayout in theme0 to theme6 order, so a view's index in this list is the value
     * stored under Theme_Color.
     */
    public ArrayList<SimpleDraweeView> themeViews = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        debugBtn.setChecked(Global.isDebugMode());
        version.setText(Utils.getVersionName());
        slider.setMax(rssiLimit - rssiOffset);
        // Turns the stored dBm back into progress: the default -45 becomes 45 - 35 = 10.
        slider.setProgress(-SpUtils.getIntOrDefault("BLE_SCAN_RANGE", -45) - rssiOffset);
        bleRange.setText(SpUtils.getIntOrDefault("BLE_SCAN_RANGE", -45) + "dBm");
    }
    @Override
    public void initEvent() {
        super.initEvent();
        debugBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.putBoolean("debug_model", isChecked);
                if (isChecked){
                    Utils.showToast(R.string.debug_open_tip);
                }else {
                    Utils.showToast(R.string.debug_close_tip);
                }
            }
        });

        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label changes while dragging; the value is saved once, in
                // onStopTrackingTouch.
                bleRange.setText(-(progress + rssiOffset) + "dBm");

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SpUtils.putInt("BLE_SCAN_RANGE",-(seekBar.getProgress() + rssiOffset));
            }
        });

        mUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayWebPage(Global.getUserAgreementUrl());
            }
        });

        mPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayWebPage(Global.getPrivacyPolicyUrl());
            }
        });

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a Bluetooth connection it starts the permission check and scan instead
                // of opening the chooser.
                if (!BluetoothReciverService.getInstance(activity).connected){
                    BluetoothConnectDialogUtils.checkBlePermissionsAndScan(activity);
                    return;
                }
                // The chosen file comes back in onActivityResult under request code 10000.
                openFileChooser("application/octet-stream");
            }
        });

        wifiConfigBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BluetoothReciverService.getInstance(activity).connected){
                    BluetoothConnectDialogUtils.checkBlePermissionsAndScan(activity);
                    return;
                }
                BlufiClient blufiClient = BluetoothReciverService.getInstance(activity).blufiClient;
                // Nothing happens when the service holds no BluFi client.
                if (blufiClient != null){
                    // Status and scan replies both come back through this one callback. A status
                    // reply with a non-zero station state requests a Wi-Fi scan and shows the
                    // scanning dialog; otherwise it toasts by status.
                    blufiClient.setBlufiCallback(new BlufiCallback() {
                        @Override
                        public void onDeviceStatusResponse(BlufiClient client, int status, BlufiStatusResponse response) {
                            if (response.getStaConnectionStatus() != 0) {
                                BluetoothReciverService.getInstance(activity).blufiClient.requestDeviceWifiScan();
                                displayProgressDialog(getString(R.string.configure_station_wifi_scanning));
                                return;
                            }
                            Utils.showToast(status == STATUS_SUCCESS ? R.string.configure_station_wifi_success
                                    : R.string.configure_station_wifi_failed);
                        }

                        @Override
                        public void onDeviceScanResult(BlufiClient client, int status, List<BlufiScanResult> scanResults) {
                            // Closes the dialog that the status reply opened for the scan.
                            progressDialog.dismiss();
                            // Entries are de-duplicated by SSID, so a network reported more than
                            // once is listed once. The HashSet does not keep scan order.
                            HashSet<String> wifiSet = new HashSet<>();
                            for (BlufiScanResult scanResult : scanResults) {
                                wifiSet.add(scanResult.getSsid());
                            }
                            // May be empty, which displayWifiListDialog reports with a toast.
                            wifiList = wifiSet.toArray(new String[wifiSet.size()]);
                            displayWifiListDialog();
                        }
                    });
                    // The callback has to be set before this request so that the reply reaches it.
                    blufiClient.requestDeviceStatus();
                }
            }
        });
    }

    @Override
    public void initLayout() {
        super.initLayout();
        bindLayout(R.layout.ch_fragment_parameter);
        // Education options stay visible only when Global reports the Scratch type.
        if (!Global.isScratchType()) {
            educationOption.setVisibility(View.GONE);
        }
        // Update and Wi-Fi rows show only for a stored Scratch_Type of 7, a value
        // CHSecondExternalFragment writes from a kit's GpMode.
        if (SpUtils.getIntOrDefault("Scratch_Type", 0) != 7) {
            updateTip.setVisibility(View.GONE);
            wifiConfiguration.setVisibility(View.GONE);
        }

        // Each click stores the clicked view's index in themeViews and reapplies the selection.
        for (SimpleDraweeView view : new SimpleDraweeView[]{theme0, theme1, theme2, theme3, theme4, theme5, theme6}) {
            themeViews.add(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpUtils.putInt("Theme_Color", themeViews.indexOf(v));
                    applyThemeSelection();
                }
            });
        }
        // The first call only marks the stored theme; selectedThemeView is still null, so no
        // broadcast is sent.
        applyThemeSelection();
    }

    public final void displayWifiListDialog() {
        if (wifiList.length == 0) {
            Utils.showToast(R.string.configure_station_wifi_scanning_nothing);
            return;
        }
        // No item is preselected (-1); picking one opens the password dialog for that SSID and
        // closes this list.
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setSingleChoiceItems(wifiList, -1, (dialog, which) -> {
                    showPasswordDialog(wifiList[which]);
                    dialog.dismiss();
                })
                .show();
    }

    public final void openFileChooser(String acceptType) {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE limits the picker to content that can be
        // opened as a stream, filtered by acceptType.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(acceptType);
        startActivityForResult(Intent.createChooser(i, "File Chooser"), 10000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser returns null data and is ignored; the chosen Uri goes straight to
        // the OTA client.
        if (requestCode == 10000 && data != null) {
            BluetoothReciverService.getInstance(activity).otaClient.startOta(data.getData(), new BleOTAClient.OTACallback() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    // The view changes are posted to the UI thread, because views may only be
                    // touched there.
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateBtn.setVisibility(View.VISIBLE);
                            updateBar.setVisibility(View.GONE);
                        }
                    });
                }
            });
            // The button hides and the spinner shows as soon as OTA starts, until onFinish swaps
            // them back.
            updateBtn.setVisibility(View.GONE);
            updateBar.setVisibility(View.VISIBLE);
        }
    }

    private void displayWebPage(String url) {
        // The dialog and WebView are built once and reused; the lines after this block rely on
        // onDialogReady having set webView and webDialog.
        if (webDialog == null) {
            DialogUtils.showMaskDialog(activity, new DialogUtils.CallBack() {
                @Override
                public void onDialogReady(Dialog dialog, ViewGroup viewGroup) {
                    View v = LayoutInflater.from(activity).inflate(R.layout.ch_show_ad, viewGroup);

                    v.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    webView = v.findViewById(R.id.webView);

                    // Links open inside the same WebView; returning true stops the system from
                    // handling the URL itself.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            view.loadUrl(request.getUrl().toString());
                            return true;
                        }
                    });
                    // Not cancelable, so the back view's click is the way to close it.
                    dialog.setCancelable(false);
                    webDialog = dialog;
                }
            });
        }
        webView.loadUrl(url);
        webDialog.show();
    }

    public final void applyThemeSelection() {
        // The stored index, 0 to 6, picks the view from themeViews.
        SimpleDraweeView selected = themeViews.get(SpUtils.getIntOrDefault("Theme_Color", 0));
        // The old marker is cleared and Theme_Color broadcast only when a previous selection
        // exists and differs, so picking the same theme again sends nothing.
        if (selectedThemeView != null && selected != selectedThemeView){
            selectedThemeView.setActualImageResource(0);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("Theme_Color"));
        }
        selectedThemeView = selected;
        selectedThemeView.setActualImageResource(R.drawable.theme_selected);
    }

    public void showPasswordDialog(String ssid) {
        // Kept in a field because the dialog and its confirm listener are created once; each call
        // replaces the SSID that listener will send.
        pendingSsid = ssid;
        if (passwordInput == null) {
            passwordInput = (EditText) LayoutInflater.from(activity).inflate(R.layout.dialog_program_name, null);
            passwordInput.setHint(R.string.configure_station_password);
        }
        if (passwordDialog == null) {
            passwordDialog = new AlertDialog.Builder(activity)
                    .setView(passwordInput)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An empty password only shows a toast; as with any AlertDialog
                            // button, the dialog still closes.
                            if (passwordInput.getText().toString().length() == 0) {
                                Utils.showToast(R.string.configure_station_password);
                                return;
                            }
                            BlufiConfigureParams params = new BlufiConfigureParams();
                            params.setOpMode(1);
                            // getBytes encodes the SSID with the platform default charset.
                            params.setStaSSIDBytes(pendingSsid.getBytes());
                            params.setStaPassword(passwordInput.getText().toString());
                            BluetoothReciverService.getInstance(activity).blufiClient.configure(params);
                            // Clearing the field keeps the password from showing the next time the
                            // reused dialog opens.
                            passwordInput.setText(null);

                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            passwordInput.setText(null);// 清空密码输入框
                        }
                    })
                    .setCancelable(false)
                    .create();
        }
        passwordDialog.show();
    }
    public final void displayProgressDialog(String msg) {
        // One ProgressDialog is reused; each call replaces its message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
        }

        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With these cleared, the next displayWebPage call builds a new dialog instead of reusing
        // one tied to the destroyed view.
        webView = null;
        webDialog = null;
    }
}
