/*
 * Scans QR codes with a ZBar camera view, or accepts a card number typed by hand, and returns the
 * text to the caller. Both paths end in onScanQRCodeSuccess, which vibrates, puts the text under
 * "QR_CODE" and finishes with the custom resultCode. The listeners set in initEvent use the
 * edit-text fields that initView assigns. The camera follows the activity's lifecycle: it is
 * started in onStart, stopped in onStop and released in onDestroy.
 */
package com.robot.td.minirobot.ui.activity.qrcode;

import android.app.Service;
import android.content.Intent;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseActivity;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.Utils;

public class CHQRCodeScanActivity extends BaseActivity implements QRCodeView.Delegate {

    public static final String TAG = CHQRCodeScanActivity.class.getSimpleName();
    /**
     * Result code the caller receives with the "QR_CODE" extra, for both scanned and typed input.
     */
    public static int resultCode = 0x006f;
    public ZBarView zbarView;
    public SimpleDraweeView flashButton;
    public EditText cardEditText;
    public EditText passwordEditText;

    //  震动
    public final void vibrate() {
        Vibrator vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * @param success 扫描头亮度提示
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean success) {

        // When the flag is true, the light tip replaces the scan-box tip unless it is already
        // shown. When false, the normal QR tip comes back only if the light tip is showing, so
        // repeated calls do not rewrite the text.
        String tipText = zbarView.getScanBoxView().getTipText();
        String ambientBrightnessTip = ResUtils.getString(R.string.lightTipText);

        if (success) {
            if (!tipText.contains(ambientBrightnessTip)) {
                zbarView.getScanBoxView().setTipText(ambientBrightnessTip);
            }
        }
        else {
            if (tipText.contains(ambientBrightnessTip)) {
                zbarView.getScanBoxView().setTipText(ResUtils.getString(R.string.qrCodeTipText));
            }
        }
    }

    /**
     * 开启扫描失败
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    /**
     * 扫描结果回调
     *
     * @param result 扫描结果
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        Intent intent = new Intent();
        intent.putExtra("QR_CODE", result);
        setResult(resultCode, intent);
        finish();
    }


    @Override
    public void initEvent() {
        super.initEvent();

        // An empty card number only shows a toast. Otherwise the text is upper-cased and, if the
        // password field is visible, joined to the password with "|"; for example, "cc12" with
        // password "99" becomes "CC12|99".
        findViewById(R.id.activeBtn).setOnClickListener(view -> {
            String cardStr = cardEditText.getText().toString();
            if (cardStr.length() == 0) {
                Utils.showToast(R.string.EnterCardNum);
                return;
            }

            cardStr = cardStr.toUpperCase();
            if (passwordEditText.getVisibility() == View.VISIBLE)
                cardStr += "|" + passwordEditText.getText().toString();

            onScanQRCodeSuccess(cardStr);
        });

        cardEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The comparison ignores case: "cc01" shows the password field and "AB01" hides
                // it.
                String cardText = s.toString().toUpperCase();
                passwordEditText.setVisibility(cardText.startsWith("CC") ? View.VISIBLE : View.GONE);
            }
        });
    }


    @Override
    public void initView() {
        super.initView();

        // The layout is set here after super.initView, so every findViewById below depends on this
        // call.
        setContentView(R.layout.ch_activity_qrcode_scan);
        //初始化工具栏
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(view -> finish());
        //初始化扫描框
        zbarView = findViewById(R.id.zbarview);
        zbarView.setDelegate(this);
        // Restricts decoding to QR codes; other barcode types are not reported.
        zbarView.setType(BarcodeType.ONLY_QR_CODE, null);
        //闪光灯
        flashButton = findViewById(R.id.flashBtn);
        flashButton.setOnClickListener(v -> {

            // The selected state mirrors the flash: each tap flips it, swaps the icon and turns
            // the flashlight on or off to match.
            flashButton.setSelected(!flashButton.isSelected());
            if (flashButton.isSelected()) {
                flashButton.setActualImageResource(R.drawable.flash_on);
                zbarView.openFlashlight();// 打开闪光灯
            }
            else {
                flashButton.setActualImageResource(R.drawable.flash_off);
                zbarView.closeFlashlight();// 关闭闪光灯
            }
        });

        setTitle("");
        cardEditText = findViewById(R.id.cardEditText);
        passwordEditText = findViewById(R.id.passwordEditText);

    }

    @Override
    public void onDestroy() {
        // 销毁二维码扫描控件
        zbarView.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Restarts the camera and the scanning box each time the activity becomes visible again
        // after onStop.
        zbarView.startCamera();
        zbarView.startSpotAndShowRect();
    }

    @Override
    public void onStop() {
        zbarView.stopCamera();
        super.onStop();
    }
}
