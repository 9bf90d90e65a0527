/*
 * Runs the splash screen, which makes sure the local database holds the city data before it opens
 * language selection. On start it reads the saved "estadoBD" flag and starts DescargaFullJson. If
 * the database file exists and the flag is set, the task skips straight to success. Otherwise it
 * creates the database, downloads seven JSON tables one after another, turns each into a list of
 * string maps, and writes every row with a built INSERT statement. On success it saves the flag
 * and the update date and, after a delay, opens LanguageActivity. On failure it shows an alert
 * whose OK button starts a new task.
 */
package com.tortevan.huatulco;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.actionbarsherlock.app.SherlockActivity;
import com.tortevan.constantes.Constantes;
import com.tortevan.dataBase.DataBase;
import com.tortevan.descargas.DownloadJson;
import com.tortevan.parser.JsonParcer;
import com.tortevan.parser.TextParcer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SplashActivity extends SherlockActivity {
	/**
	 * Shared by the activity and the inner task: onPreExecute creates it, onPostExecute dismisses
	 * it and sets it back to null, so each retry starts with a fresh dialog.
	 */
	private ProgressDialog dialog;
	/**
	 * Opened in onCreate. It must be set before the task starts, because doInBackground writes the
	 * flag and the date through it.
	 */
	SharedPreferences prefs;
	Constantes CONSTANTES = new Constantes();
	// data base shared preferences
	boolean estadoBD = false;

	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, which is why this and the
		// fullscreen flags come before setContentView.
		requestWindowFeature((long) Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// base
		prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		// Defaults to false, so a first run (no saved key) always goes down the download path.
		estadoBD = prefs.getBoolean("estadoBD", false);
		// validar
		validarInternet();
	}

	/**
	 * An AsyncTask instance can be executed only once, so each call, including every retry from
	 * the alert, builds a new task.
	 */
	public void validarInternet() {
		// validar conexion a internet
		DescargaFullJson task = new DescargaFullJson();
		task.execute();
	}

	public void inicio() {
		// si jala continuamos
		Handler handler = new Handler();
		// The Handler is bound to the main thread's looper, so the runnable runs on the UI thread
		// after SPLASH_DISPLAY_LENGTH milliseconds.
		handler.postDelayed(getRunnableStartApp(),
				CONSTANTES.SPLASH_DISPLAY_LENGTH);

	}

	/**
	 * Runnable que abre la selección de idioma y cierra el splash.
	 * */
	private Runnable getRunnableStartApp() {

		Runnable r = new Runnable() {
			public void run() {
				Intent i = new Intent(SplashActivity.this,
						LanguageActivity.class);
			    startActivity(i);
			    // Closing the splash after starting the next screen keeps it out of the back
			    // stack, so Back does not return here.
			    finish();
			}
		};
		return r;
	}

	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// Any non-null status sets the icon, including the false passed from onPostExecute; only a
		// null status leaves the dialog without an icon.
		if (status != null) {
			// Setting alert dialog icon
			alertDialog.setIcon(R.drawable.alert);
		}

		/**
		 * Botón OK que vuelve a intentar la descarga
		 * */
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Log.i("Alert button OK", "presionado");
				// Tapping OK restarts the whole check-and-download cycle with a new task and a new
				// progress dialog.
				validarInternet();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}


	/**
	 * Fills the database in the background. doInBackground produces a status text and sets estado,
	 * and onPostExecute reads estado to choose between the start delay and the error alert.
	 */
	private class DescargaFullJson extends AsyncTask<String, String, String> {
		/**
		 * One downloader for all seven tables. The d* methods call it one after another, and each
		 * reads getJson right after its own successful getJsonInternet.
		 */
		DownloadJson json = new DownloadJson();
		JsonParcer parcer;
		/**
		 * The real success signal. The returned string is only logged.
		 */
		boolean estado = false;

		/**
		 * Runs on the UI thread before doInBackground. The spinner dialog cannot be cancelled by
		 * the user, so the screen stays blocked until onPostExecute dismisses it.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			// iniciar progress Dialog
			dialog = new ProgressDialog(SplashActivity.this);
			// mensaje que se va a mostrar en el dialogo
			String mensaje = "Cargando..\nLoading..\nPatientez SVP..";
			dialog.setMessage(mensaje);

			// indicamos el estilo de la imagen que se coloca
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// A spinner style shows no numbers, so this progress value has no visible effect.
			dialog.setProgress(0);
			// visualizar el dialogo
			dialog.show();
			// indicar que no se puede cerrar el dialogo por interacción humana
			dialog.setCancelable(false);
		}

		//guardar en base
		@Override
		protected String doInBackground(String... parametros) {
			// Looper.prepare throws if the thread already has a looper. The check matters because
			// AsyncTask reuses pool threads across runs.
			if (Looper.myLooper() == null)
				Looper.prepare();
			String estadoFinal = "";
			//abrir data base
			DataBase db = new DataBase(getApplicationContext());
			//validar si ya existe bd y este llenado el registro
			if(db.checkDataBase() && estadoBD){
			estado = true;
			estadoFinal = "Se completo existe y se ha llenado";
			}
			else{
			// Crea la base de datos
			try {
				// If creation fails, the method returns at once and estado stays false, so the
				// user sees the connection alert.
				db.createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
				return "Error: al crear";
			}
			//verificar array por url
			ArrayList<HashMap<String, String>> registros = dRegistros();
			ArrayList<HashMap<String, String>> registrosFotos = dRegistrosFotos();
			ArrayList<HashMap<String, String>> registrosVideos = dRegistrosVideos();
			ArrayList<HashMap<String, String>> categorias = dCategorias();
			ArrayList<HashMap<String, String>> ciudades = dCiudades();
			ArrayList<HashMap<String, String>> emergencias = dEmergencias();
			ArrayList<HashMap<String, String>> videos = dVideos();
			
			//guardar en la base
			if (registros != null && categorias != null && ciudades != null &&
					emergencias != null) {
				TextParcer tp = new TextParcer();
				insertarRegistros(registros, db, tp);
				if (registrosFotos != null)
					insertarRegistrosFotos(registrosFotos, db, tp);
				if (registrosVideos!=null && registrosVideos.size() > 0)
					insertarRegistrosVideos(registrosVideos, db, tp);
				insertarCategorias(categorias, db, tp);
				insertarCiudades(ciudades, db, tp);
				insertarEmergencias(emergencias, db, tp);
				if (videos !=null && videos.size() > 0)
					insertarVideos(videos, db, tp);
				
				
				// Reached even if single inserts failed, because the insert methods only log each
				// row's result.
				estado = true;
				//shared
				// Obtenemos las preferencias en modo escritura para poder almacenar el dato.
        		SharedPreferences.Editor editor = prefs.edit();
        		// Setting the flag only here means an interrupted or failed run leaves it false,
        		// so the next launch downloads again.
        		editor.putBoolean("estadoBD", true);
        		// obtenemos la fecha del sistema
        		// especificamos el formato que tiene la fecha
                SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd");
                // obtenemos la fecha pasando new Date()
                String date = dtFormat.format(new Date());
                // guardamos la fecha de actualizacion
                editor.putString("fechaUpdate", date);
        		Log.d("Fecha descarga",date);
        		// commit writes synchronously and returns only when done. That is acceptable here
        		// because this runs off the UI thread.
        		editor.commit(); // Aplicamos los cambios.
				estadoFinal = "Se completo la descarga";
			} else {
				estado = false;
				estadoFinal = "Error: algun array null";
			}
			}
			return estadoFinal;
		}

		@Override
		protected void onPostExecute(String estadoFinal) {
				// Exceptions from dismissing or showing dialogs are caught and ignored, so the
				// status is still logged below.
				try {
					//finalizar el delogo
					dialog.dismiss();
					// se limpia antes de reintentar, que crea un dialogo nuevo
					dialog = null;
					//cambiar activity
					if (estado)
						inicio();
					else
						showAlertDialog(SplashActivity.this, "Error de conexi\u00F3n",
								"Con\u00E9ctese a una conexi\u00F3n activa a Internet", false);
				} catch (Exception e) {
				}
				Log.d("Estado la data en el json", estadoFinal);
			}
		
		/**
		 * Writes one row per map into hd_registros with 23 columns. Id, id_padre, id_ciudad,
		 * id_categoria and tipo go in as bare numbers, and the rest as single-quoted text. A
		 * failed insert is logged and the loop goes on, so the result is always true.
		 */
		protected boolean insertarRegistros(ArrayList<HashMap<String, String>> registros, DataBase db,
				TextParcer tp){
			int total = registros.size();
			Log.d("Registros a insertar", "" + total);
			for (int i = 0; i < total; i++) {
				HashMap<String, String> row = registros.get(i);
				String campos="id, id_padre, nombre," +
						"direccion, telefono, email, web, " +
						"desc_1,desc_2, desc_3, desc_4, desc_5, desc_6," +
						"espec_1, espec_2, espec_3, espec_4, espec_5," +
						"espec_6, mapa, id_ciudad, id_categoria, tipo";
				//convertir textos
				row = tp.convertirComillas(row);
				
				// A key missing from the map makes get return null, which string concatenation
				// writes as null. That is SQL NULL in an unquoted slot but the text 'null' in a
				// quoted one.
				String valores=row.get("id")+","
						+row.get("id_padre")+",'"
						+ row.get("nombre") +"','"
				+row.get("direccion")+"','"
				+row.get("telefono")+"','"
				+row.get("email")+"','"
				+row.get("web")+"','"
				+row.get("desc_1")+"','"
				+row.get("desc_2")+"','"
				+row.get("desc_3")+"','"
				+row.get("desc_4")+"','"
				+row.get("desc_5")+"','"
				+row.get("desc_6")+"','"
				+row.get("espec_1")+"','"
				+row.get("espec_2")+"','"
				+row.get("espec_3")+"','"
				+row.get("espec_4")+"','"
				+row.get("espec_5")+"','"
				+row.get("espec_6")+"','"
				+row.get("mapa")+"',"
				+row.get("id_ciudad")+","
				+row.get("id_categoria")+","
				+row.get("tipo")+"";
				
				String query = "INSERT INTO hd_registros ("
						+ campos + ") VALUES ("+valores+")";
				
				// The outcome of each statement is only logged, keyed by the row id.
				boolean insertOk = db.InsertQuery(query );
				Log.d("Insert hd_registros", row.get("id")+": "+insertOk);
			}
			return true;
		}
		
		/**
		 * Photo rows: id, id_registro and orden are unquoted numbers; url and nombre are quoted
		 * text.
		 */
		protected boolean insertarRegistrosFotos(ArrayList<HashMap<String, String>> fotos, DataBase db,
				TextParcer tp){
			int total = fotos.size();
			Log.d("Fotos a insertar", "" + total);
			for (int i = 0; i < total; i++) {
				HashMap<String, String> row = fotos.get(i);
				String campos="id, id_registro, url," +
						"nombre, orden";
				//convertir
				row = tp.convertirComillas(row);
				
				String valores=row.get("id")+","
						+row.get("id_registro")+",'"
						+ row.get("url") +"','"
				+row.get("nombre")+"',"
				+row.get("orden")+"";
				
				String query = "INSERT INTO hd_registros_fotos ("
						+ campos + ") VALUES ("+valores+")";
				
				boolean insertOk = db.InsertQuery(query );
				Log.d("Insert hd_registros_fotos", row.get("id")+": "+insertOk);
			}
			return true;
		}
		
		/**
		 * Same pattern for a record's videos: two numeric ids, then url and nombre as quoted text.
		 */
		protected boolean insertarRegistrosVideos(ArrayList<HashMap<String, String>> videos, DataBase db,
				TextParcer tp){
			int total = videos.size();
			Log.d("Videos a insertar", "" + total);
			for (int i = 0; i < total; i++) {
				HashMap<String, String> row = videos.get(i);
				String campos="id, id_registro, url," +
						"nombre";
				//convertir
				row = tp.convertirComillas(row);
				
				String valores=row.get("id")+","
						+row.get("id_registro")+",'"
						+ row.get("url") +"','"
				+row.get("nombre")+"'";
				
				String query = "INSERT INTO hd_registros_videos ("
						+ campos + ") VALUES ("+valores+")";
				
				boolean insertOk = db.InsertQuery(query );
				Log.d("Insert hd_registros_videos", row.get("id")+": "+insertOk);
			}
			return true;
		}
		
		/**
		 * Categories: the six nombre_n fields and icono are quoted, while id, orden and id_padre
		 * are numeric.
		 */
		protected boolean insertarCategorias(ArrayList<HashMap<String, String>> categorias, DataBase db,
				TextParcer tp){
			int total = categorias.size();
			Log.d("Categorias a insertar", "" + total);
			for (int i = 0; i < total; i++) {
				HashMap<String, String> row = categorias.get(i);
				String campos="id, nombre_1, nombre_2," +
						"nombre_3, nombre_4, nombre_5, nombre_6," +
						"orden, icono, id_padre";
				//convertir
				row = tp.convertirComillas(row);
				
				// Example: id 5, names A to F, orden 2, icono i.png and id_padre 0 give VALUES
				// (5,'A','B','C','D','E','F',2,'i.png',0).
				String valores=row.get("id")+",'"
						+row.get("nombre_1")+"','"
						+ row.get("nombre_2") +"','"
				+row.get("nombre_3")+"','"
				+row.get("nombre_4")+"','"
				+row.get("nombre_5")+"','"
				+row.get("nombre_6")+"',"
				+row.get("orden")+",'"
				+row.get("icono")+"',"
				+row.get("id_padre")+"";
				
				String query = "INSERT INTO hd_categorias ("
						+ campos + ") VALUES ("+valores+")";
				
				boolean insertOk = db.InsertQuery(query );
				Log.d("Insert hd_categorias", row.get("id")+": "+insertOk);
			}
			return true;
		}
		
		/**
		 * Cities: id is numeric, and nombre, logo and googleplay are quoted text.
		 */
		protected boolean insertarCiudades(ArrayList<HashMap<String, String>> ciudades, DataBase db,
				TextParcer tp){
			int total = ciudades.size();
			Log.d("Ciudadades a insertar", "" + total);
			for (int i = 0; i < total; i++) {
				HashMap<String, String> row = ciudades.get(i);
				String campos="id, nombre, logo," +
						"googleplay";
				//convertir
				row = tp.convertirComillas(row);
				
				String valores=row.get("id")+",'"
						+row.get("nombre")+"','"
						+ row.get("logo") +"','"
				+row.get("googleplay")+"'";
				
				String query = "INSERT INTO hd_ciudades ("
						+ campos + ") VALUES ("+valores+")";
				
				boolean insertOk = db.InsertQuery(query );
				Log.d("Insert hd_ciudades", row.get("id")+": "+insertOk);
			}
			return true;
		}
		
		/**
		 * Emergency contacts: telefono is quoted text like the six names, and id and id_ciudad are
		 * numeric.
		 */
		protected boolean insertarEmergencias(ArrayList<HashMap<String, String>> emergencias, DataBase db,
				TextParcer tp){
			int total = emergencias.size();
			Log.d("Emergencia a insertar", "" + total);
			for (int i = 0; i < total; i++) {
				HashMap<String, String> row = emergencias.get(i);
				String campos="id, nombre_1, nombre_2," +
						"nombre_3, nombre_4, nombre_5, nombre_6," +
						"telefono, id_ciudad";
				//convertir
				row = tp.convertirComillas(row);
				
				String valores=row.get("id")+",'"
						+row.get("nombre_1")+"','"
						+ row.get("nombre_2") +"','"
				+row.get("nombre_3")+"','"
				+row.get("nombre_4")+"','"
				+row.get("nombre_5")+"','"
				+row.get("nombre_6")+"','"
				+row.get("telefono")+"',"
				+row.get("id_ciudad")+"";
				
				String query = "INSERT INTO hd_emergencias ("
						+ campos + ") VALUES ("+valores+")";
				
				boolean insertOk = db.InsertQuery(query );
				Log.d("Insert hd_emergencias", row.get("id")+": "+insertOk);
			}
			return true;
		}
		/**
		 * City videos go to hd_ciudades_videos, a different table from the record videos written
		 * by insertarRegistrosVideos.
		 */
		protected boolean insertarVideos(ArrayList<HashMap<String, String>> videos, DataBase db,
				TextParcer tp){
			int total = videos.size();
			Log.d("Videos de las ciudad a insertar", "" + total);
			for (int i = 0; i < total; i++) {
				HashMap<String, String> row = videos.get(i);
				String campos="id, id_ciudad, nombre," +
						"url";
				//convertir simbolos
				row = tp.convertirComillas(row);
				
				String valores=row.get("id")+","
						+row.get("id_ciudad")+",'"
						+ row.get("nombre") +"', '"
				+row.get("url")+"'";
				
				String query = "INSERT INTO hd_ciudades_videos ("
						+ campos + ") VALUES ("+valores+")";
				
				boolean insertOk = db.InsertQuery(query );
				Log.d("Insert hd_ciudades_videos", row.get("id")+": "+insertOk);
			}
			return true;
		}
		
		/**
		 * Event rows follow the same pattern. Only id, id_ciudad and activo are unquoted, and the
		 * dates and times are written as quoted text.
		 */
		protected boolean insertarEventos(ArrayList<HashMap<String, String>> eventos, DataBase db,
				TextParcer tp){
			int total = eventos.size();
			Log.d("Eventos de las ciudad a insertar", "" + total);
			for (int i = 0; i < total; i++) {
				HashMap<String, String> row = eventos.get(i);
				String campos="id, titulo, lugar," +
						"hora, fecha, inicio, termino, costo," +
						"telefono, web, email, mapa, desc_1, desc_2," +
						"desc_3, desc_4, desc_5, desc_6, imagen," +
						"id_ciudad, activo";
				// convertir simbolos
				row = tp.convertirComillas(row);
				
				String valores=row.get("id")+",'"
						+row.get("titulo")+"','"
						+ row.get("lugar") +"','"
				+row.get("hora")+"','"
				+row.get("fecha")+"','"
				+row.get("inicio")+"','"
				+row.get("termino")+"','"
				+row.get("costo")+"','"
				+row.get("telefono")+"','"
				+row.get("web")+"','"
				+row.get("email")+"','"
				+row.get("mapa")+"','"
				+row.get("desc_1")+"','"
				+row.get("desc_2")+"','"
				+row.get("desc_3")+"','"
				+row.get("desc_4")+"','"
				+row.get("desc_5")+"','"
				+row.get("desc_6")+"','"
				+row.get("imagen")+"',"
				+row.get("id_ciudad")+","
				+row.get("activo")+"";
				
				
				String query = "INSERT INTO hd_eventos ("
						+ campos + ") VALUES ("+valores+")";
				
				boolean insertOk = db.InsertQuery(query );
				Log.d("Insert hd_eventos", row.get("id")+": "+insertOk);
			}
			return true;
		}

		/**
		 * Each d* method returns null on either a failed download or a failed parse and logs which
		 * step failed. doInBackground uses that null to decide whether the table is required or
		 * optional.
		 */
		protected ArrayList<HashMap<String, String>> dRegistros(){
			ArrayList<HashMap<String, String>> registros = null;
			// descarga
			if (json.getJsonInternet("http://www.cityguide.example/PHP_XML_JSON/androidJSON.php?tag=hd_registros&id_ciudad=41")) {
				// Each call replaces the shared parcer, so its list must be taken with
				// getArrayList before the next download builds a new one.
				parcer = new JsonParcer(json.getJson());
				// The key list has to match the columns of the matching insert method: 23 keys
				// here, the same as the hd_registros column list.
				String[] campos = new String[23];
				campos[0] = "id";
				campos[1] = "id_padre";
				campos[2] = "nombre";
				campos[3] = "direccion";
				campos[4] = "telefono";
				campos[5] = "email";
				campos[6] = "web";
				campos[7] ="desc_1";
				campos[8] ="desc_2";
				campos[9] ="desc_3";
				campos[10] ="desc_4";
				campos[11] ="desc_5";
				campos[12] ="desc_6";
				campos[13] ="espec_1";
				campos[14] ="espec_2";
				campos[15] ="espec_3";
				campos[16] ="espec_4";
				campos[17] ="espec_5";
				campos[18] ="espec_6";
				campos[19] ="mapa";
				campos[20] ="id_ciudad";
				campos[21] ="id_categoria";
				campos[22] ="tipo";
				// parcer
				if (parcer.buildJSONHashMap("hd_registros", campos))
					registros = parcer.getArrayList();
				else {
					Log.e("parcer fallido", "registros");
				}
			} else {
				Log.e("descarga fallida", "registros");
			}
			return registros;
		}
		
		/**
		 * Five keys, in the order insertarRegistrosFotos expects.
		 */
		protected ArrayList<HashMap<String, String>> dRegistrosFotos(){
			ArrayList<HashMap<String, String>> fotos = null;
			// descarga
			if (json.getJsonInternet("http://www.cityguide.example/PHP_XML_JSON/androidJSON.php?tag=hd_registros_fotos&id_ciudad=41")) {
				parcer = new JsonParcer(json.getJson());
				String[] campos = new String[5];
				campos[0] = "id";
				campos[1] = "id_registro";
				campos[2] = "url";
				campos[3] = "nombre";
				campos[4] = "orden";
				// parcer
				if (parcer.buildJSONHashMap("hd_registros_fotos", campos))
					fotos = parcer.getArrayList();
				else {
					Log.e("parcer fallido", "registros fotos");
				}
			} else {
				Log.e("descarga fallida", "registros fotos");
			}
			return fotos;
		}
		
		/**
		 * A null or empty result here does not fail the run; the caller skips the insert in both
		 * cases.
		 */
		protected ArrayList<HashMap<String, String>> dRegistrosVideos(){
			ArrayList<HashMap<String, String>> videos = null;
			// descarga
			if (json.getJsonInternet("http://www.cityguide.example/PHP_XML_JSON/androidJSON.php?tag=hd_registros_videos&id_ciudad=41")) {
				parcer = new JsonParcer(json.getJson());
				String[] campos = new String[4];
				campos[0] = "id";
				campos[1] = "id_registro";
				campos[2] = "url";
				campos[3] = "nombre";
				// parcer
				if (parcer.buildJSONHashMap("hd_registros_videos", campos))
					videos = parcer.getArrayList();
				else {
					Log.e("parcer fallido", "registros videos");
				}
			} else {
				Log.e("descarga fallida", "registros videos");
			}
			return videos;
		}
		
		/**
		 * Required table: a null result stops all inserts and shows the connection alert.
		 */
		protected ArrayList<HashMap<String, String>> dCategorias(){
			ArrayList<HashMap<String, String>> categorias = null;
			// descarga
			if (json.getJsonInternet("http://www.cityguide.example/PHP_XML_JSON/androidJSON.php?tag=hd_categorias&id_ciudad=41")) {
				parcer = new JsonParcer(json.getJson());
				String[] campos = new String[10];
				campos[0] = "id";
				campos[1] = "nombre_1";
				campos[2] = "nombre_2";
				campos[3] = "nombre_3";
				campos[4] = "nombre_4";
				campos[5] = "nombre_5";
				campos[6] = "nombre_6";
				campos[7] = "orden";
				campos[8] = "icono";
				campos[9] = "id_padre";
				
				// parcer
				if (parcer.buildJSONHashMap("hd_categorias", campos))
					categorias = parcer.getArrayList();
				else {
					Log.e("parcer fallido", "categorias");
				}
			} else {
				Log.e("descarga fallida", "categorias");
			}
			return categorias;
		}
		
		/**
		 * Required table with four keys matching hd_ciudades.
		 */
		protected ArrayList<HashMap<String, String>> dCiudades(){
			ArrayList<HashMap<String, String>> ciudades = null;
			// descarga
			if (json.getJsonInternet("http://www.cityguide.example/PHP_XML_JSON/androidJSON.php?tag=hd_ciudades&id_ciudad=41")) {
				parcer = new JsonParcer(json.getJson());
				String[] campos = new String[4];
				campos[0] = "id";
				campos[1] = "nombre";
				campos[2] = "logo";
				campos[3] = "googleplay";

				// parcer
				if (parcer.buildJSONHashMap("hd_ciudades", campos))
					ciudades = parcer.getArrayList();
				else {
					Log.e("parcer fallido", "ciudades");
				}
			} else {
				Log.e("descarga fallida", "ciudades");
			}
			return ciudades;
		}

		/**
		 * Required table; its nine keys match insertarEmergencias.
		 */
		protected ArrayList<HashMap<String, String>> dEmergencias(){
			ArrayList<HashMap<String, String>> emergencias = null;
			// descarga
			if (json.getJsonInternet("http://www.cityguide.example/PHP_XML_JSON/androidJSON.php?tag=hd_emergencias&id_ciudad=41")) {
				parcer = new JsonParcer(json.getJson());
				String[] campos = new String[9];
				campos[0] = "id";
				campos[1] = "nombre_1";
				campos[2] = "nombre_2";
				campos[3] = "nombre_3";
				campos[4] = "nombre_4";
				campos[5] = "nombre_5";
				campos[6] = "nombre_6";
				campos[7] = "telefono";
				campos[8] = "id_ciudad";

				// parcer
				if (parcer.buildJSONHashMap("hd_emergencias", campos))
					emergencias = parcer.getArrayList();
				else {
					Log.e("parcer fallido", "emergencias");
				}
			} else {
				Log.e("descarga fallida", "emergencias");
			}
			return emergencias;
		}
		
		/**
		 * Optional table, like the record videos: a null or empty list only skips insertarVideos.
		 */
		protected ArrayList<HashMap<String, String>> dVideos(){
			ArrayList<HashMap<String, String>> videosCiudad = null;
			// descarga
			if (json.getJsonInternet("http://www.cityguide.example/PHP_XML_JSON/androidJSON.php?tag=hd_ciudades_videos&id_ciudad=41")) {
				parcer = new JsonParcer(json.getJson());
				String[] campos = new String[4];
				campos[0] = "id";
				campos[1] = "id_ciudad";
				campos[2] = "nombre";
				campos[3] = "url";
				// parcer
				if (parcer.buildJSONHashMap("hd_ciudades_videos", campos))
					videosCiudad = parcer.getArrayList();
				else {
					Log.e("parcer fallido", "hd_ciudades_videos");
				}
			} else {
				Log.e("descarga fallida", "hd_ciudades_videos");
			}
			return videosCiudad;
		}
		
	}
}
