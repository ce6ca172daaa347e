/*
 * Extends the web block binding with the three views CHFaceBlockActivity adds: the parent
 * constructor binds the inherited views first, then the spinner, button and camera are looked up
 * by id. unbind clears these three fields before delegating to the parent, and throws if called a
 * second time.
 */
package com.robot.td.minirobot.ui.activity.scratch;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.otaliastudios.cameraview.CameraView;
import com.robot.td.minirobot.R;

public class CHFaceBlockActivity_ViewBinding extends WebBlockActivity_ViewBinding {
  /**
   * This class's own reference to the activity; unbind nulls it, which is how a second unbind is
   * detected.
   */
  public CHFaceBlockActivity target4;

  @UiThread
  public CHFaceBlockActivity_ViewBinding(CHFaceBlockActivity target, View source) {
    super(target, source);

    target4 = target;

    target.mAiTip = Utils.findRequiredViewAsType(source, R.id.aiTip, "field 'mAiTip'", SpinKitView.class);
    target.mOperateBtn = Utils.findRequiredViewAsType(source, R.id.operateBtn, "field 'mOperateBtn'", ImageView.class);
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'mCameraView'", CameraView.class);
  }

  @Override
  public void unbind() {
    CHFaceBlockActivity target = target4;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target4 = null;

    target.mAiTip = null;
    target.mOperateBtn = null;
    target.mCameraView = null;

    super.unbind();
  }
}
