/*
 * Shows the images of the content stored in Globalsvars as a horizontal gallery. onCreate puts a
 * CustomHorizontalScrollView inside the lyimageview layout and fills a LinearLayout container with
 * one full-screen ImageView per Image of that content. Universal Image Loader loads each bitmap
 * from the image URL with "&X=460" appended. onStart sends an app-view hit through the tracker
 * from Appidays, and onConfigurationChanged resizes the ImageViews to the current screen size.
 * DownloadTask, LoadImage and OpenHttpConnection provide a separate path that fetches images over
 * HttpURLConnection.
 */
package com.cyrilia.appidays.metoo.activity;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.MapBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrilia.appidays.metoo.Appidays;
import com.cyrilia.appidays.metoo.Globalsvars;
import com.cyrilia.appidays.metoo.R;
import com.cyrilia.appidays.metoo.pojo.Contenuto;
import com.cyrilia.appidays.metoo.pojo.Image;
import com.cyrilia.customView.CustomHorizontalScrollView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * A horizontal image scroller that allows image dragging within the
 * scroll space.
 */
public class ImgGalleryActivity extends UtilActivity {
    
    private String PREFERENZE;
    private LinearLayout linearLayout;
	private CustomHorizontalScrollView horizontalScrollView;
	
	LinearLayout container;
	
	private Object cognome;
	private String nome,utente;
	private SharedPreferences pref;
	ArrayList<Image> arrimag=null;
	OrientationEventListener orientationListener;
	
	/**
	 * This is the singleton that Appidays.onCreate initialises, and it must be initialised before
	 * displayImage is called.
	 */
	private ImageLoader image_loader = ImageLoader.getInstance();

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
    	// inizializzo sharedpreference
        getSharedPreferences(PREFERENZE, MODE_PRIVATE);
	
	    // The gallery is built only while arrimag is unset; it is filled below from the selected
	    // content.
	    if(arrimag==null){
	    	/**
	         * Genera l'imggallery veichiolo view
	         */
	        setContentView(R.layout.imggallery);
		    
		    // prendo misure schermo
		    int width = getWindowManager().getDefaultDisplay().getWidth();
		    // These are the full display dimensions, so each gallery page is exactly one screen in
		    // size.
		    int height = getWindowManager().getDefaultDisplay().getHeight();
		    
		    /**
		     * Inizializzo scrollview
		     */
		    horizontalScrollView = new CustomHorizontalScrollView(this);
		    linearLayout= (LinearLayout)findViewById(R.id.lyimageview);
		    linearLayout.addView(horizontalScrollView);
		    
		    container = new LinearLayout(this);
		    
            LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(width, height);
            container.setLayoutParams(layoutparam);
            
            /**
		     *	Popolo la scrollview
		     */
        	Contenuto cont=Globalsvars.getContenutoselezionato();
            // This requires Globalsvars to hold a selected content with a non-null image list;
            // otherwise this line throws.
            arrimag=cont.getListaImage();
            // Inizializzo percorso immagini
            String percorso="";
            for(int i=0;i<arrimag.size();i++){
            	percorso=arrimag.get(i).getUrl();
            	// aggiungo il parametro x per la risoluzione
        		percorso=percorso.concat("&X=460");
        		aggiungiimg(percorso);
            }
		    
		    // The container is attached only after every ImageView has been appended to it.
		    horizontalScrollView.addView(container);
	    }
	}
    
    @Override
    protected void onStart() {
        super.onStart();
        // A hit is sent each time the gallery becomes visible, including on return from another
        // screen.
        Appidays.getGaTracker().send(MapBuilder.createAppView().build());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
      	    // The display size is read at call time, so after a rotation from 480x800 each
      	    // ImageView is set to 800x480. Only ImageView children change; the container keeps the
      	    // size it got in onCreate.
      	    int childcount = container.getChildCount();
    	    for (int c=0;c<childcount;c++){
    	    	View child;
    	    	if (container.getChildAt(c) instanceof ImageView){
    	    		child=container.getChildAt(c);
    	    		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
            		child.setLayoutParams(layoutParams1);
    	    	}
    	    }
    	}
    
    /**
     * The task takes the image URL as its first argument and passes it to aggiungiimg. It returns
     * a placeholder object, and onPostExecute does nothing with it.
     */
    private class DownloadTask extends AsyncTask<Object, Void, Object> {  
    	String url_immagine;
    	Bitmap bm;
    	/** The system calls this to perform work in a worker thread and
    	  * delivers it the parameters given to AsyncTask.execute() */
    	@Override
    	protected Object doInBackground(Object... args) {
    		Log.i("MyApp", "Background thread starting");
    		url_immagine = (String) args[0];
    		BitmapFactory.Options op = new BitmapFactory.Options();
    		op.inSampleSize = 1;
    		//inserisco l'immagine nell'imageview tramite il metodo aggiungiimg
    		aggiungiimg(url_immagine);
    		
    		return new Object();
    	}

    	/** The system calls this to perform work in the UI thread and delivers
    	  * the result from doInBackground() */
    	@Override
    	protected void onPostExecute(Object result) {
    	}
    }
    
    /**
     * aggiungiimg
     */
    private void aggiungiimg(String url_img){
    	// Each call appends one full-screen ImageView to the container. Any exception is
    	// swallowed, so a failure before addView simply leaves that image out.
    	try{
			    // We add an ImageView to the ScrollView  
	    		ImageView imgv = new ImageView(this);
	    		imgv.setLayoutParams(new ViewGroup.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight()));
	    		imgv.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    		imgv.setAdjustViewBounds(false);
	    		
	    		// The call returns at once; the loader fills the view once the download finishes.
	    		image_loader.displayImage(url_img, imgv);
	    		Log.v("inserisci img", "img");
		    		container.addView(imgv);
    	}catch (Exception ex) {
    		ex.getMessage();
		}    	
    }
    
    /**
     * LoadImage
     */
	private Bitmap LoadImage(String URL, BitmapFactory.Options options) {       
	    Bitmap bitmap = null;
	    InputStream in = null;       
	    // The first attempt uses the URL as given. If no stream comes back or decoding yields
	    // null, the URL is retried with "&X=460" replaced by "?X=460", for URLs that had no query
	    // string. An IOException from either attempt ends with null.
	    try {
	    	in = OpenHttpConnection(URL);
	    	if(in!=null){
		        bitmap = BitmapFactory.decodeStream(in, null, options);
	        	in.close();
	    	}
	        if(bitmap==null){
		        URL url = new URL(URL.replace("&X=460", "?X=460"));
		        HttpURLConnection mHttpConnection = (HttpURLConnection) url.openConnection();
		        mHttpConnection.setDoInput(true);
		        mHttpConnection.connect();
		        
		        InputStream mBitmapInputStream = mHttpConnection.getInputStream();
		        bitmap = BitmapFactory.decodeStream(mBitmapInputStream);
	        }
	        
	    } catch (IOException e1) {
	    }       
	    return bitmap;               
	}     
    
	/**
	 * OpenHttpConnection
	 */
	private InputStream OpenHttpConnection(String strURL) throws IOException{
		InputStream inputStream = null;
	    URL url = new URL(strURL);
	    URLConnection conn = url.openConnection();

	    // A stream is returned only on HTTP 200. Any other status, or any exception while
	    // connecting (including a non-HTTP connection failing the cast), yields null. A malformed
	    // URL fails earlier, outside this try, and reaches the caller as an IOException.
	    try{
	        HttpURLConnection httpConn = (HttpURLConnection)conn;
	        httpConn.setRequestMethod("GET");
	        httpConn.connect();
	        
	        if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
	            inputStream = httpConn.getInputStream();
	        }
	    } catch (Exception ex){
	    }
	    return inputStream;
	}
    
}
