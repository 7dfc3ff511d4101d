package com.cyrilia.appidays.metoo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.cyrilia.appidays.metoo.pojo.DynamicConfiguration;
import com.cyrilia.appidays.metoo.pojo.Language;
import com.cyrilia.appidays.metoo.utility.network.ConnectionDetector;
import com.cyrilia.appidays.metoo.utility.network.NetworkUtility;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * Initial platform for this application.
 */
public class Appidays extends Application 
{
    /**
     * Set in onCreate before anything else runs; getAppContext returns null until the
     * Application's onCreate has run.
     */
    private static Context context;
    /**
     * Built once in onCreate and shared by every caller of getHttpClient, so all requests share
     * the session cookie handled by the interceptors below.
     */
    private static HttpClient client;
    private static HttpClient _me;
    
    private static boolean isAutenticato=false;
    
    private boolean isInternetPresent; // test connessione
    private ConnectionDetector cd;    
    /**
     * Passed to setLocalDispatchPeriod, which takes seconds, so queued hits are sent every 30
     * seconds.
     */
    private static final int GA_DISPATCH_PERIOD = 30;
    private static final String GA_PROPERTY_ID = "UA-XXXXXXXX-X";
    private static final boolean GA_IS_DRY_RUN = false;
    private static final String TRACKING_PREF_KEY = "trackingPreference";
    private static final Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.INFO;
    private static GoogleAnalytics mGa;
    private static Tracker mTracker;
    private Language language;
    private static DynamicConfiguration dc;
    private String username;
    private String psw;
    /** Held here: SharedPreferences keeps its listeners only weakly. */
    private SharedPreferences.OnSharedPreferenceChangeListener trackingListener;
    
    
    
    
    
    public void onCreate() {
        super.onCreate();
        // Must be assigned before initializeGa, which passes this static context to
        // NetworkUtility.isNetworkConnected.
        Appidays.context = getApplicationContext();
       
        /**
         * Google Analytics Track
         */
        initializeGa();
        /**
         * Crea il client HTTP condiviso
         */
         Appidays.client=getThreadSafeClient();
        // Universal Image Loader, used by the gallery and the icon lists
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
    
    /**
     * Returns globals statics context
     */
    public static Context getAppContext() {
        return Appidays.context;
    }

    /**
     * Returns Common HTTP client
     */
    public static HttpClient getHttpClient() {
        return Appidays.client;
    }

    
	 /**
     * Initialize the Google Analytics mGa by setting the dispatch period,
     * whether or not to use Dry Run mode and initialize the mTracker with the
     * Property ID.
     */
    private void initializeGa() {
        // Initialize the Google Analytics mGa.
        mGa = GoogleAnalytics.getInstance(this);
        // The tracker is created whether or not there is a connection, so getGaTracker is non-null
        // once onCreate has run.
        mTracker = mGa.getTracker(GA_PROPERTY_ID);
        // When offline at startup, the dispatch period, dry run and log level are not set for the
        // rest of this process; the stored opt-out and its listener are set either way.
        if(NetworkUtility.isNetworkConnected(context)){
            try {
                // Set the dispatch period.
                GAServiceManager.getInstance().setLocalDispatchPeriod(
                        GA_DISPATCH_PERIOD);
                // Enable/Disable GA's Dry Run Mode
                mGa.setDryRun(GA_IS_DRY_RUN);

                // Set the Google Analytics log level
                try {
                    // Wrapped in its own try; a logger failure is ignored.
                    if (mGa.getLogger() != null) {
                        mGa.getLogger().setLogLevel(GA_LOG_VERBOSITY);
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }
        }
        try {
                SharedPreferences userPrefs = PreferenceManager
                        .getDefaultSharedPreferences(this);
                mGa.setAppOptOut(userPrefs.getBoolean(TRACKING_PREF_KEY, false));
                userPrefs
                        .registerOnSharedPreferenceChangeListener(trackingListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                            @Override
                            public void onSharedPreferenceChanged(
                                    SharedPreferences sharedPreferences,
                                    String key) {
                                // Changes made after registration reach here; the value
                                // already stored is applied at startup. A missing value reads as
                                // false, which leaves tracking on.
                                if (key.equals(TRACKING_PREF_KEY)) {
                                    GoogleAnalytics
                                            .getInstance(
                                                    getApplicationContext())
                                            .setAppOptOut(
                                                    sharedPreferences
                                                            .getBoolean(key,
                                                                    false));
                                }
                            }
                        });
        } catch (Exception e) {
        }
    }

    /**
     * Returns the mGa Tracker for all the Analytics calls.
     */
    public static Tracker getGaTracker() {
        return mTracker;
    }
  
    /**
     * Returns the GoogleAnalytics instance for enabling or disabling Google Analytics tracking based on user opt-out.
     */
    public static GoogleAnalytics getGaInstance() {
        return mGa;
    }
        
    /**
     * @return the language
     */
    public Language getLanguage() {
        return language;
    }
    /**
     * @param language the language to set
     */
    public void setLanguage(Language language) {
        this.language = language;
    }
    /**
     * @return the dc
     */
    public static DynamicConfiguration getDc() {
        return dc;
    }
    /**
     * @param dc the dc to set
     */
    public void setDc(DynamicConfiguration dc) {
        // Instance setter writing a static field, so the value is seen by every caller of the
        // static getDc.
        Appidays.dc = dc;
    }
    
    
    /**
     * @return the username
     */
    public String getUsername() {
        return username;
    }
    
    /**
     * @param isAutenticato the isAutenticato to set
     */
    public static void setAutenticato(boolean isAutenticato) {
        // Process-wide flag; it starts as false in every new process.
        Appidays.isAutenticato = isAutenticato;
    }
    
    /**
     * @return the isAutenticato
     */
    public static boolean getAutenticato() {
        return isAutenticato;
    }
    
    /**
     * @param username the username to set
     */
    public void setUsername(String username) {
        this.username = username;
    }
    
    
    /**
     * @return the psw
     */
    public String getPsw() {
        return psw;
    }
    
    /**
     * @param psw the psw to set
     */
    public void setPsw(String psw) {
        this.psw = psw;
    }
    
    
    /**
     * Thread-safe client that keeps the session cookie between requests.
     */
    public static DefaultHttpClient getThreadSafeClient() {
        
        // This first client only supplies the default params and scheme registry for the
        // thread-safe client built next.
        DefaultHttpClient client = new DefaultHttpClient();
        ClientConnectionManager mgr = client.getConnectionManager();
        HttpParams params = client.getParams();
        // ThreadSafeClientConnManager lets one client serve requests from several threads at once.
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);    
        client.addResponseInterceptor(new SessionKeeper());
        client.addRequestInterceptor(new SessionAdder());
        return client;

    }

    /**
     * Keeps the cookie (name=value, without its attributes) only when exactly one Set-Cookie
     * header arrives; zero or several leave the previous session_id unchanged.
     */
    public static class SessionKeeper implements HttpResponseInterceptor {
        public void process(final HttpResponse response, final HttpContext context) throws HttpException, IOException {
            Header[] hdrs = response.getHeaders("Set-Cookie");
            if(hdrs != null && hdrs.length == 1)
                session_id = hdrs[0].getValue().split(";")[0]; 
        }
    }

    /**
     * Static, so it is shared by every client built by getThreadSafeClient. It stays null until a
     * response carries exactly one Set-Cookie header.
     */
    private static String session_id = null;

    public static class SessionAdder implements HttpRequestInterceptor {
        public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
            // No Cookie header is sent before a session is captured; setHeader replaces any Cookie
            // header already on the request.
            if( session_id != null)
                request.setHeader("Cookie", session_id);
        }
    }
    
    
}
