/*
 * End-to-end checks of the record screen. Each case opens the dashboard through Arranque, calls
 * irRegistro with a record id and takes the screen that opens next. The cases compare the shown
 * texts and drawables with the expected data, click the contact, map and video buttons, and read
 * the intents those buttons start. They also check that missing data turns buttons and sections
 * off, and test the favourite and visited buttons through alerts and the MisPreferencias
 * preferences. Three helpers read a background's resource id, the newest alert message and the
 * next started intent.
 */
package com.tortevan.huatulco;

import static java.util.Arrays.asList;
import static com.tortevan.huatulco.Arranque.texto;
import static com.tortevan.huatulco.Arranque.titulos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortevan.dataBase.DataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistroTest {

	@Test
	public void laFichaMuestraElRegistroYAbreSusContactosYVideos() throws Exception {
		DashboardActivity tablero = Arranque.dashboard(0);
		tablero.irRegistro("1");
		// siguiente is given up to 5000 ms to return the screen that irRegistro opens.
		Activity registro = Arranque.siguiente(5000);

		assertEquals("Hotel Bahía Azul", texto(registro, R.id.title));
		assertEquals("Hotel 5 estrellas", texto(registro, R.id.subtitle));
		Spanned desc = (Spanned) ((TextView) registro.findViewById(R.id.desc)).getText();
		// The description arrives as styled text whose list items show as "• " bullets. toString
		// compares only its plain characters; the span checks below cover the bold part.
		assertEquals("Frente al mar\n• Alberca infinita\n• Wi-Fi gratis\n• Desayuno incluido\nReserva hoy y obtén 15 % de descuento.", desc.toString());
		// Only the first StyleSpan is checked. It must be bold and cover exactly the opening
		// heading.
		StyleSpan negrita = desc.getSpans(0, desc.length(), StyleSpan.class)[0];
		assertEquals(Typeface.BOLD, negrita.getStyle());
		assertEquals("Frente al mar", desc.subSequence(desc.getSpanStart(negrita), desc.getSpanEnd(negrita)).toString());
		assertEquals(3, ((ViewGroup) registro.findViewById(R.id.hScrollImages)).getChildCount());
		assertEquals(R.drawable.des1, fondo(registro, R.id.ribbon));
		assertEquals("Llamar", texto(registro, R.id.txt_llamar));
		assertEquals("Email", texto(registro, R.id.txt_correo));
		assertEquals("Sitio web", texto(registro, R.id.txt_web));
		assertTrue(registro.findViewById(R.id.btn_correo_e).hasOnClickListeners());

		// Each iniciada() call takes the next started intent off the queue, so the clicks must be
		// checked in the order they are made.
		registro.findViewById(R.id.btn_llamar_e).performClick();
		Intent llamada = iniciada();
		assertEquals(Intent.ACTION_CALL, llamada.getAction());
		// The phone number goes into the tel: URI with its spaces as stored.
		assertEquals("tel:958 581 0101", llamada.getDataString());
		registro.findViewById(R.id.btn_web_e).performClick();
		assertEquals("http://www.bahiaazul.example", iniciada().getDataString());
		registro.findViewById(R.id.btn_mapa).performClick();
		Intent mapa = iniciada();
		assertEquals(Intent.ACTION_VIEW, mapa.getAction());
		// The map intent carries the record's latitude and longitude after daddr=.
		assertEquals("http://maps.google.com/maps?f=d&daddr=15.7725,-96.0985", mapa.getDataString());

		registro.findViewById(R.id.videos).performClick();
		Activity videos = Arranque.siguiente(5000);
		assertEquals(asList("Video 1", "Video 2"), titulos(videos));
		Arranque.tocar(videos, R.id.categorias, 1, R.id.contenedor);
		Intent video = iniciada();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://www.youtube.com/watch?v=Tn4pW9sLe0r", video.getDataString());
	}

	@Test
	public void losDatosQueFaltanApaganBotonesYSecciones() throws Exception {
		DashboardActivity tablero = Arranque.dashboard(0);
		// Record 6's photos are deleted first, so its screen is also opened with no pictures to
		// show.
		new DataBase(tablero).InsertQuery("DELETE FROM hd_registros_fotos WHERE id_registro = 6");

		tablero.irRegistro("6");
		Activity sinContacto = Arranque.siguiente(5000);
		assertFalse(sinContacto.findViewById(R.id.btn_llamar_e).hasOnClickListeners());
		assertFalse(sinContacto.findViewById(R.id.btn_correo_e).hasOnClickListeners());
		assertFalse(sinContacto.findViewById(R.id.btn_web_e).hasOnClickListeners());
		// For record 6, each contact button gets no listener and shows its _off background.
		assertEquals(R.drawable.tel_bg_off, fondo(sinContacto, R.id.btn_llamar_e));
		assertEquals(R.drawable.mail_bg_off, fondo(sinContacto, R.id.btn_correo_e));
		assertEquals(R.drawable.web_bg_off, fondo(sinContacto, R.id.btn_web_e));
		assertEquals(View.GONE, sinContacto.findViewById(R.id.videos).getVisibility());
		assertEquals(View.VISIBLE, sinContacto.findViewById(R.id.container_mapa).getVisibility());
		sinContacto.findViewById(R.id.btn_compartir_e).performClick();
		Intent correo = iniciada().getParcelableExtra(Intent.EXTRA_INTENT);
		assertFalse(correo.getStringExtra(Intent.EXTRA_TEXT).contains("http://"));

		tablero.irRegistro("7");
		Activity mapaPorDefecto = Arranque.siguiente(5000);
		// The apostrophe in the stored name is shown unchanged.
		assertEquals("Rey's Café", texto(mapaPorDefecto, R.id.title));
		// For this record the map section is hidden, while record 6 keeps it.
		assertEquals(View.GONE, mapaPorDefecto.findViewById(R.id.container_mapa).getVisibility());

		tablero.irRegistro("9");
		assertEquals("Bahías de Huatulco", texto(Arranque.siguiente(5000), R.id.subtitle));

		tablero.irRegistro("99");
		// An id with no record makes the screen finish itself instead of showing an empty sheet.
		assertTrue(Arranque.siguiente(5000).isFinishing());
	}

	@Test
	public void unRegistroRepetidoSoloAvisaQueYaEsta() throws Exception {
		DashboardActivity tablero = Arranque.dashboard(0);
		tablero.irRegistro("1");
		Activity registro = Arranque.siguiente(5000);
		// The favourite and visited buttons are found as the first two children of the row that
		// holds the videos button.
		ViewGroup botones = (ViewGroup) registro.findViewById(R.id.videos).getParent();
		SharedPreferences prefs = registro.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);

		botones.getChildAt(0).performClick();
		assertEquals("El registro ha sido agregado a favoritos", aviso());
		botones.getChildAt(0).performClick();
		assertEquals("El registro ya ha sido agregado", aviso());
		// The repeated tap must not add the id again, so the stored value stays "1".
		assertEquals("1", prefs.getString("favorito", null));
		botones.getChildAt(1).performClick();
		botones.getChildAt(1).performClick();
		assertEquals("El registro ya ha sido agregado", aviso());
		// The visited button follows the same rule and stores "1" under its own key.
		assertEquals("1", prefs.getString("visitado", null));
	}

	private static int fondo(Activity pantalla, int id) {
		// getCreatedFromResId gives the drawable resource the background was loaded from, so the
		// checks name R.drawable ids instead of comparing pixels.
		return shadowOf(pantalla.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static String aviso() {
		// Reads the newest alert dialog in the app, so it must be called right after the click
		// that raised it.
		AlertDialog alerta = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(alerta).getMessage().toString();
	}

	private static Intent iniciada() throws InterruptedException {
		// A one-element array lets the lambda store the intent it found, since a lambda can only
		// capture effectively final locals.
		Intent[] intent = new Intent[1];
		// The condition is polled for up to 5000 ms. getNextStartedActivity removes what it
		// returns, so the next call sees the following intent.
		Arranque.esperar(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
		return intent[0];
	}
}
