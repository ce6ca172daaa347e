/*
 * Lets the user pick an icon image for a model or a program, either by taking a photo or by
 * choosing one from the gallery, and then cropping it. The toolbar's editView and addView buttons
 * ask for the matching permission and, once it is granted, start the gallery (request 101) or the
 * camera (request 100). Both results are sent to ClipImageActivity (request 102), so
 * onActivityResult chains the three request codes. The crop result is decoded, turned into a
 * string and delivered according to the "Select_Icon_Type" extra, the same extra that configured
 * the menu fragment in initData.
 */
package com.robot.td.minirobot.ui.activity.control.edit;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.bg.CHBGFrameLayoutActivity;
import com.robot.td.minirobot.ui.fragment.control.icon.CHModelIconSelectFragment;
import com.robot.td.minirobot.utils.BitmapUtils;
import com.robot.td.minirobot.utils.FileUtil;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.widget.headimage.ClipImageActivity;

import java.io.File;
import java.util.List;

public class SelectModeIconActivity extends CHBGFrameLayoutActivity {

    /**
     * Target file for the camera app's output; it is assigned in openCamera and read back when
     * request 100 returns, so it must be set before a capture result arrives.
     */
    public File photoFile;

    public static void launchCamera(SelectModeIconActivity context) {
        context.openCamera();
    }

    public static void launchGallery(SelectModeIconActivity context) {
        context.openGallery();
    }

    /**
     * Builds a file name from the current time in milliseconds plus ".jpg" under the app-specific
     * "Camera_Pictures" directory. The file is handed to the camera app as a FileProvider content
     * URI with write permission, and the result comes back under code 100.
     */
    public final void openCamera() {
        Log.d("alex", "*****************打开相机********************");

        photoFile = new File(FileUtil.createDir(getExternalFilesDir("Camera_Pictures").getAbsolutePath()),
                System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The authority is the package name plus ".fileProvider"; FileProvider.getUriForFile
        // throws if no provider with that authority covers the file.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 100);
    }

    /**
     * A null URI is ignored, so no crop screen starts. Otherwise the URI goes to ClipImageActivity
     * with "type" 2, and its answer comes back under code 102.
     */
    public void startClipImage(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", 2);
        intent.setData(uri);
        startActivityForResult(intent, 102);
    }

    /**
     * Wraps ACTION_PICK on external images in a chooser so the user picks the gallery app; the
     * picked image URI comes back under code 101.
     */
    public final void openGallery() {
        Log.d("alex", "*****************打开图库********************");

        Intent intent2 = Intent.createChooser(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                "请选择图片");
        startActivityForResult(intent2, 101);
    }

    /**
     * The "Select_Icon_Type" extra (default 0) becomes the fragment's mode and is read again when
     * cropping finishes, so both steps agree on where the icon goes.
     */
    @Override
    public void initData() {
        super.initData();
        CHModelIconSelectFragment chModelIconSelectFragment = new CHModelIconSelectFragment();
        chModelIconSelectFragment.mode = getIntent().getIntExtra("Select_Icon_Type", 0);
        showMenuFragment(chModelIconSelectFragment);
    }

    /**
     * Each button runs a permission request first: READ_MEDIA_IMAGES before the gallery, CAMERA
     * before the camera. A denial only shows a toast.
     */
    @Override
    public void initEvent() {
        super.initEvent();
        editView.setOnClickListener(view -> XXPermissions.with(SelectModeIconActivity.this).permission(Manifest.permission.READ_MEDIA_IMAGES).request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean quick) {
                Utils.showToast(R.string.no_permission);
            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                launchGallery(SelectModeIconActivity.this);
            }
        }));

        addView.setOnClickListener(view -> XXPermissions.with(SelectModeIconActivity.this)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean quick) {
                        Utils.showToast(R.string.no_permission);
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        launchCamera(SelectModeIconActivity.this);
                    }
                }));
    }

    /**
     * Reuses the base layout's two toolbar buttons: the album image on editView and the photo
     * image on addView, matching the listeners set in initEvent.
     */
    @Override
    public void initView() {
        super.initView();
        titleView.setText(R.string.select_icon);

        editView.setVisibility(View.VISIBLE);
        addView.setVisibility(View.VISIBLE);
        editView.setActualImageResource(R.drawable.album_edu_deep);
        addView.setActualImageResource(R.drawable.photo_edu_deep);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100://拍照
                if (resultCode == RESULT_OK) {
                    // The camera writes into photoFile rather than returning the image in the
                    // intent, so the URI is rebuilt from that file.
                    Uri uri = Uri.fromFile(photoFile);
                    startClipImage(uri);
                }
                break;

            case 101://相册
                if (resultCode == RESULT_OK) {
                    startClipImage(data.getData());
                }
                break;

            case 102://裁剪相片完成
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();

                    if (uri == null) {
                        return;
                    }

                    String iconStr;

                    // The cropped image URI is resolved to a file path, decoded into a Bitmap and
                    // encoded as a JPEG string by BitmapUtils.
                    Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getPathFromUri(getApplicationContext(), uri));
                    iconStr = BitmapUtils.bitmapToString(bitmap, Bitmap.CompressFormat.JPEG);

                    // Type 0 stores the string in the global model bean and opens
                    // EditModelActivity. Type 1 hands it back as the "program_icon" extra with
                    // RESULT_CANCELED as the result code, so the caller must read the extra under
                    // that code. Any other type only finishes.
                    int selectIconType = getIntent().getIntExtra("Select_Icon_Type", 0);
                    switch (selectIconType) {
                        case 0:
                            Global.getModeBean().setIconStr(iconStr);
                            startActivity(new Intent(this, EditModelActivity.class));
                            break;
                        case 1:
                            Intent upIntent = new Intent();
                            upIntent.putExtra("program_icon", iconStr);
                            setResult(RESULT_CANCELED, upIntent);
                            break;
                    }
                    // Runs for every type once a crop has succeeded, closing this screen.
                    finish();
                }
                break;
        }
    }
}
