/*
 * Shows the user's favourite records as a list. The favourite ids come from a comma-separated
 * "favorito" preference and are turned into one SQL query on hd_registros. The stored language id
 * picks both the subtitle column and the header text. Each result row gets its title, a subtitle,
 * the record's first photo and a click that opens Registro. Any action-bar item closes the screen.
 */
package com.tortevan.huatulco;

import android.content.Context;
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

public class Favoritos extends SherlockActivity { 
	 
	/**
	 * Created in onCreate before setRegistros runs. setRegistros uses it for the main list query
	 * and again for each row's photo query.
	 */
	DataBase db;
	/**
	 * Read from the "idioma" preference, defaulting to "1". It is used twice: as the column suffix
	 * in the query and, parsed as an int, as the index into STR_HEADER_FAVORITOS. So it must hold
	 * a number.
	 */
	String IDIOMA;
	SharedPreferences prefs;
	
	Constantes CONSTANTES = new Constantes();
	
	@SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 	        
        setContentView(R.layout.activity_categorias);
        
        // Kept as a field because setRegistros later reads the "favorito" list from the same
        // preferences.
        prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);  
        IDIOMA = prefs.getString("idioma", "1");  
        Log.d("IDIOMA",""+this.IDIOMA);
        
        //Conexion con la base de datos
     	this.db = new DataBase(getApplicationContext() );
     	
     	// setRegistros must come after prefs, IDIOMA and db are set, since it reads all three.
     	this.configMenu();
     	this.setRegistros();
    }
	
	public void setRegistros(){	
		// With "3,7,12" this gives three entries. An unset preference gives one empty entry.
		String[] favoritos = this.prefs.getString("favorito", "").split(",");
		// Blank entries are skipped, and the glue goes after every entry except the last, so
		// "3,7,12" gives "3 OR id = 7 OR id = 12". An empty list compares with NULL, which matches no row.
		String where = this.customImplode(" OR id = ", favoritos  );		
				
		String campos[] = new String[]{"id","titulo","subtitulo"};		
		// The language id becomes part of the column name, so IDIOMA "2" selects espec_2 as
		// subtitulo. campos lists the keys read from each returned map.
		String query = "SELECT hr.id, hr.nombre AS titulo, hr.espec_"+this.IDIOMA+" AS subtitulo "+			
			"FROM hd_registros AS hr "+			
			"WHERE id = "+(where.equals("") ? "NULL" : where);		
				
		ArrayList<HashMap<String, String>> listadoCategorias = this.db.SelectQuery(query, campos); 	 
		 
		LinearLayout llRegistros	= (LinearLayout) findViewById(R.id.categorias);  
		RelativeLayout new_row;
		
		// The header row is added first so that it sits above every result row.
		new_row =  (RelativeLayout) View.inflate(this, R.layout.list_row_menu_header, null);
		TextView txtVTitle = (TextView) new_row.findViewById(R.id.title);	
		txtVTitle.setText(this.CONSTANTES.STR_HEADER_FAVORITOS[Integer.parseInt(this.IDIOMA)]);
    	txtVTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		llRegistros.addView( new_row );
		
		Log.d("Total",""+listadoCategorias.size());
		
		for(int i=0; i<listadoCategorias.size(); i++){
			// Each row is built inside its own try. A failure logs and skips only that row, and
			// rows already added stay on screen.
			try {
				
				final HashMap<String, String> element = listadoCategorias.get(i);
				final String id = ""+element.get( "id" );	
				
				new_row =  (RelativeLayout) View.inflate(this, R.layout.list_row_registro, null);
				
				RelativeLayout row_listener = (RelativeLayout) new_row.findViewById(R.id.contenedor);
				row_listener.setBackgroundResource(R.drawable.list_selector);
				
				txtVTitle = (TextView) new_row.findViewById(R.id.title);	
		    	// A '|' in the stored text is shown as an apostrophe, both here and in the
		    	// subtitle.
		    	txtVTitle.setText(element.get( "titulo" ).replace("|", "'"));
		    	    	
				TextView txtVSubTitle = (TextView) new_row.findViewById(R.id.subtitle);
				String strSubtitle = element.get( "subtitulo" ).replace("|", "'");
				// A subtitle that is empty or only whitespace is replaced by STR_CIUDAD.
				strSubtitle = strSubtitle.trim().equals("")?CONSTANTES.STR_CIUDAD:strSubtitle;
				txtVSubTitle.setText(strSubtitle);
				
				//IMAGENES
				query = "SELECT url FROM hd_registros_fotos WHERE id_registro = "+ id+" ORDER BY orden ASC LIMIT 1";
				String camposIMG[] = new String[]{"url"};			
				ArrayList<HashMap<String, String>> listadoImagenes = this.db.SelectQuery(query, camposIMG);				
				
				String filename = "";
				// When the record has no photo, get(0) throws. The exception is logged and
				// filename stays empty.
				try {
					filename = listadoImagenes.get(0).get( "url" );
				} catch (Exception e) {
					Log.e("filename",e.toString());
				}
				ImageView imgV = (ImageView) new_row.findViewById(R.id.img_row);						
    			new DownloadAndResize(this, this.getApplicationContext(), "http://app-server.example/ui/registros/", filename, 260, 200, imgV, true, "default_list_reg");
				
				// id is captured as a final copy, so each row's listener sends its own record id
				// as the "Id" extra.
				row_listener.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {						
						Log.d("Click cat",""+id);						
						Intent intent = new Intent(Favoritos.this, Registro.class);						
						intent.putExtra("Id", id);												
						startActivity(intent);			
					}
				});
				
				llRegistros.addView( new_row );
			} catch (Exception e) {
				Log.e("setMenuCategorias for error",e.toString());
			}
		}
	}
	
	/**
	 * trim is used only to test for blank entries; kept entries are appended untrimmed, so " 7"
	 * keeps its space.
	 */
	public String customImplode(String glue, String[] strArray){
		String ret = "";
		
		for(int i =0; i<strArray.length;i++){			
			if( !strArray[i].trim().equals("") ){
				ret += (i==strArray.length-1)?strArray[i]:strArray[i]+glue;			
			}
		}
		return ret;		
	}
	
    @Override
    /**Se ejecuta al hacerse click en cualquier item del menu*/
	public boolean onOptionsItemSelected(MenuItem item) {	
    	Log.d("onOptionsItemSelected: ",(String) item.getTitle() ); 
        finish();
        return true;         
	}
	
    @SuppressWarnings("deprecation")
	private boolean configMenu() {
    	boolean estado = true;
    	try {    		
    		//Habilita el boton "up" en la barra de navegacion del sistema
    		getSupportActionBar().setDisplayHomeAsUpEnabled(true);   
    		//Asigna el titulo de la cabecera de la pantalla
    		getSupportActionBar().setTitle("");
    		
    	} catch (Exception e) {
    		estado = false;
    	}
    	return estado;	
    	
    }
  
}
