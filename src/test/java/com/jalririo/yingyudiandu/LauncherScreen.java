package com.jalririo.yingyudiandu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.iflytek.cloud.SpeechEvaluator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/**
 * Not a surefire test (the name does not end in Test): run through StartApp.main(). Starts the backend
 * stand-in, launches the LAUNCHER activity of the manifest, runs the steps and prints the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherScreen {

    @Test
    public void launch() throws Exception {
        Screens.server();
        // the user allows what the app asks for: the system's permission dialogs have no screen here
        String[] asked = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) {
            org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        // the device's player: every medium loads at once and plays for one second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // the microphone picks up sound when the evaluator is told what it hears (iflytek.heard), else silence
        if (!System.getProperty(SpeechEvaluator.HEARD_PROPERTY, "").isEmpty()) {
            ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
                    java.util.Arrays.fill(b, off, off + size, (byte) 3);
                    return size;
                }
            });
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, PackageManager.MATCH_ALL);
        if (found.isEmpty()) {
            throw new AssertionError("no LAUNCHER activity in the manifest");
        }
        String className = found.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(className);
        Screens screens = new Screens();
        screens.start(cls, main.setClassName(RuntimeEnvironment.getApplication(), className));
        screens.follow(2000);
        System.out.println(screens.dump());
        String steps = System.getProperty("start.steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\u0001")) {
            System.out.println("> " + step);
            run(screens, step);
            Screens.advance(1000); // time passes as on a device, so delayed posts run (e.g. a start 1 s after a choice)
            screens.follow(300);
            System.out.println(screens.dump());
        }
    }

    private static void run(Screens screens, String step) {
        if (step.equals("back")) {
            screens.back();
        } else if (step.startsWith("click:")) {
            screens.click(step.substring(6));
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            screens.type(kv[0], kv.length > 1 ? kv[1] : "");
        } else if (step.startsWith("item:")) {
            String[] p = step.substring(5).split(":");
            screens.item(p[0], Integer.parseInt(p[1]));
        } else if (step.startsWith("pick:")) {
            screens.pick(step.substring(5));
        } else if (step.startsWith("open:")) {
            screens.open(step.substring(5));
        } else if (step.startsWith("wait:")) {
            // time passes: the looper's clock (media, delayed posts) and the wall clock (java.util.Timer) together
            for (long ms = Long.parseLong(step.substring(5)) * 1000; ms > 0; ms -= 100) {
                Screens.advance(100);
                Screens.settle(100);
            }
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }
}
