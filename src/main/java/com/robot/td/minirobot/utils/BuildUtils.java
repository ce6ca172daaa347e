/*
 * Decides whether a construction model must be downloaded, and opens it once it is on disk.
 * checkModelDownloaded compares a version saved in SpUtils with the model's category; a missing
 * file or a different version shows a download prompt. That prompt leads through a network check
 * to a progress dialog that clears the cached folder and starts DownLoadUtils. On completion the
 * model opens in the detail screen or the three.js screen, chosen by is3D, and the new version is
 * saved. The progress dialog sits in a static field that the completion and failure callbacks
 * dismiss, so those callbacks depend on showDownloadProgressDialog having run first.
 */
package com.robot.td.minirobot.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.threejs.CHThreejsActivity;
import com.robot.td.minirobot.ui.activity.tutorial.ConstructDetailActivity;
import com.robot.td.minirobot.ui.view.CHSimpleDraweeView;

public class BuildUtils {
    /**
     * Set by showDownloadProgressDialog; there is one shared slot, so a second download replaces
     * the dialog that the first one's callbacks will dismiss.
     */
    public static Dialog progressDialog;

    public static Dialog getProgressDialog() {
        return progressDialog;
    }

    public static void setProgressDialog(Dialog progressDialog) {
        BuildUtils.progressDialog = progressDialog;
    }

    /**
     * This and the next three methods forward unchanged to the methods that do the work.
     */
    public static void downloadWithNetworkCheck(Context context, ModelBean modelBean, boolean is3D){
        checkNetworkBeforeDownload(context, modelBean, is3D);
    }

    public static void onDownloadFailure(){
        handleDownloadFailure();
    }

    public static void startModelDownload(Context context, ModelBean modelBean, boolean is3D, ProgressBar progressBar){
        downloadModel(context, modelBean, is3D, progressBar);
    }

    public static void showDownloadProgress(Context context, ModelBean modelBean, boolean is3D){
        showDownloadProgressDialog(context, modelBean, is3D);
    }
    public static void checkNetworkBeforeDownload(Context context, ModelBean modelBean, boolean is3D){
        // Usable Wi-Fi goes straight to the progress dialog. Wi-Fi without access, mobile data and
        // no network each show a prompt first, and only the mobile-data prompt can still start the
        // download.
        NetUtils.NetState state = NetUtils.getNetState();
        if (state == NetUtils.NetState.NET_WIFI) {
            boolean isWifiUnavailable = NetUtils.isWifiUnavailable();
            if (isWifiUnavailable) {
                // WIFI is connected but not available.
                new AlertDialog.Builder(context).setTitle(R.string.wifi_not_available)
                        .setCancelable(false)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                Utils.showToast(R.string.wifi_not_available);
                            }
                        }).setPositiveButton(R.string.go_to_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        NetUtils.openWifiSettings();

                    }
                }).show();
            } else {
                // Available, normal procedure.
                showDownloadProgressDialog(context, modelBean, is3D);
            }
        } else if (state == NetUtils.NetState.NET_MOBILE) {
            // Alert not using WIFI and decide depending on you.
            new AlertDialog.Builder(context).setTitle(R.string.no_wifi)
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {

                        }
                    }).setPositiveButton(R.string.still_download, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    showDownloadProgress(context, modelBean, is3D);
                }
            }).show();

        } else {
            // No network connectivity.
            new AlertDialog.Builder(context).setTitle(R.string.no_network)
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {

                        }
                    }).setPositiveButton(R.string.open_the_wifi, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // open wifi setting.
                    NetUtils.openWifiSettings();
                }
            }).show();
        }

    }

    /**
     * ensureExist means a copy is already on disk: the negative button becomes Skip and opens that
     * copy, while without it Cancel only closes the prompt. The dialog argument is the string
     * resource used as the title.
     */
    public static void showRedownloadDialog(Context context, ModelBean modelBean, int dialog, boolean ensureExist, boolean is3D) {
        if (ensureExist && !is3D){
            // Fresco's caches are cleared for an outdated 2D copy before the user chooses, so this
            // happens even if they pick Skip.
            Fresco.getImagePipeline().clearCaches();
        }
        new AlertDialog.Builder(context).setTitle(dialog)
                .setCancelable(false)
                .setNegativeButton(ensureExist ? R.string.Skip : R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ensureExist){
                            if (is3D) {
                                openThreejsView(context, modelBean);
                            } else {
                                openConstructDetail(context, modelBean);
                            }
                        }
                    }
                }).setPositiveButton(R.string.download_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadWithNetworkCheck(context, modelBean, is3D);
            }
        }).show();
    }

    public static void handleDownloadFailure(){
        progressDialog.dismiss();
        Utils.showToast(R.string.download_failed);
    }

    public static void downloadModel(Context context, ModelBean modelBean, boolean is3D, ProgressBar progressBar){
        String code = modelBean.getCode();
        String category = modelBean.getCategory();
        // 3D models download from getDetail and 2D ones from getTip.
        String downloadUrl = is3D ? modelBean.getDetail() : modelBean.getTip();
        DownLoadUtils.downloadFile(context, downloadUrl, code, is3D, new DownLoadUtils.CallBackForHTTP() {
            @Override
            public void onError(Exception e) {
                onDownloadFailure();
            }

            @Override
            public void onComplete() {
                getProgressDialog().dismiss();
                if (is3D) {
                    openThreejsView(context, modelBean);
                } else {
                    openConstructDetail(context, modelBean);
                }
                // The version is saved only on success, as the model's category under the code
                // plus a suffix. For code m1 in 3D with category 5, the key m1_Version_3d holds 5,
                // which checkModelDownloaded compares later.
                SpUtils.putString(code + (is3D ? "_Version_3d": "_Version"), category);
            }

            @Override
            public void onProgress(int curLocation) {
                progressBar.setProgress(curLocation);
            }
        });
    }

    public static void openConstructDetail(Context context, ModelBean modelBean){
        Intent intent = new Intent(context, ConstructDetailActivity.class);
        intent.putExtra("construct_detail", 0);
        intent.putExtra("FileName", modelBean.getCode());
        intent.putExtra("ModelName", modelBean.getName());
        // FileName and ModelName carry the code and name; a null summary is sent as an empty
        // string.
        intent.putExtra("ControlOption", modelBean.getSummary() == null? "" : modelBean.getSummary());
        context.startActivity(intent);
    }
    public static void openThreejsView(Context context, ModelBean modelBean){
        Intent intent = new Intent(context, CHThreejsActivity.class);
        intent.putExtra("ProductId", modelBean.getCode());
        context.startActivity(intent);
    }

    public static void checkModelDownloaded(Context context, ModelBean modelBean, boolean is3D){
        // A missing file prompts a plain download, and a file with no saved version or a different
        // one prompts a redownload with Skip; only a matching version opens directly.
        if (!DownLoadUtils.hasModelFile(context, modelBean.getCode(), is3D)){
            showRedownloadDialog(context, modelBean, R.string.download_construct, false, is3D);
        }else{
            String version = modelBean.getCategory();
            String name = modelBean.getCode() + (is3D ? "_Version_3d": "_Version");
            String result = SpUtils.getString(name);
            if (result != null && result.equals(version)){
                if (is3D){
                    openThreejsView(context, modelBean);
                }else{
                    openConstructDetail(context, modelBean);
                }
            }else{
                showRedownloadDialog(context, modelBean, R.string.download_again, true, is3D);
            }
        }
    }

    public static void showDownloadProgressDialog(Context context, ModelBean modelBean, boolean is3D){
        DownLoadUtils.deleteCachedFolder(context, modelBean.getCode(), is3D);
        DialogUtils.showMaskDialog(context, new DialogUtils.CallBack() {
            @Override
            public void onDialogReady(Dialog dialog, ViewGroup convertView) {
                int layout = R.layout.ch_build_download;
                View v = LayoutInflater.from(context).inflate(layout, convertView);
                ProgressBar progressBar = v.findViewById(R.id.progesss1);
                CHSimpleDraweeView image = v.findViewById(R.id.iv_model);
                // The model image is loaded only when a key is present.
                if(modelBean.getKey() != null) {
                    image.setImageUrlStr(modelBean.getKey());
                }

                // Stored before the download starts so that onComplete and onError find the dialog
                // to dismiss.
                setProgressDialog(dialog);
                dialog.setCancelable(false);
                dialog.show();
                //Start to download.
                startModelDownload(context, modelBean, is3D, progressBar);
            }
        });
    }
}
