/*
 * Hands WXPayEntryActivity a WeChat PayResp with a chosen error code and checks how it ends. A
 * success code is confirmed with the backend, which reports the order unpaid, so the activity
 * finishes with the pay-failed toast. For that check, the order is created over HTTP first and its
 * trade number is put in app.currentDevice. A cancel code finishes the activity at once.
 */
package com.robot.td.minirobot;

import com.ralretro.RobotMake.wxapi.WXPayEntryActivity;
import com.robot.td.minirobot.base.MyApplication;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.robot.td.minirobot.AiTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** AI course: WeChat's pay result, confirmed with the billing stand-in (which never takes money: always unpaid). */
@RunWith(RobolectricTestRunner.class)
public class AiPayTest {
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Builds the entry activity and calls onResp as the SDK would; in WeChat's codes 0 is success
     * and -2 is user cancel.
     */
    private static WXPayEntryActivity payResult(int errCode) {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void paidAnswerIsCheckedWithTheServerWhichFindsItUnpaid() throws Exception {
        MyApplication app = AiTests.signedIn();
        // Creates a real order on the backend so that its entity.TradeNo is one the server knows.
        String order = AiTests.backend("/api/createOrder", "AccountId=" + AiTests.DEMO + "&order_detail=%5B%7B%22InvCode%22%3A%22V1%22%7D%5D");
        app.currentDevice = new JSONObject(order).getJSONObject("entity").getString("TradeNo");
        WXPayEntryActivity entry = payResult(0);
        // A success result finishes only after the server answers, so the test waits.
        until(entry::isFinishing);
        assertEquals(app.getString(R.string.PayFailed), AiTests.toast());
    }

    @Test
    public void cancelledPaymentFailsWithoutAsking() {
        MyApplication app = AiTests.signedIn();
        WXPayEntryActivity entry = payResult(-2);
        // A cancel finishes synchronously, before any looper time passes; the toast may come
        // later.
        assertTrue(entry.isFinishing());
        until(() -> app.getString(R.string.PayFailed).equals(AiTests.toast()));
    }
}
