/*
 * Robolectric tests of the dashboard, each reached through Arranque from a first start that
 * downloads the data from the HTTP server Arranque runs. They cover the photo slider, the two
 * highlight blocks, the utility tiles with the clock, the one-time guide, the side menu and the
 * city list. Taps are checked through the application's queue of started intents, read one at a
 * time by abierto. The database and the stored preferences persist within a test, so a test can
 * change them and then call onResume to see the effect.
 */
package com.tortevan.huatulco;

import static com.tortevan.huatulco.Arranque.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortevan.dataBase.DataBase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

	/**
	 * Removes and returns the oldest intent the app has started, or null if there is none. Each
	 * call consumes one intent, so every tap is checked right after it happens.
	 */
	private static Intent abierto() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void elTableroMuestraDestacadosBloquesUtileriasYHora() throws Exception {
		DashboardActivity tablero = Arranque.dashboard(0);

		int slider = ((ViewGroup) tablero.findViewById(R.id.hScrollImages)).getChildCount();
		// The slider must hold at least one and at most five photos.
		assertTrue(slider > 0 && slider <= 5);
		// Nine utility tiles. The clock sits in tile 4.
		assertEquals(9, ((ViewGroup) tablero.findViewById(R.id.hScrollUtilerias)).getChildCount());
		ViewGroup hora = (ViewGroup) ((ViewGroup) tablero.findViewById(R.id.hScrollUtilerias)).getChildAt(4);
		TextView reloj = (TextView) hora.findViewById(R.id.title_hora);
		// A timer on the main looper fills in the clock, so esperar runs the looper for up to 2 s
		// until text appears. The expected form is two digits, a colon, two digits and then a.m.
		// or p.m., as in "09:05 p.m.".
		Arranque.esperar(() -> reloj.getText().length() > 0, 2000);
		assertTrue(reloj.getText().toString().matches("\\d\\d:\\d\\d [ap]\\.m\\."));
		for (int bloque : new int[] { R.id.bloqueA, R.id.bloqueB }) {
			// Each block holds two rows. Tapping the container of row 1 must queue a Registro
			// screen.
			assertEquals(2, ((ViewGroup) tablero.findViewById(bloque)).getChildCount());
			tocar(tablero, bloque, 1, R.id.container);
			assertEquals(Registro.class.getName(), abierto().getComponent().getClassName());
		}
		tocar(tablero, R.id.hScrollImages, 0, R.id.container);
		// The tap only queues the intent, so iniciar actually starts the screen in order to check
		// its title.
		Registro registro = (Registro) Arranque.iniciar(abierto());
		assertTrue(((TextView) registro.findViewById(R.id.title)).getText().length() > 0);
	}

	@Test
	public void sinFotosDestacadasLosBloquesQuedanVacios() throws Exception {
		DashboardActivity tablero = Arranque.dashboard(0);
		// Emptying the photo table and then resuming rebuilds both blocks with no rows, which
		// shows their rows come from records that have photos.
		new DataBase(tablero).InsertQuery("DELETE FROM hd_registros_fotos");

		tablero.onResume();

		assertEquals(0, ((ViewGroup) tablero.findViewById(R.id.bloqueA)).getChildCount());
		assertEquals(0, ((ViewGroup) tablero.findViewById(R.id.bloqueB)).getChildCount());
	}

	@Test
	public void alCerrarseElTableroSeDetienenLasFotosYLaHora() throws Exception {
		Arranque.splash();
		// The splash runs only to load the data. The dashboard is built directly so that its
		// controller can drive pause, stop and destroy.
		ActivityController<DashboardActivity> control = Robolectric.buildActivity(DashboardActivity.class).setup();
		DashboardActivity tablero = control.get();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// One second of looper time lets the slider and clock callbacks get scheduled.
		looper.idleFor(Duration.ofSeconds(1));

		control.pause().stop().destroy();
		// The text is cleared after destroy, so any clock tick still pending would write it again.
		tablero.title_hora.setText("");
		// Six seconds of looper time would run any photo or clock callback still posted. An index
		// of 0 and empty text show that destroy removed them.
		looper.idleFor(Duration.ofSeconds(6));

		assertEquals(0, tablero.indiceIMG);
		assertEquals("", tablero.title_hora.getText().toString());
	}

	@Test
	public void laGuiaSeQuitaParaSiempre() throws Exception {
		DashboardActivity tablero = Arranque.dashboard(0);
		View guia = tablero.findViewById(R.id.guia);
		assertEquals(View.VISIBLE, guia.getVisibility());

		guia.performClick();

		assertEquals(View.GONE, guia.getVisibility());
		DashboardActivity otro = (DashboardActivity) Arranque.iniciar(new Intent(tablero, DashboardActivity.class));
		// A new dashboard also hides the guide, so dismissing it is stored outside the activity.
		assertEquals(View.GONE, otro.findViewById(R.id.guia).getVisibility());
	}

	@Test
	public void inicioAbreYCierraElMenuLateral() throws Exception {
		DashboardActivity tablero = Arranque.dashboard(0);
		View menu = tablero.findViewById(R.id.sideView_left);
		assertTrue(!menu.isShown());

		View inicio = tablero.getWindow().getDecorView().findViewById(android.R.id.home);
		// The listener may sit on an ancestor of the home view rather than on the view itself, so
		// the loop climbs parents until it finds one with click listeners.
		while (!inicio.hasOnClickListeners())
			inicio = (View) inicio.getParent();
		inicio.performClick();
		assertTrue(menu.isShown());
		inicio.performClick();
		assertTrue(!menu.isShown());
	}

	@Test
	public void lasFilasDelMenuLateralAbrenSuDestino() throws Exception {
		DashboardActivity tablero = Arranque.dashboard(1);
		// Each index matches a side-menu row. Row 0 has no URL and is tapped last because it
		// finishes the dashboard.
		String[] destinos = { null, "http://www.city-guide.example/registro/", "http://www.city-guide.example/sitio/nosotros_eng.html",
				"https://play.google.com/store/apps/details?id=com.tortevan.huatulco", "http://www.city-guide.example/sitio/politicas.html" };
		ViewGroup filas = (ViewGroup) tablero.findViewById(R.id.sideView_left);
		// Six rows: rows 1 to 4 open web pages, and row 5 opens a screen with the extra "Id" set
		// to "0".
		assertEquals(6, filas.getChildCount());
		for (int i = 1; i < destinos.length; i++) {
			tocar(tablero, R.id.sideView_left, i, R.id.contenedor);
			assertEquals(destinos[i], abierto().getDataString());
		}
		tocar(tablero, R.id.sideView_left, 5, R.id.contenedor);
		assertEquals("0", abierto().getStringExtra("Id"));
		ViewGroup ciudades = (ViewGroup) tablero.findViewById(R.id.ciudades);
		// Three city rows. Row 0 opens a store page, and row 2 opens the site of the third city.
		assertEquals(3, ciudades.getChildCount());
		tocar(tablero, R.id.ciudades, 0, R.id.container);
		assertTrue(abierto().getDataString().startsWith("https://play.google.com/store/apps/details?id="));
		tocar(tablero, R.id.ciudades, 2, R.id.container);
		assertEquals("http://city-guide.example/", abierto().getDataString());
		tocar(tablero, R.id.sideView_left, 0, R.id.contenedor);
		assertTrue(tablero.isFinishing());
	}
}
