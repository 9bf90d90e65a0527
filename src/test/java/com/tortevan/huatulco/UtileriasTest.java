/*
 * Checks the dashboard's utilities strip: each case opens the dashboard through Arranque, clicks
 * one utility by its position and checks what follows. The update utility must apply changed, new
 * and deleted records to the database and rebuild the city list. The weather, exchange, emergency,
 * tips, video and cinema utilities must open screens with the expected data and start call or view
 * intents from their rows. Missing videos or cinemas, or a missing network, must show alerts and
 * open nothing. Database reads go through valores, which collects one column aliased v.
 */
package com.tortevan.huatulco;

import static java.util.Arrays.asList;
import static com.tortevan.huatulco.Arranque.texto;
import static com.tortevan.huatulco.Arranque.titulos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tortevan.dataBase.DataBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class UtileriasTest {

	/**
	 * Positions of the items in the utilities strip, passed as the index to tocar. Position 4 has
	 * no constant here.
	 */
	private static final int ACTUALIZAR = 0, CLIMA = 1, CAMBIO = 2, AYUDA = 3, CONSEJOS = 5, CALENDARIO = 6, VIDEOS = 7, CINES = 8;

	private final Context app = RuntimeEnvironment.getApplication();
	private final ShadowApplication sombra = shadowOf(RuntimeEnvironment.getApplication());

	/**
	 * Each query must name its single column v. Values come back in the order the query returns
	 * rows.
	 */
	private List<String> valores(String sql) {
		List<String> lista = new ArrayList<>();
		for (HashMap<String, String> fila : new DataBase(app).SelectQuery(sql, new String[] { "v" }))
			lista.add(fila.get("v"));
		return lista;
	}

	private static void tocar(DashboardActivity tablero, int utileria) {
		// Clicks the item at the given position of hScrollUtilerias through its container view.
		Arranque.tocar(tablero, R.id.hScrollUtilerias, utileria, R.id.container);
	}

	private static View fila(Activity actividad, int lista, int i) {
		return ((ViewGroup) actividad.findViewById(lista)).getChildAt(i);
	}

	@Test
	public void actualizarAplicaCambiosAltasYBajasYRefrescaElTablero() throws Exception {
		DashboardActivity tablero = Arranque.dashboard(0);
		DataBase db = new DataBase(app);
		// The extra city sorts before the real ones, so it is the first child before the update;
		// its name must be gone afterwards.
		db.InsertQuery("INSERT INTO hd_ciudades (id, nombre, logo, googleplay) VALUES (99, 'Aaa vieja', 'x.png', 'x')");
		db.InsertQuery("INSERT INTO hd_categorias (id, nombre_1, orden, icono, id_padre) VALUES (999, 'Vieja', 9, 'x', 0)");
		SharedPreferences prefs = app.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		// Storing a value other than today lets the last assertion show that the update rewrote
		// fechaUpdate.
		prefs.edit().putString("fechaUpdate", "2098-12-31").commit();
		ViewGroup ciudades = (ViewGroup) tablero.findViewById(R.id.ciudades);
		View antes = ciudades.getChildAt(0);

		tocar(tablero, ACTUALIZAR);

		// The wait ends when the first city view has been replaced, meaning the dashboard rebuilt
		// its list.
		assertTrue(Arranque.esperar(() -> ciudades.getChildAt(0) != antes, 30000));
		// Record 11 was changed, and record 14 was added with its pictures, video and coupon.
		// Record 9 was deleted together with its pictures.
		assertEquals(List.of("Snorkel y kayak en San Agustín"), valores("SELECT nombre AS v FROM hd_registros WHERE id = 11"));
		assertEquals(List.of("snorkel_san_agustin.jpg"), valores("SELECT url AS v FROM hd_registros_fotos WHERE id_registro = 11"));
		assertEquals(List.of("Hotel Arrocito|101|3"), valores("SELECT nombre || '|' || id_categoria || '|' || tipo AS v FROM hd_registros WHERE id = 14"));
		assertEquals(List.of("arrocito_1.jpg", "arrocito_2.jpg"), valores("SELECT url AS v FROM hd_registros_fotos WHERE id_registro = 14 ORDER BY orden"));
		assertEquals(List.of("Ar7cT5vBn3m"), valores("SELECT url AS v FROM hd_registros_videos WHERE id_registro = 14"));
		assertEquals(List.of("cupon_arrocito.jpg"), valores("SELECT url AS v FROM hd_registros_cupones WHERE id_registro = 14"));
		assertEquals(List.of(), valores("SELECT nombre AS v FROM hd_registros WHERE id = 9"));
		assertEquals(List.of(), valores("SELECT url AS v FROM hd_registros_fotos WHERE id_registro = 9"));
		// The category count must be 13 after the update, even with the extra row inserted above.
		assertEquals(13, valores("SELECT id AS v FROM hd_categorias").size());
		assertEquals(List.of("Oaxaca de Juárez", "Puerto Escondido"), valores("SELECT nombre AS v FROM hd_ciudades ORDER BY nombre"));
		// the two cities and "Más guías"
		assertEquals(3, ciudades.getChildCount());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), prefs.getString("fechaUpdate", ""));
	}

	@Test
	public void climaMuestraLosValoresDescargados() throws Exception {
		tocar(Arranque.dashboard(0), CLIMA);

		Activity clima = Arranque.siguiente(10000);
		assertTrue(clima instanceof Clima);
		assertEquals("28ºC | 82ºF", texto(clima, R.id.temperatura));
		assertEquals("70%", texto(clima, R.id.humedad));
		assertEquals("11 km/h", texto(clima, R.id.velocidad));
		assertEquals("07:05 am", texto(clima, R.id.amanecer));
		assertEquals("06:40 pm", texto(clima, R.id.ocaso));
		ImageView condicion = (ImageView) clima.findViewById(R.id.condicion);
		// The weather condition is checked by the drawable resource its icon was created from.
		assertEquals(R.drawable.clima_32, shadowOf(condicion.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void cambioMuestraLosSeisTipos() throws Exception {
		tocar(Arranque.dashboard(0), CAMBIO);

		Activity cambio = Arranque.siguiente(10000);
		assertTrue(cambio instanceof Cambio);
		assertEquals("1 USD = 17.20 MXN", texto(cambio, R.id.usd_mxn));
		assertEquals("100 MXN = 0.058 USD", texto(cambio, R.id.mxn_usd));
		assertEquals("1 EUR = 18.65 MXN", texto(cambio, R.id.eur_mxn));
		assertEquals("100 MXN = 0.054 EUR", texto(cambio, R.id.mxn_eur));
		assertEquals("1 GBP = 21.90 MXN", texto(cambio, R.id.gbp_mxn));
		assertEquals("100 MXN = 0.046 GBP", texto(cambio, R.id.mxn_gbp));
	}

	@Test
	public void ayudaListaLosTelefonosEnSuIdiomaYLlama() throws Exception {
		// dashboard(1) gives the English texts asserted below, while dashboard(0) gives the
		// Spanish ones in the other cases.
		tocar(Arranque.dashboard(1), AYUDA);

		Activity emergencias = Arranque.siguiente(5000);
		assertTrue(emergencias instanceof Emergencias);
		assertEquals(asList("Emergencies", "Red Cross", "Tourist Police"), titulos(emergencias));
		// Row 1 is the same row the click below targets, so the dialled number must match its
		// subtitle.
		assertEquals("958 587 1188", texto(fila(emergencias, R.id.categorias, 1), R.id.subtitle));

		Arranque.tocar(emergencias, R.id.categorias, 1, R.id.contenedor);
		Intent llamada = sombra.getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, llamada.getAction());
		assertEquals("tel:958 587 1188", llamada.getData().toString());
	}

	@Test
	public void consejosListaLasSubcategoriasConRegistrosYAbreSuConsejo() throws Exception {
		DashboardActivity tablero = Arranque.dashboard(0);
		// This subcategory under parent 10 has no records, so it must not appear among the titles.
		new DataBase(app).InsertQuery("INSERT INTO hd_categorias (id, nombre_1, orden, icono, id_padre) VALUES (1003, 'Sin registros', 3, 'x', 10)");

		tocar(tablero, CONSEJOS);

		Activity consejos = Arranque.siguiente(5000);
		assertTrue(consejos instanceof Consejos);
		assertEquals(asList("Salud y sol", "Seguridad en el mar"), titulos(consejos));

		Arranque.tocar(consejos, R.id.categorias, 1, R.id.contenedor);
		Activity consejo = Arranque.siguiente(5000);
		assertTrue(consejo instanceof Consejo);
		assertEquals("Banderas en la playa", texto(consejo, R.id.title));
		assertEquals("Consejo", texto(consejo, R.id.subtitle));
		assertTrue(texto(consejo, R.id.desc).startsWith("Respeta las banderas"));
	}

	@Test
	public void videosListaLosDeLaCiudadYAbreYoutube() throws Exception {
		tocar(Arranque.dashboard(0), VIDEOS);

		Activity videos = Arranque.siguiente(5000);
		assertTrue(videos instanceof Videos);
		assertEquals(asList("Bahías de Huatulco desde el aire", "Las nueve bahías"), titulos(videos));

		Arranque.tocar(videos, R.id.categorias, 1, R.id.contenedor);
		Intent video = sombra.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://www.youtube.com/watch?v=Lp6yR1fGk7w", video.getData().toString());
	}

	@Test
	public void cinesDescargaListaLasSalasYAbreSuPagina() throws Exception {
		tocar(Arranque.dashboard(0), CINES);

		Activity cines = Arranque.siguiente(10000);
		assertTrue(cines instanceof Cines);
		ViewGroup lista = (ViewGroup) cines.findViewById(R.id.eventos);
		// The rooms are listed after the screen opens, so the test waits up to 10000 ms for both
		// rows.
		assertTrue(Arranque.esperar(() -> lista.getChildCount() == 2, 10000));
		assertEquals("Cinema Plaza Chahué", texto(lista.getChildAt(0), R.id.title));
		assertEquals("Cine Club La Crucecita", texto(lista.getChildAt(1), R.id.title));

		Arranque.tocar(cines, R.id.eventos, 1, R.id.contenedor);
		Intent pagina = sombra.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pagina.getAction());
		assertEquals("http://www.cinemas.example/huatulco/crucecita", pagina.getData().toString());
	}

	@Test
	public void sinVideosNiCinesAvisaYNoAbreNada() throws Exception {
		DashboardActivity tablero = Arranque.dashboard(0);
		new DataBase(app).InsertQuery("DELETE FROM hd_ciudades_videos");

		// With no city videos, the alert appears at once and no screen is opened.
		tocar(tablero, VIDEOS);
		AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No disponible", shadowOf(aviso).getTitle().toString());
		assertEquals("No existen videos disponibles", shadowOf(aviso).getMessage().toString());

		Arranque.detener();
		try {
			tocar(tablero, CINES);
			// ProgressDialog is a subclass of AlertDialog, so the test waits for the latest dialog
			// to stop being the loading one.
			assertTrue(Arranque.esperar(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000));
		} finally {
			// Restored in finally so later tests get a working setup even if the wait fails.
			Arranque.servidor();
		}
		AlertDialog sinCines = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No disponible", shadowOf(sinCines).getTitle().toString());
		assertEquals("No hay salas de cine disponibles", shadowOf(sinCines).getMessage().toString());
		// Neither utility may have started any activity.
		assertNull(sombra.getNextStartedActivity());
	}

	@Test
	public void sinRedLasUtileriasQueDescarganAvisanYNoAbrenNada() throws Exception {
		DashboardActivity tablero = Arranque.dashboard(0);
		// A null active network makes the app see no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		for (int utileria : new int[] { ACTUALIZAR, CLIMA, CAMBIO, CALENDARIO, CINES }) {
			AlertDialog antes = ShadowAlertDialog.getLatestAlertDialog();
			tocar(tablero, utileria);
			AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
			// Each tap must raise a new dialog. assertNotSame rules out reading the previous
			// item's alert again.
			assertNotSame(antes, aviso);
			assertEquals("Error de conexión", shadowOf(aviso).getTitle().toString());
			assertEquals("Conéctese a una conexión activa a Internet", shadowOf(aviso).getMessage().toString());
		}
		// time for any download that was started anyway
		Arranque.esperar(() -> false, 1500);
		assertNull(sombra.getNextStartedActivity());
		// Record 9 is still there, showing that the update never ran; the update case above
		// deletes it.
		assertEquals(List.of("Playa Maguey"), valores("SELECT nombre AS v FROM hd_registros WHERE id = 9"));
	}
}
