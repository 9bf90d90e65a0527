/*
 * Lists emergency phone numbers for the configured city and dials one when its row is tapped.
 * setMenu queries hd_emergencias filtered by CONSTANTES.ID_CIUDAD and sorted by the name column of
 * the chosen language. setMenuRegistros then inflates one row per result. The name column is built
 * from IDIOMA in the query, the campos array and the row lookup, so all three must change
 * together.
 */
package com.tortevan.huatulco;

import android.content.ActivityNotFoundException;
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

public class Emergencias extends SherlockActivity {
SharedPreferences prefs;
String IDIOMA;

//OBJETOS
HashMap<String, String> element;
DataBase db;
Constantes CONSTANTES = new Constantes();
public Intent callIntent;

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
	setMenu();
	}
	
	public void setMenu(){
		// With IDIOMA "1" the column is nombre_1, and the same name is the map key read back in
		// setMenuRegistros.
		String query = "SELECT nombre_"+IDIOMA+", telefono FROM hd_emergencias " +
		"WHERE id_ciudad = "+CONSTANTES.ID_CIUDAD+" ORDER BY nombre_"+IDIOMA+" ASC";
		String[] campos = {"nombre_"+IDIOMA,"telefono"};
		ArrayList<HashMap<String, String>>  listadoCategorias = db.SelectQuery(query, campos);
		setMenuRegistros(listadoCategorias);
	}
	
	public void setMenuRegistros(ArrayList<HashMap<String, String>> listadoCategorias){
		LinearLayout llRegistros = (LinearLayout) findViewById(R.id.categorias);
		for(int i = 0; i < listadoCategorias.size();  i++){
			try {
				element = listadoCategorias.get(i);
				// Row index, used only in the click log.
				final String id = ""+i;
				
				RelativeLayout new_row = (RelativeLayout) View.inflate(this,R.layout.list_row_emergencias,null);
				//INCADO DE LOS VALORES DE LA CATEGORIA Y REGISTRO
				RelativeLayout row_listener = (RelativeLayout)new_row.findViewById(R.id.contenedor);
				row_listener.setBackgroundResource(R.drawable.list_selector);
					
				TextView txtVTitle = (TextView) new_row.findViewById(R.id.title);
				String nombre = "nombre_"+IDIOMA;
				txtVTitle.setText(element.get(nombre).replace("|","'"));
				
				TextView txtVSubTitle = (TextView) new_row.findViewById(R.id.subtitle);
				String strSubtitle = element.get("telefono");
				// A blank phone shows the city string as subtitle, but the click still dials the
				// raw phone value.
				if(strSubtitle.trim().equals("")) strSubtitle = CONSTANTES.STR_CIUDAD;
				txtVSubTitle.setText(strSubtitle);

				//TELEFONO DE ESTA FILA
				final String telefono = element.get("telefono");

				//LISTENER
				row_listener.setOnClickListener(new View.OnClickListener() {
					// telefono is a final local captured per row. The element field is overwritten
					// on every iteration, so reading it here would dial the last row's number.
					public void onClick(View v) {
						Log.d("Click cat",""+id);
						call(telefono);
					}
				});
					
				llRegistros.addView(new_row);
			} catch (Exception e) {
				Log.e("setMenuCategorias for error",e.toString());
			}
		}	
	}
	
	/**
	 * ACTION_CALL starts the call directly instead of opening the dialer, and it needs the
	 * CALL_PHONE permission. Only a missing handler is caught and logged.
	 */
	private void call(String number){
		try
        {
            String phone_number = "tel:"+number;
            callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse(phone_number));
            startActivity(callIntent);
        }
        catch (ActivityNotFoundException activityException) 
        {
            Log.e("dialing-example", "Call failed", activityException);
        }
	}
	
	private void end(){
		try {
			finish();
		} catch (Exception ex) {
	        ex.printStackTrace();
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
