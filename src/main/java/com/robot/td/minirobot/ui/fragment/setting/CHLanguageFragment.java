/*
 * Builds the language list for the current app type, stores the chosen language when the centred
 * item is clicked, and restarts the app from the splash screen. In onCenterItemClick, each
 * ModelBean's type number maps to the value saved under SuperBot_language. restartWithLanguage
 * clears the stored kit and covers the screen with a switching notice. After a short delay it
 * relaunches the splash screen and ends the process.
 */
package com.robot.td.minirobot.ui.fragment.setting;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseScanRecyclerViewFragment;
import com.robot.td.minirobot.model.adapter.CHModelAdapter;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.activity.SplashActivity;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;

import java.util.ArrayList;

public class CHLanguageFragment extends CHBaseScanRecyclerViewFragment<CHModelAdapter> {
    /**
     * The initial capacity is only 3; app types 4 and 9 grow the list past that.
     */
    public ArrayList languageList = new ArrayList(3);

    /**************************************Methods********************************************/
    @Override
    public void initView() {
        super.initView();
//设置数据
        languageList.add(new ModelBean(R.drawable.model_icon0, "English", 11));
        // App type 2 omits Simplified Chinese, leaving two entries; the default is three, type 9
        // gives four and type 4 gives eleven.
        if (Global.getAppType() != 2)
        languageList.add(new ModelBean(R.drawable.model_icon0, "简体中文", 15));
        languageList.add(new ModelBean(R.drawable.model_icon0, "繁體中文", 14));
        if (Global.getAppType() == 9) {
            languageList.add(new ModelBean(R.drawable.model_icon0, "русский", 26));
        }
        if (Global.getAppType() == 4) {
            languageList.add(new ModelBean(R.drawable.model_icon0, "Español", 16));

            languageList.add(new ModelBean(R.drawable.model_icon0, "日本語", 20));
            languageList.add(new ModelBean(R.drawable.model_icon0, "한국어", 27));
            languageList.add(new ModelBean(R.drawable.model_icon0, "Polski", 21));

            languageList.add(new ModelBean(R.drawable.model_icon0, "Português", 17));
            languageList.add(new ModelBean(R.drawable.model_icon0, "русский", 26));
            languageList.add(new ModelBean(R.drawable.model_icon0, "Türkçe", 28));
            languageList.add(new ModelBean(R.drawable.model_icon0, "Українська", 29));

        }
        //实例化适配器
        adapter = new CHModelAdapter(activity, languageList, R.layout.ch_model_itemview, layoutManager);
        //设置适配器
        recyclerView.setAdapter(adapter);
        // Centres the second entry only when there are at least three, so with type 2's two
        // entries the list stays at the first.
        if (languageList.size() >= 3)
            //设置在第二个位置
            recyclerView.scrollToPosition(1);
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    public void onCenterItemClick(int position) {
        super.onCenterItemClick(position);

        // Every type added in initView has a case below; for example, 15 saves 1 and 11 saves 3. A
        // type without a case saves nothing, but the restart still runs.
        ModelBean itemBean = (ModelBean) languageList.get(position);
        // 记录当前新选择的语言
        switch (itemBean.getType()) {
            case 11:
                SpUtils.putInt("SuperBot_language",  3);
                break;
            case 14:
                SpUtils.putInt("SuperBot_language",  2);
                break;
            case 15:
                SpUtils.putInt("SuperBot_language",1);
                break;
            case 16:
                SpUtils.putInt("SuperBot_language",  4);
                break;
            case 17:
                SpUtils.putInt("SuperBot_language",  6);
                break;
            case 20:
                SpUtils.putInt("SuperBot_language",  8);
                break;
            case 21:
                SpUtils.putInt("SuperBot_language",  9);
                break;
            case 26:
                SpUtils.putInt("SuperBot_language",  12);
                break;
            case 27:
                SpUtils.putInt("SuperBot_language",  13);
                break;
            case 28:
                SpUtils.putInt("SuperBot_language",  14);
                break;
            case 29:
                SpUtils.putInt("SuperBot_language",  15);
                break;
        }
        //restart
        restartWithLanguage();
    }

    //restart the app with the new language
    private void restartWithLanguage() {
        // Dropping the stored kit makes CHFirstExternalFragment fall back to its default kit code
        // on the next start.
        SpUtils.removePreference("AppKitType");

        // Full-screen masked notice laid over the activity content while the restart is prepared.
        final TextView tipView = new TextView(activity);
        tipView.setText(R.string.Switching);
        tipView.setTextColor(ResUtils.getColor(R.color.white));
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tipView.setBackgroundColor(ResUtils.getColor(R.color.maskColor));
        activity.addContentView(tipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        new Thread() {
            @Override
            public void run() {
                try {
                    // The 100 ms pause runs off the UI thread, giving it a chance to draw the
                    // notice before the relaunch is posted back to it.
                    Thread.sleep(100);
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SpUtils.putBoolean("CHANGE_LANG_TIP", true);

                            Intent intent1 = new Intent(activity, SplashActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent1);
                            // The splash screen is started in a cleared new task, then the current
                            // process is killed, so the app comes back in a new process.
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                    });
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, the error is only printed and no restart
                    // happens, leaving the notice on screen.
                    e.printStackTrace();
                }
            }
        }.start();
    }


}
