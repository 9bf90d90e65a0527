/*
 * Shows one record's detail sheet, using the id passed in the launching Intent's "Id" extra.
 * onCreate reads the language preference, loads the record with setData and closes the screen when
 * no row matches; otherwise configUI fills the gallery, contact buttons, map block and ribbon. The
 * fields datos, element, imagenes and IDIOMA are filled in that order and read later by the click
 * handlers, so setData must run before configUI and both before any click. Favourite and visited
 * marks are kept in SharedPreferences as comma-separated id lists, and the video icon is hidden
 * when the record has no video rows.
 */
package com.tortevan.huatulco;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.tortevan.constantes.Constantes;
import com.tortevan.dataBase.DataBase;
import com.tortevan.imagenes.DownloadAndResize;
import com.tortevan.parser.TextParcer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;


public class Registro extends SherlockActivity {
	
	/* Declaracion de valores */
	String 							IDIOMA;
	/**
	 * Application context, used by the share action to locate the app's private "Imagenes"
	 * directory.
	 */
	Context 					 	cont;
	/**
	 * Rows returned by the record query; only the first row is ever read, and an empty list makes
	 * onCreate finish before configUI runs.
	 */
	ArrayList<HashMap<String,String>> 	datos;
	/**
	 * Gallery rows sorted by ascending orden; null until configUI runs, then read by dataBodyMail
	 * and the share click.
	 */
	ArrayList<HashMap<String,String>> 	imagenes;
	/**
	 * First row of datos, set in setData and again in configUI; setImages declares a local of the
	 * same name, so the gallery loop never changes this field.
	 */
	HashMap<String,String> 					element;
	DataBase 						db;
	Constantes 						CONSTANTES = new Constantes();
	TextParcer						TEXT 	   = new TextParcer();
	SharedPreferences 				prefs;
	/**
	 * Stays empty when the Intent has no extras; an extras bundle without "Id" sets it to null
	 * instead.
	 */
	String 							strId	   = "";
	

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro);
        		
		/* Obtiene el bundle de la interfaz*/
		Bundle extras 	= getIntent().getExtras();
		
		/* Obtiene el contexto */
		cont			= getApplicationContext();
		
		/* Verifica el id del registro*/
		if(extras != null){
			// A null id becomes the SQL literal NULL, and "id = NULL" matches no row, so datos
			// comes back empty and the activity finishes.
			strId	 = extras.getString("Id");
		}
		
		/* Obtiene las preferencias */
		prefs   = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		// The value serves both as the suffix of the desc_ and espec_ columns and, through
		// Integer.parseInt, as an index into the Constantes arrays; a non-numeric value would
		// throw NumberFormatException there.
		IDIOMA 	= prefs.getString("idioma", "1"); /* 1- Español, 2- Ingles, 3- Frances*/
		Log.d("IDIOMA",""+ IDIOMA);
		
		/* Se conecta  a la db*/
		db	 	  = new DataBase(getApplicationContext());
		
		/* Configura el menu */
		configMenu();
		
		/* Establece los datos del registro */
		setData(strId);
		/* Sin registro no hay ficha que mostrar */
		if(datos.size()==0){ finish(); return; }
		
		/* Configura la interfaz */
		configUI(strId);
		
		/* Obtiene le listado de videos */
		String [] campos 	   = new String[2];
		// The video query only decides the icon's visibility through its row count.
		campos[0]         = "nombre";
		campos[1]         = "url";
		/* Hace la consulta */
		String query       = "SELECT * FROM hd_registros_videos WHERE id_registro = "+ sqlLiteral(strId);
		// With zero rows the video icon is set to GONE, so videos() can only be reached when at
		// least one video exists.
		ArrayList<HashMap<String, String>> listadoCategorias	= db.SelectQuery(query, campos);
		/* No tiene videos*/
		if(listadoCategorias.size()==0)	((ImageView)findViewById(R.id.videos)).setVisibility(View.GONE);
		
    }
	
	// Convierte un valor en literal SQL
	private static String sqlLiteral(String valor){
		// sqlEscapeString wraps the value in single quotes and doubles any inner quote, so 12
		// becomes '12' and O'Neil becomes 'O''Neil'.
		return (valor == null) ? "NULL" : DatabaseUtils.sqlEscapeString(valor);
	}
	
	// Establecer a favorito
	public void favorito(View v){
		
		// The stored list looks like "3,7"; the empty default splits into a single empty string,
		// which the loop below skips.
		String favoritos = prefs.getString("favorito", "");
		String newStr    = "";
		Log.d("favoritos",favoritos);
		String [] arrfavoritos = favoritos.split(",");
		
		// Matching is exact string equality, so "07" and "7" count as different ids.
		if(!contains(arrfavoritos, strId)){
			int total = arrfavoritos.length;
			for(int i=0; i< total; i++){
				// Empty pieces are dropped while the list is rebuilt, so a stored "3,,7" is
				// written back as "3,7".
				if(!arrfavoritos[i].equals("")){
					if(newStr.equals("")){
						newStr = arrfavoritos[i];
					}else{
						newStr = newStr + "," + arrfavoritos[i];
					}
				} else Log.d("favoritos vacio", "indice "+ i);
			}
			// The new id goes last: stored "3,7" with id 9 gives "3,7,9", and an empty list gives
			// just "9".
			if(newStr.equals("")) newStr = newStr + strId;
			else newStr = newStr + ","+ strId;			
			SharedPreferences.Editor editor = prefs.edit();
		    editor.putString("favorito", newStr);
		    // commit writes synchronously, so the list is already saved when the dialog appears.
		    editor.commit();
		    
			/* Muestra el alerta */
			showAlertDialog(this, CONSTANTES.STR_REGISTRO_AGREGADO_TITLE[Integer.parseInt(IDIOMA)], CONSTANTES.STR_REGISTRO_AGREGADO_F_DESC[Integer.parseInt(IDIOMA)], false);
		
		} else showAlertDialog(this, CONSTANTES.STR_REGISTRO_AGREGADO_TITLE[Integer.parseInt(IDIOMA)],  CONSTANTES.STR_REGISTRO_AGREGADO_DESC[Integer.parseInt(IDIOMA)], false);	    
	}
	
	// Establecer como visitado
	public void visitado(View v){
		
		// Same scheme as favorito, but under the separate "visitado" key, so a record can sit in
		// both lists.
		String visitados = prefs.getString("visitado", "");
		String newStr    = "";
		Log.d("visitados",visitados);
		String [] arrVisitados = visitados.split(",");
		
		if(!contains(arrVisitados, strId)){
			int total = arrVisitados.length;
			for(int i=0; i< total; i++){
				if(!arrVisitados[i].equals("")){
					if(newStr.equals("")){
						newStr = arrVisitados[i];
					}else{
						newStr = newStr + "," + arrVisitados[i];
					}
				} else Log.d("Visitados vacio", "indice "+ i);
			}
			if(newStr.equals("")) newStr = newStr + strId;
			else newStr = newStr + ","+ strId;			
			SharedPreferences.Editor editor = prefs.edit();
		    editor.putString("visitado", newStr);
		    editor.commit();
		    
			/* Muestra el alerta */
			showAlertDialog(this, CONSTANTES.STR_REGISTRO_AGREGADO_TITLE[Integer.parseInt(IDIOMA)], CONSTANTES.STR_REGISTRO_AGREGADO_V_DESC[Integer.parseInt(IDIOMA)], false);
		
		} else showAlertDialog(this, CONSTANTES.STR_REGISTRO_AGREGADO_TITLE[Integer.parseInt(IDIOMA)],  CONSTANTES.STR_REGISTRO_AGREGADO_DESC[Integer.parseInt(IDIOMA)], false);	    
	}
	
	/**
	 * Passes strId under "id_registro", the extra RegistroVideos reads to select its rows.
	 */
	public void videos(View v){
		Intent intent      = new Intent(this, RegistroVideos.class);
		intent.putExtra("id_registro", strId);
		startActivity(intent);
	}
	
	/**
	 * Linear scan that stops at the first match and returns false for an empty array; entries
	 * produced by split are never null.
	 */
	public boolean contains(String[] elementos, String buscar) {
	    boolean encontrado = false;
	    for (String elemento : elementos) {
	        if (elemento.equals(buscar)) {
	        	encontrado = true;
	        	break;
	        }
	    }
	    return encontrado;
	}
	
	// Establecer los datos
	public void setData(String id){
		
		/* Configura la consulta SQL */
		String [] campos 	   = new String[9];
		campos[0]         = "titulo";
		campos[1]         = "direccion";
		campos[2]         = "telefono";
		campos[3]         = "email";
		campos[4]         = "web";
		campos[5]         = "desc";
		campos[6]         = "subtitulo";
		campos[7]         = "mapa";
		campos[8]         = "tipo";
		
		// The language picks the columns, e.g. IDIOMA "2" reads desc_2 and espec_2, and the
		// aliases make the row keys match the names in campos.
		String query       = "SELECT nombre AS titulo, direccion, telefono, email, web, desc_"+ IDIOMA +" AS desc, espec_"+ IDIOMA +" AS subtitulo, mapa, tipo FROM hd_registros WHERE id = "+ sqlLiteral(id);
		datos	= db.SelectQuery(query, campos);
		
		if(datos.size()>0){
			
			/* Agarra el primer elemento de la lista */
			element = datos.get(0);
			
			/* Titulo */
			TextView tVTitle   = (TextView) findViewById(R.id.title);
			// The '|' character stands in for apostrophes in stored text, so "Joe|s" is shown as
			// "Joe's".
			tVTitle.setText(element.get("titulo").replace("|", "'"));
						
			/* Sub-Titulo */
			TextView tVSubTitle = (TextView) findViewById(R.id.subtitle);
			// An empty subtitle falls back to STR_CIUDAD, which is one string rather than a
			// per-language array.
			if(element.get("subtitulo").equals("")) tVSubTitle.setText(CONSTANTES.STR_CIUDAD);
			else tVSubTitle.setText(element.get("subtitulo").replace("|", "'"));
			
			/* Descripcion */
			TextView tVDesc    = (TextView) findViewById(R.id.desc);
			// The description goes through validarTexto and then Html.fromHtml, so markup in the
			// text is rendered as styling.
			tVDesc.setText(Html.fromHtml(TEXT.validarTexto(element.get("desc").replace("|", "'"))));

			
		}
	}
	
	
	// Configura el Layout
	public void configUI(String id){
		
		/* A las imagenes*/
		imagenes = getImages(id);
		// getImages must run first, because the stored imagenes list is what dataBodyMail and the
		// share click read later.
		setImages(imagenes);
		
		/* Encuentra los botones */
		Button btnLlamarE      = (Button)findViewById(R.id.btn_llamar_e);
		Button btnCorreoE      = (Button)findViewById(R.id.btn_correo_e);
		Button btnWebE         = (Button)findViewById(R.id.btn_web_e);
		Button btnCompartirE   = (Button)findViewById(R.id.btn_compartir_e);
		Button btnMapa         = (Button)findViewById(R.id.btn_mapa);
		
		/* Encuentra el container del mapa */
		RelativeLayout rLMapa       = (RelativeLayout) findViewById(R.id.container_mapa);
		
		/* Encuentra los textos */
		TextView tVLlamar    = (TextView) findViewById(R.id.txt_llamar);
		TextView tVEmail     = (TextView) findViewById(R.id.txt_correo);
		TextView tVWeb       = (TextView) findViewById(R.id.txt_web);
		TextView tVCompartir = (TextView) findViewById(R.id.txt_compartir);
		TextView tVDireccion = (TextView) findViewById(R.id.direccion);
		
		/* Agarra el primer elemento de la lista */
		element = datos.get(0);
		
		/* Acciones por cada uno de los campos (1)Telefono (2)Email (3)Website */
		if(!element.get("telefono").equals("")){
			// A button only gets the listener when its field is non-empty; otherwise it shows the
			// "off" background and clicks do nothing.
			btnLlamarE.setOnClickListener(onClickListener);
			tVLlamar.setTextColor(Color.WHITE);
		} else btnLlamarE.setBackgroundResource(R.drawable.tel_bg_off);
		
		if(!element.get("email").equals("")){
			btnCorreoE.setOnClickListener(onClickListener);
			tVEmail.setTextColor(Color.WHITE);
		} else btnCorreoE.setBackgroundResource(R.drawable.mail_bg_off);
		
		if(!element.get("web").equals("")){
			btnWebE.setOnClickListener(onClickListener);
			tVWeb.setTextColor(Color.WHITE);
		} else btnWebE.setBackgroundResource(R.drawable.web_bg_off);

		// Spaces are removed before comparing with the default city coordinate, so "lat, lon" and
		// "lat,lon" compare as equal.
		String mapaTrim = element.get("mapa").replace(" ", "");
		/* Configura el mapa; la ubicacion por defecto se oculta */
		if(!element.get("mapa").equals("") && !mapaTrim.equals(CONSTANTES.CIUDAD_LATLON) ){
			btnMapa.setOnClickListener(onClickListener);
			// The address text is only filled when the map block stays visible.
			tVDireccion.setText(element.get("direccion"));
		} else rLMapa.setVisibility(View.GONE);
		
		Log.d("El tipo es ", element.get("tipo"));
		/* Configura el ribbon del lado derecho */
		ImageView imvRibbon= (ImageView)findViewById(R.id.ribbon);
		// Only tipo "1" or "2" sets a ribbon; any other value keeps the layout's default
		// background.
		if(element.get("tipo").equals("1")){
			imvRibbon.setBackgroundResource(R.drawable.des1);
		} else if(element.get("tipo").equals("2")){
			imvRibbon.setBackgroundResource(R.drawable.des2);
		}
		
		/* Configura los textos*/
		tVLlamar.setText(CONSTANTES.STR_TELEFONO[Integer.parseInt(IDIOMA)]);
		tVEmail.setText(CONSTANTES.STR_EMAIL[Integer.parseInt(IDIOMA)]);
		tVWeb.setText(CONSTANTES.STR_SITIOWEB[Integer.parseInt(IDIOMA)]);
		tVCompartir.setText(CONSTANTES.STR_COMPARTIR[Integer.parseInt(IDIOMA)]);
		// Sharing is always enabled, unlike call, mail and web, which depend on their fields.
		btnCompartirE.setOnClickListener(onClickListener);
	}
	
	private String dataBodyMail(){
		// The local text arrays are zero-based, so IDIOMA "1" picks index 0 and "3" picks index 2,
		// while the Constantes arrays above are indexed by the raw value.
		int indice =  Integer.parseInt(IDIOMA)-1;
		String [] contenido_2 = {"Hola,\n\nDescubr\u00ed ","Hi,\n\nI found ","Salut,\n\nJ\u00b4ai trouv\u00e9 "};
		String [] contenido_3 = {" a trav\u00e9s de Ruta Azul "," in the Ruta Azul "," sur l' app. Ruta Azul "};
		String [] contenido_4 = {"\n\nLos datos son: ","\n\nThe contact info are: ", "\n\nLes donn\u00e9es sont: "};
		String [] contenido_5 = {"\n\n Disponible en AppStore o Google Play. ","\n\n Available in AppStore or Google Play. ", "\n\n Disponible sur AppStore ou Google Play."};
		
		// The link uses the first gallery image, which is the lowest orden because getImages sorts
		// ascending. A record without gallery images gets no link.
		String body =  contenido_2[indice] + element.get("titulo")+contenido_3[indice]+
				 contenido_4[indice]+ 	
				   element.get("direccion")+" "+element.get("telefono")+ "\n\n" +
				   (imagenes.size()==0 ? "" : "http://www.rutaazul.example/ui/registros/"+imagenes.get(0).get("url")) +
				   contenido_5[indice];
		return body;
	}
	
	
	
	// Obtiene las imagenes 
	public ArrayList<HashMap<String,String>> getImages(String id){
		
		/* Obtiene la galeria de imagenes del registro */
		String [] campos 	   = new String[3];
		campos[0]         = "url";
		campos[1]         = "nombre";
		campos[2]         = "orden";
		// ORDER BY orden ASC puts the lowest orden at index 0, which is the image both share paths
		// use.
		String query      = "SELECT url, nombre, orden FROM hd_registros_fotos WHERE id_registro = "+ sqlLiteral(id) +" ORDER BY orden ASC ";
		ArrayList<HashMap<String, String>> listadoGaleria	= db.SelectQuery(query, campos);
		
		return listadoGaleria;
	}
	
	// Sube las imagenes a las vistas
	public void setImages( ArrayList<HashMap<String,String>> list){
		
		/* Configuracion de la imagenes */
		WindowManager wm       = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display display        = wm.getDefaultDisplay();
		// Images fill the full screen width, and their height is the screen height scaled by
		// IMG_LANGUAGE_SLIDER_HEIGTH and rounded.
		int ancho              = display.getWidth();
		int alto               = (int)Math.round(display.getHeight() * CONSTANTES.IMG_LANGUAGE_SLIDER_HEIGTH);
		
		/* El contenedor principal de las imagenes */
		LinearLayout lLImagenes = (LinearLayout) findViewById(R.id.hScrollImages);
		
		/* Lista para la galeria de fotos*/
		HashMap<String,String> 	        element;
		RelativeLayout                  new_row;
		ImageView                       imgV;
		
		// Each image sits in its own try, so a failing row is logged and the remaining images are
		// still added.
		for(int i=0; i<list.size(); i++){
			try {
				/* Obtiene el elemento de la lista */
				element       = list.get(i);
				
				/* Creacion de un nuevo elemento*/
				new_row = (RelativeLayout) View.inflate(this, R.layout.language_image, null);
				
				/* Establece las vistas internas del columna*/
				imgV         = (ImageView) new_row.findViewById(R.id.image);
				
				/* Crea la imagen cargada */
				new DownloadAndResize(this, getApplicationContext(), "http://rutaazul.example/ui/registros/", element.get("url"), ancho, alto, imgV, true, "defaultgaleria");
				
				/* Establece el elemento creado al listado*/
				lLImagenes.addView(new_row);
								
			} catch(Exception e){ Log.e("setMenuCategorias for error", e.toString());} 
			
		}
	}
	
	/**
	 * One listener serves every button and dispatches on the clicked view's id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			
			int tag = v.getId();
			
			Log.d("onClickListener", "Inicio");
			
			Intent callIntent      = null;
			Intent Email           = null;
			Intent intent          = null;
			// Acciones de los clicks
			switch (tag){
			
			/* Llamar*/
			case R.id.btn_llamar_e:
				callIntent  = new Intent(Intent.ACTION_CALL);
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// requires the CALL_PHONE permission.
				callIntent.setData(Uri.parse("tel:"+datos.get(0).get("telefono")));
				startActivity(callIntent);
				break;
				
			/* Correo */
			case R.id.btn_correo_e:
				Email          = new Intent(Intent.ACTION_SEND);
				// The recipient comes from the element field, i.e. the record's first row.
				Email.putExtra(Intent.EXTRA_EMAIL, new String[]{element.get("email")} );
				Email.putExtra(Intent.EXTRA_SUBJECT, "Contacto desde Ruta Azul" );
				Email.putExtra(Intent.EXTRA_TEXT, "Ha sido contacto por medio de la gu\u00eda tur\u00edstica m\u00f3vil Ruta Azul www.rutaazul.example");
				Email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				//need this to prompts email client only
				Email.setType("message/rfc822");
				startActivity(Intent.createChooser(Email, "Choose an Email client :") );
				break;
			
			/* Sitio web */
			case R.id.btn_web_e:
				intent  = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://"+datos.get(0).get("web")));
				startActivity(intent);
				break;
				
				/* Compartir */
				case R.id.btn_compartir_e:
					
				     ContextWrapper cw      = new ContextWrapper(cont);
				     File directory = cw.getDir("Imagenes", Context.MODE_PRIVATE);
					    File file   = new File(directory + "/" + (imagenes.size()==0 ? "" : imagenes.get(0).get("url")));
					    Log.i("Path",file.getAbsolutePath());
					    
					    // Same zero-based language index as in dataBodyMail.
					    int indi =  Integer.parseInt(IDIOMA)-1;
					    String [] contenido_1 = {"Te recomiendo","I recommend","Je te recommande"};
						
						Email   = new Intent(Intent.ACTION_SEND);
						Email.setType("*/*");
						Email.putExtra(Intent.EXTRA_SUBJECT, contenido_1[indi] );
						// The body is built from element and imagenes, so it relies on configUI
						// having already run.
						Email.putExtra(Intent.EXTRA_TEXT, dataBodyMail());
						Email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						//need this to prompts email client only
						Email.setType("message/rfc822");
						startActivity(Intent.createChooser(Email, "Choose an Email client :") );
					
				break;
			// Mapa
			case R.id.btn_mapa:
				// The raw mapa value is passed as the destination address of the directions
				// request.
				Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?f=d&daddr="+ datos.get(0).get("mapa")) );
				// The explicit component targets the Google Maps app; if that activity is absent,
				// startActivity throws ActivityNotFoundException.
				map.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
				startActivity(map);
				break;
			default:
				break;
			}
		}
	};

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    Log.d("onOptionsItemSelected: ", (String) item.getTitle());
	    // Every options item, including the home/up arrow, just closes this screen.
	    finish();
	    return true;
	}
	
	// Crea el menu
	private boolean configMenu(){
		// Returns whether the action bar could be set up; exceptions are swallowed so a missing
		// bar does not stop onCreate.
		boolean existe = false;
		
		try {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle("");
			existe = true;		
		} catch(Exception e ){
			
		}
			
		return existe;
	}
			
	/**
	 * A null status leaves the dialog without an icon; any non-null value sets one.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                                   .create();
 
   
        // Setting Dialog Title
        alertDialog.setTitle(title);
 
        // Setting Dialog Message
        alertDialog.setMessage(message);
 
        // Setting alert dialog icon
        if(status != null){
        	if(status) {} // SUCCESS 
        	else { } // ERROR 
        	
        	alertDialog.setIcon((status) ? R.drawable.alert : R.drawable.alert);
        	
        }
   
        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            // The button only logs; the platform dismisses the dialog after the click.
            public void onClick(DialogInterface dialog, int which) {
                Log.i("Alert button OK", "presionado");
            }
        });
 
        // Showing Alert Message
        alertDialog.show();
    }
	
}
