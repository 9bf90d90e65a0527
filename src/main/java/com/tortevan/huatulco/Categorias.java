package com.tortevan.huatulco;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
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

public class Categorias extends SherlockActivity {
		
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
         
        // Bundle con los datos de la categoria padre
        Bundle extras = getIntent().getExtras();
                  
        //Instancia de variables
        String padreCat = "";
        String tituloCat = "";
        String iconoCat = "";
                  
        if(extras !=null){
            //obtenemos valor del array enviado desde categorias padre
            padreCat = extras.getString("padreCat");
            tituloCat = extras.getString("tituloCat");
            iconoCat = extras.getString("iconoCat");
        }
		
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
  
        setMenuCategorias(padreCat,tituloCat,iconoCat);
        
    }
    
   //Imprimir el menu de categorias
    //padreCat = Codigo de la categoria padre
    //cargar menu de categorias en categorias
    
    public void setMenuCategorias(final String padreCat,String tituloCat,String iconoCat){
    	//cargar query de categorias
    	final String rootCat = padreCat;
        String query_categorias = "SELECT hc.id, hc.icono, hc.nombre_"+IDIOMA+" AS titulo";
        query_categorias += " FROM hd_categorias AS hc";
        query_categorias += " WHERE hc.id_padre = "+DatabaseUtils.sqlEscapeString(String.valueOf(padreCat))+" AND titulo != ''";
        query_categorias += " ORDER BY hc.orden ASC ";
        
    	//generar array de lo campos a consultar en la BD
        final String[] campos_categorias = new String[]{"id","icono","titulo"};

		//mandar a consultar a BD
        final ArrayList<HashMap<String, String>> listadoCategorias=db.SelectQuery(query_categorias,campos_categorias);
        
        //regurar la referencia del LinearLayout
        LinearLayout llCategorias = (LinearLayout)findViewById(R.id.categorias);

        //Crear un nuebo objeto (Layout) para encaderar con el row
    	RelativeLayout new_row = (RelativeLayout) View.inflate(this,R.layout.list_row_menu_header, null);
              
        //Asignar titulos de los textView del row
    	TextView txtVTitle = (TextView)new_row.findViewById(R.id.title);
   	 	txtVTitle.setText(CONSTANTES.STR_TODOS_REG[Integer.parseInt(IDIOMA)]);
		
        //Cargar row al linearLayout 
   	 	llCategorias.addView(new_row);

   	 	new_row = (RelativeLayout) View.inflate(this,R.layout.list_row_menu, null);

   	 	//AGREGAR LINK
   	 	RelativeLayout row_listener;
   	 	row_listener = (RelativeLayout)new_row.findViewById(R.id.contenedor);
   	 	row_listener.setBackgroundResource(R.drawable.list_selector);

        //Asignar titulos de los textView del row
    	txtVTitle = (TextView)new_row.findViewById(R.id.title);
   	 	txtVTitle.setText(tituloCat.replace("|", "'"));
      
   	 	//descargar y redimencionar iconos de menu
   	  	ImageView imvIcono = (ImageView)new_row.findViewById(R.id.img_row);
   	  	new DownloadAndResize(this,getApplicationContext(),"http://cityguide.example/ui/iconos/",iconoCat,100,60,imvIcono,true,"defaultgaleria");
      
        //** Evento Click de categoria */
    	final View.OnClickListener click_menu_Listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("Click cat","todas");
				//lanzar los registros de todas las subcategorias
				Intent categorias = new Intent(Categorias.this, Registros.class);
				

                categorias.putExtra("padreCat", "");
                categorias.putExtra("rootCat", rootCat);
				
				startActivity(categorias);
			}
		};					
			 					
        //Agregamos el nuevo listener a la nueva fila
   	 	row_listener.setOnClickListener(click_menu_Listener);

        //Cargar row al linearLayout 
   	 	llCategorias.addView(new_row);

   	 	new_row = (RelativeLayout) View.inflate(this,R.layout.list_row_menu_header, null);
   	 	
        //Asignar titulos de los textView del row
    	txtVTitle = (TextView)new_row.findViewById(R.id.title);
   	 	txtVTitle.setText(CONSTANTES.STR_CATEGORIAS[Integer.parseInt(IDIOMA)]);
		
        //Cargar row al linearLayout 
   	 	llCategorias.addView(new_row);
   	 	
        /** Recorer resultados de consulta */
        for (int i = 0; i < listadoCategorias.size(); i++) {
        	try {    	
            	
        		//Obtener el array listados
            	HashMap<String,String> map = listadoCategorias.get(i);
            	
            	//Tomar el id de la categoria
            	final String id = "" + map.get("id");
            			            
            	String query_registro = "SELECT hr.id FROM hd_registros AS hr WHERE hr.id_categoria = "+id;
            	String[] obj_registro = new String[]{"id"};
            
            	//mandar a consultar a BD
                ArrayList<HashMap<String, String>> total = db.SelectQuery(query_registro, obj_registro);
            	Log.d("total para "+id,""+total.size());
            	if(total.size()>0)
            	{
            		final int intTotal=total.size();
            		final String regId=total.get(0).get("id");
            	
            		//Crear un nuebo objeto (Layout) para encaderar con el row
            		new_row = (RelativeLayout) View.inflate(this,R.layout.list_row_menu, null);
               	 	
            		//AGREGAR LINK
            	 	row_listener = (RelativeLayout)new_row.findViewById(R.id.contenedor);
            	 	row_listener.setBackgroundResource(R.drawable.list_selector);

               		//Asignar titulos de los textView del row
            		txtVTitle = (TextView)new_row.findViewById(R.id.title);
            		txtVTitle.setText(map.get("titulo").replace("|", "'"));
               
            		//descargar y redimencionar iconos de menu
            		imvIcono = (ImageView)new_row.findViewById(R.id.img_row);
            		new DownloadAndResize(this,getApplicationContext(),"http://cityguide.example/ui/iconos/",map.get("icono")+"@2x.png",100,60,imvIcono,true,"defaultgaleria");
  
                // Creamos el Listener con su correspondiente operacion a realizar
                row_listener.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						
						// Con un solo registro se abre directamente
						if(intTotal==1)
						{
							Log.d("Click reg",""+regId);
							Intent categorias = new Intent(Categorias.this, Registro.class);
							categorias.putExtra("Id", regId);
							// iniciamos el nuevo Activity
				             startActivity(categorias);
						}
						else
						{
							Log.d("Click cat",""+id);
				             Intent categorias = new Intent(Categorias.this, Registros.class);

			                 categorias.putExtra("padreCat", id);
				            // iniciamos el nuevo Activity
				             startActivity(categorias);
						}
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
