/*
 * Takes a photo with a CameraView, saves it as a JPEG in app-specific external storage, uploads it
 * to one of two face-analysis URLs, and writes a multi-line summary of the JSON reply into a text
 * view. The shutter tap records startTime and calls takePicture, the camera listener records
 * captureDoneTime and writes the file, and the file callback records compressDoneTime and calls
 * recognizeFace. The HTTP callback then records responseTime and prints durations built from these
 * four shared timestamps. The URL is chosen from the interface-type text, which a lazily built
 * picker sets. The camera is opened in onResume, closed in onPause and destroyed in onDestroy.
 */
package com.robot.td.minirobot.ui.activity.ai;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.FileCallback;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseActivity;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.LogUtils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Screen for the face-recognition demo; it holds the camera, flash, facing and picker state, which
 * live only as long as the activity.
 */
public class CHAIFaceActivity extends BaseActivity {

    /**
     * Built on the first tap of the interface-type text and reused on later taps, so the listener
     * and options are set up only once.
     */
    private OptionsPickerView interfacePicker;
    /**
     * Entry order matters: recognizeFace treats index 0 as the detect endpoint and every other
     * index, or no match, as the attributes endpoint.
     */
    private ArrayList interfaceNamesList;
    /**
     * Parallel to flashIcons: the same flashIndex selects both the mode and its icon, so the two
     * arrays must keep the same length and order.
     */
    private static final Flash[] flashModes = {Flash.AUTO, Flash.OFF, Flash.ON};
    private static final int[] flashIcons = {R.drawable.icon_flash_auto, R.drawable.icon_flash_off, R.drawable.icon_flash_on};

    private ImageView photoButton;
    private ImageView flashButton;
    private ImageView changeButton;
    private TextView tipsView;
    private TextView interfaceTypeView;

    private CameraView cameraView;
    /**
     * Starts at 0, so the first flash-button tap moves the mode from AUTO to OFF.
     */
    private int flashIndex;

    /**
     * All four values come from System.currentTimeMillis() and are only read in onSuccess, where
     * their differences give the phase durations.
     */
    private long startTime;               //点击拍照时间
    private long captureDoneTime;         //拍照结束时间
    private long compressDoneTime;        //压缩结束时间
    private long responseTime;            //响应结束时间

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below; photoButton, flashButton, changeButton
        // and interfaceTypeView are used without null checks.
        setContentView(R.layout.ch_activity_ai_face);
        cameraView = findViewById(R.id.camera);
        photoButton = findViewById(R.id.photoBtn);
        flashButton = findViewById(R.id.flashBtn);
        changeButton = findViewById(R.id.changeBtn);
        tipsView = findViewById(R.id.tips);
        interfaceTypeView = findViewById(R.id.interfaceType);
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The listener is attached once, and every capture comes back through it, whichever button
        // started it.
        if (cameraView != null) {
            cameraView.addCameraListener(new CameraListener() {
                @Override
                public void onPictureTaken(PictureResult result) {
                    super.onPictureTaken(result);
                    // Logs the picture width, height and encoded byte count of each capture.
                    LogUtils.error("" + result.getSize().getWidth() + "");
                    LogUtils.error("" + result.getSize().getHeight() + "");
                    LogUtils.error("" + result.getData().length + "");
                    captureDoneTime = System.currentTimeMillis();
                    // The file name is fixed, so each capture overwrites the previous picture in
                    // the "ai-res" directory.
                    result.toFile(new File(getExternalFilesDir("ai-res"), "face_picture.jpeg"), new FileCallback() {
                        @Override
                        public void onFileReady(File file) {
                            // The "compression" time measured here covers writing the picture to
                            // the file.
                            compressDoneTime = System.currentTimeMillis();
                            recognizeFace(file);
                        }
                    });
                }
            });
        }

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraView != null) {
                    // Stamped before takePicture, so the capture duration includes the camera's
                    // own latency.
                    startTime = System.currentTimeMillis();
                    cameraView.takePicture();
                    // Clears the previous result so the old summary is not shown while the new
                    // upload is running.
                    tipsView.setText("");
                }
            }
        });

        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraView != null) {
                    // Cycles the index 0, 1, 2, 0; for example, from 2 (ON) the next tap gives (2
                    // + 1) % 3 = 0, which is AUTO.
                    flashIndex = (flashIndex + 1) % flashModes.length;
                    flashButton.setImageResource(flashIcons[flashIndex]);
                    cameraView.setFlash(flashModes[flashIndex]);
                }
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraView != null) {
                    // The facing is read before it is switched, so visibility uses the old value:
                    // leaving FRONT shows the flash button and leaving BACK hides it.
                    Facing facing = cameraView.getFacing();
                    cameraView.setFacing(facing == Facing.FRONT ? Facing.BACK : Facing.FRONT);
                    flashButton.setVisibility(facing == Facing.FRONT ? View.VISIBLE : View.GONE);
                }
            }
        });

        // Only the first entry ("DetectFace") changes how the reply is parsed; both names are also
        // the labels shown in the picker.
        interfaceNamesList = new ArrayList();
        interfaceNamesList.add("DetectFace");
        interfaceNamesList.add("DetectFaceAttributes");
        interfaceTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interfacePicker == null) {
                    interfacePicker = new OptionsPickerBuilder(CHAIFaceActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // options1 is the selected row; the text set here is what
                            // recognizeFace reads back to choose the endpoint.
                            interfaceTypeView.setText((CharSequence) interfaceNamesList.get(options1));
                        }
                    })
                            .setContentTextSize(16)
                            .setTitleText("接口选择")
                            .build();

                    // Single-level picker: only options1 is meaningful in the select callback.
                    interfacePicker.setPicker(interfaceNamesList);
                }
                interfacePicker.show();
            }
        });
    }

    /**
     * 人脸识别
     */
    private void recognizeFace(File faceFile) {

        // Decided when the upload starts and kept final for the callback, so changing the picker
        // afterwards does not change how this reply is parsed; a text that matches no entry gives
        // -1, which selects the attributes URL.
        final boolean useFaceDetect = interfaceNamesList.indexOf(interfaceTypeView.getText()) == 0;
        // Uploads the saved picture to the chosen URL; the callback receives either an IOException
        // or the raw response body as a string.
        CHOkHttpHelper.getInstance().uploadFile(useFaceDetect ? CHOkHttpHelper.FACE_DETECT_URL : CHOkHttpHelper.FACE_ATTRIBUTES_URL,
                "FileBody", CHOkHttpHelper.FILE_KEY, faceFile, new CHBaseCallback() {
                    @Override
                    public void onFailure(IOException e) {
                        // Any transport failure goes to showFailure with no message and leaves
                        // responseTime unchanged.
                        showFailure(null);
                    }

                    @Override
                    public void onSuccess(String result) {
                        // Stamped before parsing, so the recognition time excludes the time spent
                        // building the text.
                        responseTime = System.currentTimeMillis();
                        LogUtils.error("===" + result);
                        StringBuilder builder = new StringBuilder();
                        // The reply must be a JSON object with a boolean "success"; the result
                        // fields are read from its "entity" object.
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (jsonObject.getBoolean("success")) {
                            JSONObject faceObject = jsonObject.getJSONObject("entity");
                            if (useFaceDetect) {
                                // Example with start 1000, capture 1300, file 1350 and response
                                // 2100: capture 300 ms, compression 50 ms, recognition 750 ms,
                                // total 1100 ms. Gender is a score where 50 or more selects the
                                // first label, and Expression is shown raw on a 0 to 100 scale.
                                builder.append("拍照时间：").append((captureDoneTime - startTime)).append("ms").append("\n")
                                        .append("压缩时间：").append((compressDoneTime - captureDoneTime)).append("ms").append("\n")
                                        .append("识别时间：").append((responseTime - compressDoneTime)).append("ms").append("\n")
                                        .append("总计时间：").append((responseTime - startTime)).append("ms").append("\n")
                                        .append("性别：").append((faceObject.getIntValue("Gender") >= 50 ? "男" : "女")).append("\n")
                                        .append("年龄：").append(faceObject.getIntValue("Age")).append("\n")
                                        .append("表情：").append(faceObject.getIntValue("Expression")).append("（0：正常 ~ 100：大笑）").append("\n")
                                        .append("上下偏移：").append(faceObject.getIntValue("Pitch")).append("°").append("\n")
                                        .append("左右偏移：").append(faceObject.getIntValue("Yaw")).append("°").append("\n")
                                        .append("平面旋转：").append(faceObject.getIntValue("Roll")).append("°").append("\n")
                                        .append("魅力值：").append(faceObject.getIntValue("Beauty")).append("\n")
                                        .append("是否有帽子：").append(faceObject.getBoolean("Hat") ? "有" : "没有").append("\n")
                                        .append("是否有口罩：").append(faceObject.getBoolean("Mask") ? "有" : "没有").append("\n")
                                        .append("双眼是否睁开：").append(faceObject.getBoolean("EyeOpen") ? "有" : "没有").append("\n");

                                // In this reply the Hair fields are plain integers used directly
                                // as array indexes; for example, Length 3 selects the fourth
                                // label.
                                JSONObject hairObject = faceObject.getJSONObject("Hair");
                                String[] hairLength = {"光头", "短发", "中发", "长发", "绑发"};
                                String[] bang = {"有刘海", "无刘海"};
                                String[] hairColor = {"黑色", "金色", "棕色", "灰白色"};
                                builder.append("头发长度：").append(hairLength[hairObject.getIntValue("Length")]).append("\n")
                                        .append("刘海：").append(bang[hairObject.getIntValue("Bang")]).append("\n")
                                        .append("头发颜色：").append(hairColor[hairObject.getIntValue("Color")]).append("\n");
                            } else {
                                // Here each attribute is an object whose "Type" integer indexes a
                                // label array, so each array's order must match the code numbering
                                // the service uses.
                                String[] emotionType = {"自然", "高兴", "惊讶", "生气", "悲伤", "厌恶", "害怕"};
                                JSONObject EyeObject = faceObject.getJSONObject("Eye");
                                String[] eyeGlasses = {"无眼镜", "戴普通眼镜", "戴墨镜"};
                                String[] eyeOpen = {"眼睛睁开", "闭眼"};
                                String[] eyelidType = {"无双眼皮", "有双眼皮"};
                                String[] eyeSize = {"小眼睛", "普通眼睛", "大眼睛"};

                                // Eyebrow, like Eye, groups several sub-attributes, each with its
                                // own Type code.
                                JSONObject EyebrowObject = faceObject.getJSONObject("Eyebrow");
                                String[] eyebrowDensity = {"淡眉", "浓眉"};
                                String[] eyebrowCurve = {"眉毛不弯", "眉毛弯曲"};
                                String[] eyebrowLength = {"短眉毛", "长眉毛"};

                                String[] genderType = {"男性", "女性"};

                                // Unlike the detect branch, Length, Bang and Color are objects
                                // here, and the index comes from their Type.
                                JSONObject hairObject = faceObject.getJSONObject("Hair");
                                String[] hairLength = {"光头", "短发", "中发", "长发", "绑发"};
                                String[] bang = {"有刘海", "无刘海"};
                                String[] hairColor = {"黑色头发", "金色头发", "棕色头发", "灰白色头发"};

                                // Hat has separate Style and Color codes; code 0 in both means no
                                // hat.
                                JSONObject hatObject = faceObject.getJSONObject("Hat");
                                String[] hatStyle = {"不戴帽子", "普通帽子", "头盔", "保安帽"};
                                String[] hatColor = {"不戴帽子", "红色帽子", "黄色帽子", "蓝色系帽子", "黑色帽子", "灰白色帽子", "混色帽子"};

                                String[] maskType = {"无口罩", "有口罩不遮脸", "有口罩遮下巴", "有口罩遮嘴", "正确佩戴口罩"};

                                String[] mouthType = {"不张嘴", "张嘴"};

                                String[] moustacheType = {"无胡子", "有胡子"};

                                String[] noseType = {"朝天鼻", "鹰钩鼻", "普通", "圆鼻头"};

                                String[] faceType = {"方脸", "三角脸", "鹅蛋脸", "心形脸", "圆脸"};

                                String[] skinType = {"黄色皮肤", "棕色皮肤", "黑色皮肤", "白色皮肤"};

                                // The same four timing lines come first, followed by one line per
                                // attribute group; sub-attributes are joined on one line with the
                                // Chinese enumeration comma.
                                builder.append("拍照时间：").append((captureDoneTime - startTime)).append("ms").append("\n")
                                        .append("压缩时间：").append((compressDoneTime - captureDoneTime)).append("ms").append("\n")
                                        .append("识别时间：").append((responseTime - compressDoneTime)).append("ms").append("\n")
                                        .append("总计时间：").append((responseTime - startTime)).append("ms").append("\n")
                                        .append("年龄：").append(faceObject.getIntValue("Age")).append("\n")
                                        .append("魅力值：").append(faceObject.getIntValue("Beauty")).append("\n")
                                        .append("表情：").append(emotionType[faceObject.getJSONObject("Emotion").getIntValue("Type")]).append("\n")
                                        .append("眼睛区域：").append(eyeGlasses[EyeObject.getJSONObject("Glass").getIntValue("Type")]).append("、")
                                        .append(eyeOpen[EyeObject.getJSONObject("EyeOpen").getIntValue("Type")]).append("、")
                                        .append(eyelidType[EyeObject.getJSONObject("EyelidType").getIntValue("Type")]).append("、")
                                        .append(eyeSize[EyeObject.getJSONObject("EyeSize").getIntValue("Type")]).append("\n")
                                        .append("眉毛区域：").append(eyebrowDensity[EyebrowObject.getJSONObject("EyebrowDensity").getIntValue("Type")]).append("、")
                                        .append(eyebrowCurve[EyebrowObject.getJSONObject("EyebrowCurve").getIntValue("Type")]).append("、")
                                        .append(eyebrowLength[EyebrowObject.getJSONObject("EyebrowLength").getIntValue("Type")]).append("\n")
                                        .append("性别：").append(genderType[faceObject.getJSONObject("Gender").getIntValue("Type")]).append("\n")
                                        .append("头发区域：").append(hairLength[hairObject.getJSONObject("Length").getIntValue("Type")]).append("、")
                                        .append(bang[hairObject.getJSONObject("Bang").getIntValue("Type")]).append("、")
                                        .append(hairColor[hairObject.getJSONObject("Color").getIntValue("Type")]).append("\n")
                                        .append("帽子：").append(hatStyle[hatObject.getJSONObject("Style").getIntValue("Type")]).append("、")
                                        .append(hatColor[hatObject.getJSONObject("Color").getIntValue("Type")]).append("\n")
                                        .append("是否有口罩：").append(maskType[faceObject.getJSONObject("Mask").getIntValue("Type")]).append("\n")
                                        .append("嘴巴：").append(mouthType[faceObject.getJSONObject("Mouth").getJSONObject("MouthOpen").getIntValue("Type")]).append("\n")
                                        .append("胡子：").append(moustacheType[faceObject.getJSONObject("Moustache").getIntValue("Type")]).append("\n")
                                        .append("鼻子：").append(noseType[faceObject.getJSONObject("Nose").getIntValue("Type")]).append("\n")
                                        .append("脸型：").append(faceType[faceObject.getJSONObject("Shape").getIntValue("Type")]).append("\n")
                                        .append("肤色：").append(skinType[faceObject.getJSONObject("Skin").getIntValue("Type")]).append("\n")
                                        .append("微笑程度：").append(faceObject.getIntValue("Smile")).append("（0 ~ 100）");
                            }
                            // Replaces the text that was cleared when the shutter was tapped.
                            tipsView.setText(builder.toString());
                        } else {
                            // Shown when "success" is false, meaning the service found no face in
                            // the picture.
                            DialogUtils.showTitleDialog(CHAIFaceActivity.this, "没有识别到人脸");
                        }
                    }
                });
    }

    /**
     * The camera is released when the activity ends, and the field is set to null so later
     * lifecycle calls and click handlers skip it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraView != null) {
            cameraView.destroy();
            cameraView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing here and opening in onResume keeps the camera active only while the screen is in
        // the foreground.
        if (cameraView != null) {
            cameraView.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cameraView != null) {
            // Also runs after onCreate, so the first preview starts here rather than in onCreate.
            cameraView.open();
        }
    }
}
