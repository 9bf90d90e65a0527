package com.tortevan.huatulco;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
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

/**
 * Lists the videos of the record given by the "id_registro" extra and opens each one on YouTube.
 */
public class RegistroVideos extends SherlockActivity {
	
	/* Declaracion de valores */
	String 							IDIOMA;
	DataBase 						db;
	Constantes 						CONSTANTES = new Constantes();
	SharedPreferences 				prefs;
	HashMap<String,String> 			element;
	String							idRegistro = "0";
	public Intent 					callIntent;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the categories layout; rows go into R.id.categorias.
        setContentView(R.layout.activity_categorias);
        		
		/* Obtiene el bundle de la interfaz*/
		Bundle extras 	= getIntent().getExtras();
		
		/* Verifica el id del registro*/
		if(extras != null){
			// idRegistro keeps "0" only when the intent has no extras. getString returns null for
			// a missing key, and the query then uses NULL and finds no rows.
			idRegistro	 = extras.getString("id_registro");
		}
		
		String strPadrecat	= "";
		String rootCat	    = "";
		
		/* Obtiene las preferencias */
		prefs   = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		IDIOMA 	= prefs.getString("idioma", "1"); /* 1- Español, 2- Ingles, 3- Frances*/
		Log.d("IDIOMA",""+ IDIOMA);
		
		/* Se conecta  a la db*/
		db	 	  = new DataBase(getApplicationContext());
		
		/* Configura el menu */
		configMenu();
		
		/* Establece el listado de videos */
		setMenu(strPadrecat, rootCat);
				
    }
	
	// Establecer los datos en el menu
	public void setMenu(String strPadrecat, String rootCat){
		
		/* Obtiene su listado de videos */
		String [] campos 	   = new String[2];
		campos[0]         = "nombre";
		campos[1]         = "url";
		
		/* Hace la consulta */
		String query       = "SELECT * FROM hd_registros_videos WHERE id_registro = "
				+ ((idRegistro == null) ? "NULL" : DatabaseUtils.sqlEscapeString(idRegistro));
		// The id is escaped inline the same way sqlLiteral does in Registro.
		ArrayList<HashMap<String, String>> listadoCategorias	= db.SelectQuery(query, campos);
		
		/* Establece  el listado de registros */
		setMenuRegistros(listadoCategorias);
	}
	
	// Establecer los videos en el menu
	public void setMenuRegistros(ArrayList<HashMap<String, String>> listadoCategorias){
		
		/* Fila de la lista */
		RelativeLayout                  new_row;
		
		/* El contenedor principal de las categorias*/
		LinearLayout llRegistros = (LinearLayout) findViewById(R.id.categorias);
		
		TextView txtVTitle;
		RelativeLayout row_listener;
		
		for(int i=0; i< listadoCategorias.size(); i++){
			// A failing row is logged and skipped, and the rest are still added.
			try {
				/* Obtiene el elemento de la lista */
				element = listadoCategorias.get(i);		
				
				/* Url del video de esta fila */
				final String urlVideo = element.get("url");
				
				/* Creacion de un nuevo elemento*/
				final String id = ""+ i;
				new_row         = (RelativeLayout)  View.inflate(this, R.layout.list_row_videos, null);
				row_listener    = (RelativeLayout)  new_row.findViewById(R.id.contenedor);
				row_listener.setBackgroundResource(R.drawable.list_selector);
				txtVTitle		= (TextView) new_row.findViewById(R.id.title);
				// Titles are numbered from 1 in query order, so row 0 shows "Video 1".
				txtVTitle.setText("Video "+(i+1));
				// The listener reads the final copies urlVideo and id, not the element field,
				// which is reassigned on every pass. Each row therefore keeps its own video.
				row_listener.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Log.d("Click cat",""+ id);
						// The url column holds only the YouTube video id, appended after watch?v=.
						String url = "http://www.youtube.com/watch?v="+ urlVideo;
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				});
				
				/* Establece el elemento creado al sub-listado*/
				llRegistros.addView(new_row);								
			} catch(Exception e){ Log.e("setMenuCategorias for error", e.toString());} 
			
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    Log.d("onOptionsItemSelected: ", (String) item.getTitle());
	    finish();
	    return true;
	}
	
	// Crea el menu
	private boolean configMenu(){
		// Returns false when the action bar can't be set up. The error is swallowed, and onCreate
		// ignores the result.
		boolean existe = false;
		
		try {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle("");
			existe = true;		
		} catch(Exception e ){
			
		}
			
		return existe;
	}	
}
