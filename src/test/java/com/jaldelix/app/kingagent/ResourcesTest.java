/*
 * Robolectric checks on the app's resources and manifest, with the local server up through
 * ServerTestCase. One test inflates each layout file found under src/main/res/layout. The other
 * logs in and opens each manifest activity with one intent that carries every extra the screens
 * read. Both collect failures, so one run reports all of them.
 */
package com.jaldelix.app.kingagent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every layout of res/ inflates, and every screen of the manifest opens with all its bindings.
 */
public class ResourcesTest extends ServerTestCase {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        activity.setTheme(R.style.AppTheme);
        FrameLayout parent = new FrameLayout(activity);
        List<String> failed = new ArrayList<>();
        // The path is relative to the working directory, so the test must run from the module
        // folder; a missing folder gives null here and the loop throws.
        String[] layouts = new File("src/main/res/layout").list();
        for (String file : layouts) {
            String name = file.replace(".xml", "");
            try {
                // getField finds the generated constant by file name, for example
                // "fragment_store_list.xml" gives R.layout.fragment_store_list; the static field
                // is read with a null target.
                LayoutInflater.from(activity).inflate(R.layout.class.getField(name).getInt(null), parent, false);
            } catch (Exception e) {
                failed.add(name + ": " + e);
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
        // A wrong folder with few files would pass the loop, so at least 72 layouts must be found.
        assertTrue(layouts.length >= 72);
        View stores = LayoutInflater.from(activity).inflate(R.layout.fragment_store_list, parent, false);
        assertTrue(stores.findViewById(R.id.include_toolbar_choose) instanceof Toolbar);
        // The app's generated R and the library's must agree on this id.
        assertEquals(R.id.avl_loading, com.jaldelix.library.R.id.avl_loading);
        assertEquals(2131296467, R.id.fab_collect);
    }

    @Test
    public void everyScreenOfTheManifestOpens() throws Exception {
        logIn();
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            Intent intent = new Intent()
                    .putExtra("storeId", "s1").putExtra("projectId", "p1").putExtra("projectName", "西溪云庐")
                    .putExtra("houseProjectId", "p1").putExtra("refuseOrderId", "o1").putExtra("orderStatus", "1")
                    .putExtra("password", "123456").putExtra("jobType", "1").putExtra("flag", "1")
                    .putExtra("lnglat", "120.13,30.28").putExtra("address", "西湖区");
            // Throwable is caught, not just Exception, so a class that fails to load or initialise
            // is recorded and the loop goes on.
            try {
                Activity screen = open(Class.forName(info.name).asSubclass(Activity.class), intent);
                screen.findViewById(android.R.id.content);
            } catch (Throwable e) {
                failed.add(info.name + ": " + e);
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
        assertTrue(activities.length >= 37);
    }
}
