/*
 * Builds a custom handle in EditModelActivity by picking each slot's part in EditPartsActivity and
 * saving it under a name. It then reopens the handle in edit mode and changes one part. Global's
 * cached mode and shortcut list are cleared before each test, because the edit run hands the saved
 * mode and shortcuts to the editor through them. Each pick pauses the editor while the picker runs
 * and resumes it after confirm. Database lookups by name check what was stored after each save.
 */
package com.robot.td.minirobot;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.robot.td.minirobot.model.db.DBUtils3_0;
import com.robot.td.minirobot.model.db.bean.ModeBean;
import com.robot.td.minirobot.ui.activity.control.edit.EditModelActivity;
import com.robot.td.minirobot.ui.activity.control.edit.EditPartsActivity;
import com.robot.td.minirobot.utils.Global;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: a custom handle is built from its parts, named and saved; editing it again keeps one mode. */
@RunWith(RobolectricTestRunner.class)
public class EditHandleTest {
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        Global.clearModeBean();
        Global.clearShortcutList();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a handle slot, picks the icon in EditPartsActivity and confirms. */
    static void pickHandle(ActivityController<EditModelActivity> editor, int slot, int icon) {
        editor.get().findViewById(slot).performClick();
        idle();
        // The slot tap must start the picker for a result; if it were started any other way this
        // lookup would return nothing and the test would fail here.
        Intent parts = shadowOf(editor.get()).getNextStartedActivityForResult().intent;
        assertEquals(EditPartsActivity.class.getName(), parts.getComponent().getClassName());
        // Pausing the editor before the picker exists and resuming it after confirm follows the
        // lifecycle of a real switch between the two screens.
        editor.pause();
        EditPartsActivity picker = Robolectric.buildActivity(EditPartsActivity.class, parts).setup().get();
        idle();
        // The picker's grid lives in its first fragment. The icon view chosen here decides the
        // stored icon number, as imageView3 gives 3 below.
        Fragment fragment = picker.getSupportFragmentManager().getFragments().get(0);
        fragment.requireView().findViewById(icon).performClick();
        idle();
        fragment.requireView().findViewById(R.id.tv_confirm).performClick();
        idle();
        assertTrue(picker.isFinishing());
        editor.resume();
    }

    static void save(ActivityController<EditModelActivity> editor, String name) {
        // For a new handle this button opens the naming dialog. The name is typed into the
        // editor's field before the positive button saves and closes the editor.
        editor.get().findViewById(R.id.messageBtn).performClick();
        idle();
        editor.get().nameEdit.setText(name);
        editor.get().dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.get().isFinishing());
    }

    @Test
    public void newHandleIsSavedThenEditedInPlace() {
        ActivityController<EditModelActivity> editor = Robolectric.buildActivity(EditModelActivity.class).setup();
        pickHandle(editor, R.id.iv_add1, R.id.imageView3);
        pickHandle(editor, R.id.iv_add2, R.id.imageView2);
        save(editor, "Digger");
        ModeBean saved = DBUtils3_0.findModeByName("Digger");
        assertEquals(Integer.valueOf(3), saved.getLeftIcon());
        assertEquals(Integer.valueOf(2), saved.getRightIcon());
        // Saving a new handle also stores seven shortcuts under its name.
        assertEquals(7, DBUtils3_0.findShortcutsByName("Digger").size());

        Global.setModeBean(saved);
        Global.setShortcutList(DBUtils3_0.findShortcutsByName("Digger"));
        // edit_modeling true opens the editor on the mode and shortcuts placed in Global just
        // above.
        editor = Robolectric.buildActivity(EditModelActivity.class, new Intent().putExtra("edit_modeling", true)).setup();
        pickHandle(editor, R.id.iv_add1, R.id.imageView4);
        // In edit mode the same button saves at once without a naming dialog. The result is still
        // one mode, now with left icon 4, and still seven shortcuts.
        editor.get().findViewById(R.id.messageBtn).performClick();
        idle();
        assertEquals(1, DBUtils3_0.loadAllModes().size());
        assertEquals(Integer.valueOf(4), DBUtils3_0.findModeByName("Digger").getLeftIcon());
        assertEquals(7, DBUtils3_0.findShortcutsByName("Digger").size());
    }
}
