/*
 * Displays weather details that the starting activity passes as intent extras. onCreate copies
 * each extra into a string field, and setDataUi writes those fields into the layout's views. The
 * condition icon is picked by building a drawable name from the code extra, and the city label
 * comes from the constants.
 */
package com.tortevan.huatulco;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.tortevan.constantes.Constantes;
import com.tortevan.descargas.DownloadJson;

import org.json.JSONObject;

public class Clima extends SherlockActivity {
    SharedPreferences prefs;
	String IDIOMA;
	DownloadJson json = new DownloadJson();
	
	//VARIABLES#####################################################################
	String codigo;
	String temperaturaC;
	String temperaturaF;
	String humedad;
	String velocidad;
	String ocaso;
	String amanecer;
	Constantes CONSTANTES = new Constantes();
	JSONObject datos;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clima);
        
        //OBTENEMOS EL IDIOMA DE LAS PREFERENCIAS
  		prefs = getSharedPreferences("MisPreferencias",MODE_PRIVATE);
  		IDIOMA = prefs.getString("idioma", "1");
  		Log.d("IDIOMA",""+IDIOMA);
  		configMenu();
        
        // With no extras, every value field stays null and setDataUi still runs.
        Bundle extras = getIntent().getExtras();
         
        if(extras !=null){
            codigo = extras.getString("codigo");
            temperaturaC = extras.getString("temperaturaC");
            temperaturaF = extras.getString("temperaturaF");
            humedad = extras.getString("humedad");
            velocidad = extras.getString("velocidad");
            amanecer = extras.getString("amanecer");
            ocaso = extras.getString("ocaso");
            
        } 
        setDataUi();
        
    }
	
	public void setDataUi(){
		//ASIGNAMOS LOS VALORES
		ImageView ivCondicion = (ImageView) findViewById(R.id.condicion);
		TextView tvTemperatura = (TextView) findViewById(R.id.temperatura);
		TextView tvHumedad = (TextView) findViewById(R.id.humedad);
		TextView tvVelocidad = (TextView) findViewById(R.id.velocidad);
		TextView tvAmanecer = (TextView) findViewById(R.id.amanecer);
		TextView tvOcaso = (TextView) findViewById(R.id.ocaso);
		TextView tvCiudad = (TextView) findViewById(R.id.ciudad);
		tvCiudad.setText(CONSTANTES.STR_CIUDAD);	
		//DECIDIMOS LA IMAGEN SEGUN EL CLIMA
		try {
			// For codigo "5" the name is "clima_5". getIdentifier returns 0 when no drawable has
			// that name, and getDrawable(0) then throws; the catch logs it and the view keeps its
			// layout image.
			String strCondicion = "clima_" + codigo;
			int resourceId = getResources().getIdentifier(strCondicion,"drawable", getPackageName());
			Drawable image = getResources().getDrawable(resourceId);
			ivCondicion.setImageDrawable(image);
	    }
	    catch (Exception e)
	    {
	    	Log.e("Error image",e.toString());
	    	
	    }
		// Shows both scales on one line, e.g. "25ºC | 77ºF" for extras "25" and "77".
		tvTemperatura.setText(temperaturaC+"\u00baC | "+temperaturaF+"\u00baF");
		tvHumedad.setText(humedad);
		tvVelocidad.setText(velocidad); 
		tvAmanecer.setText(amanecer); 
		tvOcaso.setText(ocaso);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, including the home/up button, closes the screen.
		String data = (String)item.getTitle();
		Log.d("onOptionsItemSelected: ", data);
		finish();
		return true;
	}
	
	/**
	 * Turns on the up arrow and blanks the title, returning false instead of throwing if the
	 * action bar is unavailable.
	 */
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
