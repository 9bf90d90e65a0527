/*
 * Shows one record from the local database, chosen by the "Id" extra. onCreate reads the language
 * preference, opens DataBase and calls setData. setData queries hd_registros for that id and fills
 * the title, subtitle and description views. The language code picks which desc_ and espec_
 * columns are read.
 */
package com.tortevan.huatulco;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.tortevan.constantes.Constantes;
import com.tortevan.dataBase.DataBase;
import com.tortevan.parser.TextParcer;

import java.util.ArrayList;
import java.util.HashMap;

public class Consejo extends SherlockActivity {
    SharedPreferences prefs;
	String IDIOMA;
	ArrayList<HashMap<String, String>> datos;
	ArrayList<HashMap<String, String>> imagenes;
	HashMap<String, String> element;
	Constantes        CONSTANTES = new Constantes();
	TextParcer TEXT              = new TextParcer();
	Context cont;
	DataBase db;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_consejo);
		
	Bundle extras = getIntent().getExtras();	 
		
	String idRegistro = "";
	if (extras !=null) idRegistro = extras.getString("Id");
	cont = getApplicationContext();
	//OBTENEMOS EL IDIOMA DE LAS PREFERENCIAS Y CONEXION PARA TRAER LOS REGISTROS
	prefs = getSharedPreferences("MisPreferencias",MODE_PRIVATE);
	IDIOMA = prefs.getString("idioma", "1");
	Log.d("IDIOMA",""+IDIOMA);
	db = new DataBase(getApplicationContext());
	configMenu();
	setData(idRegistro);
        
	}
	
	/**
	 * Parsing to long first means only a numeric id reaches the SQL string. A null or non-numeric
	 * id is logged, and the views keep their layout text.
	 */
	public void setData(String id){
		long idRegistro;
		try {
			idRegistro = Long.parseLong(id);
		} catch (NumberFormatException e) {
			Log.e("setData id",""+id);
			return;
		}
		// With IDIOMA "2" the query reads desc_2 and espec_2, aliased as desc and subtitulo so the
		// keys used below stay the same in every language.
		String query = "SELECT nombre AS titulo, direccion, telefono, email, web, " +
        		"desc_"+IDIOMA +" AS desc, espec_"+IDIOMA +" AS subtitulo, mapa, " +
        		"tipo " +
        		"FROM hd_registros " +
        		"WHERE id = "+idRegistro;
		String[] campos = {"titulo","direccion","telefono","email","web","desc","subtitulo","mapa","tipo"};
		datos = db.SelectQuery(query, campos);
		//AHORA EXPLORAMOS EL ARRAYMAPS PARA AGREGAR LOS DATOS
		if(datos.size()>0){
			// Only the first row is used; an unknown id returns no rows and leaves the views
			// unchanged.
			element = datos.get(0);
			//ASIGNAMOS LOS VALORES
			TextView tVTitle = (TextView) findViewById(R.id.title);
			// Stored text uses '|' in place of an apostrophe, so each field swaps it back before
			// display.
			tVTitle.setText(element.get("titulo").replace("|","'"));
			TextView tVSubTitle = (TextView) findViewById(R.id.subtitle);
			if(element.get("subtitulo").equals("")){
				tVSubTitle.setText(CONSTANTES.STR_CIUDAD);	
			}else{
				tVSubTitle.setText(element.get("subtitulo").replace("|","'"));
			}
			TextView tVDesc = (TextView) findViewById(R.id.desc);
			// The validarTexto result is rendered as HTML, so markup in the description shows as
			// formatted text.
			tVDesc.setText(Html.fromHtml(TEXT.validarTexto(element.get("desc").replace("|","'"))));
			
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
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
	
}
