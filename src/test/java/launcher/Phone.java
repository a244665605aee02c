/*
 * Puts Robolectric's device into the state the app expects and gives tests the server address, the
 * engine log file and a way to let time pass. prepare runs first in each test: it starts the local
 * GameServer once per JVM, then reapplies the pay switch and proxy settings and empties the engine
 * log on every call. settle drives every waiting loop in the tests.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import cn.midedor.core.utils.PropertiesUtils;

import gameserver.GameServer;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.Random;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone that Robolectric stands for, set up as a user's would be: the app's permissions
 * accepted, an SD card with free storage, a connected WIFI network (the active one) beside the
 * mobile one, and the game's servers (the stand-in) reachable. Hosts that the code
 * names but that do not exist here (update.example, login-api.example) are reached through the
 * JVM's HTTP proxy setting, which points at the stand-in server on this machine.
 */
public final class Phone {
    public static final File SERVER_ROOT = new File("target/gameserver-files");
    /**
     * Shared by all tests in the JVM; created by the first prepare and never stopped.
     */
    private static GameServer server;

    private Phone() {
    }

    public static GameServer prepare(boolean grantPermissions) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (grantPermissions) {
            // Grants every permission the manifest requests, so the app's permission checks pass.
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps the folders it found first, and each test has new ones
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // 1<<20 blocks in all, of which 1<<19 are free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        ShadowConnectivityManager networks = shadowOf(app.getSystemService(ConnectivityManager.class));
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, true);
        networks.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        networks.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true));
        networks.setActiveNetworkInfo(wifi);
        // The server URL must name a port; URI.getPort gives -1 otherwise.
        int port = URI.create(serverUrl()).getPort();
        if (server == null) {
            SERVER_ROOT.mkdirs();
            // the update package that the game's file server offers: bytes made here
            byte[] apk = new byte[1536 * 1024];
            // A fixed seed yields the same 1,572,864 bytes on every run.
            new Random(7).nextBytes(apk);
            Files.write(new File(SERVER_ROOT, "app_release.apk").toPath(), apk);
            // Only the first call writes the file and starts the server; later calls reuse it on
            // that port.
            server = new GameServer(port, SERVER_ROOT);
        }
        // -DpaySwitch=0 turns the server's pay switch to the platform's pay center
        server.setOwnChannels(!"0".equals(System.getProperty("paySwitch")));
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // Clears the previous record; a missing file is no error.
        nativeLog().delete();
        return server;
    }

    /** A network of the given type, named as a phone names it ("WIFI", "MOBILE"), connected or not. */
    public static NetworkInfo network(int type, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // getTypeName reads this field; it gets the platform's name for the type, e.g. WIFI for
        // TYPE_WIFI.
        ReflectionHelpers.setField(info, "mTypeName", ConnectivityManager.getNetworkTypeName(type));
        return info;
    }

    /** The address of the game's server stand-in, from init.data. */
    public static String serverUrl() {
        return PropertiesUtils.getProperty(PropertiesUtils.PAY_SERVICE_HOST);
    }

    /** The record that the native engine stand-in writes. */
    public static File nativeLog() {
        // With ZJH_NATIVE_LOG unset, getenv gives null and new File(null) throws, so prepare needs
        // the variable.
        return new File(System.getenv("ZJH_NATIVE_LOG"));
    }

    /** Lets the app's background work and the main looper run for about the given time. */
    public static void settle(long millis) throws InterruptedException {
        // Rounds up to whole 50 ms steps: 120 runs three steps, 150 ms in all; zero or less runs
        // none.
        for (long waited = 0; waited < millis; waited += 50) {
            // idleFor advances the main looper's clock and runs what falls due, while the sleep
            // gives real background threads wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
