/*
 * Builds and drives the home screen of a city guide. On creation it reads the chosen language from
 * the launching intent or from SharedPreferences and sets up the left sliding menu. It then fills
 * the image slider, two rows of category tiles, a strip of utility tiles, the city list and the
 * favourites and visited counters from the local DataBase. The language code IDIOMA is shared by
 * nearly every method: it indexes the Constantes label arrays and names the espec_ column read for
 * subtitles. One Handler runs two self-reposting loops, the slider auto-advance and the local-time
 * clock, and onDestroy clears both. Utility tiles dispatch through irSeccion, which starts
 * AsyncTask subclasses that download JSON and either open another screen or rewrite the record,
 * media, category and city tables before the dashboard is rebuilt.
 */
package com.tortevan.huatulco;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.tortevan.constantes.Constantes;
import com.tortevan.dataBase.DataBase;
import com.tortevan.descargas.DownloadJson;
import com.tortevan.imagenes.DownloadAndResize;
import com.tortevan.imagenes.DrawableImageAndResize;
import com.tortevan.parser.JsonParcer;
import com.tortevan.parser.TextParcer;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends SlidingActivity so that a second view, the left menu installed by configMenu, sits
 * behind the main content layout.
 */
public class DashboardActivity extends SlidingActivity {
	
	/**
	 * Container inside the left menu that setSideBarLeft appends its rows to; it is looked up in
	 * onCreate after configMenu has installed the menu layout.
	 */
	LinearLayout sideView;
	Display display;
	/**
	 * Downloader created in descargaJsonUpdate.doInBackground and then reused by dCiudades and
	 * dCategorias, so those two must only run after it has been assigned.
	 */
	DownloadJson obj_json; 
	/**
	 * obj_parcer2 parses the update response and obj_parcer the category list downloaded during
	 * the same update.
	 */
	JsonParcer obj_parcer,obj_parcer2;
	DataBase db;
	/**
	 * Progress dialog shared by every AsyncTask here. Each onPreExecute replaces it and each
	 * onPostExecute dismisses it and sets it to null, so only one task should be running at a
	 * time.
	 */
	private ProgressDialog dialog;	
	/**
	 * Language code kept as a string; configGuia handles "1", "2" and "3". It goes through
	 * Integer.parseInt wherever it indexes a Constantes array or builds the espec_N column name,
	 * so a non-numeric value throws NumberFormatException.
	 */
	String IDIOMA;
	Constantes CONSTANTES = new Constantes();
	/**
	 * Holds the dialog most recently built by showAlertDialog.
	 */
	AlertDialog alertDialog = null;
	HorizontalScrollView scrollImages;
	/**
	 * Swipe state for the slider: entro is the x position where the finger went down, indiceIMG is
	 * the page shown (0 up to totalIMG), and estadoMov is true while a touch is tracked, which
	 * also pauses the auto-advance.
	 */
	double entro = 0;
	int indiceIMG = 0;
	boolean estadoMov = false;
	/**
	 * Created together with the activity on the main thread, so the slider and clock runnables it
	 * posts run on the UI thread and may update views.
	 */
	Handler handler = new Handler();
	/**
	 * Upper bound for indiceIMG, shared by the swipe handler and the auto-advance runnable.
	 */
	int totalIMG = 5;
	/**
	 * Reassigned on every call to irSeccion.
	 */
	ConnectionDetector cd;
	/**
	 * Written by DescargaEventos on its background thread and read in its onPostExecute to decide
	 * whether Eventos is opened.
	 */
	ArrayList<HashMap<String, String>> eventos;
	
	/**
	 * Private preferences holding idioma, guia, fechaUpdate and the comma-separated favorito and
	 * visitado id lists.
	 */
	SharedPreferences prefs;
	/**
	 * Clock tile state: title_hora is the view changeTime writes to, and df formats hours and
	 * minutes in CONSTANTES.ZONA_HORARIA.
	 */
	TextView title_hora;
	DateFormat df;
	Date date;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);
		// Preferences are opened first because a language passed in the launching intent is saved
		// here and then read back. A launch without extras keeps the stored language.
		prefs = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
		
		Bundle extras = getIntent().getExtras(); 
		String strIdioma;
		if(extras!=null)
		{
			strIdioma = extras.getString("idioma");
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("idioma", strIdioma);
			editor.commit();
		}
		// Falls back to language "1" when nothing has been stored yet.
		IDIOMA = prefs.getString("idioma", "1");
		Log.d("IDIOMA",""+IDIOMA);
		db = new DataBase(getApplicationContext());
		// Order matters: the menu layout is installed before sideView is looked up and before
		// setDashboard adds rows to it.
		configMenu();
		display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		sideView = (LinearLayout)findViewById(R.id.sideView_left);				
		// setDashboard builds every section; configGuia then decides whether the first-run guide
		// overlay stays visible.
		setDashboard();		 
		configGuia();
	}

	/**
	 * Hides the guide overlay once the guia flag is set, and loads the four guide images for the
	 * current language. Any language other than 1, 2 or 3 keeps the images from the layout.
	 * Running it again only repeats the same visibility and image settings.
	 */
	public void configGuia(){
		boolean bGuia = prefs.getBoolean("guia", false);
		if(bGuia==true){
			final RelativeLayout rl = (RelativeLayout) findViewById(R.id.guia);			
			rl.setVisibility(View.GONE);
		}
		ImageView iv1 = (ImageView)findViewById(R.id.image1);
		ImageView iv2 = (ImageView)findViewById(R.id.image2);
		ImageView iv3 = (ImageView)findViewById(R.id.image3);
		ImageView iv4 = (ImageView)findViewById(R.id.image4);

		switch (Integer.parseInt(IDIOMA)) {
		case 1:
			iv1.setImageResource(R.drawable.sup_iz_esp);
			iv2.setImageResource(R.drawable.sup_der_esp);
			iv3.setImageResource(R.drawable.inf_spa);
			iv4.setImageResource(R.drawable.inf_iz_esp);
			break;
		case 2:
			iv1.setImageResource(R.drawable.sup_iz_eng);
			iv2.setImageResource(R.drawable.sup_der_eng);
			iv3.setImageResource(R.drawable.inf_eng);
			iv4.setImageResource(R.drawable.inf_iz_eng);
			break;

		case 3:
			iv1.setImageResource(R.drawable.sup_iz_fra);
			iv2.setImageResource(R.drawable.sup_der_fra);
			iv3.setImageResource(R.drawable.inf_fra);
			iv4.setImageResource(R.drawable.inf_iz_fra);
			break;
		}	
	}
	/**
	 * Has the public void (View) signature that Android requires for an android:onClick handler.
	 * It writes the guia flag with commit, which is synchronous, then reruns configGuia so the
	 * overlay disappears at once.
	 */
	public void quitarGuia(View v){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("guia", true);
		editor.commit();
		configGuia();
	}
	
	
	/** Metodos para mostrar el dashboard */
	public boolean setDashboard(){
		setSideBarLeft(getHashMapSideBarLeft());		
		setSlider();
		setScrollListeners();
		setBloqueA();
		setBloqueB();
		setSliderUtilerias();
		setSideBarLeftCiudades();
		setFavVis();		
		return true;		
	}
	/**
	 * Opens Registro with the record id under the extra key "Id"; the sidebar's last entry passes
	 * "0".
	 */
	public void irRegistro(String id){
		Log.i("irRegistro", id);
		Intent intent = new Intent(this, Registro.class);
		intent.putExtra("Id", id);        	
		startActivity(intent);		
	}
	/**
	 * Clears the city list and refills it from hd_ciudades sorted by name, then appends one fixed
	 * row that opens the guide's website. The removeAllViews call keeps repeated calls, from
	 * onResume and after an update, from duplicating rows.
	 */
	public void setSideBarLeftCiudades(){
		Log.d("Ciudades", "Creando los iconos");
		LinearLayout lVCiudades = (LinearLayout)findViewById(R.id.ciudades);
		lVCiudades.removeAllViews();
		String query = "SELECT * FROM hd_ciudades ORDER BY nombre ASC";
		String[] campos = new String[]{"id","nombre","logo","googleplay"};
		ArrayList<HashMap<String, String>> list = db.SelectQuery(query,campos);
		Log.d("Total", ""+list.size());
		// A failure on one city is logged and only that row is skipped.
		for (int i=0; i < list.size();i++){
			try {
				LinearLayout new_row = (LinearLayout) View.inflate(this, R.layout.list_row_ciudad, null);
				RelativeLayout row_listener = (RelativeLayout)new_row.findViewById(R.id.container);				
				ImageView imgV = (ImageView)new_row.findViewById(R.id.ciudad_icono);
				new DownloadAndResize(this,getApplicationContext(),"http://city-guide.example/ui/ciudades/logos/",list.get(i).get("logo"),150,150,imgV,true,"default_city_sidebar");
				Log.d("Imagen","http://city-guide.example/ui/ciudades/logos/"+list.get(i).get("logo"));
				TextView tVTitle = (TextView) new_row.findViewById(R.id.title);
				tVTitle.setText(list.get(i).get("nombre"));
				// Held in a final local because the anonymous listener can capture only
				// effectively final values, so each row keeps its own store link.
				final String googleplay = list.get(i).get("googleplay");
				row_listener.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse(googleplay);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				});
				lVCiudades.addView(new_row);
			} catch (Exception e) {
				Log.e("setSideBarLeftCiudades",e.toString());
			}			
		}		
		// The trailing row uses a bundled drawable instead of a downloaded logo, and the STR_TODAS
		// label for the current language.
		final LinearLayout new_row = (LinearLayout) View.inflate(this, R.layout.list_row_ciudad, null);
		RelativeLayout row_listener = (RelativeLayout)new_row.findViewById(R.id.container);				
		ImageView imgV = (ImageView)new_row.findViewById(R.id.ciudad_icono);
		new DrawableImageAndResize(this,getApplicationContext(),"mas_ciudades",150,150,imgV);
		
		TextView tVTitle = (TextView) new_row.findViewById(R.id.title);
		// STR_TODAS is indexed directly by the language number, so every Constantes label array
		// needs an entry at indexes 1 to 3.
		tVTitle.setText(CONSTANTES.STR_TODAS[Integer.parseInt(IDIOMA)]);
		row_listener.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Log.d("onClick", "http://city-guide.example/");
				Uri uri = Uri.parse("http://city-guide.example/");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);				
			}
		});
		lVCiudades.addView(new_row);		
	}	
	/**
	 * Fills the horizontal slider with one page per record from getHashMapImages. Each page is the
	 * display width wide and IMG_SLIDER_HEIGTH times the display height tall, rounded; a factor of
	 * 0.35 on a 1280-pixel display gives 448. Clearing first lets onResume and the update task
	 * rebuild the slider without duplicates.
	 */
	public boolean setSlider(){
		int ancho = display.getWidth();
		int alto = (int) Math.round(display.getHeight()*CONSTANTES.IMG_SLIDER_HEIGTH);
		LinearLayout lLImagenes = (LinearLayout)findViewById(R.id.hScrollImages);
		lLImagenes.removeAllViews();
		ArrayList<HashMap<String, String>> list = getHashMapImages();
		for (int i=0;i<list.size();i++){
			try {
				RelativeLayout new_row = (RelativeLayout) View.inflate(this, R.layout.image_dashboard_slider, null);
				// The info overlay is widened to the display width so that each page spans one
				// screen.
				RelativeLayout info = (RelativeLayout) new_row.findViewById(R.id.layoutInfo);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)info.getLayoutParams();
				params.width = ancho;
				info.setLayoutParams(params);
				RelativeLayout row_listener = (RelativeLayout)new_row.findViewById(R.id.container);
				ImageView imgV = (ImageView)new_row.findViewById(R.id.image);
				// The first photo by orden becomes the slide image. If a record has no photo,
				// strImage.get(0) throws and the catch below skips that slide.
				String query = "SELECT url AS imagen FROM hd_registros_fotos WHERE id_registro = "+sqlNumero(list.get(i).get("id"))+" ORDER BY orden ASC ";
				String[] campos = new String[]{"imagen"};
				ArrayList<HashMap<String, String>> strImage = db.SelectQuery(query,campos);
				new DownloadAndResize(this,getApplicationContext(),"http://city-guide.example/ui/registros/",strImage.get(0).get("imagen"),ancho,alto,imgV,true,"defaultgaleria");		
				ImageView imgVR = (ImageView)new_row.findViewById(R.id.ribbon);
				int id;
				// tipo "1" shows the des1 ribbon and any other value shows des2; both drawable ids
				// are resolved by name at run time.
				String tipo = list.get(i).get("tipo");				
				if(tipo.equals("1")){
					Log.d("Ribbon","1");
					id = getResources().getIdentifier("des1", "drawable", getPackageName());
				}
				else{
					Log.d("Ribbon","2");
					id = getResources().getIdentifier("des2", "drawable", getPackageName());
				}				
				Bitmap img = BitmapFactory.decodeResource(getResources(), id);
				imgVR.setImageBitmap(img);
				TextView txtVTitle = (TextView)new_row.findViewById(R.id.title);
				TextView txtVSubTitle = (TextView)new_row.findViewById(R.id.subtitle);
				// Stored text uses | in place of apostrophes, so it is turned back before display.
				// Text longer than MAX_LENGHT_SLIDER keeps its first 27 characters plus "..."; a
				// 40-character title becomes 30 characters.
				String titulo = list.get(i).get("titulo").replace("|", "'");
				String subtitulo = list.get(i).get("subtitulo").replace("|", "'");			
				if(titulo.length()>CONSTANTES.MAX_LENGHT_SLIDER){
					titulo = titulo.substring(0, 27)+"...";
				}
				if(subtitulo.length()>CONSTANTES.MAX_LENGHT_SLIDER){
					subtitulo = subtitulo.substring(0, 27)+"...";
				}			
				txtVTitle.setText(titulo);
				txtVSubTitle.setText(subtitulo);	
				final String regId = list.get(i).get("id");			
				row_listener.setOnClickListener(new OnClickListener() {			
					@Override
					public void onClick(View v) {
						irRegistro(regId);						
					}
				});
				lLImagenes.addView(new_row);	
			} catch (Exception e) {
				Log.e("Error",e.toString());
			}
		}
		return true;		
	}
	/**
	 * Picks up to five random records of tipo 1 or 2 that have at least one photo. The join with
	 * hd_registros_fotos yields a row per photo, and GROUP BY hr.id collapses that to one row per
	 * record. The subtitle comes from the espec_ column numbered by the language, so language 2
	 * reads espec_2.
	 */
	public ArrayList<HashMap<String, String>> getHashMapImages(){
		String query = "SELECT hr.id, hr.nombre AS titulo, espec_"+Integer.parseInt(IDIOMA)+" as subtitulo, hrf.url AS imagen, hr.tipo FROM hd_registros AS hr, hd_registros_fotos AS hrf WHERE (hr.tipo = 1 OR hr.tipo = 2) AND hrf.id_registro = hr.id GROUP BY hr.id ORDER BY RANDOM() LIMIT 5";
		String[] campos = new String[]{"id","titulo","subtitulo","imagen","tipo"};
		return db.SelectQuery(query,campos);		
	}
	/**
	 * Adds swipe-to-page handling to the slider and starts the auto-advance loop. It is called
	 * once from setDashboard, so there is one auto-advance chain per activity instance.
	 */
	public void setScrollListeners(){
		scrollImages = (HorizontalScrollView)findViewById(R.id.scroll_images); 
		scrollImages.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(final View v, MotionEvent event) {
				// On finger down, the start x is recorded only if no gesture is already being
				// tracked. Setting estadoMov to true stops the snapping below and pauses the
				// auto-advance.
				if(event.getAction() == MotionEvent.ACTION_DOWN){					
					if(estadoMov == false){
						entro = event.getX();
						estadoMov = true;
					}					
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					// On release, the horizontal travel picks the page. A leftward drag longer
					// than half the view width advances, a rightward one goes back, and anything
					// shorter returns to the current page. With width 480, down at x=400 and up at
					// x=100, the travel is 300, which is more than 240, so indiceIMG goes from 1
					// to 2 and the view scrolls to x=960.
					double salio = event.getX();					
					double movimiento = entro - salio;
					// getWidth()/2 is integer division done before Math.round, so a 481-pixel view
					// still uses 240. The index checks keep indiceIMG between 0 and totalIMG.
					if(movimiento>0 && movimiento>Math.round(scrollImages.getWidth()/2) && indiceIMG<totalIMG){
						indiceIMG++;
						estadoMov = false;
					}
					else if(movimiento<0 && movimiento*-1>Math.round(scrollImages.getWidth()/2) && indiceIMG>0){
						indiceIMG--;
						estadoMov = false;
					}
					else{
						scrollImages.scrollTo(scrollImages.getWidth()*indiceIMG,0);
						estadoMov = false;
					}
				}
				// Whenever no gesture is being tracked, the view is placed exactly at width times
				// indiceIMG.
				if(estadoMov == false) 
					scrollImages.scrollTo(scrollImages.getWidth()*indiceIMG,0);
				// Returning false leaves the event to HorizontalScrollView, so the content still
				// follows the finger during the drag.
				return false;				
			}
		});
		//iniciar el scroll automatico
		handler.postDelayed(getRunnableStart(), CONSTANTES.IMAGE_DISPLAY_LENGTH);
	}
	/**
	 * Each run advances one page while no touch is active, and wraps from index totalIMG back to
	 * 0. With totalIMG at 5 the index cycles 0, 1, 2, 3, 4, 5, 0, and each step scrolls to width
	 * times the index.
	 */
	private Runnable getRunnableStart(){
		Runnable runnable = new Runnable(){
			@Override
			public void run(){
				if(estadoMov == false){
					if(indiceIMG < totalIMG){
						indiceIMG++;						
						scrollImages.scrollTo(scrollImages.getWidth()*indiceIMG,0);
					}
					else if(indiceIMG > 0){
						indiceIMG = 0;						
						scrollImages.scrollTo(scrollImages.getWidth()*indiceIMG,0);
					}
				}
				// Reposted even during a gesture, so the loop keeps going and resumes advancing on
				// the first tick after release until onDestroy clears the handler.
				handler.postDelayed(getRunnableStart(), CONSTANTES.IMAGE_DISPLAY_LENGTH);				
			}
		};
		return runnable;
	}
	/**
	 * Fills bloqueA with two half-width tiles, each showing a random record that has a photo. The
	 * first comes from categories whose id_padre is 1 with tipo 1 or 2; the second from id_padre 2
	 * with tipo 1 only. If the first query finds nothing, the method returns false before adding
	 * any tile. If only the second finds nothing, just the first tile stays.
	 */
	public boolean setBloqueA(){
		// Tiles are half the display width, so a 720-pixel display gives 360. Their height is
		// IMG_BLOQUE1_HEIGTH times the display height, rounded.
		int ancho = display.getWidth()/2;
		int alto = (int) Math.round(display.getHeight()*CONSTANTES.IMG_BLOQUE1_HEIGTH);
		LinearLayout bloqueA = (LinearLayout)findViewById(R.id.bloqueA);
		bloqueA.removeAllViews();
		String query = "SELECT hr.id as id, hr.nombre as titulo, hr.espec_"+Integer.parseInt(IDIOMA)+" as subtitulo, hrf.url AS imagen, hr.tipo FROM hd_registros as hr, hd_categorias as hdc, hd_registros_fotos AS hrf "+
				"WHERE hdc.id_padre=1 AND hdc.id = hr.id_categoria AND (hr.tipo=1 OR hr.tipo=2) AND hrf.id_registro = hr.id "+
				"GROUP BY hr.id ORDER BY RANDOM() LIMIT 1";
		String[] campos = new String[]{"id","titulo","subtitulo","imagen","tipo"};
		ArrayList<HashMap<String, String>> list = db.SelectQuery(query,campos);
		if(list.size()==0) return false;
		RelativeLayout new_row = (RelativeLayout) View.inflate(this, R.layout.image_dashboard_bloque, null);
		RelativeLayout contenedor = (RelativeLayout)new_row.findViewById(R.id.container);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)contenedor.getLayoutParams();
		params.width = ancho;
		contenedor.setLayoutParams(params);
		// Captured as final so the click listener opens this record in Registro.
		final String regId1 = list.get(0).get("id");			
		contenedor.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				irRegistro(regId1);		
			}
		});
		ImageView imgV = (ImageView)new_row.findViewById(R.id.image);
		// The tile uses the record's first photo by orden; the imagen column of the grouped query
		// is not used here.
		query = "SELECT url AS imagen FROM hd_registros_fotos WHERE id_registro = "+sqlNumero(list.get(0).get("id"))+" ORDER BY orden ASC ";
		campos = new String[]{"imagen"};
		ArrayList<HashMap<String, String>> strImage = db.SelectQuery(query,campos);
		new DownloadAndResize(this,getApplicationContext(),"http://city-guide.example/ui/registros/",strImage.get(0).get("imagen"),ancho,alto,imgV,true,"defaultgaleria");
		ImageView imgVR = (ImageView)new_row.findViewById(R.id.ribbon);
		int id;
		String tipo = list.get(0).get("tipo");
		if(tipo.equals("1")){
			Log.d("Ribbon","1");
			id = getResources().getIdentifier("des1", "drawable", getPackageName());
		}
		else{
			Log.d("Ribbon","2");
			id = getResources().getIdentifier("des2", "drawable", getPackageName());
		}					
		Bitmap img = BitmapFactory.decodeResource(getResources(), id);
		imgVR.setImageBitmap(img);
		TextView txtVTitle = (TextView)new_row.findViewById(R.id.title);
		TextView txtVSubTitle = (TextView)new_row.findViewById(R.id.subtitle);
		// Block tiles use their own limit: text longer than MAX_LENGHT_BLOQUE keeps its first 17
		// characters plus "...", so a 25-character subtitle becomes 20 characters.
		String titulo = list.get(0).get("titulo").replace("|", "'");
		String subtitulo = list.get(0).get("subtitulo").replace("|", "'");
		if(titulo.length()>CONSTANTES.MAX_LENGHT_BLOQUE){
			titulo = titulo.substring(0, 17)+"...";
		}
		if(subtitulo.length()>CONSTANTES.MAX_LENGHT_BLOQUE){
			subtitulo = subtitulo.substring(0, 17)+"...";
		}
		txtVTitle.setText(titulo);
		txtVSubTitle.setText(subtitulo);
		bloqueA.addView(new_row);
		
		// Second tile: same layout and steps, but only tipo 1 records under id_padre 2 qualify.
		query = "SELECT hr.id as id, hr.nombre as titulo, hr.espec_"+Integer.parseInt(IDIOMA)+" as subtitulo, hrf.url AS imagen, hr.tipo FROM hd_registros as hr, hd_categorias as hdc, hd_registros_fotos AS hrf "+
				"WHERE hdc.id_padre=2 AND hdc.id = hr.id_categoria AND (hr.tipo=1) AND hrf.id_registro = hr.id "+
				"GROUP BY hr.id ORDER BY RANDOM() LIMIT 1";
		campos = new String[]{"id","titulo","subtitulo","imagen","tipo"};
		list = db.SelectQuery(query,campos);
		if(list.size()==0) return false;
		RelativeLayout new_row1 = (RelativeLayout) View.inflate(this, R.layout.image_dashboard_bloque, null);
		RelativeLayout contenedor1 = (RelativeLayout)new_row1.findViewById(R.id.container);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)contenedor1.getLayoutParams();
		params1.width = ancho;
		contenedor1.setLayoutParams(params1);
		final String regId2 = list.get(0).get("id");			
		contenedor1.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				irRegistro(regId2);		
			}
		});
		ImageView imgV1 = (ImageView)new_row1.findViewById(R.id.image);
		query = "SELECT url AS imagen FROM hd_registros_fotos WHERE id_registro = "+sqlNumero(list.get(0).get("id"))+" ORDER BY orden ASC ";
		campos = new String[]{"imagen"};
		strImage = db.SelectQuery(query,campos);
		new DownloadAndResize(this,getApplicationContext(),"http://city-guide.example/ui/registros/",strImage.get(0).get("imagen"),ancho,alto,imgV1,true,"defaultgaleria");
		ImageView imgVR1 = (ImageView)new_row1.findViewById(R.id.ribbon);
		tipo = list.get(0).get("tipo");
		if(tipo.equals("1")){
			Log.d("Ribbon","1");
			id = getResources().getIdentifier("des1", "drawable", getPackageName());
		}
		else{
			Log.d("Ribbon","2");
			id = getResources().getIdentifier("des2", "drawable", getPackageName());
		}					
		img = BitmapFactory.decodeResource(getResources(), id);
		imgVR1.setImageBitmap(img);
		TextView txtVTitle1 = (TextView)new_row1.findViewById(R.id.title);
		TextView txtVSubTitle1 = (TextView)new_row1.findViewById(R.id.subtitle);
		titulo = list.get(0).get("titulo").replace("|", "'");
		subtitulo = list.get(0).get("subtitulo").replace("|", "'");
		if(titulo.length()>CONSTANTES.MAX_LENGHT_BLOQUE){
			titulo = titulo.substring(0, 17)+"...";
		}
		if(subtitulo.length()>CONSTANTES.MAX_LENGHT_BLOQUE){
			subtitulo = subtitulo.substring(0, 17)+"...";
		}			
		txtVTitle1.setText(titulo);
		txtVSubTitle1.setText(subtitulo);
		bloqueA.addView(new_row1);
		return true;		
	}
	/**
	 * Built the same way as setBloqueA, but for the bloqueB row. The first tile comes from
	 * id_padre 5 with tipo 1 or 2. The second comes from any of id_padre 4, 6, 3, 9 or 12 with
	 * tipo 1 only. The same early returns apply.
	 */
	public boolean setBloqueB(){
		int ancho = display.getWidth()/2;
		int alto = (int) Math.round(display.getHeight()*CONSTANTES.IMG_BLOQUE1_HEIGTH);
		LinearLayout bloqueB = (LinearLayout)findViewById(R.id.bloqueB);
		bloqueB.removeAllViews();
		String query = "SELECT hr.id as id, hr.nombre as titulo, hr.espec_"+Integer.parseInt(IDIOMA)+" as subtitulo, hrf.url AS imagen, hr.tipo FROM hd_registros as hr, hd_categorias as hdc, hd_registros_fotos AS hrf "+
				"WHERE hdc.id_padre=5 AND hdc.id = hr.id_categoria AND (hr.tipo=1 OR hr.tipo=2) AND hrf.id_registro = hr.id "+
				"GROUP BY hr.id ORDER BY RANDOM() LIMIT 1";
		String[] campos = new String[]{"id","titulo","subtitulo","imagen","tipo"};
		ArrayList<HashMap<String, String>> list = db.SelectQuery(query,campos);
		if(list.size()==0) return false;
		RelativeLayout new_row = (RelativeLayout) View.inflate(this, R.layout.image_dashboard_bloque, null);
		RelativeLayout contenedor = (RelativeLayout)new_row.findViewById(R.id.container);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)contenedor.getLayoutParams();
		params.width = ancho;
		contenedor.setLayoutParams(params);
		final String regId1 = list.get(0).get("id");			
		contenedor.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				irRegistro(regId1);		
			}
		});
		ImageView imgV = (ImageView)new_row.findViewById(R.id.image);
		query = "SELECT url AS imagen FROM hd_registros_fotos WHERE id_registro = "+sqlNumero(list.get(0).get("id"))+" ORDER BY orden ASC ";
		campos = new String[]{"imagen"};
		ArrayList<HashMap<String, String>> strImage = db.SelectQuery(query,campos);
		new DownloadAndResize(this,getApplicationContext(),"http://city-guide.example/ui/registros/",strImage.get(0).get("imagen"),ancho,alto,imgV,true,"defaultgaleria");
		ImageView imgVR = (ImageView)new_row.findViewById(R.id.ribbon);
		int id;
		String tipo = list.get(0).get("tipo");				
		if(tipo.equals("1")){
			Log.d("Ribbon","1");
			id = getResources().getIdentifier("des1", "drawable", getPackageName());
		}
		else{
			Log.d("Ribbon","2");
			id = getResources().getIdentifier("des2", "drawable", getPackageName());
		}					
		Bitmap img = BitmapFactory.decodeResource(getResources(), id);
		imgVR.setImageBitmap(img);
		TextView txtVTitle = (TextView)new_row.findViewById(R.id.title);
		TextView txtVSubTitle = (TextView)new_row.findViewById(R.id.subtitle);
		String titulo = list.get(0).get("titulo").replace("|", "'");
		String subtitulo = list.get(0).get("subtitulo").replace("|", "'");
		if(titulo.length()>CONSTANTES.MAX_LENGHT_BLOQUE){
			titulo = titulo.substring(0, 17)+"...";
		}
		if(subtitulo.length()>CONSTANTES.MAX_LENGHT_BLOQUE){
			subtitulo = subtitulo.substring(0, 17)+"...";
		}
		txtVTitle.setText(titulo);
		txtVSubTitle.setText(subtitulo);
		bloqueB.addView(new_row);
		// The OR list draws the second tile from several parent categories; another parent needs
		// another hdc.id_padre term.
		query = "SELECT hr.id as id, hr.nombre as titulo, hr.espec_"+Integer.parseInt(IDIOMA)+" as subtitulo, hrf.url AS imagen, hr.tipo FROM hd_registros as hr, hd_categorias as hdc, hd_registros_fotos AS hrf "+
				"WHERE (hdc.id_padre=4 OR hdc.id_padre=6 OR hdc.id_padre=3 OR hdc.id_padre=9 OR hdc.id_padre=12) AND hdc.id = hr.id_categoria AND (hr.tipo=1) AND hrf.id_registro = hr.id "+
				"GROUP BY hr.id ORDER BY RANDOM() LIMIT 1";
		campos = new String[]{"id","titulo","subtitulo","imagen","tipo"};
		list = db.SelectQuery(query,campos);
		if(list.size()==0) return false;
		RelativeLayout new_row1 = (RelativeLayout) View.inflate(this, R.layout.image_dashboard_bloque, null);
		RelativeLayout contenedor1 = (RelativeLayout)new_row1.findViewById(R.id.container);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)contenedor1.getLayoutParams();
		params1.width = ancho;
		contenedor1.setLayoutParams(params1);
		final String regId2 = list.get(0).get("id");			
		contenedor1.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				irRegistro(regId2);		
			}
		});
		ImageView imgV1 = (ImageView)new_row1.findViewById(R.id.image);
		query = "SELECT url AS imagen FROM hd_registros_fotos WHERE id_registro = "+sqlNumero(list.get(0).get("id"))+" ORDER BY orden ASC ";
		campos = new String[]{"imagen"};
		strImage = db.SelectQuery(query,campos);
		new DownloadAndResize(this,getApplicationContext(),"http://city-guide.example/ui/registros/",strImage.get(0).get("imagen"),ancho,alto,imgV1,true,"defaultgaleria");
		ImageView imgVR1 = (ImageView)new_row1.findViewById(R.id.ribbon);
		tipo = list.get(0).get("tipo");				
		if(tipo.equals("1")){
			Log.d("Ribbon","1");
			id = getResources().getIdentifier("des1", "drawable", getPackageName());
		}
		else{
			Log.d("Ribbon","2");
			id = getResources().getIdentifier("des2", "drawable", getPackageName());
		}					
		img = BitmapFactory.decodeResource(getResources(), id);
		imgVR1.setImageBitmap(img);
		TextView txtVTitle1 = (TextView)new_row1.findViewById(R.id.title);
		TextView txtVSubTitle1 = (TextView)new_row1.findViewById(R.id.subtitle);
		titulo = list.get(0).get("titulo").replace("|", "'");
		subtitulo = list.get(0).get("subtitulo").replace("|", "'");
		if(titulo.length()>CONSTANTES.MAX_LENGHT_BLOQUE){
			titulo = titulo.substring(0, 17)+"...";
		}
		if(subtitulo.length()>CONSTANTES.MAX_LENGHT_BLOQUE){
			subtitulo = subtitulo.substring(0, 17)+"...";
		}			
		txtVTitle1.setText(titulo);
		txtVSubTitle1.setText(subtitulo);
		bloqueB.addView(new_row1);
		return true;		
	}
	/**
	 * Adds one quarter-width tile per entry of getHashMapUtilerias, in list order; a 720-pixel
	 * display gives 180-pixel tiles. The container is not cleared, so it is called only from
	 * setDashboard. The first exception stops the loop and returns false, and tiles already added
	 * stay.
	 */
	public boolean setSliderUtilerias(){		
		int ancho = display.getWidth()/4;
		int alto = (int) Math.round(display.getHeight()*CONSTANTES.IMG_BLOQUE2_HEIGTH);
		LinearLayout lLUtilerias = (LinearLayout)findViewById(R.id.hScrollUtilerias);
		ArrayList<HashMap<String, String>> side_list = getHashMapUtilerias();
		boolean stateRows = true;
		for(int i = 0; i<side_list.size(); i++){
			try {
				//RowView Inflation
				RelativeLayout new_row = (RelativeLayout) View.inflate(this, R.layout.image_dashboard_utileria, null);
				//Imageview and info setup
				ImageView imgV = (ImageView)new_row.findViewById(R.id.image);				
				// The imagen value is a drawable name passed to DrawableImageAndResize.
				String image = side_list.get(i).get("imagen");				
				new DrawableImageAndResize(this,getApplicationContext(),image,ancho,alto,imgV);
				TextView title = (TextView)new_row.findViewById(R.id.title);
				String strTitle = side_list.get(i).get("title");
				title.setText(strTitle);
				// The clock starts only for a tile whose title equals one of these three literal
				// strings. The first tick comes after TIME_CHANGE_LOCAL_TIME, so until then
				// title_hora shows its layout text.
				if(strTitle.equals("Hora") || strTitle.equals("Local time") || strTitle.equals("Heure locale")){
					title_hora = (TextView)new_row.findViewById(R.id.title_hora);
					df = new SimpleDateFormat("HH:mm");
					date = new Date();					
					// Formatting in CONSTANTES.ZONA_HORARIA shows that zone's time, whatever the
					// device's time zone is.
					df.setTimeZone(TimeZone.getTimeZone(CONSTANTES.ZONA_HORARIA));
					handler.postDelayed(changeTime(),CONSTANTES.TIME_CHANGE_LOCAL_TIME);
				}
				RelativeLayout contenedor = (RelativeLayout)new_row.findViewById(R.id.container);
				// The visible title is also the dispatch key, so irSeccion compares it with the
				// same Constantes arrays used to build the list.
				final String seccion = side_list.get(i).get("title");				
				contenedor.setOnClickListener(new OnClickListener() {			
					@Override
					public void onClick(View v) {
						irSeccion(seccion);		
					}
				});
				lLUtilerias.addView(new_row);
			} catch (Exception e) {
				stateRows = false;
				break;
			}                  
		}
		return stateRows;
	}
	/**
	 * Writes the current time as 24-hour HH:mm and appends a.m. when the hour is below 12,
	 * otherwise p.m.; 09:30 gives "09:30 a.m." and 14:05 gives "14:05 p.m.". Each run posts a new
	 * instance, so the clock updates every TIME_CHANGE_LOCAL_TIME. It reads df and title_hora, so
	 * it must be posted only after setSliderUtilerias has assigned them.
	 */
	private Runnable changeTime(){
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Date date = new Date();
				if(Integer.parseInt(df.format(date).split(":")[0])<12){
					title_hora.setText(df.format(date)+" a.m.");
				}
				else{
					title_hora.setText(df.format(date)+" p.m.");					
				}
				handler.postDelayed(changeTime(),CONSTANTES.TIME_CHANGE_LOCAL_TIME);				
			}
		};
		return runnable;
	}
	/**
	 * Dispatches a utility tile by comparing its title with the Constantes label for the current
	 * language; a title that matches none, such as the local-time tile, does nothing. Update,
	 * weather, exchange, calendar and listings first ask ConnectionDetector and show a
	 * connection-error dialog when offline. Help and tips open their screens directly, and videos
	 * open only when hd_ciudades_videos has rows.
	 */
	public void irSeccion(String seccion){		
		Log.d("Ir seccion",seccion);
		cd = new ConnectionDetector(getApplicationContext());
		if(seccion.equals(CONSTANTES.STR_ACTUALIZAR[Integer.parseInt(IDIOMA)])){	
			if (!cd.isConnectingToInternet()) {
				showAlertDialog(DashboardActivity.this, "Error de conexi\u00F3n",
						"Con\u00E9ctese a una conexi\u00F3n activa a Internet",false);			
			}
			else{				
				// Runs the full data update in the background; its onPostExecute rebuilds the
				// dashboard sections afterwards.
				descargaJsonUpdate obj_task = new descargaJsonUpdate();						
				obj_task.execute();
			}
		}
		else if(seccion.equals(CONSTANTES.STR_CLIMA[Integer.parseInt(IDIOMA)])){
			if (!cd.isConnectingToInternet()) {
				showAlertDialog(DashboardActivity.this, "Error de conexi\u00F3n",
						"Con\u00E9ctese a una conexi\u00F3n activa a Internet",false);			
			}
			else{
				DescargaClima obj_task = new DescargaClima();						
				obj_task.execute();
			}
		}
		else if(seccion.equals(CONSTANTES.STR_CAMBIO[Integer.parseInt(IDIOMA)])){
			if (!cd.isConnectingToInternet()) {
				showAlertDialog(DashboardActivity.this, "Error de conexi\u00F3n",
						"Con\u00E9ctese a una conexi\u00F3n activa a Internet",false);			
			}
			else{
				DescargaCambio obj_task = new DescargaCambio();						
				obj_task.execute();
			}
		}
		else if(seccion.equals(CONSTANTES.STR_AYUDA[Integer.parseInt(IDIOMA)])){
			Intent intent = new Intent(this,Emergencias.class);
			startActivity(intent);
		}
		else if(seccion.equals(CONSTANTES.STR_CONSEJOS[Integer.parseInt(IDIOMA)])){
			Intent intent = new Intent(this,Consejos.class);
			startActivity(intent);
		}
		else if(seccion.equals(CONSTANTES.STR_CALENDARIO[Integer.parseInt(IDIOMA)])){
			if (!cd.isConnectingToInternet()) {
				showAlertDialog(DashboardActivity.this, "Error de conexi\u00F3n",
						"Con\u00E9ctese a una conexi\u00F3n activa a Internet",false);			
			}
			else{
				DescargaEventos obj_task = new DescargaEventos();						
				obj_task.execute();
			}
		}
		else if(seccion.equals(CONSTANTES.STR_VIDEOS[Integer.parseInt(IDIOMA)])){
			// Only checks that at least one video row exists; Videos is started without extras.
			String query = "SELECT * FROM hd_ciudades_videos";
			String[] campos = new String[]{"nombre","url"};
			ArrayList<HashMap<String, String>> listadoVideos = db.SelectQuery(query,campos);
			if(listadoVideos.size()>0){
				Intent intent = new Intent(this,Videos.class);
				startActivity(intent);
			}
			else{
				showAlertDialog(DashboardActivity.this, CONSTANTES.STR_NO_VIDEO_TITLE[Integer.parseInt(IDIOMA)],
						CONSTANTES.STR_NO_VIDEO_DESC[Integer.parseInt(IDIOMA)],false);
			}
		}
		else if(seccion.equals(CONSTANTES.STR_CARTELERA[Integer.parseInt(IDIOMA)])){
			if (!cd.isConnectingToInternet()) {
				showAlertDialog(DashboardActivity.this, "Error de conexi\u00F3n",
						"Con\u00E9ctese a una conexi\u00F3n activa a Internet",false);			
			}
			else{
				DescargaCartelera obj_task = new DescargaCartelera();						
				obj_task.execute();
			}
		}		
	}
	/**
	 * Defines the nine utility tiles in display order. Each map holds a drawable name under imagen
	 * and the localized label under title, and irSeccion also matches on that label.
	 */
	public ArrayList<HashMap<String, String>> getHashMapUtilerias(){
		ArrayList<HashMap<String,String>> side_list = new ArrayList<HashMap<String,String>>();
		
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("imagen","actualizar");
		map.put("title",CONSTANTES.STR_ACTUALIZAR[Integer.parseInt(IDIOMA)]);
		side_list.add(map);
		
		map = new HashMap<String,String>();				
		map.put("imagen","clima");
		map.put("title",CONSTANTES.STR_CLIMA[Integer.parseInt(IDIOMA)]);
		side_list.add(map);
		
		map = new HashMap<String,String>();			
		map.put("imagen","tipo_cambio");
		map.put("title",CONSTANTES.STR_CAMBIO[Integer.parseInt(IDIOMA)]);
		side_list.add(map);
		
		map = new HashMap<String,String>();			
		map.put("imagen","emergencias");
		map.put("title",CONSTANTES.STR_AYUDA[Integer.parseInt(IDIOMA)]);
		side_list.add(map);
		
		map = new HashMap<String,String>();			
		map.put("imagen","hora_local");
		map.put("title",CONSTANTES.STR_HORA[Integer.parseInt(IDIOMA)]);
		side_list.add(map);
		
		map = new HashMap<String,String>();			
		map.put("imagen","recomendaciones");
		map.put("title",CONSTANTES.STR_CONSEJOS[Integer.parseInt(IDIOMA)]);
		side_list.add(map);
		
		map = new HashMap<String,String>();			
		map.put("imagen","calendario");
		map.put("title",CONSTANTES.STR_CALENDARIO[Integer.parseInt(IDIOMA)]);
		side_list.add(map);
		
		map = new HashMap<String,String>();			
		map.put("imagen","videos");
		map.put("title",CONSTANTES.STR_VIDEOS[Integer.parseInt(IDIOMA)]);
		side_list.add(map);
		
		map = new HashMap<String,String>();			
		map.put("imagen","cartelera");
		map.put("title",CONSTANTES.STR_CARTELERA[Integer.parseInt(IDIOMA)]);
		side_list.add(map);
		
		return side_list;
	}
	
	/** Metodos para utilidad del dashboard */	
	public boolean setSideBarLeft (ArrayList<HashMap<String, String>> side_list) {
		boolean stateRows = true;
		try {
			for(int i = 0; i<side_list.size(); i++){
				//RowView Inflation
				RelativeLayout new_row = (RelativeLayout) View.inflate(this, R.layout.list_row_sidebar, null);
				//layout backgroun change
				final RelativeLayout row_listener = (RelativeLayout)new_row.findViewById(R.id.contenedor);
				row_listener.setBackgroundResource(R.drawable.list_selector);
				//Imageview and info setup
				ImageView image = (ImageView)new_row.findViewById(R.id.img_row);				
				String row_id = side_list.get(i).get("icono");				
				int id_drawable = getResources().getIdentifier(row_id, "drawable", getPackageName());
				image.setImageResource(id_drawable);
				TextView title = (TextView)new_row.findViewById(R.id.title);
				title.setText(side_list.get(i).get("title"));
				final String tipo = side_list.get(i).get("tipo");				
				row_listener.setOnClickListener(new OnClickListener() {	
					@Override
					public void onClick(View v) {
						Log.i("onClick(View v)",tipo);	
						// The page suffix follows the language: 1 gives _esp.html, 2 gives
						// _eng.html, 3 gives _fra.html, and any other code leaves it empty.
						String sufijo = "";
						if(IDIOMA.equals("1")){
							sufijo = "_esp.html";	
						}
						else if(IDIOMA.equals("2")){
							sufijo = "_eng.html";	
						}
						else if(IDIOMA.equals("3")){
							sufijo = "_fra.html";								
						}
						
						String url = "";						
						// idiomas closes this activity. registro, nosotros, calificar and
						// politicas set a URL that is opened with ACTION_VIEW, and a url left
						// empty means no browser intent is sent.
						if(tipo.equals("idiomas")){
							finish();
						}
						else if(tipo.equals("registro")){
							url = "http://www.city-guide.example/registro/";
						}
						else if(tipo.equals("nosotros")){
							url = "http://www.city-guide.example/sitio/nosotros"+sufijo;
						}
						else if(tipo.equals("calificar")){
							url = CONSTANTES.URL_CALIFICAR;
						}
						else if(tipo.equals("politicas")){
							url = "http://www.city-guide.example/sitio/politicas.html";
						}
						if(url.equals("")==false){
							Uri uri = Uri.parse(url);
							startActivity(new Intent(Intent.ACTION_VIEW, uri));
						}
						// The acerca entry opens Registro with id "0" instead of a web page.
						if(tipo.equals("acerca")){
							irRegistro("0");
						}						
					}					 
		        }); 
				//Adding the row to the side bar
				sideView.addView(new_row);
			}			
		} catch (Exception e) {
			Log.e("setSideBarLeft",e.getMessage());
			stateRows = false;
		}
		return stateRows;
	}
	
	/**
	 * Returns five fixed entries with localized titles, icon drawable names and tipo keys. A sixth
	 * acerca entry, titled with the name of record REGISTRO_OCV, is added only when that record
	 * exists in hd_registros.
	 */
	public ArrayList<HashMap<String, String>> getHashMapSideBarLeft(){
		ArrayList<HashMap<String, String>> side_list = new ArrayList<HashMap<String,String>>();
		
		HashMap<String, String> map = new HashMap<String,String>();
		map.put("title",CONSTANTES.STR_IDIOMA[Integer.parseInt(IDIOMA)]);
		map.put("icono","sides_idiomas");
		map.put("tipo", "idiomas");
		side_list.add(map);
		
		map = new HashMap<String, String>();				
		map.put("title",CONSTANTES.STR_REGISTRAR[Integer.parseInt(IDIOMA)]);
		map.put("icono","sides_registrar");
		map.put("tipo", "registro");
		side_list.add(map);
		
		map = new HashMap<String, String>();							
		map.put("title",CONSTANTES.STR_NOSOTROS[Integer.parseInt(IDIOMA)]);
		map.put("icono","sides_acerca");
		map.put("tipo", "nosotros");
		side_list.add(map);
		
		map = new HashMap<String, String>();							
		map.put("title",CONSTANTES.STR_CALIFICAR[Integer.parseInt(IDIOMA)]);
		map.put("icono","sides_calificar");
		map.put("tipo", "calificar");
		side_list.add(map);
		
		map = new HashMap<String, String>();							
		map.put("title",CONSTANTES.STR_POLITICAS[Integer.parseInt(IDIOMA)]);
		map.put("icono","sides_politicas");
		map.put("tipo", "politicas");
		side_list.add(map);
		String query = "SELECT nombre AS titulo FROM hd_registros WHERE id = "+CONSTANTES.REGISTRO_OCV;
		String[] campos = new String[]{"titulo"};
		ArrayList<HashMap<String, String>> datos = db.SelectQuery(query, campos);
		if(datos.size()>0){
			HashMap<String, String> registro = datos.get(0);
			map = new HashMap<String, String>();							
			map.put("title",registro.get("titulo"));
			map.put("icono","sides_nosotros");
			map.put("tipo", "acerca");
			side_list.add(map);	
		}		
		return side_list;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		// onOptionsItemSelected tests the title "Menu", so changing this label changes what the
		// item does.
		menu.add("Menu")
		.setIcon(R.drawable.ic_menu)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Dispatch is by title: an empty title toggles the sliding menu, "Menu" opens
		// CategoriasPadre, and any other title reruns configGuia.
		Log.d("onOptionsItemSelected: ",(String) item.getTitle());
		if(item.getTitle().equals("")){
			this.toggle();			
		}
		else if(item.getTitle().equals("Menu")){
			Intent intent = new Intent(this,CategoriasPadre.class);
			startActivity(intent);
		}
		else{
			configGuia();
		}
		return true;
	}
	
	/**
	 * Installs left_menu behind the content in left mode, with shadow, offset and a 0.35 fade, and
	 * limits dragging of the front view to its margin. The action bar shows the home-as-up
	 * affordance with an empty title. Any exception is caught and reported only through the false
	 * return, which onCreate ignores.
	 */
	private boolean configMenu(){
		boolean state = true;
		try{
			setBehindContentView(R.layout.left_menu);		
			SlidingMenu sm = getSlidingMenu();
			getSlidingMenu().setMode(SlidingMenu.LEFT);
			setSlidingActionBarEnabled(false);
			sm.setShadowWidthRes(R.dimen.shadow_width);
			sm.setShadowDrawable(R.drawable.shadow);
			sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			sm.setFadeDegree(0.35f);
	        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        getSupportActionBar().setTitle("");
		}
		catch(Exception e){
			state = false;
		}		
        return state;
	}
	
	/**
	 * Downloads the city list and parses the hd_ciudades array into maps of id, nombre, logo and
	 * googleplay. It returns null when either the download or the parse fails, so callers test for
	 * null. It uses obj_json, which is assigned only in descargaJsonUpdate.doInBackground before
	 * this is called.
	 */
	protected ArrayList<HashMap<String, String>> dCiudades() {		
		ArrayList<HashMap<String, String>> list = null;		
		if(obj_json.getJsonInternet("http://www.city-guide.example/PHP_XML_JSON/androidJSON.php?tag=hd_ciudades&id_ciudad=41")){				
			JsonParcer parcer = new JsonParcer(obj_json.getJson());
			String[] campos = new String[]{"id","nombre","logo","googleplay"};
			if(parcer.buildJSONHashMap("hd_ciudades",campos)){					
				list = parcer.getArrayList();				
			}
			else{
				Log.e("parcer fallido", "ciudades");
			}				
		}
		else{
			Log.e("descarga fallida", "ciudades");
		}
		return list;
	}
	
	/**
	 * Joins year, month and day with dashes. The month is the zero-based Calendar.MONTH plus one,
	 * with no zero padding, so the third day of the first month ends in "-1-3".
	 */
	public String getCurrentTime(){
		Calendar c = Calendar.getInstance();		
		String dia = Integer.toString(c.get(Calendar.DAY_OF_MONTH));
		String mes = Integer.toString(c.get(Calendar.MONTH)+1);
		String annio = Integer.toString(c.get(Calendar.YEAR));		
		String fechaActual = annio + "-" + mes + "-" + dia;
		return fechaActual;
	}
	
	/**
	 * Inserts the record at data[indice] into hd_registros with its 23 columns. If any media
	 * arrays were parsed, it then replaces the record's photo, video and coupon rows using the
	 * entry at the same index of data_img_vid_cup, so the two lists must be parallel. Results are
	 * only logged and the method always returns true.
	 */
	public boolean insertQuery(ArrayList<HashMap<String, String>> data, ArrayList<HashMap<String,JSONArray>> data_img_vid_cup,int indice, TextParcer tp){
		String query;
		String delete_fotos;
		String delete_videos;
		String delete_cupones;
		String tagImagenes; 
		String tagVideos;
		String tagCupones;
		String valores_img;
        HashMap<String, String> row;
        JSONArray json_ar;
        JSONArray json_videos_ar;
        JSONArray json_cupones_ar;
        boolean insert;
        String valores = "";
        String query_img = "";
        String query_vid = "";
        String query_cup = "";
        boolean inserto = false;
        row = data.get(indice);
        row = tp.convertirComillas(row);			
        // Numeric columns go through sqlNumero and text columns through sqlTexto, in the same
        // order as the column list below; id "12" is written bare as 12, and the name O'clock
        // becomes 'O''clock'.
        valores = sqlNumero(row.get("id"))+","+sqlNumero(row.get("id_padre"))+","+sqlTexto(row.get("nombre"))+", "+sqlTexto(row.get("direccion"))+", "+sqlTexto(row.get("telefono"))+", "+sqlTexto(row.get("email"))+", "+
        		sqlTexto(row.get("web"))+", "+sqlTexto(row.get("desc_1"))+", "+sqlTexto(row.get("desc_2"))+", "+sqlTexto(row.get("desc_3"))+", "+sqlTexto(row.get("desc_4"))+", "+sqlTexto(row.get("desc_5"))+", "+
        		sqlTexto(row.get("desc_6"))+", "+sqlTexto(row.get("espec_1"))+", "+sqlTexto(row.get("espec_2"))+", "+sqlTexto(row.get("espec_3"))+", "+sqlTexto(row.get("espec_4"))+", "+sqlTexto(row.get("espec_5"))+", "+
        		sqlTexto(row.get("espec_6"))+", "+sqlTexto(row.get("mapa"))+", "+sqlNumero(row.get("id_ciudad"))+", "+sqlNumero(row.get("id_categoria")) +", "+sqlTexto(row.get("tipo"));
        query = "INSERT INTO hd_registros (id, id_padre, nombre, direccion, telefono, email, web, desc_1, desc_2, desc_3, desc_4, desc_5, desc_6, espec_1, espec_2, espec_3, espec_4, espec_5, espec_6, mapa, id_ciudad, id_categoria, tipo) VALUES ("+valores+")";			
        insert = db.InsertQuery(query);
        Log.d("Insert hd_registros", row.get("id")+": "+insert);
        
        // Existing child rows are deleted before reinserting, so repeated updates of one record do
        // not pile up duplicate photos, videos or coupons.
        if(data_img_vid_cup.isEmpty() == false){
            delete_fotos = "DELETE FROM hd_registros_fotos WHERE id_registro = "+sqlNumero(row.get("id"));
            db.InsertQuery(delete_fotos);
            delete_videos = "DELETE FROM hd_registros_videos WHERE id_registro = "+sqlNumero(row.get("id"));
            db.InsertQuery(delete_videos);
            delete_cupones = "DELETE FROM hd_registros_cupones WHERE id_registro = "+sqlNumero(row.get("id"));
            db.InsertQuery(delete_cupones);
            tagImagenes = "imagenes";
            tagVideos = "videos";
            tagCupones = "cupones";					
            json_ar = data_img_vid_cup.get(indice).get(tagImagenes);
            json_videos_ar = data_img_vid_cup.get(indice).get(tagVideos);
            json_cupones_ar = data_img_vid_cup.get(indice).get(tagCupones);
			// Each array is optional; a missing one leaves that child table empty for the record
			// after the delete above. A JSONException on one element skips only that element.
			if(json_ar!=null){
				for(int y = 0; y<json_ar.length(); y++){
					try{
			        	valores_img = sqlTexto(json_ar.getJSONObject(y).getString("url"))+","+sqlTexto(json_ar.getJSONObject(y).getString("nombre"))+","+sqlNumero(json_ar.getJSONObject(y).getString("orden"));
			        	query_img = "INSERT INTO hd_registros_fotos (id_registro, url, nombre, orden) VALUES ("+sqlNumero(row.get("id"))+", "+ valores_img+")";	        	
			        	inserto = db.InsertQuery(query_img);
			            Log.d("Insert hd_registros_fotos", row.get("id")+": "+inserto);
					}catch(JSONException e){
						System.out.println("Error imagenes: "+e+"No se inerto la query");
					}	
				}
			}
			if(json_videos_ar!=null){
		        for(int y = 0; y<json_videos_ar.length(); y++){
		        	try{
			        	valores_img = sqlTexto(json_videos_ar.getJSONObject(y).getString("url"))+","+sqlTexto(json_videos_ar.getJSONObject(y).getString("nombre"));
			        	query_vid = "INSERT INTO hd_registros_videos (id_registro, url, nombre) VALUES ("+sqlNumero(row.get("id"))+", "+ valores_img+")";	        	
			        	inserto = db.InsertQuery(query_vid);
			            Log.d("Insert hd_registros_videos", row.get("id")+": "+inserto);
		        	}catch(JSONException e){
						System.out.println("Error videos: "+e+"No se inerto la query");
					}
		        }
			}
			if(json_cupones_ar!=null){
		        for(int y = 0; y<json_cupones_ar.length(); y++){
		        	try{
			        	valores_img = sqlTexto(json_cupones_ar.getJSONObject(y).getString("url"));
			        	query_cup = "INSERT INTO hd_registros_cupones (id_registro, url) VALUES ("+sqlNumero(row.get("id"))+", "+ valores_img+")";	        	
			        	inserto = db.InsertQuery(query_cup);
			            Log.d("Insert hd_registros_cupones", row.get("id")+": "+inserto);
		        	}catch(JSONException e){
						System.out.println("Error cupones: "+e+"No se inerto la query");
					}	        		        	
		        }
			}
		}
		return true;
	}	
	/**
	 * For each incoming record, checks hd_registros by id. An existing row is overwritten with
	 * UPDATE and its media rows are replaced; a new record is passed to insertQuery with the same
	 * index. Always returns true.
	 */
	public boolean updateQuery(ArrayList<HashMap<String, String>> data, ArrayList<HashMap<String,JSONArray>> data_img_vid_cup, TextParcer tp){
		int total = data.size();
		String[] campos = new String[]{"id","id_padre","nombre","direccion","telefono","email","web","desc_1","desc_2","desc_3","desc_4","desc_5","desc_6","espec_1","espec_2","espec_3","espec_4","espec_5","espec_6","mapa","id_ciudad","id_categoria","tipo"};
		for(int i = 0;i<total;i++){
			HashMap<String,String> row = data.get(i);
			row = tp.convertirComillas(row);
			String select = "SELECT id FROM hd_registros WHERE id = "+sqlNumero(row.get("id"));
			String[] campo_temp = {"id"};
			if(db.SelectQuery(select,campo_temp).size()>0){
				// getValuesUpdate writes every column, id and numeric fields included, through
				// sqlTexto.
				String query = "UPDATE hd_registros SET "+getValuesUpdate(i,campos,row)+" WHERE id="+sqlNumero(row.get("id"));
				boolean insert = db.InsertQuery(query);
				Log.d("UPDATE hd_registros", row.get("id")+": "+insert);
				// Media are touched only when the parsed array list is non-empty; otherwise the
				// stored photos, videos and coupons stay as they are.
				if(data_img_vid_cup.isEmpty() == false){
					String valores_img;
			        String delete_fotos = "DELETE FROM hd_registros_fotos WHERE id_registro = "+sqlNumero(row.get("id"));
			        db.InsertQuery(delete_fotos);
			        String delete_videos = "DELETE FROM hd_registros_videos WHERE id_registro = "+sqlNumero(row.get("id"));
			        db.InsertQuery(delete_videos);
			        String delete_cupones = "DELETE FROM hd_registros_cupones WHERE id_registro = "+sqlNumero(row.get("id"));
			        db.InsertQuery(delete_cupones);
					String tagImagenes = "imagenes";
					String tagVideos = "videos";
					String tagCupones = "cupones";															
					JSONArray json_ar = null;
		            JSONArray json_videos_ar = null;
		            JSONArray json_cupones_ar = null;		            
					if (data_img_vid_cup.get(i).get(tagImagenes)!=null){
						json_ar = data_img_vid_cup.get(i).get(tagImagenes);
					}
					if(data_img_vid_cup.get(i).get(tagVideos)!=null){
						json_videos_ar = data_img_vid_cup.get(i).get(tagVideos);
					}
					if(data_img_vid_cup.get(i).get(tagCupones)!=null){
						json_cupones_ar = data_img_vid_cup.get(i).get(tagCupones);
					}
					if(json_ar!=null){
						for(int y = 0; y<json_ar.length(); y++){
							try{
					        	valores_img = sqlTexto(json_ar.getJSONObject(y).getString("url"))+","+sqlTexto(json_ar.getJSONObject(y).getString("nombre"))+","+sqlNumero(json_ar.getJSONObject(y).getString("orden"));
					        	String query_img = "INSERT INTO hd_registros_fotos (id_registro, url, nombre, orden) VALUES ("+sqlNumero(row.get("id"))+", "+ valores_img+")";	        	
					        	boolean inserto = db.InsertQuery(query_img);
					            Log.d("Insert hd_registros_fotos", row.get("id")+": "+inserto);
							}catch(JSONException e){
								System.out.println("Error imagenes: "+e+"No se inerto la query");
							}	
						}
					}
					if(json_videos_ar!=null){
				        for(int y = 0; y<json_videos_ar.length(); y++){
				        	try{
				        		// In this path, a video whose url is empty is skipped.
				        		if(!json_videos_ar.getJSONObject(y).getString("url").equals("")){
				        			valores_img = sqlTexto(json_videos_ar.getJSONObject(y).getString("url"))+","+sqlTexto(json_videos_ar.getJSONObject(y).getString("nombre"));
						        	String query_vid = "INSERT INTO hd_registros_videos (id_registro, url, nombre) VALUES ("+sqlNumero(row.get("id"))+", "+ valores_img+")";	        	
						        	boolean inserto = db.InsertQuery(query_vid);
						            Log.d("Insert hd_registros_videos", row.get("id")+": "+inserto);
				        		}				        	
				        	}catch(JSONException e){
								System.out.println("Error videos: "+e+"No se inerto la query");
							}
				        }
					}
					if(json_cupones_ar!=null){
				        for(int y = 0; y<json_cupones_ar.length(); y++){
				        	try{
				        		valores_img = sqlTexto(json_cupones_ar.getJSONObject(y).getString("url"));
				        		String query_cup = "INSERT INTO hd_registros_cupones (id_registro, url) VALUES ("+sqlNumero(row.get("id"))+", "+ valores_img+")";	        	
					        	boolean inserto = db.InsertQuery(query_cup);
					            Log.d("Insert hd_registros_cupones", row.get("id")+": "+inserto);
				        	}catch(JSONException e){
								System.out.println("Error cupones: "+e+"No se inerto la query");
							}	        		        	
				        }					    
					}
				}				
			}
			else{
				if(insertQuery(data,data_img_vid_cup,i,tp)){
					System.out.println("Insert TRUE");
				}
				else{
					System.out.println("Insert FALSE");
				}				
			}
		}
		return true;
	}	
	/**
	 * Deletes each listed record by id together with its photo, video and coupon rows; an id that
	 * does not exist matches nothing. Always returns true.
	 */
	public boolean deleteQuery(ArrayList<HashMap<String, String>> data){
		int total = data.size();		
		for(int i = 0;i<total;i++){			
			HashMap<String,String> row = data.get(i);
			String delete_registro = "DELETE FROM  hd_registros WHERE id = "+sqlNumero(row.get("id"));
			db.InsertQuery(delete_registro);
			String delete_fotos = "DELETE FROM hd_registros_fotos WHERE id_registro = "+sqlNumero(row.get("id"));
			db.InsertQuery(delete_fotos);
			String delete_videos = "DELETE FROM hd_registros_videos WHERE id_registro = "+sqlNumero(row.get("id"));
			db.InsertQuery(delete_videos);
			String delete_cupones = "DELETE FROM hd_registros_cupones WHERE id_registro = "+sqlNumero(row.get("id"));
			db.InsertQuery(delete_cupones);
		}
		return true;
	}	
	/**
	 * Turns a value into an SQL string literal with DatabaseUtils.sqlEscapeString, which wraps it
	 * in single quotes and doubles any inside. String.valueOf turns null into the text "null", so
	 * a missing field is stored as 'null'.
	 */
	private static String sqlTexto(String valor){
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}
	/**
	 * Writes a value bare when it is an optional minus sign, digits and an optional decimal part,
	 * such as "42" or "-3.5". null becomes the SQL keyword null, and anything else, such as "12a"
	 * or "1e5", is quoted through sqlTexto.
	 */
	private static String sqlNumero(String valor){
		if(valor == null){
			return "null";
		}
		if(valor.matches("-?\\d+(\\.\\d+)?")){
			return valor;
		}
		return sqlTexto(valor);
	}
	/**
	 * Joins campos into a SET list of column='value' pairs separated by ", "; {"id","nombre"} with
	 * 7 and O'clock gives id='7', nombre='O''clock'. A field missing from the map is written as
	 * 'null'.
	 */
	public String getValuesUpdate(int indice, String[] campos, HashMap<String,String> row_o) {
		String compose_str = "";
        for(int x = 0; x < campos.length; x++){
        	if(x != 0){
        		compose_str += ", "+campos[x]+"="+sqlTexto(row_o.get(campos[x]));        		
        	}        	
        	else{
        		compose_str += campos[x]+"="+sqlTexto(row_o.get(campos[x]));        		
        	}        	
        }
		return compose_str;        
	} 
	/**
	 * Builds the same SET-list format as getValuesUpdate, reading each column from the JSON object
	 * at position indice of row_o. A field whose lookup throws is left out after its stack trace
	 * is printed.
	 */
	public String getValuesUpdateJson_Ar(int indice, String[] campos, JSONArray row_o) {
		String compose_str = "";
        for(int x = 0; x < campos.length; x++){
        	try {
        		if(x != 0){
					compose_str += ", "+campos[x]+"="+sqlTexto(row_o.getJSONObject(indice).getString(campos[x]));						
				}        	
				else{
					compose_str += campos[x]+"="+sqlTexto(row_o.getJSONObject(indice).getString(campos[x]));						
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
		return compose_str;        
	}
	
	/**
	 * Builds and shows a dialog with one OK button whose listener only logs. Any non-null status
	 * sets the alert icon, and null leaves the dialog without an icon. The new dialog replaces the
	 * reference held in alertDialog.
	 */
	public void showAlertDialog(Context context, String title, String message,Boolean status) {
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        if(status != null){
            // Setting alert dialog icon
            alertDialog.setIcon((status) ? R.drawable.alert : R.drawable.alert);
        }
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	Log.i("Alert button OK","presionado");            	
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }
	
	/**
	 * Pairs the no-video title with the no-events text for the current language.
	 */
	public void noEventos(){		
		showAlertDialog(DashboardActivity.this, CONSTANTES.STR_NO_VIDEO_TITLE[Integer.parseInt(IDIOMA)],
				CONSTANTES.STR_NO_EVENTOS_DESC[Integer.parseInt(IDIOMA)],false);		
	}
	
	/**
	 * Pairs the no-video title with the no-listings text for the current language.
	 */
	public void noCartelera(){		
		showAlertDialog(DashboardActivity.this, CONSTANTES.STR_NO_VIDEO_TITLE[Integer.parseInt(IDIOMA)],
				CONSTANTES.STR_NO_CARTELERA_DESC[Integer.parseInt(IDIOMA)],false);		
	}

	/**
	 * Shows the localized headers and how many ids the comma-separated favorito and visitado
	 * preferences hold; "3,8,15" shows 3. Splitting an empty string yields one empty element,
	 * which is why the first element is tested. With no ids stored, that counter's text is left
	 * unchanged.
	 */
	public void setFavVis(){
		TextView tvTF = (TextView) findViewById(R.id.titleF);		
		TextView tvTV = (TextView) findViewById(R.id.titleV);

		tvTF.setText(CONSTANTES.STR_HEADER_FAVORITOS[Integer.parseInt(IDIOMA)]);
		tvTV.setText(CONSTANTES.STR_HEADER_VISITADOS[Integer.parseInt(IDIOMA)]);
		TextView tvFavoritos = (TextView) findViewById(R.id.totalF);		
		TextView tvVisitados = (TextView) findViewById(R.id.totalV);			
		String[] favoritos = prefs.getString("favorito", "").split(",");
		String[] visitados = prefs.getString("visitado", "").split(",");
		if(favoritos[0].equals("")==false){
			tvFavoritos.setText(""+favoritos.length);
		}
		if(visitados[0].equals("")==false){
			tvVisitados.setText(""+visitados.length);			
		}

	}

	/**
	 * Layout click handler that opens Visitados only when at least one visited id is stored;
	 * otherwise the tap does nothing.
	 */
	public void irVisitados(View v){
		String visitado_str = prefs.getString("visitado", "");
		String[] visitado_ar = visitado_str.split(",");
		if(visitado_ar[0].equals("")==false){
			Intent intent = new Intent(this,Visitados.class);
			startActivity(intent);			
		}
	}

	/**
	 * Layout click handler that opens Favoritos only when at least one favourite id is stored;
	 * otherwise the tap does nothing.
	 */
	public void irFavoritos(View v){
		String favorito_str = prefs.getString("favorito", "");
		String[] favorito_ar = favorito_str.split(",");
		if(favorito_ar[0].equals("")==false){
			Intent intent = new Intent(this,Favoritos.class);
			startActivity(intent);			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
        setSlider();
		setBloqueA();
		setBloqueB();
		setSideBarLeftCiudades();
		setFavVis();
	}		
	/**
	 * removeCallbacksAndMessages(null) drops every pending slider and clock runnable; both loops
	 * would otherwise keep reposting themselves.
	 */
	@Override
	protected void onDestroy() {
		// Detiene el avance de las fotos y el reloj
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	/**
	 * Incremental background update. It asks the server for changes since the stored fechaUpdate,
	 * applies modified and deleted records, reloads categories and saves today's date. It then
	 * refreshes the city list whether or not the update succeeded.
	 */
	@SuppressWarnings("unused")
	private class descargaJsonUpdate extends AsyncTask<String, String, String> {		
		ArrayList<HashMap<String, String>> updates_ar;
		ArrayList<HashMap<String, String>> deletes_ar;
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			dialog = new ProgressDialog(DashboardActivity.this);
			String loading = "..Actualizando..";
			dialog.setMessage(loading);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setProgress(0);
			dialog.show();
			dialog.setCancelable(false);
		}
		@Override
		protected String doInBackground(String... params) {
			// The date of the last successful update, saved in prefs, decides which changes the
			// server returns; the literal is used only before any update has completed.
			String fecha = "2013-11-19";
			fecha = prefs.getString("fechaUpdate", fecha);			
			String url_Disponibilidad = "http://www.city-guide.example/PHP_XML_JSON/info_update_ar.php"+"?ciudad="+CONSTANTES.ID_CIUDAD+"&fecha="+fecha;
			System.out.println(url_Disponibilidad);			
			obj_json = new DownloadJson();
			TextParcer tp;
			// The first request only has to succeed; its content is not examined before the update
			// list is requested with the same city and date parameters.
			if(obj_json.getJsonInternet(url_Disponibilidad)){
				String url_Update = "http://www.city-guide.example/PHP_XML_JSON/update_ar.php"+"?ciudad="+CONSTANTES.ID_CIUDAD+"&fecha="+fecha;
				if(obj_json.getJsonInternet(url_Update)){
					obj_parcer2 = new JsonParcer(obj_json.getJson());
					String[] objetos_update = {"Modificados","Eliminados"};
					String[] arreglos_updates = {"imagenes","videos","cupones"};
					String[] camposRegistroMod = new String[]{"id","id_padre","nombre","direccion","telefono","email","web","desc_1","desc_2","desc_3","desc_4","desc_5","desc_6","espec_1","espec_2","espec_3","espec_4","espec_5","espec_6","mapa","id_ciudad","id_categoria","tipo"};
					String[] camposRegistroDel = new String[]{"id"};
					tp = new TextParcer();
					// Modificados entries are parsed twice from the same response: once into field
					// maps and once into their imagenes, videos and cupones arrays, which
					// updateQuery pairs by index.
					if(obj_parcer2.buildJSONHashMap_MODIFICADOS_ELIMANADOS(objetos_update[0],camposRegistroMod)){
						ArrayList<HashMap<String, String>> update_ar = obj_parcer2.getArrayList();
						obj_parcer2.buildJSONHashMapArrays(objetos_update[0],arreglos_updates);
						ArrayList<HashMap<String,JSONArray>> img_vid_cup_ar = obj_parcer2.getJsonArray();
						if(updateQuery(update_ar,img_vid_cup_ar,tp)){
							System.out.println("updateQuery TRUE");

						}
						else{
							System.out.println("updateQuery FALSE");
						}
					}
					// Eliminados entries need only an id; each record and its media are removed.
					if(obj_parcer2.buildJSONHashMap_MODIFICADOS_ELIMANADOS(objetos_update[1],camposRegistroDel)){
						ArrayList<HashMap<String, String>> delete_ar = obj_parcer2.getArrayList();
						deleteQuery(delete_ar);
					}
					//RECONFIGURACION DE CATEGORIAS
					ArrayList<HashMap<String, String>> categorias = dCategorias();
					// Categories are replaced as a whole, and only when download and parse
					// succeeded, so a failure keeps the old table.
					if(categorias!=null){
						borrarCategorias(db);
						insertarCategorias(categorias,db,tp);
					}
					//ACTUALIZACION DE LA FECHA
					SharedPreferences.Editor editor = prefs.edit();
					// The date is saved as yyyy-MM-dd after the update steps, so the next run asks
					// only for later changes. If either update request fails, the old date stays.
					SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd");					
					String date = dtFormat.format(new Date());
					editor.putString("fechaUpdate", date);
					editor.commit();
				}                       
			}
			// The city refresh runs even when the update requests failed; any exception here is
			// caught and logged, so onPostExecute still runs.
			try {
				ArrayList<HashMap<String, String>> ciudades = dCiudades();
				// The table is emptied only after a new list has been obtained, so a failed
				// download keeps the old cities.
				if(ciudades!=null){
					String query = "DELETE FROM hd_ciudades";
					db.InsertQuery(query);
					TextParcer tpCiudades = new TextParcer();
					int total = ciudades.size();
					Log.d("Ciudadades a insertar", ""+total);
					for(int i = 0; i<total; i++){
						HashMap<String,String> row = ciudades.get(i);
						String campos = "id, nombre, logo,googleplay";
						row = tpCiudades.convertirComillas(row);
						String valores = sqlNumero(row.get("id"))+","+sqlTexto(row.get("nombre"))+","+sqlTexto(row.get("logo"))+","+sqlTexto(row.get("googleplay"));
						String query1 = "INSERT INTO hd_ciudades ("+campos+") VALUES ("+valores+")";		
						boolean insert = db.InsertQuery(query1);		
						Log.d("Insert hd_ciudades", row.get("id")+": "+insert);
					}
				}				
			} catch (Exception e) {
				Log.e("Error actualizar ciudades", e.toString());
			}			
			return null;		
		}
		/**
		 * Downloads hd_categorias and parses it into maps of its ten fields, returning null on
		 * download or parse failure. It reuses the obj_json created earlier in doInBackground.
		 */
		protected ArrayList<HashMap<String, String>> dCategorias() {		
			ArrayList<HashMap<String, String>> list = null;		
			if(obj_json.getJsonInternet("http://www.city-guide.example/PHP_XML_JSON/androidJSON.php?tag=hd_categorias&id_ciudad=41")){				
				obj_parcer = new JsonParcer(obj_json.getJson());
				String[] campos = new String[]{"id","nombre_1","nombre_2","nombre_3","nombre_4","nombre_5","nombre_6","orden","icono","id_padre"};
				if(obj_parcer.buildJSONHashMap("hd_categorias",campos)){					
					list = obj_parcer.getArrayList();				
				}
				else{
					Log.e("parcer fallido", "categorias");
				}				
			}
			else{
				Log.e("descarga fallida", "categorias");
			}
			return list;
		}
		/**
		 * Empties hd_categorias; the delete result is only logged.
		 */
		protected boolean borrarCategorias(DataBase db){
			String query = "DELETE FROM hd_categorias";
			boolean delete = db.InsertQuery(query);
			Log.d("DELETE hd_categorias ", delete+"");
			return true;
		}		
		/**
		 * Inserts each category with id, orden and id_padre through sqlNumero and the names and
		 * icon as quoted text. Each row's result is logged and the method always returns true.
		 */
		protected boolean insertarCategorias(ArrayList<HashMap<String, String>> data, DataBase db, TextParcer tp){
			int total = data.size();
			Log.d("Categorias a insertar", total+"");
			for(int i = 0; i<total; i++){
				HashMap<String,String> row = data.get(i);
				String campos = "id, nombre_1, nombre_2,nombre_3, nombre_4, nombre_5, nombre_6,orden, icono, id_padre";
				row = tp.convertirComillas(row);
				String valores = sqlNumero(row.get("id"))+","+sqlTexto(row.get("nombre_1"))+","+sqlTexto(row.get("nombre_2"))+","+sqlTexto(row.get("nombre_3"))+","+sqlTexto(row.get("nombre_4"))+","+sqlTexto(row.get("nombre_5"))+","+sqlTexto(row.get("nombre_6"))+","+sqlNumero(row.get("orden"))+","+sqlTexto(row.get("icono"))+","+sqlNumero(row.get("id_padre"));
				String query = "INSERT INTO hd_categorias ("+campos+") VALUES ("+valores+")";		
				boolean insert = db.InsertQuery(query);		
				Log.d("Insert hd_categorias", row.get("id")+": "+insert);
			}
			return true;
		}
		@Override
		protected void onPostExecute(String message){
			// Back on the UI thread, rebuilds the sections whose content comes from the tables
			// just changed; the sidebar, utility strip and counters are left as they were.
			dialog.dismiss();
			dialog = null;
			setSlider();
			setBloqueA();
			setBloqueB();
			setSideBarLeftCiudades();
		}
	}
	/**
	 * Downloads the event list into the activity's eventos field. It opens Eventos when a list
	 * arrived, otherwise it shows the no-events alert.
	 */
	private class DescargaEventos extends AsyncTask<String, String, String> {
		DownloadJson json = new DownloadJson();
		JsonParcer parcer;		
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			dialog = new ProgressDialog(DashboardActivity.this);
			String loading = "Cargando..\nLoading..\nPatientez SVP..";
			dialog.setMessage(loading);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setProgress(0);
			dialog.show();
			dialog.setCancelable(false);
		}
		@Override
		protected String doInBackground(String... params) {
			if (Looper.myLooper() == null){//Evitar error "Can't create handler inside thread that has not called Looper.prepare()"
				Looper.prepare();
			}
			// dEventos returns null on any failure, and onPostExecute treats null as no events.
			eventos = dEventos();
			return "Se completo la descarga";
		}
		@Override
		protected void onPostExecute(String message) {
			// Only null counts as missing, so a list that parsed but is empty still opens Eventos.
			// Exceptions in this block are discarded.
			try {
				dialog.dismiss();
				dialog = null;
				if(eventos!=null){
					Intent intent = new Intent(DashboardActivity.this,Eventos.class);
					startActivity(intent);
				}
				else{
					noEventos();
				}
			} catch (Exception e) {}		
			Log.d("Estado la data en el json", message);			
		}
		/**
		 * Parses hd_eventos entries into maps of the 21 listed fields; returns null when the
		 * download or the parse fails.
		 */
		protected ArrayList<HashMap<String, String>> dEventos() {
			ArrayList<HashMap<String, String>> list = null;
			
			if(json.getJsonInternet("http://www.city-guide.example/PHP_XML_JSON/androidJSON.php?tag=hd_eventos&id_ciudad=41")){
				parcer = new JsonParcer(json.getJson());				
				String[] campos = new String[]{"id","titulo","lugar","hora","fecha","inicio","termino","costo","telefono","web","email","mapa","desc_1","desc_2","desc_3","desc_4","desc_5","desc_6","imagen","id_ciudad","activo"};
				if(parcer.buildJSONHashMap("hd_eventos",campos)){
					list = parcer.getArrayList(); 				
				}
				else{
					Log.e("parcer fallido", "eventos");
				}				
			}
			else{
				Log.e("descarga fallida", "eventos");
			}
			return list;
		}    	    
	}
	/**
	 * Only checks whether the listings response holds an hd_cinemas array. "TRUE" opens Cines
	 * without passing the downloaded JSON, and "FALSE" shows the no-listings alert.
	 */
	private class DescargaCartelera extends AsyncTask<String, String, String> {
		DownloadJson json = new DownloadJson();
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			dialog = new ProgressDialog(DashboardActivity.this);
			String loading = "Cargando..\nLoading..\nPatientez SVP..";
			dialog.setMessage(loading);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setProgress(0);
			dialog.show();
			dialog.setCancelable(false);
		}
		@Override
		protected String doInBackground(String... params) {
			if (Looper.myLooper() == null){//Evitar error "Can't create handler inside thread that has not called Looper.prepare()"		
				Looper.prepare();
			}
			String estado;
			if(json.getJsonInternet("http://www.city-guide.example/PHP_XML_JSON/androidJSON.php?tag=hd_cinemas&id_ciudad=41")){
				JSONObject jsonTest;
				jsonTest = json.getJson();
				estado = "FALSE";
				// getJSONArray throws when the key is missing or not an array, which leaves estado
				// at FALSE.
				try {
					jsonTest.getJSONArray("hd_cinemas");
					estado = "TRUE";
				} catch (Exception e) {}
			}
			else{
				estado = "FALSE";
			}
			return estado;
		}
		@Override
		protected void onPostExecute(String message) {
			try {
				dialog.dismiss();
				dialog = null;
				Log.d("Estado la data en el json", message);
				if(message.equals("TRUE")){
					Intent intent = new Intent(DashboardActivity.this,Cines.class);
					startActivity(intent);
				}
				else{
					noCartelera();
				}
				
			} catch (Exception e) {
				Log.e("Error",e.toString());
			}
				
		}  	
	}
	
	/**
	 * Downloads current weather in the background. Back on the UI thread, it copies seven string
	 * fields from the hd_clima object into extras for Clima. The download result is not checked,
	 * so failures surface when the response is read.
	 */
	private class DescargaClima extends AsyncTask<String, String, String> {
		DownloadJson json = new DownloadJson();
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			dialog = new ProgressDialog(DashboardActivity.this);
			String loading = "Cargando..\nLoading..\nPatientez SVP..";
			dialog.setMessage(loading);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setProgress(0);
			dialog.show();
			dialog.setCancelable(false);			
		}
		@Override
		protected String doInBackground(String... params) {
			if (Looper.myLooper() == null){//Evitar error "Can't create handler inside thread that has not called Looper.prepare()"
				Looper.prepare();
			}
			json.getJsonInternet("http://www.city-guide.example/PHP_XML_JSON/androidJSON.php?tag=hd_clima&id_ciudad=41");				
			return "Se completo la descarga";
		}
		
		@Override
		protected void onPostExecute(String message) {
			JSONObject jsonTemperatura;			
			try {
				dialog.dismiss();
				jsonTemperatura = json.getJson();					
				// A missing field throws JSONException, which is logged, and no screen opens. Any
				// other exception from dismissing the dialog or reading the response shows the
				// connection-error dialog and leaves the dialog field set.
				try {
					JSONObject clima = jsonTemperatura.getJSONObject("hd_clima");					
		        	String codigo = clima.getString("codigo");
		        	String temperaturaC = clima.getString("temperaturaC");
		        	String temperaturaF = clima.getString("temperaturaF");
		        	String humedad = clima.getString("humedad");
		        	String velocidad = clima.getString("velocidad");
		        	String amanecer = clima.getString("amanecer");
		        	String ocaso = clima.getString("ocaso");
		        	Intent intent = new Intent(DashboardActivity.this,Clima.class);
		        	intent.putExtra("codigo",codigo);
        			intent.putExtra("temperaturaC", temperaturaC);
        			intent.putExtra("temperaturaF", temperaturaF);
        			intent.putExtra("humedad", humedad);
        			intent.putExtra("velocidad", velocidad);
        			intent.putExtra("amanecer", amanecer);
        			intent.putExtra("ocaso", ocaso);
		        	startActivity(intent);
				} catch (JSONException e) {
					Log.e("setDataUi",e.toString());	
				}
				dialog = null;	
			} catch (Exception e1) {
				showAlertDialog(DashboardActivity.this, "Error de conexi\u00F3n",
						"Con\u00E9ctese a una conexi\u00F3n activa a Internet",false);
			}				
			Log.d("Estado la data en el json", message);
		}
	}	
	/**
	 * Follows the same flow as DescargaClima for exchange rates: six rate strings from the
	 * hd_cambio object go as extras to Cambio, with the same split between logged JSON errors and
	 * the connection-error dialog.
	 */
	private class DescargaCambio extends AsyncTask<String, String, String> {
		DownloadJson json = new DownloadJson();
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			dialog = new ProgressDialog(DashboardActivity.this);
			String loading = "Cargando..\nLoading..\nPatientez SVP..";
			dialog.setMessage(loading);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setProgress(0);
			dialog.show();
			dialog.setCancelable(false);
		}
		@Override
		protected String doInBackground(String... params) {
			if (Looper.myLooper() == null){//Evitar error "Can't create handler inside thread that has not called Looper.prepare()"
				Looper.prepare();
			}
			json.getJsonInternet("http://www.city-guide.example/PHP_XML_JSON/androidJSON.php?tag=hd_cambio&id_ciudad=41");				
			return "Se completo la descarga";
		}
		
		@Override
		protected void onPostExecute(String message) {
			JSONObject jsonCambio;			
			try {
				dialog.dismiss();
				jsonCambio = json.getJson();					
				try {
					// Each currency pair is read in both directions as the server sends it; no
					// rate is computed locally.
					JSONObject cambio = jsonCambio.getJSONObject("hd_cambio");					
		        	String usd_mxn = cambio.getString("usd_mxn");
		        	String mxn_usd = cambio.getString("mxn_usd");
		        	String eur_mxn = cambio.getString("eur_mxn");
		        	String mxn_eur = cambio.getString("mxn_eur");
		        	String gbp_mxn = cambio.getString("gbp_mxn");
		        	String mxn_gbp = cambio.getString("mxn_gbp");
		        	Intent intent = new Intent(DashboardActivity.this,Cambio.class);
        			intent.putExtra("usd_mxn",usd_mxn);
        			intent.putExtra("mxn_usd", mxn_usd);
        			intent.putExtra("eur_mxn", eur_mxn);
        			intent.putExtra("mxn_eur", mxn_eur);
        			intent.putExtra("gbp_mxn", gbp_mxn);
        			intent.putExtra("mxn_gbp", mxn_gbp);
		        	startActivity(intent);
				} catch (JSONException e) {
					Log.e("setDataUi",e.toString());	
				}
				dialog = null;	
			} catch (Exception e1) {
				showAlertDialog(DashboardActivity.this, "Error de conexi\u00F3n",
						"Con\u00E9ctese a una conexi\u00F3n activa a Internet",false);
			}				
			Log.d("Estado la data en el json", message);
		}
	}
}
