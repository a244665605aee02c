/*
 * Tests DownloadManager directly against HTTP servers: the files on Phone's server, plus a small
 * socket server written here that answers Range requests in chosen broken ways. A download is
 * registered with add (URL, directory, file name, listener) and started with download. The tests
 * then wait and inspect the listener's recorded events and the files left in the directory. As the
 * assertions show, a download writes two range caches, name_0.cache and name_1.cache, plus
 * name.tmp, and on success leaves only the renamed target. Pause keeps the caches so that a later
 * download resumes from them; cancel deletes them.
 */
package cn.midedor.core.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import launcher.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * DownloadManager is one instance shared by all tests, so each test registers its own URL and
     * file name.
     */
    private final DownloadManager manager = DownloadManager.getInstance();
    /**
     * This records listener calls in arrival order. Tests clear it before a second download of the
     * same URL.
     */
    private final List<String> events = new ArrayList<>();
    private File dir;
    private File target;

    private final DownloadListner listener = new DownloadListner() {
        public void onStart() { events.add("start"); }
        public void onPause() { events.add("pause"); }
        public void onCancel() { events.add("cancel"); }
        public void onProgress(float fraction) { events.add("progress"); }
        public void onFailure(String errMsg) { events.add("failure " + errMsg); }
        public void onFinished(File targetFile) { target = targetFile; events.add("finished"); }
    };

    @Before
    public void setUp() throws Exception {
        Phone.prepare(true);
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "down");
    }

    private static String url(String name) {
        return Phone.serverUrl() + "/" + name;
    }

    @Test
    public void downloadsInTwoRangesAndRenamesWhenBothFinish() throws Exception {
        manager.add(url("app_release.apk"), dir.getPath(), "game.apk", listener);
        manager.download(url("app_release.apk"));
        Phone.settle(3000);
        assertTrue(events.toString(), events.contains("finished"));
        assertEquals("start", events.get(0));
        assertArrayEquals(Files.readAllBytes(new File(Phone.SERVER_ROOT, "app_release.apk").toPath()),
                Files.readAllBytes(target.toPath()));
        assertEquals(new File(dir, "game.apk"), target);
        // No temporary or range cache file is left once both ranges are joined and renamed.
        assertFalse(new File(dir, "game.apk.tmp").exists());
        assertFalse(new File(dir, "game.apk_0.cache").exists());
        assertFalse(new File(dir, "game.apk_1.cache").exists());
        assertFalse(manager.isDownloading(url("app_release.apk")));
    }

    /** Starts downloading a large file and returns once both ranges have written some of it. */
    private String downloadLargeFile(String fileName) throws Exception {
        File large = new File(Phone.SERVER_ROOT, "large.bin");
        if (!large.exists()) {
            Files.write(large.toPath(), new byte[16 << 20]);
        }
        manager.add(url("large.bin"), dir.getPath(), fileName, listener);
        manager.download(url("large.bin"));
        // This busy-waits up to 10 seconds. If the deadline passes, the callers' later assertions
        // fail instead.
        long deadline = System.currentTimeMillis() + 10000;
        while ((new File(dir, fileName + "_0.cache").length() == 0 || new File(dir, fileName + "_1.cache").length() == 0)
                && System.currentTimeMillis() < deadline) {
            Thread.yield();
        }
        return url("large.bin");
    }

    @Test
    public void pauseKeepsTheCacheFilesAndTheNextDownloadResumesFromThem() throws Exception {
        String url = downloadLargeFile("paused.bin");
        manager.pause(url);
        Phone.settle(1000);
        assertTrue(events.toString(), events.contains("pause"));
        assertFalse(manager.isDownloading(url));
        float cached = manager.getCacheProgress(url);
        // The cached fraction must lie strictly between 0 and 1: some bytes are kept, but not all
        // of them.
        assertTrue("cached " + cached, cached > 0 && cached < 1);

        events.clear();
        manager.download(url);
        Phone.settle(4000);
        assertTrue(events.toString(), events.contains("finished"));
        assertEquals(16 << 20, target.length());
    }

    /**
     * 256 << 10 = 262,144 bytes, small enough to stream one byte at a time.
     */
    private static final int SIZE = 256 << 10;

    /**
     * A file server for what the game's server stand-in does not do: it serves SIZE bytes, and the
     * ranges by the path: /slow sends the second range slowly, /drop breaks both off after a few
     * bytes, /refuse closes them unanswered.
     */
    private static String rangeServer(String path) throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the returned URL.
        ServerSocket socket = new ServerSocket(0);
        Thread accepter = new Thread(() -> {
            while (true) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> serve(client, path)).start();
                } catch (Exception e) {
                    return;
                }
            }
        });
        // The thread is a daemon, so the accept loop never keeps the JVM alive.
        accepter.setDaemon(true);
        accepter.start();
        return "http://localhost:" + socket.getLocalPort() + path;
    }

    private static void serve(Socket client, String path) {
        try (client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
            long start = -1;
            long end = SIZE - 1;
            // This reads header lines up to the blank line that ends the request. A Range header
            // sets start and end; without one, start stays -1, meaning the whole file.
            for (String line; !(line = in.readLine()).isEmpty(); ) {
                if (line.toLowerCase().startsWith("range: bytes=")) {
                    // substring(13) drops the 13-character "range: bytes=" prefix. For example,
                    // "Range: bytes=131072-262143" gives start 131072 and end 262143.
                    start = Long.parseLong(line.substring(13).split("-")[0]);
                    end = Long.parseLong(line.split("-")[1]);
                }
            }
            // /refuse closes ranged requests without any reply but still answers a whole-file
            // request.
            if (start >= 0 && path.equals("/refuse")) return;
            OutputStream out = new BufferedOutputStream(client.getOutputStream());
            // Content-Length is end - start + 1, with a start of -1 treated as 0. A whole-file
            // request therefore declares SIZE.
            out.write(((start < 0 ? "HTTP/1.1 200 OK" : "HTTP/1.1 206 Partial Content") + "\r\nContent-Length: "
                    + (end - Math.max(start, 0) + 1) + "\r\nConnection: close\r\n\r\n").getBytes());
            // /drop cuts a ranged response off after start + 100, about 101 bytes, although the
            // declared length promised more.
            for (long at = Math.max(start, 0); at <= end && !(start >= 0 && path.equals("/drop") && at > start + 100); at++) {
                // Each byte is its offset mod 251, so a byte written at the wrong position fails
                // the per-position check in the slow test.
                out.write((int) (at % 251));
                // Only a range starting after 0 is slowed, with a flush and a 5 ms sleep every
                // 1024 bytes. If that range is the upper half, 131,072 bytes, that makes 128
                // pauses, or more than 0.6 s.
                if (start > 0 && path.equals("/slow") && at % 1024 == 0) {
                    out.flush();
                    Thread.sleep(5);
                }
            }
            out.flush();
        } catch (Exception e) {
            // the client closed the connection
        }
    }

    @Test
    public void pauseAfterOneRangeFinishedKeepsTheOtherRangesProgress() throws Exception {
        String url = rangeServer("/slow");
        manager.add(url, dir.getPath(), "slow.bin", listener);
        manager.download(url);
        // After 300 ms the unslowed range can be done while the slow one still has hundreds of
        // milliseconds left, so pause meets one finished range.
        Thread.sleep(300);
        manager.pause(url);
        Phone.settle(1000);
        assertTrue(events.toString(), events.contains("pause"));
        assertTrue(manager.getCacheProgress(url) > 0);

        events.clear();
        manager.download(url);
        Phone.settle(3000);
        assertTrue(events.toString(), events.contains("finished"));
        byte[] bytes = Files.readAllBytes(target.toPath());
        assertEquals(SIZE, bytes.length);
        for (int i = 0; i < SIZE; i++) {
            // & 0xff turns the signed byte back into 0..250 so it can be compared.
            assertEquals(i % 251, bytes[i] & 0xff);
        }
    }

    @Test
    public void brokenRangesAndUnknownLengthsFailOnce() throws Exception {
        Files.write(new File(Phone.SERVER_ROOT, "empty.bin").toPath(), new byte[0]); // sent chunked, no length
        for (String url : new String[]{rangeServer("/refuse"), rangeServer("/drop"), url("splash/config"), url("empty.bin")}) {
            events.clear();
            manager.add(url, dir.getPath(), "broken.bin", listener);
            manager.download(url);
            Phone.settle(1500);
            // Each broken case must call onFailure exactly once, even when both ranges fail.
            assertEquals(url + events, 1, events.stream().filter(e -> e.startsWith("failure")).count());
            assertFalse(url, manager.isDownloading(url));
        }
    }

    @Test
    public void cancelDeletesTheCacheAndTmpFiles() throws Exception {
        String url = downloadLargeFile("cancelled.bin");
        manager.cancel(url);
        Phone.settle(1000);
        assertTrue(events.toString(), events.contains("cancel"));
        assertFalse(new File(dir, "cancelled.bin.tmp").exists());
        assertFalse(new File(dir, "cancelled.bin_0.cache").exists());
        assertFalse(new File(dir, "cancelled.bin_1.cache").exists());
    }

    @Test
    public void aMissingFileFails() throws Exception {
        // A null file name is accepted here. The failure still arrives through the listener with
        // the network error text.
        manager.add(url("missing.apk"), dir.getPath(), null, listener);
        manager.download(url("missing.apk"));
        Phone.settle(1000);
        assertTrue(events.toString(), events.contains("failure 网络链接失败，请检查当前网络环境！！！"));
        assertFalse(manager.isDownloading(url("missing.apk")));
    }
}
