/*
 * Shows the places stored as visited. Ids kept in the comma-separated "visitado" preference become
 * a WHERE clause, and the matching hd_registros rows are read with the subtitle in the chosen
 * language. Each row gets a header-topped list entry with its title, subtitle and first photo.
 * Photos come from DownloadAndResize, which puts a default image in place at once and then loads
 * the real one from local storage or the network. Tapping a row opens Registro for that row's id.
 */
package com.tortevan.huatulco;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.tortevan.constantes.Constantes;
import com.tortevan.dataBase.DataBase;
import com.tortevan.imagenes.DownloadAndResize;

import java.util.ArrayList;
import java.util.HashMap;

public class Visitados extends SherlockActivity {
	
	SharedPreferences prefs;
	DataBase db;
	Constantes CONSTANTES = new Constantes();
	String IDIOMA;
	
 public void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.activity_categorias);
	 
	 prefs = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
	 IDIOMA = prefs.getString("idioma", "1");
	 Log.d("IDIOMA",""+IDIOMA);
	
	 db = new DataBase(getApplicationContext());
	 configMenu();
	 setRegistros();
 }
 
 public void setRegistros(){
	 String query = "", where = "";
	 ArrayList<HashMap<String, String>> listadoCategorias;
	 // An unset preference splits into a single empty entry, which customImplode skips, so the
	 // clause ends up empty.
	 String[] visitados =  prefs.getString("visitado", "").split(",");
	 
	 where = customImplode(" OR id = ", visitados);
	 
 	 String[] campos = {"id","titulo","subtitulo"};
	 // For visitado "3,7" the clause is "3 OR id = 7", giving WHERE id = 3 OR id = 7. With no ids
	 // the condition becomes id = NULL, which SQL never treats as true, so no rows return. The
	 // subtitle column follows the language, for example espec_1.
	 query = "SELECT hr.id, hr.nombre AS titulo, hr.espec_"+IDIOMA+" AS subtitulo FROM hd_registros AS hr WHERE id = "+(where.equals("") ? "NULL" : where);
	 listadoCategorias = db.SelectQuery(query, campos);
	 
	 LinearLayout llRegistros = (LinearLayout) findViewById(R.id.categorias);
	 //Menu Header
	 RelativeLayout new_row = (RelativeLayout) View.inflate(this, R.layout.list_row_menu_header, null);
	 TextView txtVTitle = (TextView) new_row.findViewById(R.id.title);
	 // IDIOMA is parsed and used as an index into the header strings, so it must be a number
	 // inside that array's range.
	 txtVTitle.setText(CONSTANTES.STR_HEADER_VISITADOS[Integer.parseInt(IDIOMA)]);
	 txtVTitle.setGravity(Gravity.CENTER_HORIZONTAL);
	 llRegistros.addView(new_row);
	 
	 String filename = "";
	 RelativeLayout row_listener;
	 Log.d("Total",listadoCategorias.size()+"");
	 
	 for (int i = 0; i < listadoCategorias.size(); i++) {
		 try {
			 HashMap<String, String> element = listadoCategorias.get(i);
			 final String id = ""+element.get("id");
			 new_row = (RelativeLayout) View.inflate(this, R.layout.list_row_registro, null);
			 row_listener = (RelativeLayout) new_row.findViewById(R.id.contenedor);
			 row_listener.setBackgroundResource(R.drawable.list_selector);
			 
			 txtVTitle = (TextView) new_row.findViewById(R.id.title);
			 txtVTitle.setText(element.get("titulo").replace("|", "'"));
			 
			 TextView txtVSubTitle = (TextView) new_row.findViewById(R.id.subtitle);
			 String strSubtitle = element.get("subtitulo").replace("|", "'");
			 // A blank description falls back to the generic city label.
			 if(strSubtitle.trim().equals("")) strSubtitle = CONSTANTES.STR_CIUDAD;
			 txtVSubTitle.setText(strSubtitle);
			 
			 // Only the photo with the lowest orden is fetched, to serve as the thumbnail.
			 query = "SELECT url FROM hd_registros_fotos WHERE id_registro = "+id+" ORDER BY orden ASC LIMIT 1";
			 String[] campos1 = {"url"};
			 ArrayList<HashMap<String, String>> listadoImagenes = db.SelectQuery(query, campos1);
			 filename = "";
			 try{
				// When the place has no photo the filename stays empty, and DownloadAndResize then
				// shows only the default image.
				filename = listadoImagenes.get(0).get("url");
			 }catch(Exception e){
				 Log.e("filename", e.toString());
			 }
			 ImageView imgV = (ImageView) new_row.findViewById(R.id.img_row);
			 
			 // The thumbnail is 260 by 200. Passing true stores the download locally, so later
			 // visits read it from disk. default_list_reg is drawn first as the placeholder.
			 new DownloadAndResize(this, getApplicationContext(), "http://images.example/ui/registros/", filename,260,200,imgV,true,"default_list_reg");
			 row_listener.setOnClickListener(new View.OnClickListener() {
			        public void onClick(View v) {
			        	Log.d("Click cat", ""+id);
			        	Intent intent = new Intent(Visitados.this, Registro.class);
			        	// Registro receives the id as a String extra named "Id".
			        	intent.putExtra("Id", id);
			            startActivity(intent);
			        }
				 });
			 llRegistros.addView(new_row);
		 }catch(Exception e) {
			 // A row that throws is logged and left out, while the header and the other rows still
			 // show.
			 Log.e("setMenuCategorias for error", e.toString());
		 }
		 
     }
	 
 }
 
 /**
  * Joins the non-blank items, adding glue after each kept item except the array's last one. For
  * example, ["3","7"] with " OR id = " gives "3 OR id = 7".
  */
 public String customImplode(String glue, String[] strArray){
		String ret = "";
		for(int i=0;i<strArray.length;i++){
			if(!strArray[i].trim().equals("")){
				ret += (i == strArray.length-1) ? strArray[i] : strArray[i]+glue;
			}
		}
		return ret;
    }
 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item, including the up arrow, finishes the activity.
		Log.d("onOptionsItemSelected: ", (String) item.getTitle());
		finish();
		return true;
	}
	
	/**
	 * Shows the up arrow with an empty title, and returns false instead of throwing when the
	 * action bar is unavailable.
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
