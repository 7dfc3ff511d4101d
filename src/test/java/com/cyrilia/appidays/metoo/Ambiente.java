/*
 * Base for the app tests. Each test gets the Robolectric application, the preferenze
 * SharedPreferences and a StubServer serving files from stubs/data, with url_names pointing at its
 * names service. Helpers launch screens and read the intent of the next activity started.
 */
package com.cyrilia.appidays.metoo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cyrilia.appidays.metoo.activity.DemoActivity;
import com.cyrilia.appidays.metoo.activity.SplashScreen;

import java.io.File;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StubServer;

/** The app under Robolectric against the stand-in server; AsyncTasks run at once. */
@RunWith(RobolectricTestRunner.class)
public abstract class Ambiente {

    /**
     * Static, so one server is made for the whole test run.
     */
    protected static StubServer server;
    protected Application app;
    protected SharedPreferences pref;

    @Before
    public void prepara() throws Exception {
        if (server == null)
            server = new StubServer(new File("stubs/data"));
        // AsyncTasks then run on the calling thread, so their results are in place when setup()
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        pref = app.getSharedPreferences("preferenze", 0);
        pref.edit().putString("url_names", server.url("names.php?id_istanza=10215")).commit();
    }

    /** Launcher and set-up as the app runs them; gives the intent that opens the home. */
    protected Intent avvia() {
        // DemoActivity starts SplashScreen, which starts the home. Each prossima() takes one
        // started intent off the queue, so the order of calls matters.
        Robolectric.buildActivity(DemoActivity.class).setup();
        apri(SplashScreen.class, prossima());
        return prossima();
    }

    protected <T extends Activity> T apri(Class<T> schermata, Intent intent) {
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(schermata, intent).setup().get();
    }

    protected Intent contenuto(String idx) {
        return new Intent(app, com.cyrilia.appidays.metoo.activity.ContentViewActivity.class).putExtra("idx", idx);
    }

    protected Intent prossima() {
        return shadowOf(app).getNextStartedActivity();
    }
}
