/*
 * The start: the stand-in server (StubServer), then the app from its launcher, DemoActivity, under
 * Robolectric (the app's host here), with the names setting pointing at the server, following each
 * screen it opens to the home and printing what each shows. Run by the README's start command.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilia.appidays.metoo.Globalsvars;
import com.cyrilia.appidays.metoo.R;
import com.cyrilia.appidays.metoo.activity.DemoActivity;
import com.cyrilia.appidays.metoo.activity.SplashScreen;
import com.cyrilia.appidays.metoo.pojo.Nodo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(new File("stubs/data"));
        Application app = RuntimeEnvironment.getApplication();
        // The names setting, and the account a user of the user area would have stored.
        app.getSharedPreferences("preferenze", 0).edit()
                .putString("url_names", server.url("names.php?id_istanza=10215"))
                .putString("email", "mario@example.org").putString("password", "tè-verde-42").commit();
        System.out.println("names service: " + server.url("names.php?id_istanza=10215"));

        Activity screen = Robolectric.buildActivity(DemoActivity.class).setup().get();
        while (screen != null) {
            System.out.println("== " + screen.getClass().getSimpleName());
            if (screen instanceof DemoActivity)
                System.out.println("server base URL: " + Globalsvars.getSERVER_URL_BASE());
            if (screen instanceof SplashScreen && Globalsvars.getInterfaccia() != null) {
                System.out.println("background " + Globalsvars.getInterfaccia().getBgcolor() + ", bar "
                        + Globalsvars.getInterfaccia().getTabbarcolor() + ", text " + Globalsvars.getInterfaccia().getTextcolor());
                System.out.println("search label: " + Globalsvars.getLanguage().getEtichette().getLbl_cerca_prodotto());
                System.out.println("logo: " + (Globalsvars.getLogo() == null ? "none" : Globalsvars.getLogo().getWidth() + "x" + Globalsvars.getLogo().getHeight()));
            }
            ListView nodi = screen.findViewById(R.id.listanodi);
            if (nodi != null) {
                // The home's requests run in the background: wait for them, then for their results.
                for (int i = 0; i < 100 && ((TextView) screen.findViewById(R.id.punti)).getText().length() == 0; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                System.out.println("points: " + ((TextView) screen.findViewById(R.id.punti)).getText());
                System.out.println("unread notifications: " + app.getSharedPreferences("preferenze", 0).getString("notifiche_number", "?"));
                for (int i = 0; i < nodi.getAdapter().getCount(); i++)
                    System.out.println("node " + ((Nodo) nodi.getAdapter().getItem(i)).getIdx() + ": " + ((Nodo) nodi.getAdapter().getItem(i)).getTitolo());
                break;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            System.out.println(next == null ? "(no further screen)" : "opens " + next.getComponent().getShortClassName());
            screen = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        server.stop();
    }
}
