package com.rendarix.dashfull;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The start command (mvn -q -Pstart test, with -Ddata=FOLDER for another data folder): starts the
 * stand-in servers on the data folder and launches LoginActivity as a device's launcher does, on
 * Wi-Fi with the storage permission granted. It follows the app to the player screen when the
 * login opens it, and prints what each screen shows.
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Path data = Paths.get(System.getProperty("data", "stubs/data")).toAbsolutePath();
        Harness.startServers(data);
        Harness.network(ConnectivityManager.TYPE_WIFI);
        Harness.grantStorage();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent started = Harness.outcome(login);
        if (started == null) {
            System.out.println("Login screen shows a dialog: " + Harness.describe(Harness.dialog()));
            return;
        }

        final PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        final ViewGroup root = (ViewGroup) player.findViewById(R.id.lnroot);
        final TextView video = (TextView) player.findViewById(R.id.youtubePlayer);
        Harness.waitFor("the player screen", () -> root.getChildCount() > 0 && video.length() > 0
                && player.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        System.out.println("Player screen, the player holds " + video.getText());
        for (int i = 0; i < root.getChildCount(); i++) {
            System.out.println("  " + String.join("  |  ", Harness.tiles((ViewGroup) root.getChildAt(i))));
        }
    }
}
