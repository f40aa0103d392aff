/*
 * Tests the SDK's building blocks one by one under Robolectric: EventBus dispatch,
 * DiskEventStore's checksummed cache files, CellLocationListener's reporting rule and the JSON
 * payload builders. EventBus, DiskEventStore and DeviceIds come from getInstance, so these tests
 * work on the same instances the SDK uses.
 */
package analytics;

import static com.bravilor.jll.SupportKt.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import java.io.*;
import java.util.*;
import java.util.zip.CRC32;
import org.json.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SdkPartsTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sub checks delivery to handlers of a superclass, Later is posted from inside a handler, and
     * nothing handles Lone.
     */
    static class Base {}
    static class Sub extends Base {}
    static class Later {}
    static class Lone {}

    @Test
    public void busDeliversBySuperclassQueuedPastFailuresAndWrapsUnhandled() {
        EventBus bus = EventBus.getInstance();
        List<Object> log = new ArrayList<>();
        // Registered first, so it is called first for Base events.
        bus.register(new Object() {
            public void onEventFail(Base b) {
                throw new IllegalStateException();
            }
        });
        bus.register(new Object() {
            public void onEventBase(Base b) {
                log.add("start");
                // Posting from inside a handler queues the event; it is delivered only after this
                // handler returns, as the expected log order shows.
                bus.post(new Later());
                bus.post(new Later());
                log.add("end");
            }

            public void onEventLater(Later l) {
                log.add("later");
            }

            public void onEventPair(Pair p) {
                log.add(p.first);
                log.add(p.second);
            }
        });
        // Sub reaches both Base handlers; the first one throws, yet the second still runs.
        bus.post(new Sub());
        assertEquals(List.of("start", "end", "later", "later"), log);
        log.clear();
        Lone lone = new Lone();
        // Nothing handles Lone, so the bus posts a Pair of itself and the event, which onEventPair
        // logs as bus, then lone.
        bus.post(lone);
        assertEquals(List.of(bus, lone), log);
    }

    /**
     * Writes one cache entry: a zero byte, the CRC32 of the name's bytes plus checksumError, the
     * data length and the data. A checksumError of 0 gives a valid file, and 1 gives a file whose
     * checksum fails.
     */
    static File write(File dir, String name, int checksumError) throws Exception {
        byte[] data = name.getBytes();
        CRC32 crc = new CRC32();
        crc.update(data);
        File f = new File(dir, name);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
            out.writeByte(0);
            out.writeInt((int) crc.getValue() + checksumError);
            out.writeInt(data.length);
            out.write(data);
        }
        return f;
    }

    @Test
    public void diskStoreLoadsCheckedFilesAndCleansUp() throws Exception {
        // Set first, since the store's files live under this context's files directory.
        SdkContext.appContext = app;
        DiskEventStore store = DiskEventStore.getInstance();
        DeviceInfo d = DeviceInfo.DEFAULT;
        store.clear(d);
        File dir = new File(app.getFilesDir(), "analytics/default");
        dir.mkdirs();
        File a = write(dir, "a", 0), c = write(dir, "c", 0);
        // The second argument caps how many entries load returns, so 1 gives only one of the two
        // files.
        assertEquals(1, store.load(d, 1, "analytics").size());
        // With 9 both files load. The TreeSet orders them by file name, and the store keeps it,
        // since clear later empties this same object.
        TreeSet<CacheEntry> set = store.load(d, 9, "analytics");
        assertEquals(2, set.size());
        assertEquals("a", set.first().getFileName());

        File bad = write(dir, "b", 1);
        store.load(d, 9, "analytics");
        // The entry with a bad checksum is not added, and its file is deleted off the calling
        // thread, so the test polls.
        waitUntil(10, () -> !bad.exists());
        assertEquals(2, set.size());

        store.clear(d);
        // clear drops the entries but keeps the files; cleanUp removes both.
        assertTrue(set.isEmpty() && a.exists());
        store.load(d, 9, "analytics");
        store.cleanUp(d);
        assertTrue(set.isEmpty());
        assertFalse(a.exists() || c.exists());
    }

    static void change(CellLocationListener l, CellLocation where, long minutesAgo) {
        // Backdates the last report by minutesAgo minutes, then idles the main looper so any
        // posted report has arrived before the test counts.
        l.lastReportTime = System.currentTimeMillis() - minutesAgo * 60_000;
        l.onCellLocationChanged(where);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static GsmCellLocation gsm(int lac) {
        GsmCellLocation g = new GsmCellLocation();
        // The cell id is fixed at 9, so only the area code changes between locations.
        g.setLacAndCid(lac, 9);
        return g;
    }

    @Test
    public void cellChangeReportsNewValidCodeAfterThreeMinutes() {
        List<TrackEvent> got = new ArrayList<>();
        EventBus.getInstance().register(new Object() {
            public void onEventTrack(TrackEvent e) {
                got.add(e);
            }
        });
        CellLocationListener l = new CellLocationListener();
        // After four minutes, a new area 5 is reported as env/cellUpdate. The same area again,
        // area 1, and area 6 after only two minutes add nothing.
        change(l, gsm(5), 4);
        assertEquals(1, got.size());
        assertEquals(List.of("env", "cellUpdate"), List.of(got.get(0).category, got.get(0).action));
        change(l, gsm(5), 4);
        change(l, gsm(1), 4);
        change(l, gsm(6), 2);
        assertEquals(1, got.size());
        CdmaCellLocation cdma = new CdmaCellLocation();
        cdma.setCellLocationData(1, 0, 0, 2, 7);
        // A CDMA location after four minutes is reported as well.
        change(l, cdma, 4);
        assertEquals(2, got.size());
    }

    @Test
    public void payloadsSkipNullAndEmptyContainers() throws JSONException {
        DeviceIds ids = DeviceIds.getInstance();
        ids.setOaid("o1");
        // A null oaid leaves the earlier o1 in place, and empty JSON containers are skipped.
        ids.setOaid(null);
        ids.putIfNotEmpty("x", new JSONObject());
        ids.putIfNotEmpty("y", new JSONArray());
        assertEquals("o1", ids.json.get("oaid"));
        assertFalse(ids.json.has("x") || ids.json.has("y"));
        // SdkInfo has fixed fields, and comparing the whole string also fixes their order.
        assertEquals("{\"version\":5,\"minorVersion\":0,\"build\":16,\"jobNum\":2378,\"partner\":\"SaaS\","
                + "\"platform\":\"Android\",\"type\":\"TalkingData\",\"framework\":\"\",\"from\":4}",
                new SdkInfo().json.toString());
    }
}
