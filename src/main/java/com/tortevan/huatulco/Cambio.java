package com.tortevan.huatulco;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.tortevan.constantes.Constantes;
import com.tortevan.descargas.DownloadJson;

import org.json.JSONObject;

public class Cambio extends SherlockActivity{
		
	//Instancia de objetos
	Constantes CONSTANTES = new Constantes();
    SharedPreferences prefs;
    DownloadJson json = new DownloadJson() ;
    JSONObject datos;
        
    //Instancia de atributos
    String IDIOMA;
    String usd_mxn;
    String mxn_usd;
    String eur_mxn;
    String mxn_eur;
    String gbp_mxn;
    String mxn_gbp;

    //Meteodo designado cuado se hara la construccioon del Activity
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Asignamos el layout del archivo XML correspondiente
        setContentView(R.layout.activity_cambio);  
        //cargar el idioma seleccionado por el usuario
        prefs = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
        IDIOMA = prefs.getString("idioma", "1");
       
			//Cargar ID_IDIOMA
		Log.d("IDIOMA", IDIOMA+"");
		
		/**** Configuracion del MENU *****/
		configMenu();
	    // Bundle con los tipos de cambio
        Bundle extras = getIntent().getExtras();
                  
        if(extras !=null){
            //obtenemos los tipos de cambio enviados
            usd_mxn=extras.getString("usd_mxn");
            mxn_usd=extras.getString("mxn_usd");
            eur_mxn=extras.getString("eur_mxn");
            mxn_eur=extras.getString("mxn_eur");
            gbp_mxn=extras.getString("gbp_mxn");
            mxn_gbp=extras.getString("mxn_gbp");
        }           
                
		//Desplegamos los datos en el ui
        setDataUi();
                
    }
    
    //Imprimir los datos pedidos en el ui
    public void setDataUi(){
        
        //Asignamos los TextView del Layout
        TextView tvUM=(TextView)findViewById(R.id.usd_mxn);
        TextView tvMU=(TextView)findViewById(R.id.mxn_usd);
        TextView tvEM=(TextView)findViewById(R.id.eur_mxn);
        TextView tvME=(TextView)findViewById(R.id.mxn_eur);
        TextView tvGM=(TextView)findViewById(R.id.gbp_mxn);
        TextView tvMG=(TextView)findViewById(R.id.mxn_gbp);
        tvUM.setText("1 USD = " + usd_mxn + " MXN");
        tvMU.setText("100 MXN = " + mxn_usd + " USD");
        tvEM.setText("1 EUR = " + eur_mxn + " MXN");
        tvME.setText("100 MXN = " + mxn_eur + " EUR");
        tvGM.setText("1 GBP = " + gbp_mxn + " MXN");
        tvMG.setText("100 MXN = " + mxn_gbp + " GBP");
        
    }
    
		//Cargar el evento del la barra superior
       @Override
       public boolean onOptionsItemSelected(MenuItem item) {
           //Titulo del item
           String labelMenu = (String) item.getTitle();
           //Log
           Log.d("onOptionsItemSelected: ", labelMenu);
		finish(); 
				return true; 

       }
       

//Cargar configuracion del MENU

	private boolean configMenu(){
		//Regresar el estado
		boolean statusMenu=true;
		
			try {
				//Activamos el icono de regreso
            	 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            	//Silenciamos titulo de la barra de menu
            	getSupportActionBar().setTitle("");
			} catch (Exception e) {
				statusMenu=false;
			}
			
			//Regresamos la actividad
			return statusMenu;
	}
      
}
