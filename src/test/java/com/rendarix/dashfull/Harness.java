package com.rendarix.dashfull;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Runs the app as a device would: the stand-in servers, the network, the looper, the screens. */
final class Harness {

    /** System-wide, so that every Robolectric sandbox sees the one server process. */
    private static final String DATA_PROPERTY = "stubs.data.folder";

    private Harness() {
    }

    /** Starts the stand-in servers on the folder, once a JVM, and waits until they answer. */
    static synchronized void startServers(Path folder) throws Exception {
        if (System.getProperty(DATA_PROPERTY) != null) {
            return;
        }
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        Files.createDirectories(Paths.get("target"));
        final Process server = new ProcessBuilder(java, "stubs/server/StubServer.java", folder.toString())
                .redirectErrorStream(true).redirectOutput(new File("target/stubs-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long end = System.currentTimeMillis() + 60000;
        while (!answers(443)) {
            if (!server.isAlive() || System.currentTimeMillis() > end) {
                throw new IllegalStateException("the stand-in servers did not start");
            }
            Thread.sleep(100);
        }
        System.setProperty(DATA_PROPERTY, folder.toString());
    }

    private static boolean answers(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The servers' data folder, emptied: every service that reads data is down. */
    static Path emptyData() throws Exception {
        if (System.getProperty(DATA_PROPERTY) == null) {
            startServers(Files.createTempDirectory("stubs-data"));
        }
        Path data = Paths.get(System.getProperty(DATA_PROPERTY));
        try (DirectoryStream<Path> files = Files.newDirectoryStream(data)) {
            for (Path file : files) {
                Files.delete(file);
            }
        }
        return data;
    }

    /** The servers' data folder, filled anew with stubs/data. */
    static Path freshData() throws Exception {
        Path data = emptyData();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/data"))) {
            for (Path file : files) {
                Files.copy(file, data.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return data;
    }

    /** The device's connection: a ConnectivityManager.TYPE_* value, or -1 for none. */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper until the condition holds, as the app's threads finish their work. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Runs the screen until it opens another or shows a dialog; returns the started intent, or null. */
    static Intent outcome(final Activity activity) throws InterruptedException {
        final Intent[] started = new Intent[1];
        waitFor("the screen's outcome", () ->
                (started[0] = shadowOf(activity).getNextStartedActivity()) != null || dialog() != null);
        return started[0];
    }

    /** A user's tap: the click, then what it posts to the main looper. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A dialog as a user reads it: title, message and its buttons' words. */
    static String describe(AlertDialog dialog) {
        StringBuilder sb = new StringBuilder("[" + shadowOf(dialog).getTitle() + "] " + shadowOf(dialog).getMessage());
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button != null && button.getVisibility() == View.VISIBLE && button.getText().length() > 0) {
                sb.append(" (").append(button.getText()).append(')');
            }
        }
        return sb.toString();
    }

    /** The texts of a grid's tiles, row by row, and "[more]" for a more button. */
    static List<String> tiles(ViewGroup root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        } else if (view instanceof android.widget.ImageView && view.getParent() instanceof ViewGroup
                && ((ViewGroup) view.getParent()).getChildCount() == 1) {
            texts.add("[more]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
