/*
 * Runs the robot control console. Two joysticks and two gear labels feed scaled stick values to a
 * ControlPresenter, six toggle buttons set presenter options, and a lock icon slides between a
 * home spot and the camera button. The presenter reaches back through the icon getters, joystick
 * getters and update methods to drive the views, and it sends frames through sendBytes. Because
 * presenter is created only in initData, the click, touch and destroy paths that use it rely on
 * initData having run. Bluetooth connection state is read from the shared service at each action.
 */
package com.robot.td.minirobot.ui.activity.control;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.presenter.ControlPresenter;
import com.robot.td.minirobot.presenter.service.BluetoothReciverService;
import com.robot.td.minirobot.ui.activity.album.AlbumActivity;
import com.robot.td.minirobot.ui.activity.bg.CHBGActivity;
import com.robot.td.minirobot.ui.fragment.fpv.CHFPVFragment;
import com.robot.td.minirobot.ui.view.HandshankView;
import com.robot.td.minirobot.ui.view.HandshankView1;
import com.robot.td.minirobot.utils.BluetoothConnectDialogUtils;
import com.robot.td.minirobot.utils.CalculateUtils;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;

/**
 * 操作台
 */

public class ControlActivity extends CHBGActivity implements ControlPresenter.CallBackToView {
    @BindView(R.id.tv_gear_left)
    TextView mTvGearLeft;
    @BindView(R.id.tv_gear_right)
    TextView mTvGearRight;
    @BindView(R.id.iv_bt1)
    ImageView mIvBt1;
    @BindView(R.id.iv_bt2)
    ImageView mIvBt2;
    @BindView(R.id.iv_bt3)
    ImageView mIvBt3;
    @BindView(R.id.iv_bt4)
    ImageView mIvBt4;
    @BindView(R.id.iv_bt5)
    ImageView mIvBt5;
    @BindView(R.id.iv_bt6)
    ImageView mIvBt6;
    @BindView(R.id.ly_shortcut)
    ConstraintLayout mLyShortcut;
    @BindView(R.id.tv_reciver)
    TextView mTvReciver;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.hv_control_left)
    HandshankView1 mHvControlLeft;
    @BindView(R.id.hv_control_right)
    HandshankView1 mHvControlRight;
    @BindView(R.id.rl_mask)
    View mBtnMask;
    @BindView(R.id.iv_camera)
    ImageView mCamera;
    @BindView(R.id.iv_lock)
    ImageView mIvLock;
    @BindView(R.id.rootView)
    ConstraintLayout rootView;

    /**
     * Raw stick readings kept unscaled; sendControl applies the gear factor only at send time.
     */
    public int rightY;
    public int rightX;
    public int leftX;
    public int leftY;
    /**
     * Chooses the next lock move and is flipped after each successful one. It starts true, and
     * initData sets it to false once the lock sits at the target. False means the lock is at the
     * target, true means it is at home.
     */
    public boolean isLockEngaged = true;
    //锁主页坐标
    public float lockHomeX;
    public float lockHomeY;
    /**
     * Target spot for the lock, computed after layout. It centres the lock on realBgWidth minus
     * the camera's centre x. For example, with width 1000, camera x 900 and width 100 (centre
     * 950), and a lock 80 wide, the lock's x is 1000 - 950 - 40 = 10.
     */
    public float lockTargetX;
    public float lockTargetY;
    public CHFPVFragment cameraFragment;
    public ControlPresenter presenter;
    /**
     * Read once in initView. It gates the receive and send text views and the hex dump in
     * sendCommandPacket.
     */
    public boolean isDebugMode;
    /**
     * Steps 1..7 and then back to 0 on each edit click.
     */
    public int iconStyleIndex = 0;

    public ControlActivity() {
        super(R.layout.activity_control);
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before any @BindView field is used, including mLyShortcut in the next call.
        ButterKnife.bind(this);
        setShortcutVisibility(View.VISIBLE);

        isDebugMode = SpUtils.getBoolean("debug_model");
        if (isDebugMode) {
            Utils.setVisibility(View.VISIBLE, mTvReciver, mTvSend);
        } else {
            Utils.setVisibility(View.INVISIBLE, mTvReciver, mTvSend);
        }

        bgImage.setImageResource(R.drawable.control_bg);
        bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
        editView.setVisibility(View.VISIBLE);
        editView.setActualImageResource(R.drawable.light_edu);
        mCamera.setBackgroundResource(R.drawable.camera_edu);
        mCamera.setVisibility(View.INVISIBLE);
        mIvLock.setImageResource(R.drawable.lock_edu);
        backView.setActualImageResource(R.drawable.back);

        // Turns the hardware manager off while this screen is open; onDestroy turns it back on
        // with the same connection flag.
        MyApplication.getInstance().getHardwareManager().setEnabled(false, !BluetoothReciverService.getInstance(this).connected);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mHvControlLeft.setDataChangedListener(leftListener);
        mHvControlRight.setDataChangedListener(rightListener);
        // Without a connection, the permission check and scan start as soon as the screen opens.
        if (!BluetoothReciverService.getInstance(this).connected) {
            BluetoothConnectDialogUtils.checkBlePermissionsAndScan(this);
        }
    }

    @Override
    public void onBleData(byte[] realPack) {
        if (realPack != null) {
            if (isDebugMode) {
                mTvReciver.setText(MyApplication.getInstance().receivedText);
            }
        }
    }

    @Override
    public void initData() {
        // Posted so the positions and sizes are read after the views have been laid out, not while
        // they are still unmeasured.
        mCamera.post(new Runnable() {
            @Override
            public void run() {
                final float realBgWidth = bleContainer.getX() +backView.getX() + bleContainer.getWidth();
                lockTargetX = realBgWidth - (mCamera.getX() + mCamera.getWidth() / 2) - mIvLock.getWidth() / 2;
                lockTargetY = mCamera.getY() + mCamera.getHeight() / 2 - mIvLock.getHeight() / 2;
                // Example: with realBgWidth 1000 and a short side of 720, home is x 400 and y (720
                // - 200) / 2 = 260.
                lockHomeX = 0.4f * realBgWidth;
                lockHomeY = (Global.getRealShortSide() - realBgWidth * 0.2f) / 2;
                // Snaps the lock to the target with no animation, so the first lock click sends it
                // home.
                moveLockToTarget(0);
                isLockEngaged = false;
            }
        });

        // Created here, after the views are bound, because the presenter calls back into this
        // activity as its view.
        presenter = new ControlPresenter(this, this);
        presenter.handleIntent(getIntent());

        titleView.setText(presenter.readData());
        MyApplication.getInstance().faceMode = 1;
        MyApplication.getInstance().sensorMode = 1;
    }

    @Override
    public TextView getTitleView() {
        // The left gear label serves as the title view and the right gear label as the status
        // view.
        return mTvGearLeft;
    }

    @Override
    public TextView getStatusView() {
        return mTvGearRight;
    }

    /**
     * 普通按键回调
     */
    @OnClick({R.id.iv_camera, R.id.iv_lock, R.id.tv_gear_left, R.id.tv_gear_right, R.id.iv_edit})
    public void btClick(View view) {
        switch (view.getId()) {
            case R.id.iv_camera:
                // Selection flips first and is flipped back on each early return, so it stays
                // selected only when the camera page is actually shown.
                mCamera.setSelected(!mCamera.isSelected());
                if (mCamera.isSelected()) {
                    if (!BluetoothReciverService.getInstance(this).connected) {
                        BluetoothConnectDialogUtils.checkBlePermissionsAndScan(this);
                        mCamera.setSelected(!mCamera.isSelected());
                        return;
                    }
                    // A powerLevel at or below 1 refuses to open the camera.
                    if (MyApplication.getInstance().powerLevel <= 1) {
                        DialogUtils.showResDialog(this, R.string.low_power);
                        mCamera.setSelected(!mCamera.isSelected());
                        return;
                    }
                    //显示相机页
                    if (cameraFragment == null) {
                        // Created once and placed into imageBG; later opens only show it again,
                        // and closing only hides it.
                        cameraFragment = CHFPVFragment.newInstance(titleView);
                        getSupportFragmentManager().beginTransaction().replace(R.id.imageBG, cameraFragment).commit();
                    } else {
                        getSupportFragmentManager().beginTransaction().show(cameraFragment).commit();
                    }
                    // While the camera is shown, the lock button acts as an album button; the
                    // iv_lock case decides this from mCamera.isSelected.
                    mIvLock.setImageResource(R.drawable.album_edu);

                } else {
                    //关闭相机页
                    getSupportFragmentManager().beginTransaction().hide(cameraFragment).commit();
                    mIvLock.setImageResource(R.drawable.lock_edu);
                }
                break;

            case R.id.tv_gear_left:
                // Cycles slow → middle → fast → slow. Any other text, including an empty label,
                // becomes middle. The new scale is then re-sent at once.
                String textLeft = mTvGearLeft.getText().toString();
                if (textLeft.equals(ResUtils.getString(R.string.fast))) {
                    mTvGearLeft.setText(R.string.slow);
                } else if (textLeft.equals(ResUtils.getString(R.string.middle))) {
                    mTvGearLeft.setText(R.string.fast);
                } else {
                    mTvGearLeft.setText(R.string.middle);
                }
                sendControl();
                break;

            case R.id.tv_gear_right:
                String textRight = mTvGearRight.getText().toString();
                if (textRight.equals(ResUtils.getString(R.string.fast))) {
                    mTvGearRight.setText(R.string.slow);
                } else if (textRight.equals(ResUtils.getString(R.string.middle))) {
                    mTvGearRight.setText(R.string.fast);
                } else {
                    mTvGearRight.setText(R.string.middle);
                }
                sendControl();
                break;

            case R.id.iv_lock:
                // With the camera open, this button opens the album instead of moving the lock.
                if (mCamera.isSelected()) {
                    startActivity(new Intent(this, AlbumActivity.class));
                } else {
                    //操作锁
                    if (isLockEngaged) {
                        // Only the move to the target needs a connection. Returning early skips
                        // the flip, so the next click tries the same move again.
                        if (!BluetoothReciverService.getInstance(this).connected) {
                            BluetoothConnectDialogUtils.checkBlePermissionsAndScan(this);
                            return;
                        }
                        moveLockToTarget(300);
                    } else {
                        returnLock();
                    }
                    isLockEngaged = !isLockEngaged;
                }
                break;

            case R.id.iv_edit:
                // Pre-increment wraps 7 to 0. Starting from 0, clicks give 1, 2, …, 7, 0, 1.
                if (++iconStyleIndex > 7) {
                    iconStyleIndex = 0;
                }
                MyApplication application = MyApplication.getInstance();
                byte b = (byte) iconStyleIndex;
                // Writes the same byte at offsets sampleCount+7 to +10 of startFrameCopy, so these
                // positions shift with sampleCount.
                application.startFrameCopy[application.sampleCount + 10] = b;
                application.startFrameCopy[application.sampleCount + 9] = b;
                application.startFrameCopy[application.sampleCount + 8] = b;
                application.startFrameCopy[application.sampleCount + 7] = b;
                break;
        }
    }

    @OnClick({R.id.iv_bt1, R.id.iv_bt2, R.id.iv_bt3, R.id.iv_bt4, R.id.iv_bt5, R.id.iv_bt6})
    public void onBtTouch(View view) {
        // A button that is not fully opaque counts as disabled and ignores the click.
        if (view.getAlpha() != 1.0f) {
            return;
        }
        if (!BluetoothReciverService.getInstance(this).connected) {
            BluetoothConnectDialogUtils.checkBlePermissionsAndScan(this);
            return;
        }

        // The toggled state is what the presenter receives; buttons 1 to 6 map to option indexes 0
        // to 5.
        view.setSelected(!view.isSelected());
        switch (view.getId()) {
            case R.id.iv_bt1:
                presenter.setOption(0, view.isSelected());
                break;
            case R.id.iv_bt2:
                presenter.setOption(1, view.isSelected());
                break;
            case R.id.iv_bt3:
                presenter.setOption(2, view.isSelected());
                break;
            case R.id.iv_bt4:
                presenter.setOption(3, view.isSelected());
                break;
            case R.id.iv_bt5:
                presenter.setOption(4, view.isSelected());
                break;
            case R.id.iv_bt6:
                presenter.setOption(5, view.isSelected());
                break;
        }

        // A selected button is raised above the mask and the mask is shown. A deselected one sends
        // the mask to the front and hides it. The button layout and lock are then raised above
        // both, whichever branch ran.
        if (view.isSelected()) {
            view.bringToFront();//带有选中状态的按钮置顶
            mBtnMask.setVisibility(View.VISIBLE);
        } else {
            mBtnMask.bringToFront();
            mBtnMask.setVisibility(View.GONE);
        }
        btnLayout.bringToFront();
        mIvLock.bringToFront();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
        MyApplication.getInstance().getHardwareManager().setEnabled(true, !BluetoothReciverService.getInstance(this).connected);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity sees only touches that no child view consumed; the presenter's result
        // decides whether the event counts as handled.
        return presenter.onTouch(event);
    }

    @Override
    public ImageView getLeftIcon() {
        // Each icon getter also makes its button visible, so asking for an icon is enough to
        // reveal it.
        mIvBt1.setVisibility(View.VISIBLE);
        return mIvBt1;
    }

    @Override
    public HandshankView1 getLeftHandshakeView() {
        return mHvControlLeft;
    }

    @Override
    public HandshankView1 getRightHandshakeView() {
        return mHvControlRight;
    }

    @Override
    public ImageView getSignalIcon() {
        mIvBt3.setVisibility(View.VISIBLE);
        return mIvBt3;
    }

    @Override
    public ImageView getBatteryIcon() {
        mIvBt2.setVisibility(View.VISIBLE);
        return mIvBt2;
    }

    @Override
    public ImageView getConnectIcon() {
        mIvBt4.setVisibility(View.VISIBLE);
        return mIvBt4;
    }

    @Override
    public ImageView getHomeIcon() {
        mIvBt5.setVisibility(View.VISIBLE);
        return mIvBt5;
    }

    @Override
    public ImageView getRightIcon() {
        mIvBt6.setVisibility(View.VISIBLE);
        return mIvBt6;
    }

    @Override
    public void sendBytes(byte data[]) {
        // Shows the packet in the debug view before the service send call.
        sendCommandPacket(data);
        BluetoothReciverService.getInstance(this).sendData(null);
    }

    @Override
    public void onReset() {
        // Brings back the shortcut layer that moveLockToTarget hides.
        mLyShortcut.setVisibility(View.VISIBLE);
    }

    public HandshankView.DataChangedListener rightListener = new HandshankView.DataChangedListener() {
        @Override
        public void onDataChanged(int x, int y) {
            // Stores the values unscaled and re-sends the whole four-axis state with the current
            // gears.
            rightX = x;
            rightY = y;
            sendControl();
        }
    };

    public HandshankView.DataChangedListener leftListener = new HandshankView.DataChangedListener() {
        @Override
        public void onDataChanged(int x, int y) {
            leftX = x;
            leftY = y;
            sendControl();
        }
    };

    public final void sendControl() {
        // Example: leftX 100 in middle gear sends 65, and in slow gear 35. Casting truncates
        // toward zero, so -7 in slow gear (-2.45) sends -2.
        float gearLeft = getGearScale(mTvGearLeft.getText().toString());
        float gearRight = getGearScale(mTvGearRight.getText().toString());
        presenter.sendControl(
                (int) (leftX * gearLeft), (int) (leftY * gearLeft),
                (int) (rightX * gearRight), (int) (rightY * gearRight));
    }

    public final float getGearScale(String gear) {
        // Any text other than slow or middle, such as fast or empty, gives full scale 1.
        if (gear.equals(ResUtils.getString(R.string.slow))) {
            return 0.35f;
        } else if (gear.equals(ResUtils.getString(R.string.middle))) {
            return 0.65f;
        } else {
            return 1;
        }
    }

    /**
     * 更新遥感1UI
     */
    @Override
    public void updateLeftJoystick(int action, float x, float y) {
        mHvControlLeft.update(action, x, y);
    }

    /**
     * 更新遥感2UI
     */
    @Override
    public void updateRightJoystick(int action, float x, float y) {
        mHvControlRight.update(action, x, y);
    }

    public void setShortcutVisibility(int visibility) {
        mLyShortcut.setVisibility(visibility);
    }

    public final void moveLockToTarget(int duration) {
        // Shrinks the lock to 35% while moving it; a duration of 0 jumps there immediately. The
        // shortcut layer is hidden while the lock is at the target.
        mIvLock.animate()
                .x(lockTargetX).y(lockTargetY)
                .scaleX(0.35f).scaleY(0.35f)
                .setDuration(duration);
        setShortcutVisibility(View.INVISIBLE);
    }

    public final void returnLock() {
        // Restores full size at the home spot and shows the shortcut layer again.
        mIvLock.animate()
                .scaleX(1f).scaleY(1f)
                .x(lockHomeX).y(lockHomeY)
                .setDuration(300);
        setShortcutVisibility(View.VISIBLE);
    }

    /**
     * 显示所有命令码
     */
    public void sendCommandPacket(byte data[]) {
        // Nothing is built unless debug mode is on and the service reports a connection.
        if (isDebugMode && BluetoothReciverService.getInstance(this).connected) {
            final MyApplication app = MyApplication.getInstance();
            // Shows bytes 0 and 1 joined, then byte 2, and byte 3 only when sampleCount is 1. Then
            // bytes sampleCount+3 through +10 follow, each after '#', with +11 and +12 joined at
            // the end. With sampleCount 1 this reads 0 1 #2 #3 #4 … #11 #12 13, so data needs at
            // least sampleCount+13 bytes.
            final String command = ""
                    + CalculateUtils.toHex(data[0])
                    + CalculateUtils.toHex(data[1])
                    + "#"
                    + CalculateUtils.toHex(data[2])
                    + (app.sampleCount == 1 ?
                    ("#" + CalculateUtils.toHex(data[3])) : "")
                    + "#"
                    + CalculateUtils.toHex(data[app.sampleCount + 3])
                    + "#"
                    + CalculateUtils.toHex(data[app.sampleCount + 4])
                    + "#"
                    + CalculateUtils.toHex(data[app.sampleCount + 5])
                    + "#"
                    + CalculateUtils.toHex(data[app.sampleCount + 6])
                    + "#"
                    + CalculateUtils.toHex(data[app.sampleCount + 7])
                    + "#"
                    + CalculateUtils.toHex(data[app.sampleCount + 8])
                    + "#"
                    + CalculateUtils.toHex(data[app.sampleCount + 9])
                    + "#"
                    + CalculateUtils.toHex(data[app.sampleCount + 10])
                    + "#"
                    + CalculateUtils.toHex(data[app.sampleCount + 11])
                    + CalculateUtils.toHex(data[app.sampleCount + 12]);

            // runOnUiThread runs the update at once when already on the UI thread; otherwise it
            // posts it there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTvSend.setText(command);
                }
            });
        }
    }
}
