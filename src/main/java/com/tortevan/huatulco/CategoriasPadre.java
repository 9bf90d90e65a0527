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

public class CategoriasPadre extends SherlockActivity {
		
	//Instancia de objetos
	Constantes CONSTANTES = new Constantes();
	DataBase db;
    SharedPreferences prefs;
        
    //Instancia de atributos
    String IDIOMA;

    //Meteodo designado cuado se hara la construccioon del Activity
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Asignamos el layout del archivo XML correspondiente
        setContentView(R.layout.activity_categorias);  
     
                
        //cargar el idioma seleccionado por el usuario
        prefs = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
        IDIOMA = prefs.getString("idioma", "1");
       
			//Cargar ID_IDIOMA
		Log.d("IDIOMA", IDIOMA+"");

		//Cargar base de datos
		db = new DataBase(getApplicationContext());
		
		/**** Configuracion del MENU *****/
		configMenu();
	     
		//Desplegamos los datos en el ui
  
        setMenuCategorias();
        
    }
    
   //Imprimir el menu de categorias padre
    
    public void setMenuCategorias(){
    	//cargar query de categorias
        String query_categorias = "SELECT id, icono, nombre_"+IDIOMA+" as titulo FROM hd_categorias WHERE id_padre = 0 AND orden < 85 ORDER BY orden ASC ";
    	//generar array de lo campos a consultar en la BD
        String[] campos_categorias = new String[]{"id","icono","titulo"};

		//mandar a consultar a BD
        final ArrayList<HashMap<String, String>> listadoCategorias=db.SelectQuery(query_categorias,campos_categorias);
        
        //regurar la referencia del LinearLayout
        LinearLayout llCategorias = (LinearLayout)findViewById(R.id.categorias);

        /** Recorer resultados de consulta */
        for (int i = 0; i < listadoCategorias.size(); i++) {
        	try {    	
            	//Obtener el array listados
            	HashMap<String,String> map = listadoCategorias.get(i);
            	
            	//Tomar el id de la categoria
            	final String id = "" + map.get("id");
            	final String titulo = "" + map.get("titulo").replace("|", "'");
                final String icono      = map.get("icono")+"@2x.png";
            	
                String query_registro = "SELECT hr.id FROM hd_registros AS hr, hd_categorias AS hc";
                query_registro += " WHERE hc.id_padre = "+id+" AND hr.id_categoria = hc.id ";
                String[] obj_registro = new String[]{"id"};
            
            	//mandar a consultar a BD
                ArrayList<HashMap<String, String>> total = db.SelectQuery(query_registro, obj_registro);
            	Log.d("total para "+id,""+total.size());
            	if(total.size()>0)
            	{
            	//Crear un nuebo objeto (Layout) para encaderar con el row
            	RelativeLayout new_row = (RelativeLayout) View.inflate(this,R.layout.list_row_menu, null);
                
            	RelativeLayout row_listener;
               	 	
            	//AGREGAR EFECTO
            	 	row_listener = (RelativeLayout)new_row.findViewById(R.id.contenedor);
            	 	row_listener.setBackgroundResource(R.drawable.list_selector);

                //Asignar titulos de los textView del row
               	 	TextView txtVTitle = (TextView) new_row.findViewById(R.id.title);
               	 	txtVTitle.setText(titulo);
               
               	 	//descargar y redimencionar iconos de menu
               	 	ImageView imvIcono = (ImageView)new_row.findViewById(R.id.img_row);
               	 	
               		new DownloadAndResize(this,getApplicationContext(),"http://cityguide.example/ui/iconos/",icono,100,60,imvIcono,true,"defaultgaleria");
 
               	 	
                // Creamos el Listener con su correspondiente operacion a realizar
                row_listener.setOnClickListener(new View.OnClickListener() {
                     	
                @Override
                public void onClick(View v) {
                	   // Generamos el log (Mensaje que le indica por consola loq ue se muestra depediende la opcion)
                       Log.d("Clic categoria", id);
                       Intent categorias = new Intent(CategoriasPadre.this, Categorias.class);

                       categorias.putExtra("padreCat", id);
                       categorias.putExtra("tituloCat", titulo);
                       categorias.putExtra("iconoCat", icono);
                       // iniciamos el nuevo Activity
                       startActivity(categorias);
                      }
            		 });
                 
             	//Cargar row al linearLayout 
            		llCategorias.addView(new_row);
            	}
        	} catch (Exception e) {
    			Log.e("setMenuCategorias for error",""+e.toString());		
        	}
        }	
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
