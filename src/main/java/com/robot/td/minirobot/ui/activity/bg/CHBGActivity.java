/*
 * Base screen that inflates a layout chosen by its constructor, wires the title bar buttons,
 * paints a theme background, and can show a news article in a dialog. The theme comes from the
 * stored Theme_Color index and is reapplied whenever a local Theme_Color broadcast arrives. That
 * receiver is registered in initEvent and removed in onDestroy. The BLE and power indicator views
 * come from MyApplication, are moved into this screen's containers on resume and cleared on pause,
 * so they follow whichever screen resumes. Jzvd video playback follows the pause, resume, destroy
 * and back key events.
 */
package com.robot.td.minirobot.ui.activity.bg;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jzvd.Jzvd;

import com.facebook.drawee.view.SimpleDraweeView;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseActivity;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.ui.activity.album.ShowPhotoActivity;
import com.robot.td.minirobot.ui.view.FontTextView;
import com.robot.td.minirobot.utils.BluetoothConnectDialogUtils;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CHBGActivity extends BaseActivity {
    public ImageView bgImage;
    public SimpleDraweeView backView;
    public SimpleDraweeView questionView;
    public ConstraintLayout btnLayout;
    public FontTextView titleView;

    public SimpleDraweeView editView;
    public SimpleDraweeView addView;
    public View btnMask;
    public FrameLayout bleContainer;
    public SimpleDraweeView messageView;
    public FrameLayout powerContainer;
    /**
     * The constructor sets this to ch_activity_bg_base unless a subclass passes another layout.
     */
    public int layoutRes;

    /**
     * Repaints the background on each local Theme_Color broadcast, and lives from initEvent to
     * onDestroy.
     */
    public BroadcastReceiver themeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTheme();
        }
    };

    public CHBGActivity() {
        this(R.layout.ch_activity_bg_base);
    }

    public CHBGActivity(int layoutRes) {
        super();
        this.layoutRes = layoutRes;
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(layoutRes);
        backView = findViewById(R.id.iv_back);
        questionView = findViewById(R.id.iv_question);
        bleContainer = findViewById(R.id.bleFrameLayout);
        messageView = findViewById(R.id.messageBtn);
        titleView = findViewById(R.id.tv_title_top);
        // titleView and bgImage are used without null checks, so every layout passed in needs
        // tv_title_top and imageBG2.
        titleView.setTextColor(ResUtils.getColor(R.color.white));
        bgImage = (ImageView) findViewById(R.id.imageBG2);
        editView = (SimpleDraweeView) findViewById(R.id.iv_edit);
        addView = (SimpleDraweeView) findViewById(R.id.iv_add);
        btnLayout = findViewById(R.id.btnLayout);
        btnMask = findViewById(R.id.btnMask);
        powerContainer = findViewById(R.id.powerFrameLayout);

        // The message, back, edit and add buttons may be absent from a layout, so each is styled
        // only if it is present.
        if (messageView != null) {
            messageView.setActualImageResource(R.drawable.message_edu);
        }
        if (backView != null) {
            backView.setActualImageResource(R.drawable.back_deep);
        }
        if (editView != null) {
            editView.setActualImageResource(R.drawable.edit_edu);
        }
        if (addView != null) {
            addView.setActualImageResource(R.drawable.add_edu);
        }
        // Outside Scratch mode the BLE button takes no space (GONE), while the power area keeps
        // its space (INVISIBLE).
        if (!Global.isScratchType()) {
            bleContainer.setVisibility(View.GONE);
            powerContainer.setVisibility(View.INVISIBLE);
        }

        // This runs last so that bgImage has already been looked up.
        updateTheme();
    }

    /**
     * Picks one of seven backgrounds by the stored index, which defaults to 0. The index must be 0
     * to 6: for example, 3 selects bg_3 and 7 would throw ArrayIndexOutOfBoundsException. Because
     * initView calls this, a subclass override runs during initView.
     */
    public void updateTheme() {
        int selectColor = SpUtils.getIntOrDefault("Theme_Color", 0);

        bgImage.setImageResource(new int[]{R.drawable.bg_0, R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3,
                R.drawable.bg_4, R.drawable.bg_5, R.drawable.bg_6}[selectColor]);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        // LocalBroadcastManager delivers only within the app's process, and the action has the
        // same name as the preference key holding the theme index.
        LocalBroadcastManager.getInstance(this).registerReceiver(themeReceiver, new IntentFilter("Theme_Color"));

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
        questionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQuestionClicked();
            }
        });

        bleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BluetoothConnectDialogUtils.checkBlePermissionsAndScan(CHBGActivity.this);
            }
        });

        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNewsClicked();
            }
        });
    }

    public void onBackClicked() {
        finish();
    }

    /**
     * Passing true makes loadNews show a No_Message dialog when the first news item is not
     * published.
     */
    public void onNewsClicked() {
        loadNews(true);
    }

    public void onQuestionClicked() {
        Intent intent = new Intent(this, ShowPhotoActivity.class);
        intent.putIntegerArrayListExtra("show_photo_data", Global.isChineseLanguage() ? cnImageArr : usImageArr);
        intent.putExtra("show_photo_select", 0);
        startActivity(intent);
    }

    /**
     * Stops and frees every Jzvd player; onDestroy calls it.
     */
    public void releaseVideos() {
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Jzvd gets the back key first, for example to leave full-screen playback. The activity
        // goes back only when Jzvd reports that it handled nothing.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initEvent so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(themeReceiver);

        releaseVideos();
    }

    /**
     * Fetches the news list and, when its first item is published, fetches that article and shows
     * it in a web view dialog. Nothing happens without a stored ClientId. Both requests ignore
     * network failures, and JSON errors are only printed, so any failure leaves the screen
     * unchanged.
     */
    public void loadNews(final boolean showDialog) {
        if (SpUtils.getStringOrDefault("ClientId", "").length() > 0) {
            HashMap pairs = new HashMap();
            pairs.put("type", "news");
            pairs.put("offset", "0");
            // Asks for up to 20 entries from offset 0, although only the first row is used.
            pairs.put("limit", "20");

            CHOkHttpHelper.getInstance().post(CHOkHttpHelper.NEWS_URL, pairs, new CHBaseCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int length = jsonObject.getInt("total");
                        // A total of 0 or less returns before any dialog, even when showDialog is
                        // true.
                        if (length <= 0) {
                            return;
                        }
                        // rows arrives as a string that itself holds a JSON array, so it is parsed
                        // a second time and its first element is taken.
                        JSONObject object = (JSONObject) new JSONArray(jsonObject.getString("rows")).get(0);
                        if (object.getBoolean("IsPublish")) {
                            HashMap pairs = new HashMap();
                            // The article request carries the item's ArticleId and the same
                            // ClientId checked above.
                            pairs.put("articleid", object.getString("ArticleId"));
                            pairs.put("clientid", SpUtils.getStringOrDefault("ClientId", ""));
                            CHOkHttpHelper.getInstance().post(CHOkHttpHelper.ARTICLE_URL, pairs, new CHBaseCallback() {
                                @Override
                                public void onSuccess(final String result) {
                                    DialogUtils.showMaskDialog(CHBGActivity.this, new DialogUtils.CallBack() {
                                        @Override
                                        public void onDialogReady(final Dialog dialog, ViewGroup viewGroup) {
                                            // Inflating with a root attaches ch_show_ad to the
                                            // dialog's container and returns that container, so
                                            // the lookups below search the whole dialog content.
                                            View contentView = LayoutInflater.from(CHBGActivity.this).inflate(R.layout.ch_show_ad, viewGroup);
                                            ImageView imageView = (ImageView) contentView.findViewById(R.id.back);
                                            imageView.setImageResource(R.drawable.iv_delete_edu);
                                            // The close button is the only way out, because the
                                            // dialog is made non-cancelable below.
                                            imageView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            WebView webView = (WebView) contentView.findViewById(R.id.webView);
                                            // The body is treated as a quoted string and decoded,
                                            // for example "<p>a<\/p>" becomes <p>a</p>. If it cannot
                                            // be decoded, backslashes are removed, then the first
                                            // and last characters.
                                            String content = result.replace("\\", "");
                                            content = content.substring(1, content.length() - 1);
                                            try {
                                                Object value = new JSONTokener(result).nextValue();
                                                if (value instanceof String) {
                                                    content = (String) value;
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // A null base URL with text/html and utf-8 renders the
                                            // decoded article body as a page.
                                            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                                            // With this set, the back key and outside touches do
                                            // not dismiss the dialog.
                                            dialog.setCancelable(false);
                                            dialog.show();
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(IOException e) {

                                }
                            });
                        } else if (showDialog) {
                            // When showDialog is false, an unpublished item is ignored without any
                            // message.
                            DialogUtils.showResDialog(CHBGActivity.this, R.string.No_Message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(IOException e) {

                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears both containers so the shared BLE and power views are free to move into the next
        // screen's containers.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bleContainer.getChildCount() > 0) {
                    bleContainer.removeAllViews();
                }
                if (powerContainer.getChildCount() > 0) {
                    powerContainer.removeAllViews();
                }
            }
        });

        // Pauses the current Jzvd video, and onResume resumes it.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A view may have only one parent, so the view from MyApplication is first
                // detached from any FrameLayout holding it, such as another screen's container.
                // Otherwise addView throws IllegalStateException. removeAllViews clears every
                // child of that parent, not only this view.
                View bleImageView = MyApplication.getInstance().getOrCreateBleImageView();
                ViewParent viewParent = bleImageView.getParent();
                if (viewParent instanceof FrameLayout) {
                    ((FrameLayout) viewParent).removeAllViews();
                }
                bleContainer.addView(bleImageView);

                // The power view goes through the same handover into powerContainer.
                View powerView = MyApplication.getInstance().getOrCreatePowerImageView();
                ViewParent powerViewParent = powerView.getParent();
                if (powerViewParent instanceof FrameLayout) {
                    ((FrameLayout) powerViewParent).removeAllViews();
                }
                powerContainer.addView(powerView);
            }
        });

        Jzvd.goOnPlayOnResume();
    }
}
