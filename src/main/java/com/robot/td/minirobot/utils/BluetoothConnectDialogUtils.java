/*
 * Shows and drives a Bluetooth dialog for finding and connecting to a device.
 * checkBlePermissionsAndScan first requires location to be on and the scan, connect and location
 * permissions to be granted. Then showScanDialog inflates the dialog, stores its views in static
 * fields and registers a BluetoothReciverService listener whose callbacks rewrite those views and
 * feed refreshDevice. Scan results collect in the static bleDeviceList, which a one-second Timer
 * copies into the adapter until the view detaches or the close icon is tapped. A saved boolean
 * preference switches between list mode, which shows the device list, and scan mode, which shows
 * the scan view and a status line; updateVisibility derives the layout from that status text, so
 * it is called after the text changes.
 */
package com.robot.td.minirobot.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionPageCallback;
import com.hjq.permissions.XXPermissions;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.adapter.CHBleAdapter;
import com.robot.td.minirobot.model.bean.CHBleBean;
import com.robot.td.minirobot.presenter.service.BluetoothReciverService;
import com.robot.td.minirobot.ui.activity.tutorial.CHTeachListActivity;
import com.robot.td.minirobot.ui.view.CHShowTipsDialog;
import com.robot.td.minirobot.ui.view.ScanView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every member is static, so only one dialog's views and device list exist at a time; a second
 * showScanDialog replaces the references the first one stored.
 */
public class BluetoothConnectDialogUtils {

    public static SimpleDraweeView refreshButton;
    public static SimpleDraweeView switchButton;
    public static TextView bleListTipView;
    public static TextView openBleButton;
    public static RecyclerView recyclerView;
    /**
     * Raw list of CHBleBean entries, one per device address; in list mode the refresh button swaps
     * in a new list object, so callers read it through getBleDeviceList instead of keeping a
     * reference.
     */
    public static ArrayList bleDeviceList = new ArrayList<>();
    public static Timer refreshTimer;
    public static CHBleAdapter bleAdapter;
    public static ScanView scanView;
    public static SpinKitView spinKitView;
    public static TextView rssiText;
    public static TextView statusText;
    /**
     * Request code sent with the location settings intent that checkBlePermissionsAndScan starts
     * when GPS is off.
     */
    public static int locationRequestCode = 100;

    /**
     * Entry point for outside callers; it forwards to refreshDevice with the same rssi and status.
     */
    public static void updateDeviceState(BluetoothDevice device, int rssi, int status) {
        refreshDevice(device, rssi, status);
    }

    /**
     * Forwards to updateVisibility, which needs the dialog's views already set by showScanDialog.
     */
    public static void refreshVisibility() {
        updateVisibility();
    }

    // Updates a device already in the list, or adds it as a new entry.
    public static void refreshDevice(BluetoothDevice device, int rssi, int status) {
        
        // Devices are matched by address. The listener passes status 0 for a scanned or
        // disconnected device, 1 while connecting and 2 once connected.
        boolean isKnownDevice = false;
        for(CHBleBean bean : (ArrayList<CHBleBean>) bleDeviceList){
            if(device.getAddress().equals(bean.getDevice().getAddress())){
                isKnownDevice = true;
                // An existing entry is changed in place without notifying the adapter; the timer's
                // next replaceData shows the change within about a second.
                if (bean.getRssi() != rssi || bean.getStatus() != status){
                    bean.setRssi(rssi);
                    bean.setStatus(status);
                }
                break;
            }
        }
        // A new entry is pushed to the adapter at once, so bleAdapter must exist, which holds only
        // after showScanDialog has run.
        if (!isKnownDevice) {
            bleDeviceList.add(new CHBleBean(device, rssi, status));
            bleAdapter.replaceData(bleDeviceList);
        }
    }

    public static void updateVisibility(){
        // Connecting is detected by comparing the status text with the Connecting string, so the
        // layout follows whatever text the listener set last.
        boolean isConneting = statusText.getText().equals(ResUtils.getString(R.string.Connecting));
        // In list mode the recycler and its tip show while the scan view, status and spinner hide.
        // In scan mode while connecting, the scan view hides and the spinner shows. In scan mode
        // otherwise, the scan view and status show and the spinner hides.
        scanView.setVisibility((isConnectListEnabled() || isConneting) ? View.INVISIBLE : View.VISIBLE);
        statusText.setVisibility(isConnectListEnabled() ? View.INVISIBLE : View.VISIBLE);
        spinKitView.setVisibility((isConnectListEnabled() || !isConneting) ? View.INVISIBLE : View.VISIBLE);

        recyclerView.setVisibility(isConnectListEnabled() ? View.VISIBLE : View.INVISIBLE);
        // The tip copies the list's visibility, so it shows and hides together with the list.
        bleListTipView.setVisibility(recyclerView.getVisibility());
        switchButton.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false when no location service is available, or when the device has a GPS provider
     * that is turned off. A device with no GPS provider counts as enabled, so the permission flow
     * continues there.
     */
    public static boolean isGpsEnabled(Activity context) {
        LocationManager systemService = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (systemService == null) {
            return false;
        }
        List<String> allProviders = systemService.getAllProviders();
        if (!allProviders.contains(LocationManager.GPS_PROVIDER) || systemService.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }

    /**
     * Views are captured into the static fields first. Then the timer, button handlers and service
     * listener are installed, and the service's state receiver is registered last, so its
     * callbacks find every view and the listener in place.
     */
    public static void showScanDialog(final Activity activity) {
        DialogUtils.showMaskDialog(activity, new DialogUtils.CallBack() {
            @Override
            public void onDialogReady(Dialog dialog, ViewGroup convertView) {
                View v = LayoutInflater.from(activity).inflate(R.layout.dialog_scan, convertView);
                ImageView delete = v.findViewById(R.id.iv_delete);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is detached before destroy so later service callbacks no
                        // longer touch this dialog's views; the timer is cancelled and the list
                        // cleared so a reopened dialog starts empty.
                        BluetoothReciverService.getInstance(activity).setStateListener(null);
                        BluetoothReciverService.getInstance(activity).destroy();
                        if (getRefreshTimer() != null){
                            getRefreshTimer().cancel();
                            setRefreshTimer(null);
                        }
                        getBleDeviceList().clear();
                        dialog.dismiss();
                    }
                });

                setScanView(v.findViewById(R.id.sv_scan));
                setBleListTipView(v.findViewById(R.id.bleListTip));
                setRecyclerView(v.findViewById(R.id.bleRecyclerView));
                // The adapter starts with an empty list; rows appear once refreshDevice adds
                // devices or the timer copies bleDeviceList in.
                setBleAdapter(new CHBleAdapter(activity, new ArrayList<>(), R.layout.ch_item_ble));
                getRecyclerView().setAdapter(getBleAdapter());
                getRecyclerView().setLayoutManager(new LinearLayoutManager(activity));
                getRecyclerView().addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

                getBleAdapter().setOnItemClickListener(new CHBaseAdapter.OnItemClickListener() {
                    @Override
                    public void OnClick(View view, int position) {
                        super.OnClick(view, position);
                        CHBleBean bleBean = getBleAdapter().getData().get(position);
                        // Only rows with status 0, meaning found but neither connecting nor
                        // connected, start a connection; taps on other rows do nothing.
                        if (bleBean.getStatus() == 0){
                            BluetoothReciverService.getInstance(activity).connectDevice(bleBean.getDevice(), true);
                        }
                    }
                });
                // Pushes the device list to the adapter every second.
                final Timer timer = new Timer();
                // The local timer variable lets the detach listener cancel this exact timer even
                // after the static field is cleared or replaced.
                setRefreshTimer(timer);
                v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                        // Cancelling on detach stops the periodic task together with the view,
                        // even when the close handler did not run.
                        timer.cancel();
                    }
                });
                // The task starts at once and repeats every 1000 ms on the timer's own thread, so
                // replaceData is posted to the UI thread before it touches the adapter.
                getRefreshTimer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list is read through the getter on each tick, so a list
                                // swapped in by the refresh button is picked up.
                                getBleAdapter().replaceData(getBleDeviceList());
                            }
                        });
                    }
                }, 0, 1000);

                setSpinKitView((SpinKitView) v.findViewById(R.id.spin_kit));
                setRssiText(v.findViewById(R.id.tv_rssi));
                setStatusText(v.findViewById(R.id.tv_device));

                setRefreshButton(v.findViewById(R.id.refreshBtn));
                getRefreshButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The first branch covers scanning in scan mode and any state in list
                        // mode, and restarts the scan. Otherwise, in scan mode with any other
                        // status text such as Connecting or Connect_succeed, the service is reset.
                        if ((getStatusText().getText().equals(ResUtils.getString(R.string.scaning)) || isConnectListEnabled())){
                            BluetoothReciverService.getInstance(activity).restartScan();
                            // In list mode only the first device with a non-zero status is kept.
                            if (isConnectListEnabled()){
                                // For example, entries A with status 0, B with status 2 and C with
                                // status 1 leave only B, so the first connected or connecting
                                // device stays listed while scan results collect again.
                                ArrayList subList = new ArrayList<>();
                                for (CHBleBean bleBean : (ArrayList<CHBleBean>) getBleDeviceList()){
                                    if (bleBean.getStatus() != 0){
                                        subList.add(bleBean);
                                        break;
                                    }
                                }
                                // A new list object replaces the old one, and the adapter gets it
                                // at once instead of waiting for the timer.
                                setBleDeviceList(subList);
                                getBleAdapter().replaceData(getBleDeviceList());
                            }
                            Utils.showToast(R.string.refreshing);
                            LogUtils.error("====刷新");
                        }else{
                            BluetoothReciverService.getInstance(activity).reset();
                            LogUtils.error("====换设备");
                        }
                    }
                });

                setSwitchButton(v.findViewById(R.id.switchBtn));
                getSwitchButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The saved mode flag is flipped before updateVisibility, which reads it;
                        // the rssi text is cleared because it is only written in scan mode.
                        SpUtils.putBoolean("Is_Ble_Connect_List", !isConnectListEnabled());
                        updateVisibility();
                        getRssiText().setText("");
                        if (isConnectListEnabled()){
                            // Entering list mode runs the refresh handler, which restarts the scan
                            // and prunes the list as described there.
                            getRefreshButton().performClick();
                        }
                    }
                });

                setOpenBleButton(v.findViewById(R.id.openBleBtn));
                getOpenBleButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the system Bluetooth settings; among the listener's callbacks,
                        // only onBluetoothOff makes this button visible.
                        activity.startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
                    }
                });

                // The help button appears only when the application's videoMap holds a non-empty
                // list for the saved kit type; an unset type is looked up under the empty string.
                ArrayList list = (ArrayList) MyApplication.getInstance().videoMap.get(SpUtils.getStringOrDefault("AppKitType", ""));
                if(list != null && list.size() > 0) {
                    SimpleDraweeView questionBtn = v.findViewById(R.id.questionBtn);
                    questionBtn.setVisibility(View.VISIBLE);
                    questionBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.startActivity(new Intent(activity, CHTeachListActivity.class));
                            // After opening the tutorial list, the close handler runs, so the
                            // service, timer and list are torn down as well.
                            delete.performClick();
                        }
                    });
                }

                delete.setBackgroundResource(R.drawable.iv_delete_edu);
                getRefreshButton().setActualImageResource(R.drawable.refresh_edu);
                getOpenBleButton().setBackgroundResource(R.drawable.menu_unselect_edu);
                BluetoothReciverService.getInstance(activity).setStateListener(new BluetoothReciverService.BLEStateListener() {
                    @Override
                    public void onDisconnected(BluetoothDevice device) {
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A disconnected device keeps its row but drops to rssi 0 and
                                // status 0, which makes it tappable again.
                                refreshDevice(device, 0, 0);
                            }
                        });
                    }

                    @Override
                    public void onConnected(BluetoothDevice device, boolean needJumpToMainPage) {
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The status text is set before updateVisibility so the layout
                                // leaves connecting mode; the device row is then marked with
                                // status 2.
                                getStatusText().setText(R.string.Connect_succeed);
                                getScanView().stopScan();
                                updateVisibility();

                                getRefreshButton().setVisibility(View.VISIBLE);
                                getOpenBleButton().setVisibility(View.GONE);
                                refreshDevice(device, 0, 2);
                                // With needJumpToMainPage, scan mode closes the dialog at once
                                // while list mode asks first; only the right button closes it.
                                if (needJumpToMainPage){
                                    if (!isConnectListEnabled()){
                                        delete.performClick();
                                    }else{
                                        CHShowTipsDialog.show(activity, ResUtils.getString(R.string.Is_exit_for_connect), ResUtils.getString(R.string.cancel), ResUtils.getString(R.string.ok), new CHShowTipsDialog.LeftBtnOrRightBtnClickListener() {
                                            @Override
                                            public void leftBtnOnClick() {

                                            }
                                            @Override
                                            public void rightBtnOnClick() {
                                                delete.performClick();
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }


                    @Override
                    public void onBluetoothUnavailable() {
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Unsupported Bluetooth hides every control, including the switch
                                // and the list, and leaves only the scan view and the NonSupport
                                // text. updateVisibility is not called, so this layout stays until
                                // another callback calls it.
                                getStatusText().setVisibility(View.VISIBLE);
                                getStatusText().setText(R.string.NonSupport);
                                getBleListTipView().setVisibility(View.GONE);
                                getScanView().stopScan();

                                getRefreshButton().setVisibility(View.GONE);
                                getOpenBleButton().setVisibility(View.GONE);
                                getSwitchButton().setVisibility(View.GONE);
                                getSpinKitView().setVisibility(View.GONE);

                                getScanView().setVisibility(View.VISIBLE);
                                getRecyclerView().setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onBluetoothOff() {
                        // Bluetooth off gives the same layout as the unsupported case, except that
                        // the Bluetooth settings button is shown.
                        getStatusText().setVisibility(View.VISIBLE);
                        getStatusText().setText(R.string.Ble_Turn_Off);
                        getBleListTipView().setVisibility(View.GONE);
                        getScanView().stopScan();

                        getRefreshButton().setVisibility(View.GONE);
                        getSwitchButton().setVisibility(View.GONE);
                        getSpinKitView().setVisibility(View.GONE);

                        getScanView().setVisibility(View.VISIBLE);
                        getOpenBleButton().setVisibility(View.VISIBLE);
                        getRecyclerView().setVisibility(View.GONE);
                    }

                    @Override
                    public void onReadyToScan() {
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The scanning text also steers behavior: in scan mode the refresh
                                // handler restarts the scan only while this text is shown.
                                getStatusText().setText(R.string.scaning);
                                getScanView().startScan();
                                updateVisibility();

                                getRefreshButton().setVisibility(View.VISIBLE);
                                getOpenBleButton().setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onDeviceScanned(BluetoothDevice device, int rssi) {
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // When Global.isDebugMode() is true and scan mode is active, the
                                // latest scan shows as name and rssi, e.g. a device named R at -60
                                // shows R(-60).
                                if (Global.isDebugMode()){
                                    if (!isConnectListEnabled()){
                                        String name = device.getName();
                                        String s = name + "(" + rssi + ")";
                                        getRssiText().setText(s);
                                    }
                                }
                                // Scanned devices are added or updated with status 0, so a device
                                // marked connecting or connected is set back to 0 if it is scanned
                                // again.
                                refreshDevice(device, rssi, 0);
                            }
                        });
                    }

                    @Override
                    public void onConnecting(BluetoothDevice device) {
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The Connecting text makes updateVisibility hide the scan view
                                // and show the spinner in scan mode.
                                getStatusText().setText(R.string.Connecting);
                                updateVisibility();

                                getRefreshButton().setVisibility(View.VISIBLE);
                                getOpenBleButton().setVisibility(View.GONE);
                                refreshDevice(device, 0, 1);
                            }
                        });
                    }
                });
                BluetoothReciverService.getInstance(activity).registerStateReceiver();
                // In list mode the dialog opens with a refresh click, which restarts the scan and
                // prunes the list.
                if (isConnectListEnabled()){
                    getRefreshButton().performClick();
                }

                // Back presses and outside taps do not dismiss the dialog; closing goes through
                // the close icon handler or the paths that click it.
                dialog.setCancelable(false);
                dialog.show();
            }
        });

    }

    /**
     * Reads the saved list-mode flag, which is false when it was never set.
     */
    public static boolean isConnectListMode() {
        return SpUtils.getBooleanOrDefault("Is_Ble_Connect_List", false);
    }
    /**
     * Opens the scan dialog.
     */
    public static void reopenScanDialog(Activity activity) {
        showScanDialog(activity);
    }

    /**
     * GPS is checked first, and permissions are considered only when it is on; the scan dialog
     * opens only once every needed permission is held.
     */
    public static void checkBlePermissionsAndScan(Activity activity) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (!isGpsEnabled(activity)) {
            DialogUtils.showSelectDialog(activity, ResUtils.getString(R.string.gps_turn_off), ResUtils.getString(R.string.cancel), ResUtils.getString(R.string.ok), new DialogUtils.onSelectCallBack() {
                @Override
                public void onSelected(Dialog dialog, boolean isCancel) {
                    if (!isCancel){
                        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Location settings open with request code 100; this method does not
                        // continue by itself when the user returns.
                        activity.startActivityForResult(intent, locationRequestCode);
                    }
                }
            });
        }
        else
        {
                //gps enabled.
                ArrayList<String> permissions = new ArrayList<>();
                // API 31 and above also need BLUETOOTH_SCAN and BLUETOOTH_CONNECT; fine location
                // is requested on every version.
                if (currentapiVersion >= 31) {
                    permissions.add(Manifest.permission.BLUETOOTH_SCAN);
                    permissions.add(Manifest.permission.BLUETOOTH_CONNECT);
                }
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                
                if (!XXPermissions.isGranted(activity, permissions)) {
                    DialogUtils.showSelectDialog(activity, ResUtils.getString(R.string.ble_location), ResUtils.getString(R.string.Refuse), ResUtils.getString(R.string.Get), new DialogUtils.onSelectCallBack() {
                                @Override
                                public void onSelected(Dialog dialog, boolean isCancel) {
                                    if (!isCancel) {
                                        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
                                            @Override
                                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                                // Only a permanent refusal leads further, to a
                                                // prompt that opens the app's permission page; an
                                                // ordinary refusal ends the flow without a message.
                                                if (doNotAskAgain) {
                                                    DialogUtils.showSelectDialog(activity, ResUtils.getString(R.string.ble_location_always), ResUtils.getString(R.string.cancel), ResUtils.getString(R.string.ok), new DialogUtils.onSelectCallBack() {
                                                        @Override
                                                        public void onSelected(Dialog dialog, boolean isCancel) {
                                                            if (!isCancel){
                                                                XXPermissions.startPermissionActivity(activity, permissions, new OnPermissionPageCallback() {
                                                                    @Override
                                                                    public void onGranted() {
                                                                        // Whatever the user does on the permission page, the
                                                                        // whole check runs again from the GPS step, so a
                                                                        // permission that is still missing brings the
                                                                        // prompts back.
                                                                        checkBlePermissionsAndScan(activity);
                                                                    }

                                                                    @Override
                                                                    public void onDenied() {
                                                                        checkBlePermissionsAndScan(activity);
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onGranted(List<String> permissions, boolean all) {
                                                // A partial grant, for example location without
                                                // Bluetooth scan, does nothing; the dialog opens
                                                // only when every requested permission was granted.
                                                if (all) {
                                                    reopenScanDialog(activity);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                    }else{
                        //location enabled and location permission authorized.
                        showScanDialog(activity);
                    }
        }
    }

    /**
     * These setters and the getters below only swap the shared static references; showScanDialog
     * calls the setters before any handler uses the getters.
     */
    public static void setBleAdapter(CHBleAdapter bleAdapter2){
        bleAdapter = bleAdapter2;
    }
    public static void setBleListTipView(TextView textView){
        bleListTipView = textView;
    }
    public static void setBleDeviceList(ArrayList list){
        bleDeviceList = list;
    }
    public static void setRecyclerView(RecyclerView recyclerView2){
        recyclerView = recyclerView2;
    }
    public static void setRefreshTimer(Timer timer){
        refreshTimer = timer;
    }
    public static void setOpenBleButton(TextView btn){
        openBleButton = btn;
    }

    public static void setSpinKitView(SpinKitView spinKitView2){
        spinKitView = spinKitView2;
    }
    public static void setScanView(ScanView scanView2){
        scanView = scanView2;
    }
    public static void setRssiText(TextView textView){
        rssiText = textView;
    }
    public static void setRefreshButton(SimpleDraweeView button){
        refreshButton = button;
    }

    public static SimpleDraweeView getSwitchButton() {
        return switchButton;
    }

    public static void setSwitchButton(SimpleDraweeView btn){
        switchButton = btn;
    }

    public static void setStatusText(TextView textView){
        statusText = textView;
    }
    public static CHBleAdapter getBleAdapter(){
        return bleAdapter;
    }

    public static TextView getBleListTipView() {
        return bleListTipView;
    }

    public static ArrayList getBleDeviceList(){
        return bleDeviceList;
    }
    public static RecyclerView getRecyclerView(){
        return recyclerView;
    }
    public static Timer getRefreshTimer(){
        return refreshTimer;
    }
    public static TextView getOpenBleButton(){
        return openBleButton;
    }

    public static SpinKitView getSpinKitView(){
        return spinKitView;
    }
    public static ScanView getScanView(){
        return scanView;
    }
    public static TextView getRssiText(){
        return rssiText;
    }
    public static SimpleDraweeView getRefreshButton(){
        return refreshButton;
    }
    public static TextView getStatusText(){
        return statusText;
    }

    /**
     * Reads the preference again on every call, so a toggled flag takes effect at once.
     */
    public static boolean isConnectListEnabled(){
        return isConnectListMode();
    }

}
