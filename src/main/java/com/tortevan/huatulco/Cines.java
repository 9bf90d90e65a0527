/*
 * Shows a list of cinemas downloaded as JSON. onCreate reads the language preference, sets up the
 * action bar and starts DescargaCartelera, which fetches the data off the main thread while a
 * non-cancelable progress dialog is shown. The task stores the parsed response in the shared
 * jsonObj field, and onPostExecute then calls setCinemas on the main thread to inflate one
 * clickable row per cinema. Tapping a row hands that cinema's url to the system with ACTION_VIEW.
 */
package com.tortevan.huatulco;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.tortevan.constantes.Constantes;
import com.tortevan.descargas.DownloadJson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cines extends SherlockActivity {
    SharedPreferences prefs;
    JSONObject jsonObj;
    private ProgressDialog dialog;	
	String IDIOMA;
	Constantes CONSTANTES = new Constantes();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eventos);
			
		//OBTENEMOS EL IDIOMA DE LAS PREFERENCIAS
		prefs = getSharedPreferences("MisPreferencias",MODE_PRIVATE);
		IDIOMA = prefs.getString("idioma", "1");
		Log.d("IDIOMA",""+IDIOMA);
		configMenu();
		DescargaCartelera task=new DescargaCartelera();
		task.execute();
	}
	
	/**
	 * Needs jsonObj to be set by the download task first. Reading the "hd_cinemas" array happens
	 * outside the loop, so a missing array throws to the caller, while a bad entry only skips its
	 * own row.
	 */
	public void setCinemas() throws JSONException{
		LinearLayout llEventos = (LinearLayout) findViewById(R.id.eventos);
		JSONArray cines = jsonObj.getJSONArray("hd_cinemas");
		for(int i = 0; i < cines.length();  i++){
			try {
				JSONObject cine = cines.getJSONObject(i);
				RelativeLayout new_row = (RelativeLayout) View.inflate(this,R.layout.list_row_cartelera,null);
				LinearLayout row_listener = (LinearLayout)new_row.findViewById(R.id.contenedor);
				row_listener.setBackgroundResource(R.drawable.list_selector);
				TextView txtVTitle = (TextView) new_row.findViewById(R.id.title);
				txtVTitle.setText(cine.getString("titulo"));
				
				// Kept in a final local so each row's click listener opens its own cinema's url.
				final String url = cine.getString("url");

				//LISTENER
				row_listener.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						irEvento(url);
					}
				});
				//AGREGO LA FILA AL DISEÑO
				llEventos.addView(new_row);
			} catch (Exception e) {
				Log.e("setMenuCategorias for error",e.toString());
			}
		}
	}
	
	/**
	 * Android picks the app that handles the parsed url; startActivity throws
	 * ActivityNotFoundException if no app matches.
	 */
	public void irEvento(String url){
		Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, including the home/up button enabled in configMenu, closes the screen.
		String data = (String)item.getTitle();
		Log.d("onOptionsItemSelected: ", data);
		finish();
		return true;
	}
	
	private boolean configMenu() {
		boolean ok = true;
		try {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle("");
		
		} catch (Exception e) {
			ok = false;
		}
		return ok;
	}
	
	private class DescargaCartelera extends AsyncTask<String,String,String>{
		DownloadJson json = new DownloadJson();
		
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in the outer dialog field so onPostExecute can dismiss it.
			dialog = new ProgressDialog(Cines.this);
			String loading = "Cargando..\nLoading..\nPatientez SVP..";
			dialog.setMessage(loading);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setProgress(0);
			dialog.show();
			dialog.setCancelable(false);
		}
		
		@Override
		protected String doInBackground(String... params) {
			// myLooper is null on a thread that never prepared one, and prepare throws if called
			// twice on the same thread, so the check is needed on a reused pool thread.
			if (Looper.myLooper() == null)
				Looper.prepare();

			// Becomes "TRUE" only when the download succeeds and the response holds an
			// "hd_cinemas" array; the result is only logged.
			String data = "FALSE";
			if (json.getJsonInternet("http://www.cityguide.example/PHP_XML_JSON/androidJSON.php?tag=hd_cinemas&id_ciudad=41")) {
				// Written on the background thread and read by setCinemas, which runs from
				// onPostExecute on the main thread after this method returns.
				jsonObj = json.getJson();
				try {
					JSONArray cines = jsonObj .getJSONArray("hd_cinemas");
					data = "TRUE";
				} catch (Exception e) {}
			}
			return data;
		}
		@Override
		protected void onPostExecute(String data) {
			//CERRAMOS EL DIALOGO DE DESCARGA
			try {
				// Any exception here is logged, including one from setCinemas, so a failure
				// leaves the list empty.
				dialog.dismiss();
				dialog=null;
				setCinemas();
		    }catch(Exception ex){
		    	Log.e("setCinemas", ex.toString());
		    }
			Log.d("Estado la data en el json",data);
		}
	}
}
