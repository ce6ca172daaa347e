/*
 * Tests the course module's shared pieces without UI. These are the DataInfoUtils singleton that
 * stores the account, child and guid, HttpApiHelper calls whose callbacks run on the main looper,
 * and image loading through GlideApp. A restart is simulated by nulling DataInfoUtils.instance, so
 * the next getInstance reads back what was stored. The HTTP test starts two calls at once and
 * matches the results by type, since either call may finish first.
 */
package com.robot.td.minirobot;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.GsonUtils;
import com.ralretro.aicourse.api.HttpApiHelper;
import com.ralretro.aicourse.api.bean.AdvertisedBean;
import com.ralretro.aicourse.api.bean.ChildBean;
import com.ralretro.aicourse.api.entity.GetLessonsEntity;
import com.ralretro.aicourse.base.http.HttpResponse;
import com.ralretro.aicourse.base.http.ResultCallback;
import com.ralretro.aicourse.config.GlideApp;
import com.ralretro.aicourse.task.info.DataInfoUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import static com.robot.td.minirobot.AiTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** AI course: session store (DataInfoUtils), HTTP client and API helper, and Glide set-up. */
@RunWith(RobolectricTestRunner.class)
public class AiHttpTest {
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void sessionStoreKeepsAccountAndChildAcrossRestartsUntilCleared() {
        AiTests.signedIn();
        // The guid survives both a restart and clearAccount, unlike the account and child ids.
        String guid = DataInfoUtils.getInstance().getGuid();
        DataInfoUtils.getInstance().saveSubAccount(GsonUtils.fromJson("{\"id\":\"7\",\"name\":\"Leo\",\"avater_no\":\"avatar5\"}", ChildBean.AccountList.class));
        // Dropping the singleton forces getInstance to rebuild from stored data.
        DataInfoUtils.instance = null;
        DataInfoUtils restarted = DataInfoUtils.getInstance();
        assertEquals(AiTests.DEMO, restarted.getAccountId());
        assertEquals("7", restarted.getSubAccountId());
        assertEquals(R.mipmap.ic_child_avatar5, restarted.getCurrentAvatarRes());
        assertEquals(guid, restarted.getGuid());
        restarted.clearAccount();
        DataInfoUtils.instance = null;
        assertEquals("", DataInfoUtils.getInstance().getAccountId());
        assertEquals("", DataInfoUtils.getInstance().getSubAccountId());
        // With no child saved, the avatar falls back to ic_child_avatar1.
        assertEquals(R.mipmap.ic_child_avatar1, DataInfoUtils.getInstance().getCurrentAvatarRes());
        assertEquals(guid, DataInfoUtils.getInstance().getGuid());
    }

    @Test
    public void apiCachesWhatItReadsBeforeTheCallbackAndHandsTheServersRefusalOn() {
        AiTests.signedIn();
        List<Object> results = new ArrayList<>();
        HttpApiHelper.queryCarouselAds(new ResultCallback<HttpResponse<AdvertisedBean>>() {
            @Override
            public void onError(Call call, Exception e) {
                results.add(e);
            }

            @Override
            public void onResponse(Call call, HttpResponse<AdvertisedBean> response) {
                // Fails the call unless onResponse runs on the main looper.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                // Reading the cache inside the callback shows the ads were stored before
                // onResponse ran; here that gives 3.
                results.add(DataInfoUtils.getInstance().getAdsGroupThree().size());
            }
        });
        GetLessonsEntity unknown = new GetLessonsEntity();
        // Course package 99 is unknown to the backend, so the call ends in onError with the
        // server's message instead of onResponse.
        unknown.setLessonsId(99);
        unknown.setUserId(AiTests.DEMO);
        HttpApiHelper.getLessonsDetail(unknown, new ResultCallback<HttpResponse<Object>>() {
            @Override
            public void onError(Call call, Exception e) {
                results.add(e.getMessage());
            }

            @Override
            public void onResponse(Call call, HttpResponse<Object> response) {
                results.add(response);
            }
        });
        until(() -> results.size() == 2);
        // Results arrive in either order, so the ad count, an Integer, and the message are found
        // by their type.
        assertEquals(3, results.get(results.get(0) instanceof Integer ? 0 : 1));
        assertEquals("no such course package", results.get(results.get(0) instanceof Integer ? 1 : 0));
    }

    @Test
    public void glideAppLoadsABackendImageWithTheAppsOptions() {
        AiTests.signedIn();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImageView view = new ImageView(activity);
        // The fixed 96x96 layout gives Glide a target size to load into.
        activity.setContentView(view, new ViewGroup.LayoutParams(96, 96));
        GlideApp.with(activity).load(TestBackend.server.baseUrl() + "/img/glide.png").into(view);
        until(() -> view.getDrawable() instanceof BitmapDrawable);
        // RGB_565 comes from the app's Glide options and differs from Glide's default ARGB_8888.
        assertEquals(Bitmap.Config.RGB_565, ((BitmapDrawable) view.getDrawable()).getBitmap().getConfig());
    }
}
