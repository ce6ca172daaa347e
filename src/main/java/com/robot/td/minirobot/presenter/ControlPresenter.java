/*
 * Mediates between a robot control screen and two sub-presenters. Touch events go to a UI
 * presenter, whose callback moves the view's joysticks. Output values and shortcut options go to a
 * data-interaction presenter, which reaches the view's icons, labels, handshake views and byte
 * sender through its own callback. Incoming BLE data from the shared receiver service is forwarded
 * to the view. The constructor starts a background looper thread and the data presenter's thread
 * and registers the BLE listener; release undoes all three and drops the activity and view
 * references.
 */
package com.robot.td.minirobot.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.robot.td.minirobot.base.BasePresenter;
import com.robot.td.minirobot.presenter.control.DataInteractionPresenter;
import com.robot.td.minirobot.presenter.control.UIControlPresenter;
import com.robot.td.minirobot.presenter.service.BluetoothReciverService;
import com.robot.td.minirobot.ui.view.HandshankView1;

public class ControlPresenter extends BasePresenter {

    public Activity activity;
    public CallBackToView view;
    public UIControlPresenter uiPresenter;
    public DataInteractionPresenter dataPresenter;
    /**
     * Posts to the looper of the "control_sub" thread started in the constructor; release quits
     * that looper.
     */
    public final Handler handler;

    public ControlPresenter(Activity activity, CallBackToView callBack) {
        this.activity = activity;
        this.view = callBack;
        HandlerThread handlerThread = new HandlerThread("control_sub");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        // The callback fields passed here are already set, because Java runs field initializers
        // before the constructor body.
        this.uiPresenter = new UIControlPresenter(this.activity, uiControlCallBack);
        this.dataPresenter = new DataInteractionPresenter(this.activity, dataInteractionCallBack);
        // Started here and stopped by stopLoop in release.
        this.dataPresenter.startThread();

        // The service is looked up through the activity; release detaches this listener again by
        // passing null.
        BluetoothReciverService.getInstance(activity).setDataListener(bleDataListener);
    }

    public void sendControl(int servo1, int servo2, int servo3, int servo4){
        this.dataPresenter.updateOutputs(servo1, servo2, servo3, servo4);
    }

    public String readData() {
        return dataPresenter.getModelName();
    }
    /**
     * The model is loaded from the intent before initRects is called.
     */
    public void handleIntent(Intent intent) {
        dataPresenter.loadModel(intent);
        uiPresenter.initRects();
    }

    /**
     * After this, view is null; the anonymous callbacks below, apart from the BLE listener, use
     * view without a null check, so they rely on running before release.
     */
    public void release() {
        dataPresenter.stopLoop();
        handler.getLooper().quit();
        BluetoothReciverService.getInstance(activity).setDataListener(null);
        if (activity != null) {
            activity = null;
        }
        if (view != null) {
            view = null;
        }
    }

    public void setOption(int index, boolean toggle) {
        dataPresenter.applyShortcut(index, toggle);
    }
    public boolean onTouch(MotionEvent event) {
        return uiPresenter.onTouchEvent(event);
    }

    /**
     * Maps the data presenter's shortcut slots 0 to 5 onto view icons in the order left, battery,
     * signal, connect, home, right; labels, handshake views and byte writing pass straight through
     * to the view.
     */
    public DataInteractionPresenter.CallBack dataInteractionCallBack = new DataInteractionPresenter.CallBack() {

        @Override
        public void resetIcons() {
            view.onReset();
        }

        @Override
        public ImageView getShortcutView0() {
            return view.getLeftIcon();
        }

        @Override
        public ImageView getShortcutView1() {
            return view.getBatteryIcon();
        }

        @Override
        public ImageView getShortcutView2() {
            return view.getSignalIcon();
        }

        @Override
        public ImageView getShortcutView3() {
            return view.getConnectIcon();
        }

        @Override
        public ImageView getShortcutView4() {
            return view.getHomeIcon();
        }

        @Override
        public ImageView getShortcutView5() {
            return view.getRightIcon();
        }

        @Override
        public TextView getLeftLabel() {
            return view.getTitleView();
        }

        @Override
        public TextView getRightLabel() {
            return view.getStatusView();
        }

        @Override
        public HandshankView1 getLeftHandshake() {
            return view.getLeftHandshakeView();
        }

        @Override
        public HandshankView1 getRightHandshake() {
            return view.getRightHandshakeView();
        }

        @Override
        public void writeBytes(byte[] data) {
            view.sendBytes(data);
        }
    };

    public BluetoothReciverService.BLEDataListener bleDataListener = new BluetoothReciverService.BLEDataListener() {
        @Override
        public void onDataReceived(byte[] data) {
            // Reads view once into a local, so the null check and the call use the same reference
            // even if release clears the field on another thread.
            CallBackToView callBackToView = view;
            if (callBackToView != null) {
                callBackToView.onBleData(data);
            }
        }
    };

    /**
     * Relays each touch result, with its action and coordinates unchanged, to the matching
     * joystick on the view.
     */
    public UIControlPresenter.CallBack uiControlCallBack = new UIControlPresenter.CallBack() {

        @Override
        public void onRightTouch(int action, float x, float y) {
            view.updateRightJoystick(action, x, y);
        }

        @Override
        public void onLeftTouch(int action, float x, float y) {
            view.updateLeftJoystick(action, x, y);
        }
    };

    /**
     * Implemented by the screen: it supplies the widgets the sub-presenters drive and receives
     * joystick updates, outgoing bytes, resets and incoming BLE data.
     */
    public interface CallBackToView {
        void updateRightJoystick(int action, float x, float y);

        void updateLeftJoystick(int action, float x, float y);

        ImageView getLeftIcon();

        ImageView getConnectIcon();

        ImageView getBatteryIcon();

        ImageView getSignalIcon();

        ImageView getHomeIcon();

        ImageView getRightIcon();

        TextView getTitleView();

        TextView getStatusView();

        HandshankView1 getLeftHandshakeView();

        HandshankView1 getRightHandshakeView();

        void sendBytes(byte[] data);

        void onReset();

        void onBleData(byte[] data);

    }
}
