package com.tortevan.huatulco;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cityguide.CityGuideServer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Does for tests and the start what Android does for the app: starts the stand-in server once,
 * runs the main looper while background tasks finish, and starts each activity the app asks for.
 */
public class Arranque {

	// Kept in the JVM's properties, which every Robolectric sandbox of this JVM shares.
	private static final String SERVIDOR = "cityguide.servidor";

	/** Starts the stand-in server on port 80, unless it already runs in this JVM. */
	public static synchronized void servidor() throws Exception {
		if (System.getProperties().get(SERVIDOR) == null)
			System.getProperties().put(SERVIDOR, CityGuideServer.start(new File("stubs/data.tsv"), new File("stubs/ui"), 80));
	}

	/** Stops the stand-in server, so that downloads fail. */
	public static synchronized void detener() {
		HttpServer servidor = (HttpServer) System.getProperties().remove(SERVIDOR);
		if (servidor != null)
			servidor.stop(0);
	}

	/** Runs the main looper in 50 ms steps, with real time for background tasks, until the condition holds. */
	public static boolean esperar(BooleanSupplier condicion, long milisegundos) throws InterruptedException {
		long fin = System.currentTimeMillis() + milisegundos;
		while (!condicion.getAsBoolean()) {
			if (System.currentTimeMillis() > fin)
				return false;
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return true;
	}

	/** Waits for the next activity the app starts, and starts it; null when none is asked for in time. */
	public static Activity siguiente(long milisegundos) throws InterruptedException {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent[] intent = new Intent[1];
		esperar(() -> (intent[0] = app.getNextStartedActivity()) != null, milisegundos);
		return intent[0] == null ? null : iniciar(intent[0]);
	}

	@SuppressWarnings("unchecked")
	public static Activity iniciar(Intent intent) {
		try {
			Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(clase, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** First start of the app: the splash downloads the data and opens the language screen. */
	public static Activity splash() throws Exception {
		servidor();
		iniciar(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		return siguiente(60000);
	}

	/** The text of the TextView with that id inside the view. */
	public static String texto(View vista, int id) {
		return ((TextView) vista.findViewById(id)).getText().toString();
	}

	public static String texto(Activity pantalla, int id) {
		return texto(pantalla.getWindow().getDecorView(), id);
	}

	/** The titles of the rows in the screen's R.id.categorias list, top to bottom. */
	public static List<String> titulos(Activity pantalla) {
		ViewGroup lista = (ViewGroup) pantalla.findViewById(R.id.categorias);
		List<String> titulos = new ArrayList<>();
		for (int i = 0; i < lista.getChildCount(); i++)
			titulos.add(texto(lista.getChildAt(i), R.id.title));
		return titulos;
	}

	/** Taps the view with that id inside row fila of the list. */
	public static void tocar(Activity pantalla, int lista, int fila, int id) {
		((ViewGroup) pantalla.findViewById(lista)).getChildAt(fila).findViewById(id).performClick();
	}

	/** First start, then the language button (0 Spanish, 1 English): the dashboard. */
	public static DashboardActivity dashboard(int idioma) throws Exception {
		Activity lenguaje = splash();
		ViewGroup botones = (ViewGroup) lenguaje.findViewById(R.id.container_languages);
		botones.getChildAt(idioma).findViewById(R.id.button_idioma).performClick();
		return (DashboardActivity) siguiente(5000);
	}
}
