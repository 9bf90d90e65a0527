/*
 * Builds a menu of categories from the local database. onCreate calls setMenuCategorias with
 * parent id "10", which lists that parent's child categories in their stored order, with titles in
 * the chosen language. A category gets a row only if hd_registros holds at least one record for
 * it. Tapping the row opens Consejo with the id of the first record that query returned. Each
 * row's icon is fetched from the web by DownloadAndResize.
 */
package com.tortevan.huatulco;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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

public class Consejos extends SherlockActivity {
    SharedPreferences prefs;
	String IDIOMA;
	DataBase db;
	Constantes CONSTANTES = new Constantes();
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_categorias);
	//OBTENEMOS EL IDIOMA DE LAS PREFERENCIAS Y CONEXION PARA TRAER LOS REGISTROS
	prefs = getSharedPreferences("MisPreferencias",MODE_PRIVATE);
	IDIOMA = prefs.getString("idioma", "1");
	Log.d("IDIOMA",""+IDIOMA);
	db = new DataBase(getApplicationContext());
	configMenu();
	// Children whose title in the current language is empty are filtered out by the query.
	setMenuCategorias("10");
	}
	
	public void setMenuCategorias(String categoria){
		String query;
		query = "SELECT hc.id, hc.icono, hc.nombre_"+IDIOMA+" AS titulo "+
		"FROM hd_categorias AS hc "+
		"WHERE hc.id_padre = "+categoria+" "+
		"AND titulo != '' "+
		"ORDER BY hc.orden ASC ";
		String[] campos = {"id","icono","titulo"};
		ArrayList<HashMap<String, String>>  listadoCategorias = db.SelectQuery(query, campos);
		
		LinearLayout llCategorias = (LinearLayout) findViewById(R.id.categorias);
		// Each pass runs its own record query, so n categories cost n+1 queries. An exception in
		// one pass is logged and skips only that row.
		for(int i = 0; i < listadoCategorias.size();  i++){
			try {
				final HashMap<String, String> element = listadoCategorias.get(i);
				final String id = ""+element.get("id");
				query = "SELECT hr.id "+
				"FROM hd_registros AS hr "+
				"WHERE hr.id_categoria = "+id;
				String[] campos1 = {"id"};
				ArrayList<HashMap<String, String>>  total = db.SelectQuery(query, campos1);
				Log.d("total para "+id,""+total.size());
				if(total.size()>0){ //MOSTRAMOS LAS CATEGORIAS SOLO SI EXISTEN REGISTROS PUBLICADOS
					// Only the first returned record is linked, so a category with several records
					// still opens a single one.
					final String regId = total.get(0).get("id");
					RelativeLayout new_row = (RelativeLayout) View.inflate(this,R.layout.list_row_menu,null);
					//INCADO DE VALORES DE LA CATEGORIA Y REGISTRO
					RelativeLayout row_listener = (RelativeLayout)new_row.findViewById(R.id.contenedor);
					row_listener.setBackgroundResource(R.drawable.list_selector);
				
					TextView txtVTitle = (TextView) new_row.findViewById(R.id.title);
					txtVTitle.setText(element.get("titulo").replace("|","'"));
				
					ImageView imvIcono = (ImageView) new_row.findViewById(R.id.img_row);
				
					//CONEXION PARA CARGAR LA IMG
					Context cont       = getApplicationContext();
					String icono       = element.get("icono");
					// The icon is requested as the stored icono value plus "@2x.png" under the
					// icon URL and loaded into imvIcono.
					new DownloadAndResize(Consejos.this,cont, "http://cityguide.example/ui/iconos/", icono+"@2x.png", 100, 60, imvIcono, true,"defaultgaleria");
				
					//LISTENER
					row_listener.setOnClickListener(new View.OnClickListener() {
						// regId is captured per row, so each row opens its own record.
						public void onClick(View v) {
							Log.d("Click reg",""+regId);
							Intent intent = new Intent(Consejos.this, Consejo.class);
							intent.putExtra("Id", regId);
							startActivity(intent);
						}
					});
					//AGREGO LA FILA AL DISEÑO
					llCategorias.addView(new_row);
				}
			} catch (Exception e) {
				Log.e("setMenuCategorias for error",e.toString());
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, including the home/up button, closes the screen.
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
