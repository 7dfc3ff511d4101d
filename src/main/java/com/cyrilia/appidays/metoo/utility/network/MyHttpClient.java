package com.cyrilia.appidays.metoo.utility.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * MyHttpClient.java
 * 
 * Classe utile a semplificare la gestione della connessione HTTP verso il server
 */
public class MyHttpClient extends DefaultHttpClient {

	/**
	 * Shared by every instance. Only the first constructor call sets it, and clients passed in
	 * later are ignored.
	 */
	static HttpClient  httpClient;    //oggetto che gestisce la richiesta 
	
	/**
	 * Constructor
	 * @param client : parametro utile ad estendere la sessione di connessione di default (objectHttpClient)
	 */
	public MyHttpClient(HttpClient client){	
		if(httpClient==null)
			{
			httpClient=client;
			}
		}
	
    List<NameValuePair> parametri; //lista di parametri utile alla richiesta
    String url; //url alla quale mandare le richieste
    private HttpResponse response;//contenitore per la risposta ricevuta dal server
    String risposta;//variabile utile a contenere la risposta ricevuta 
    /**codifica utilizzata nella lettura della risposta*/
    String codifica = "UTF-8";

	public String getCodifica() {
		return codifica;
	}
	public void setCodifica(String codifica) {
		this.codifica = codifica;
	}
    
	/**
	 * @param url : url di connessione
	 * @param par: lista dei parametri della request
	 * @return String
	 */
	public String connetti(String url,List<NameValuePair> par) throws UnsupportedEncodingException{
	
		this.url = url;
		parametri = par;
		// An answer from an earlier call on this object is not this call's answer
		this.risposta = null;
		
		// Lets network I/O run on the calling thread without StrictMode objections. The relaxed
		// policy stays on that thread after return.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
		
        try {
			try {
				HttpPost httpPost = new HttpPost(this.url);
				// The request body is always UTF-8. codifica only affects how the response is
				// read.
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parametri, "UTF-8");
				httpPost.setEntity(entity);
				
					this.response = httpClient.execute(httpPost);
					this.risposta= EntityUtils.toString(this.response.getEntity(), codifica);
			} 
		       catch (ClientProtocolException e) {
		            Log.d("ClientEx: ", e.getMessage()+"");
		            this.risposta="error";
		        } 
		       catch (IOException e) {
		            e.printStackTrace();
		            Log.d("IOEx: ", e.getMessage()+"");
		            this.risposta="no_connection";
		        } 
		       catch (Exception e) {
				Log.d("Ex: ", e.getMessage()+"");
				this.risposta="error";
				}
        } catch (Throwable e) {
		}
		
		try {
			try {
				// Releases the response content. Any exception here is swallowed, including the
				// one raised when no response was received.
				this.response.getEntity().consumeContent();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		
		// "no_connection" or "error" when the request fails; null only when an Error is thrown.
		return risposta;
	}

	
	/**
	 * Metodo utile al recupero delle immagini
	 * @param url
	 * @param par
	 * @return immagine ricevuta, null se non recuperata
	 * @throws UnsupportedEncodingException
	 */
	public Bitmap getBarcode(String url,List<NameValuePair> par) throws UnsupportedEncodingException
	{
		this.url = url;
		parametri = par;
		
		Bitmap bitmap = null;
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
		
        
        HttpPost httpPost = new HttpPost(this.url);
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parametri, "UTF-8");
        httpPost.setEntity(entity);
        
       
        try {
			try {
				this.response = httpClient.execute(httpPost);
				//parse the response
				InputStream ins = response.getEntity().getContent();
				
				bitmap= BitmapFactory.decodeStream(ins);  //***parsing immagine***
				// Closing the content gives the connection back to the shared client
				ins.close();
				Log.d("Http Response:", risposta+"");
			} 
		       catch (ClientProtocolException e) {
		            e.printStackTrace();
		        } 
		       catch (IOException e) {
		            e.printStackTrace();
		            risposta="no_connection";
		        } 
		       catch (Exception e) {
			e.printStackTrace();
			risposta="error";
			}
		} catch (Throwable e) {
				}
		// Null when the request fails or the body cannot be decoded as an image.
		return bitmap;
		
	}

	
}
