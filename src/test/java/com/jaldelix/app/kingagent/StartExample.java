/*
 * Starts the app the way a launcher would. It opens the activity named by the manifest's launch
 * intent, then opens the first activity that one started. It prints both with the server address
 * and expects the login screen.
 */
package com.jaldelix.app.kingagent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jaldelix.app.kingagent.view.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The start: launches the manifest's launcher intent against the stand-in server and prints the
 * screen it reaches (README: mvn -B -q test -Dtest=StartExample).
 */
public class StartExample extends ServerTestCase {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherReachesTheLoginScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Class.forName returns Class<?>, so this cast is unchecked, hence the suppression above.
        open((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);

        // Takes the first start request; if the launcher started nothing this is null and the next
        // line throws.
        Intent reached = nextStarted();
        Activity screen = open((Class<Activity>) Class.forName(reached.getComponent().getClassName()), reached);
        System.out.println("Started " + launch.getComponent().getShortClassName()
                + " against " + server.baseUrl() + ", reached " + screen.getLocalClassName());

        assertEquals(LoginActivity.class, screen.getClass());
    }
}
