/*
 * Lists every row of the hd_ciudades_videos table as a tappable entry and opens that video's
 * YouTube watch page when the entry is tapped. onCreate reads the language preference, opens the
 * DataBase and sets up the action bar, then calls setMenu. setMenu runs the query and hands the
 * rows to setMenuRegistros, which inflates one list_row_videos view per row into the categorias
 * container. Any action bar item closes the screen.
 */
package com.tortevan.huatulco;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.tortevan.constantes.Constantes;
import com.tortevan.dataBase.DataBase;

import java.util.ArrayList;
import java.util.HashMap;

public class Videos extends SherlockActivity {
	
	SharedPreferences prefs;
	DataBase db;
	HashMap<String, String> element;
	Constantes CONSTANTES = new Constantes();
	public Intent callIntent;
	String IDIOMA;
	
 public void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.activity_categorias);
	 
	 String strPadrecat = "",
	 	rootCat = "";
	 
	 prefs = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
	 // The language defaults to "1" when no preference has been stored yet.
	 IDIOMA = prefs.getString("idioma", "1");
	 Log.d("IDIOMA",""+IDIOMA);
	
	 db = new DataBase(getApplicationContext());
	 configMenu();
	 
	 setMenu(strPadrecat, rootCat);
 }
 
 public void setMenu(String strPadrecat, String rootCat){
	 String query = "";
	 ArrayList<HashMap<String, String>> listadoCategorias;
	 
	 query = "SELECT * FROM hd_ciudades_videos";
	 
	 // campos names the columns that are later read as map keys: nombre for the visible title and
	 // url for the video link.
	 String[] campos = {"nombre","url"};
	 listadoCategorias = db.SelectQuery(query, campos);
	 setMenuRegistros(listadoCategorias);
 }
 
 public void setMenuRegistros(ArrayList<HashMap<String, String>> listadoCategorias){
	 LinearLayout llRegistros = (LinearLayout) findViewById(R.id.categorias);
	 for (int i = 0; i < listadoCategorias.size(); i++) {
		 try {
			 // element is a field that is overwritten on every pass, so a listener reading it
			 // directly would see the last row rather than its own.
			 element = listadoCategorias.get(i);
			 final String id = i+"";
			 // Each row keeps its own video entry for the click handler
			 final HashMap<String, String> rowElement = element;
			 RelativeLayout new_row = (RelativeLayout) View.inflate(this, R.layout.list_row_videos, null);
			 RelativeLayout row_listener = (RelativeLayout) new_row.findViewById(R.id.contenedor);
			 row_listener.setBackgroundResource(R.drawable.list_selector);
			 TextView txtVTitle = (TextView) new_row.findViewById(R.id.title);
			 // A '|' in the stored name is shown as an apostrophe, so "Dan|s" displays as "Dan's".
			 txtVTitle.setText(element.get("nombre").replace("|", "'"));
			 row_listener.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	Log.d("Click cat", ""+id);
		        	// The url column is appended as the v parameter of the YouTube watch address,
		        	// so it must hold only the video id; the view intent goes to whichever app
		        	// handles that address.
		        	String url = "http://www.youtube.com/watch?v="+rowElement.get("url");
		        	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		        	startActivity(i);
		        }
			 });
			 llRegistros.addView(new_row);
		 }catch(Exception e) {
			 // A row that throws is logged and left out, and the remaining rows are still added.
			 Log.e("setMenuCategorias for error", e.toString());
		 }
		 
    }
 }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item, including the up arrow enabled in configMenu, finishes this activity.
		Log.d("onOptionsItemSelected: ", (String) item.getTitle());
		finish();
		return true;
	}
	
	/**
	 * Shows the up arrow with an empty title, and returns false instead of throwing when the
	 * action bar is unavailable; onCreate does not look at the result.
	 */
	private boolean configMenu() {
		try{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle("");
			return true;
		}catch (Exception e) {
			return false;
		}
	}
}
