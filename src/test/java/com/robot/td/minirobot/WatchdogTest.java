/*
 * Runs the session watchdog service against a stored open session: a device ID and a connection
 * start time. When the process list shows the app is gone, the watchdog saves one session row with
 * an end time, marks the start time as -1 and stops itself. A second start then finds no open
 * session and adds nothing. When the app still counts as running, nothing is saved and the
 * watchdog keeps running.
 */
package com.robot.td.minirobot;

import android.app.ActivityManager;
import android.content.Context;

import com.robot.td.minirobot.model.db.DBUtils3_0;
import com.robot.td.minirobot.model.db.bean.DeviceConnectBean;
import com.robot.td.minirobot.presenter.service.CHMonitorAppKillService;
import com.robot.td.minirobot.utils.SpUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 34: the session watchdog closes the robot session that a killed app left open. */
@RunWith(RobolectricTestRunner.class)
public class WatchdogTest {
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void reset() {
        TestSupport.reset();
        DBUtils3_0.daoSession = null;
        // A start time other than -1 together with a device ID is what the watchdog treats as an
        // open session.
        SpUtils.putLong("connectStartTime", 1_700_000_000_000L);
        SpUtils.putString("deviceID", "0A-1B-2C-3D-4E-5F");
    }

    private static List<DeviceConnectBean> sessions() {
        return DBUtils3_0.getDaoSession().getDeviceConnectBeanDao().loadAll();
    }

    @Test
    public void killedAppSessionIsSavedOnce() {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // With an empty process list the app does not appear among the running processes, so the
        // watchdog treats it as killed.
        shadowOf(am).setProcesses(Collections.emptyList());
        // setupService runs the service's creation and start at once, so the session is already
        // saved when this returns.
        CHMonitorAppKillService watchdog = Robolectric.setupService(CHMonitorAppKillService.class);
        List<DeviceConnectBean> saved = sessions();
        assertEquals(1, saved.size());
        assertEquals("0A-1B-2C-3D-4E-5F", saved.get(0).getDeviceID());
        assertEquals(1_700_000_000_000L, saved.get(0).getStartConnectTime());
        assertTrue(saved.get(0).getEndConnectTime() > saved.get(0).getStartConnectTime());
        // The start time is reset to -1, which is why the second start below finds nothing to
        // save.
        assertEquals(-1L, SpUtils.getLong("connectStartTime"));
        assertTrue(shadowOf(watchdog).isStoppedBySelf());

        // A second watchdog start must not save the same session again.
        Robolectric.setupService(CHMonitorAppKillService.class);
        assertEquals(1, sessions().size());
    }

    @Test
    public void runningAppLeavesTheSessionOpen() {
        // Without setProcesses the watchdog sees the app as still running in this test.
        CHMonitorAppKillService watchdog = Robolectric.setupService(CHMonitorAppKillService.class);
        assertTrue(sessions().isEmpty());
        assertEquals(1_700_000_000_000L, SpUtils.getLong("connectStartTime"));
        assertFalse(shadowOf(watchdog).isStoppedBySelf());
    }
}
