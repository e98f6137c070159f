package com.sg.cyveria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import butterknife.internal.DebouncingOnClickListener;

import com.common.module.storage.AppPref;
import com.sg.cyveria.roomdatabase.AppDatabase;
import com.sg.cyveria.utils.AppConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubserver.StubServer;

/**
 * Does for a test what the device would: initialises WorkManager (its startup provider does not run
 * here), gives the app a fresh database and its folders, and points the app's three outside
 * addresses at the server stand-in, which serves stubs/server-data unless a test writes other files.
 */
public final class TestSupport {

    private static final Path SERVER_ROOT = Paths.get("target", "stub-server");

    static {
        // On a device the VM is Dalvik (ART), and Retrofit then answers its callbacks on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private TestSupport() {
    }

    public static Application setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh process starts without the WorkManager an earlier test made.
        Field defaultInstance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder()
                .setExecutor(Runnable::run)
                .build());
        // A fresh process starts without the preferences object of an earlier test's application.
        Field prefs = AppPref.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        Field instance = AppDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((AppDatabase) instance.get(null)).close();
            instance.set(null, null);
        }
        // ButterKnife's click guard is static; the post that lifts it is dropped between tests.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.set(null, true);
        // AppConfig fixed its folders in the first test: keep the external storage there.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.appDirectory).getParentFile().toPath());
        new File(AppConfig.tempDirectory).mkdirs();
        new File(AppConfig.imageDirectory).mkdirs();
        startServer();
        return app;
    }

    /** Serves {@code body} for {@code path} (as path.json, or path.html when it ends so). */
    public static void serve(String path, String body) throws IOException {
        Path file = SERVER_ROOT.resolve(path.substring(1) + (path.endsWith(".html") ? "" : ".json"));
        Files.createDirectories(file.getParent());
        Files.write(file, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Idles the main looper until the condition holds, for background work such as AsyncTasks. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void startServer() throws IOException {
        if (Files.exists(SERVER_ROOT)) {
            try (Stream<Path> files = Files.walk(SERVER_ROOT)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Path data = Paths.get("stubs", "server-data");
        try (Stream<Path> files = Files.walk(data)) {
            for (Path source : (Iterable<Path>) files::iterator) {
                Files.copy(source, SERVER_ROOT.resolve(data.relativize(source).toString()));
            }
        }
        // One server for the whole run: the app keeps its Retrofit clients in static fields.
        if (System.getProperty("ads.server.url") == null) {
            String url = new StubServer(SERVER_ROOT.toFile()).start();
            System.setProperty("ads.server.url", url);
            System.setProperty("consent.server.url", url);
            System.setProperty("store.page.url", url + "store/apps/details?id=");
        }
    }
}
