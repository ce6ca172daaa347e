/*
 * Exercises the children part of the course: listing and picking a child on the main screen's
 * fourth tab, creating one through ChildActivity's form, editing one passed in by intent, and the
 * server refusing a seventh. Children are created directly on the backend with addChild and read
 * back with children(), so the asserts check what the server stored, not only what the screen
 * shows. settle and AiTests.until pace the main looper between clicks. fillNewChild walks the form
 * through each validation refusal before a save that passes.
 */
package com.robot.td.minirobot;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.ralretro.aicourse.api.bean.ChildBean;
import com.ralretro.aicourse.task.child.ChildActivity;
import com.ralretro.aicourse.task.commons.NetworkDetectionActivity;
import com.ralretro.aicourse.task.commons.SettingActivity;
import com.ralretro.aicourse.task.commons.WebViewActivity;
import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.ralretro.aicourse.task.main.MainActivity;
import com.robot.td.minirobot.base.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.robot.td.minirobot.AiTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AI course: my tab (children, features) and add / edit a child, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class AiChildTest {
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Returns the raw JSON of the demo user's child list. Tests search it as a plain string, so
     * the field order and spacing of the server's output matter to the asserts.
     */
    private static String children() {
        return AiTests.backend("/uc/api/v1/get_all_child_account/", "{\"body\":{\"user_id\":\"" + AiTests.DEMO + "\"}}");
    }

    /**
     * Adds a child on the backend without the UI, using avatar5 and 2018-1-2, the same values
     * fillNewChild enters through the form.
     */
    private static void addChild(String name) {
        AiTests.backend("/uc/api/v1/api_save_child_account/", "{\"body\":{\"user_id\":\"" + AiTests.DEMO
                + "\",\"nick_name\":\"" + name + "\",\"child_sex\":1,\"avater_no\":\"avatar5\",\"birthday\":\"2018-1-2\"}}");
    }

    /**
     * Runs one second of main-looper time so that each later save click starts from an idle
     * looper.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void myTabListsChildrenSelectsOneAndOpensItsFeatures() {
        MyApplication app = AiTests.signedIn();
        addChild("Leo");
        // Granted before the main screen is built so that its setup already has the permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab4).performClick();
        View my = main.myFragment.getView();
        // The list fills in later. Waiting for Leo, who was added just before, makes sure the
        // freshly fetched list is the one on screen.
        until(() -> TestSupport.texts(my).contains("昵称:Leo"));
        String text = TestSupport.texts(my);
        assertTrue(text, text.startsWith("我的子女\n") && text.contains("昵称:Mia\n") && text.contains("网络诊断\n帮助\n设置\n"));
        // Mia is already the selected child right after sign-in, before any tap. Picking Leo then
        // changes the stored sub account.
        assertEquals(AiTests.MIA, DataInfoUtils.getInstance().getSubAccountId());
        ((View) AiTests.find(my, "昵称:Leo").getParent()).findViewById(R.id.v_bg).performClick();
        assertEquals("Leo", DataInfoUtils.getInstance().getSubAccount().getName());
        ImageView avatar = main.homeFragment.getView().findViewById(R.id.iv_avatar);
        // The home tab's avatar follows the selection: Leo's avatar5 must turn into
        // ic_child_avatar5.
        until(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() == R.mipmap.ic_child_avatar5);
        AiTests.click(my, "设置");
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AiTests.click(my, "帮助");
        assertEquals("https://service.example/common_services/redirect/7IX3oZ6s/", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        AiTests.click(my, "网络诊断");
        assertEquals(NetworkDetectionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ((View) AiTests.find(my, "昵称:Mia").getParent()).findViewById(R.id.iv_modify).performClick();
        // Editing opens ChildActivity for a result with request code 1001. It carries the child as
        // childDetail and sets childDetailForMy.
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1001, edit.requestCode);
        assertEquals("Mia", ((ChildBean.AccountList) edit.intent.getSerializableExtra("childDetail")).getName());
        assertTrue(edit.intent.getBooleanExtra("childDetailForMy", false));
    }

    /** Fills a new child's form as the user does, checking each refusal on the way. */
    private static void fillNewChild(ChildActivity child, String name) {
        View save = child.findViewById(R.id.tv_save);
        String[] refusals = {"宝宝名称不能为空", "宝宝头像不能为空", "宝宝性别不能为空", "宝宝生日不能为空"};
        // Each pass clicks save with one more field filled and waits for the refusal about the
        // first empty field: pass 0 is the name, 1 the avatar, 2 the sex and 3 the birthday. A
        // field is filled only after its refusal is seen, so the array order must match the order
        // of the form's checks.
        for (int i = 0; i < refusals.length; i++) {
            String refusal = refusals[i];
            settle();
            save.performClick();
            until(() -> refusal.equals(AiTests.toast()));
            if (i == 0) ((EditText) child.findViewById(R.id.et_childName)).setText(name);
            // Avatar index 4 is saved as avatar5, as the assert in
            // firstChildIsCheckedThenSavedAndTheHomeOpens confirms.
            if (i == 1) ((RecyclerView) child.findViewById(R.id.rv_list)).getChildAt(4).performClick();
            if (i == 2) child.findViewById(R.id.iv_boy).performClick();
        }
        child.findViewById(R.id.tv_childBirthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so (2018, 0, 2) is 2 January 2018, which the form shows
        // unpadded as 2018-1-2.
        picker.getDatePicker().updateDate(2018, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("2018-1-2", ((TextView) child.findViewById(R.id.tv_childBirthday)).getText().toString());
        settle();
        save.performClick();
    }

    @Test
    public void firstChildIsCheckedThenSavedAndTheHomeOpens() {
        AiTests.signedIn();
        ChildActivity child = Robolectric.buildActivity(ChildActivity.class).setup().get();
        // With no childDetail extra the back arrow is hidden. The edit test checks that it is
        // visible when a child is passed in.
        assertEquals(View.GONE, child.findViewById(R.id.iv_back).getVisibility());
        fillNewChild(child, "Leo");
        until(child::isFinishing);
        assertEquals(ChildActivity.RESULT_OK, shadowOf(child).getResultCode());
        // Saving a new child starts MainActivity, while saving an edited one starts nothing, as
        // the edit test checks with assertNull.
        assertEquals(MainActivity.class.getName(), shadowOf(child).getNextStartedActivity().getComponent().getClassName());
        assertTrue(children(), children().contains("\"name\":\"Leo\",\"sex\":1,\"avater_no\":\"avatar5\",\"birthday_day\":\"2018-1-2\""));
    }

    @Test
    public void editedChildIsRenamedAndTheCallerKept() {
        AiTests.signedIn();
        // The JSON uses the same field names as the backend list, and the form is prefilled from
        // these values.
        ChildBean.AccountList mia = GsonUtils.fromJson("{\"id\":\"1\",\"name\":\"Mia\",\"sex\":2,\"avater_no\":\"avatar3\",\"birthday_day\":\"2017-05-04\"}", ChildBean.AccountList.class);
        Intent intent = new Intent().putExtra("childDetail", mia).putExtra("childDetailForMy", true);
        ChildActivity child = Robolectric.buildActivity(ChildActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, child.findViewById(R.id.iv_back).getVisibility());
        EditText name = child.findViewById(R.id.et_childName);
        assertEquals("Mia", name.getText().toString());
        name.setText("Mia Rose");
        child.findViewById(R.id.tv_save).performClick();
        until(child::isFinishing);
        assertNull(shadowOf(child).getNextStartedActivity());
        // Sex and avatar come back unchanged, so the edit sends the untouched fields along with
        // the new name.
        assertTrue(children(), children().contains("\"name\":\"Mia Rose\",\"sex\":2,\"avater_no\":\"avatar3\""));
    }

    @Test
    public void seventhChildIsRefusedWithTheServersMessage() {
        AiTests.signedIn();
        // Children 2 to 6 add five more. With Mia that makes six, so the form's save is the
        // seventh.
        for (int i = 2; i <= 6; i++) addChild("Child " + i);
        ChildActivity child = Robolectric.buildActivity(ChildActivity.class).setup().get();
        fillNewChild(child, "Leo");
        until(() -> "too many children".equals(AiTests.toast()));
        // After the refusal the form stays open, the server's message shows as a toast, and no Leo
        // is stored.
        assertFalse(child.isFinishing());
        assertFalse(children().contains("Leo"));
    }
}
