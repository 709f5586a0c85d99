/*
 * Drives LoginActivity end to end against the servers Harness runs on a data folder. Each test
 * sets up the folder's files, the device's network, permissions or installed packages, then
 * launches the screen. It then checks whether the screen opens PlayerActivity or shows a dialog,
 * and what Conf holds afterwards. setUp refills the folder, clears Conf.CASE_ERROR and
 * Conf.tagVast and puts the device on Wi-Fi, so values left by an earlier test do not decide the
 * next.
 */
package com.rendarix.dashfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    private Path data;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // freshData empties the folder and copies stubs/data back, undoing any devices.txt or
        // version.txt an earlier test wrote or removed.
        data = Harness.freshData();
        Conf.CASE_ERROR = "";
        Conf.tagVast = "";
        Harness.network(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * setup() takes the activity through create, start and resume, so the login's checks begin at
     * once; the tests then wait on finish().
     */
    private void launch() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Runs the login until it opens a screen or shows a dialog; returns the started intent. */
    private Intent finish() throws Exception {
        return Harness.outcome(activity);
    }

    /**
     * Asserts both that no screen was started and that the showing dialog's message is exactly the
     * given text, then returns the dialog so a test can tap it.
     */
    private AlertDialog dialogSaying(String message) throws Exception {
        assertNull("no screen opens", finish());
        AlertDialog dialog = Harness.dialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    /**
     * Robolectric records started intents without running them, so the target is checked through
     * the intent's component class name.
     */
    private static void assertOpensPlayer(Intent started) {
        assertNotNull("a screen opens", started);
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void oldPlayerInstalledAsksToRemoveIt() throws Exception {
        PackageInfo old = new PackageInfo();
        old.packageName = "com.vietuu.hlsplayer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
        launch();

        // The positive button of the removal dialog must start ACTION_UNINSTALL_PACKAGE with a
        // package: URI naming the installed package.
        Harness.click(dialogSaying(string(R.string.alert_uninstall_old)).getButton(AlertDialog.BUTTON_POSITIVE));

        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.vietuu.hlsplayer", uninstall.getDataString());
    }

    @Test
    public void noNetworkOffersWifiSettings() throws Exception {
        // -1 makes Harness set no active network info, for which Utilities.uno_conect returns 0.
        Harness.network(-1);
        launch();

        AlertDialog dialog = dialogSaying(string(R.string.alert_disconnect));
        assertEquals("Exit App", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        Harness.click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));

        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mobileDataWarnsThenLogsIn() throws Exception {
        // Mobile data brings a warning first; its negative button lets the login go on to the
        // player.
        Harness.network(ConnectivityManager.TYPE_MOBILE);
        Harness.grantStorage();
        launch();

        Harness.click(dialogSaying(string(R.string.alert_mobile)).getButton(AlertDialog.BUTTON_NEGATIVE));

        assertOpensPlayer(finish());
    }

    @Test
    public void refusedStoragePermissionClosesTheScreen() throws Exception {
        launch();
        // Without grantStorage the login asks for storage with request code 100. The test answers
        // by calling onRequestPermissionsResult itself with both permissions denied.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(100, shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ứng dụng không thể tiếp tục"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unregisteredDeviceShowsPinThenRetryLogsIn() throws Exception {
        // An empty devices.txt means no device entry matches, so the login shows a PIN dialog: the
        // login_pin text followed by the 8-character vPin.
        Files.write(data.resolve("devices.txt"), new byte[0]);
        Harness.grantStorage();
        launch();

        assertNull(finish());
        AlertDialog pin = Harness.dialog();
        assertEquals(8, activity.vPin.length());
        assertEquals(string(R.string.login_pin) + activity.vPin, shadowOf(pin).getMessage().toString());

        // A device line is MAC, register uuid and serial, separated by spaces. Writing it before
        // the negative tap lets the retry find the device and take SN000002 as its serial.
        String device = Conf.MAC_ADDRESS + " " + Conf.UUID_REGISTER + " SN000002\n";
        Files.write(data.resolve("devices.txt"), device.getBytes(StandardCharsets.UTF_8));
        Harness.click(pin.getButton(AlertDialog.BUTTON_NEGATIVE));

        assertOpensPlayer(finish());
        assertEquals("SN000002", Conf.SERIAL_ID);
    }

    @Test
    public void registeredDeviceLoadsEverythingAndOpensThePlayer() throws Exception {
        Harness.grantStorage();
        launch();

        assertOpensPlayer(finish());
        assertEquals("", Conf.CASE_ERROR);
        assertEquals("1.0.0", Conf.VERSION_NAME);
        assertEquals(16, Conf.UUID_REGISTER.length());
        // UUID_AUTHEN is UUID_REGISTER without its first 6 characters, so a 16-character register
        // id gives a 10-character authen id. KEY_ID is that id followed by the MAC address.
        assertEquals(Conf.UUID_REGISTER.substring(6), Conf.UUID_AUTHEN);
        assertEquals(Conf.UUID_AUTHEN + Conf.MAC_ADDRESS, Conf.KEY_ID);
        assertEquals(0, Conf.IS_TABLET);
        assertEquals("SN000001", Conf.SERIAL_ID);
        // Going by the values checked, each channel entry is an array holding the id at index 0,
        // the stream URL at 1 and the name at 2.
        assertEquals(4, Conf.renderChannelList.size());
        assertEquals("TV Box News", Conf.renderChannelList.get(0)[2]);
        assertEquals("2", Conf.renderChannelList.get(3)[0]);
        assertEquals("http://vod.example/live/extra1.m3u8", Conf.renderChannelList.get(3)[1]);
        assertEquals("2", Conf.CHANNEL_ID);
        assertEquals("TV Box Movies", Conf.CHANNEL_NAME);
        assertEquals("http://vod.example/live/movies.mpd", Conf.URL_DASH);
        assertEquals("4", Conf.category_id);
        assertEquals("41", Conf.GenDefault);
        assertNotNull(activity.getIndexApiAction());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void largeScreenIsATablet() throws Exception {
        Harness.grantStorage();
        launch();

        assertOpensPlayer(finish());
        assertEquals(1, Conf.IS_TABLET);
    }

    @Test
    public void newerVersionOpensTheStorePage() throws Exception {
        // Serving 1.0.1 against the installed version counts as newer and brings the update
        // dialog; its positive button opens this app's market page.
        Files.write(data.resolve("version.txt"), "1.0.1\n".getBytes(StandardCharsets.UTF_8));
        Harness.grantStorage();
        launch();

        Harness.click(dialogSaying(string(R.string.alert_update_version)).getButton(AlertDialog.BUTTON_POSITIVE));

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.rendarix.dashfull", store.getDataString());

        // 9.9.9 sorts after 10.0.0 as text, but is the older version
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.rendarix.dashfull").versionName = "10.0.0";
        Files.write(data.resolve("version.txt"), "9.9.9\n".getBytes(StandardCharsets.UTF_8));
        // Cleared by hand because this second launch in the same test does not pass through setUp.
        Conf.CASE_ERROR = "";
        launch();
        assertOpensPlayer(finish());
    }

    @Test
    public void failureIsLoggedAndReported() throws Exception {
        // emptyData removes every data file, so the server calls fail and the login shows
        // login_faild_tosrv. The log line lands in log.txt only after the dialog appears, hence
        // the wait.
        Harness.emptyData();
        Harness.grantStorage();
        launch();

        dialogSaying(string(R.string.login_faild_tosrv));
        final Path log = data.resolve("log.txt");
        Harness.waitFor("the log line", () -> Files.exists(log));
        String line = new String(Files.readAllBytes(log), StandardCharsets.UTF_8);
        assertTrue(line, line.startsWith("Login fail Exception :"));
        assertTrue(line, line.contains("Device_Regis:" + Conf.UUID_REGISTER + ",Device Authen:" + Conf.UUID_AUTHEN));
    }

    /**
     * Checks the values the login fills into Conf.tagVast as query fragments, so their place among
     * other pairs does not matter.
     */
    @Test
    public void adMacrosMakeTheAdRequest() throws Exception {
        Harness.grantStorage();
        launch();

        assertOpensPlayer(finish());
        // No Play services app here: the advertising-id client throws, and the login's fallback id is sent.
        assertTrue(Conf.tagVast, Conf.tagVast.contains("&adid=eeba6ec9-ed53-4391-a1f4-5a15bed0719a&network=wifi&carrier=Viettel+Mobile&ip=203.0.113.10"));
        assertTrue(Conf.tagVast, Conf.tagVast.contains("&lat=10.7769&long=106.7009"));
        assertTrue(Conf.tagVast, Conf.tagVast.contains("&age=30&yob=1996&gender=M"));
        assertEquals(300, Conf.timeRequest);
    }
}
