/*
 * Runs AnalyticsSdk's init and session handling under Robolectric and checks the payloads it posts
 * on EventBus. reset clears the SDK's static flags and adds a collector that appends every
 * EventPayload to got. Tests then poll got with waitUntil, because payloads arrive from the SDK's
 * handlers and not during the call. init always passes the same argument channel and key, so the
 * tests vary the app id, the manifest meta-data and the assets to see which source wins.
 */
package analytics;

import static com.bravilor.jll.SupportKt.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import java.io.*;
import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsSdkTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list, so the test can read or stream it while payloads are added from other
     * threads.
     */
    final List<AnalyticsSdk.EventPayload> got = new CopyOnWriteArrayList<>();

    @Before
    public void reset() throws Exception {
        // Puts every static flag back to false so each test sees an uninitialized SDK; the private
        // ones are set by reflection.
        AnalyticsSdk.initialized = false;
        Field f = AnalyticsSdk.class.getDeclaredField("lifecycleHooked");
        f.setAccessible(true);
        f.set(null, false);
        f = ModuleInitializer.class.getDeclaredField("registered");
        f.setAccessible(true);
        ((AtomicBoolean) f.get(null)).set(false);
        EventBus.getInstance().register(new Object() {
            public void onEventPayload(AnalyticsSdk.EventPayload p) {
                got.add(p);
            }
        });
    }

    void init(ContextWrapper context, String appId) {
        new AnalyticsSdk().init(context, appId, "argCh", "key", DeviceInfo.DEFAULT);
    }

    void assertInit(int n, String appId, String channelId) {
        // Polls until exactly n payloads exist, then checks the n-th one, the init report.
        waitUntil(10, () -> got.size() == n);
        assertEquals(Map.of("apiType", 1, "action", "init", "appId", appId, "channelId", channelId,
                "service", DeviceInfo.DEFAULT), got.get(n - 1).data);
    }

    @Test
    public void initTakesMetaDataThenAssetOverArguments() throws Exception {
        // A blank app id with nothing in meta-data must leave the SDK uninitialized.
        init(app, " ");
        assertFalse(AnalyticsSdk.initialized);

        // Meta-data beats the argApp argument: the padded app id is trimmed to metaApp, and the
        // int channel 7 arrives as the text "7".
        Bundle meta = new Bundle();
        meta.putString("TD_APP_ID", " metaApp ");
        meta.putInt("TD_CHANNEL_ID", 7);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
        init(app, "argApp");
        assertTrue(AnalyticsSdk.initialized);
        // A successful init also hooks CellLocationListener to the telephony service.
        assertTrue(shadowOf(app.getSystemService(TelephonyManager.class)).getListener()
                instanceof CellLocationListener);
        assertInit(1, "metaApp", "7");

        // A ChannelConfig.json asset beats the meta-data channel, and its padded line is trimmed
        // to assetCh; the app id still comes from meta-data.
        File zip = new File(app.getCacheDir(), "assets.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("assets/ChannelConfig.json"));
            out.write(" assetCh\n".getBytes());
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(zip.getPath());
        // Cleared so the second init runs again, this time with a context that serves the zip's
        // assets.
        AnalyticsSdk.initialized = false;
        init(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        }, "argApp");
        assertInit(2, "metaApp", "assetCh");
    }

    long ends() {
        return got.stream().filter(p -> p.data.get("sessionEnd") != null).count();
    }

    @Test
    public void pauseEndsSessionOnceAndResumeStartsNext() throws Exception {
        SdkContext.sessionState = 0;
        init(app, "app");
        // init moves sessionState from 0 to 1 off the calling thread, so the test polls.
        waitUntil(10, () -> SdkContext.sessionState == 1);
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();

        // The first pause posts one end payload with apiType 11 and sessionEnd 1, and moves
        // sessionState to 2.
        activity.pause();
        waitUntil(10, () -> ends() == 1);
        assertEquals(2, SdkContext.sessionState);
        Map<String, Object> end = got.get(got.size() - 1).data;
        assertEquals(List.of(11, 1), List.of(end.get("apiType"), end.get("sessionEnd")));

        activity.pause();
        CountDownLatch done = new CountDownLatch(1);
        // Handler queues run in order, so when this chained task runs, anything the second pause
        // queued on both handlers has already run and the end count is final.
        AnalyticsSdk.getPauseHandler().post(() -> AnalyticsSdk.getProcessingHandler().post(done::countDown));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(1, ends());

        activity.resume();
        // Resume restores state 1 before it returns, so no wait is needed; the next pause then
        // ends the new session.
        assertEquals(1, SdkContext.sessionState);
        activity.pause();
        waitUntil(10, () -> ends() == 2);
    }

    @Test
    public void utilsRulesInitRestsOn() {
        // Checks the rules init relies on: a null context has no permission, a float 1.5 reads as
        // "1.5", a missing key, a null bundle or a missing asset gives null, and only blank text
        // counts as empty.
        assertTrue(Utils.hasPermission(app, "android.permission.INTERNET"));
        assertFalse(Utils.hasPermission(app, "android.permission.CAMERA"));
        assertFalse(Utils.hasPermission(null, "android.permission.INTERNET"));
        Bundle b = new Bundle();
        b.putFloat("f", 1.5f);
        assertEquals("1.5", Utils.getMetaString(b, "f"));
        assertNull(Utils.getMetaString(b, "missing"));
        assertNull(Utils.getMetaString(null, "f"));
        assertNull(Utils.readAsset(app, "ChannelConfig.json"));
        assertTrue(Utils.isEmpty(null) && Utils.isEmpty(" \t"));
        assertFalse(Utils.isEmpty(" a "));
    }
}
