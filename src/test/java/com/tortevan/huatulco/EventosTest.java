/*
 * Tests of the events calendar (Eventos) and the event detail screen (Evento), using events served
 * by the HTTP server Arranque runs. The list mixes month header rows with event rows, and tapping
 * an event opens Evento with its fields. Evento formats dates in the language stored in the
 * "idioma" preference, leaves out an end that is empty, turns off buttons for missing contacts and
 * hides empty sections. When the server is stopped, the calendar shows an alert instead of
 * opening. That test restarts the server in finally, because the server is shared across tests in
 * the JVM.
 */
package com.tortevan.huatulco;

import static com.tortevan.huatulco.Arranque.texto;
import static com.tortevan.huatulco.Arranque.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tortevan.constantes.Constantes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EventosTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Waits until five rows exist: the March header, events on the 5th and 20th, the April header,
	 * and the event on the 11th.
	 */
	private static ViewGroup lista(Activity eventos) throws InterruptedException {
		ViewGroup lista = (ViewGroup) eventos.findViewById(R.id.eventos);
		assertTrue(Arranque.esperar(() -> lista.getChildCount() == 5, 10000));
		return lista;
	}

	/**
	 * Opens Evento directly from its extras, setting the language through the "idioma" preference
	 * first. A null horaT leaves that extra out entirely, which covers an event with no end time.
	 */
	private Evento evento(String idioma, String fecha, String hora, String fechaT, String horaT, String costo) {
		app.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).edit().putString("idioma", idioma).commit();
		Intent intent = new Intent(app, Evento.class).putExtra("titulo", "Fiesta").putExtra("fecha", fecha)
				.putExtra("fechaT", fechaT).putExtra("email", "").putExtra("lugar", "").putExtra("telefono", "")
				.putExtra("imagen", "").putExtra("mapa", "").putExtra("costo", costo).putExtra("hora", hora)
				.putExtra("web", "").putExtra("desc", "");
		if (horaT != null)
			intent.putExtra("horaT", horaT);
		return (Evento) Arranque.iniciar(intent);
	}

	@Test
	public void elCalendarioListaLosEventosPorMesYAbreElElegido() throws Exception {
		// Utility tile 6 opens the calendar.
		tocar(Arranque.dashboard(0), R.id.hScrollUtilerias, 6, R.id.container);
		ViewGroup lista = lista(Arranque.siguiente(10000));

		assertEquals("Marzo 2026", texto(lista.getChildAt(0), R.id.title));
		assertEquals("05", texto(lista.getChildAt(1), R.id.dia));
		assertEquals("Festival del Mar", texto(lista.getChildAt(1), R.id.title));
		assertEquals("20", texto(lista.getChildAt(2), R.id.dia));
		assertEquals("Abril 2026", texto(lista.getChildAt(3), R.id.title));
		assertEquals("11", texto(lista.getChildAt(4), R.id.dia));

		lista.getChildAt(1).findViewById(R.id.contenedor).performClick();
		Evento evento = (Evento) Arranque.siguiente(5000);
		assertEquals("Festival del Mar", texto(evento, R.id.title));
		// The start is written as day-Month year, time. When an end exists, ", " and a line break
		// come next, followed by the end in the same form.
		assertEquals("05-Marzo 2026, 18:00, \n08-Marzo 2026, 23:00", texto(evento, R.id.subtitle));
		assertEquals("Costo: $150 MXN\n", texto(evento, R.id.costo));
		assertEquals("Música, comida y regatas durante cuatro días.", texto(evento, R.id.desc));
		assertEquals("Playa Santa Cruz", texto(evento, R.id.direccion));
		assertTrue(evento.findViewById(R.id.btn_correo_e).hasOnClickListeners());
		assertTrue(evento.findViewById(R.id.btn_web_e).hasOnClickListeners());
		assertTrue(evento.findViewById(R.id.btn_mapa).hasOnClickListeners());
		ImageView imagen = (ImageView) evento.findViewById(R.id.image);
		assertTrue(Arranque.esperar(() -> imagen.getDrawable() != null, 10000));

		evento.findViewById(R.id.btn_llamar_e).performClick();
		Intent llamada = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, llamada.getAction());
		assertEquals("tel:958 200 1111", llamada.getDataString());

		evento.findViewById(R.id.btn_compartir_e).performClick();
		// The share button starts a chooser, and the mail intent travels inside the chooser's
		// EXTRA_INTENT.
		Intent correo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(correo.getStringExtra(Intent.EXTRA_TEXT).contains("\n\nhttp://www.guiaviajera.example/ui/eventos/festival_del_mar.jpg\n\n"));
	}

	@Test
	public void unEventoSinContactosNiMapaApagaSusBotones() throws Exception {
		Arranque.servidor();
		ViewGroup lista = lista(Arranque.iniciar(new Intent(app, Eventos.class)));

		// Row 2 is the 20 March event. Its data has no phone, mail, web, map, cost or image, so
		// its buttons lose their listeners and take the _off backgrounds.
		lista.getChildAt(2).findViewById(R.id.contenedor).performClick();
		Evento evento = (Evento) Arranque.siguiente(5000);
		assertEquals("20-Marzo 2026, 20:00", texto(evento, R.id.subtitle));
		int[][] botones = { { R.id.btn_llamar_e, R.drawable.tel_bg_off }, { R.id.btn_correo_e, R.drawable.mail_bg_off },
				{ R.id.btn_web_e, R.drawable.web_bg_off } };
		for (int[] boton : botones) {
			View vista = evento.findViewById(boton[0]);
			assertFalse(vista.hasOnClickListeners());
			assertEquals(boton[1], shadowOf(vista.getBackground()).getCreatedFromResId());
		}
		assertEquals(View.GONE, evento.findViewById(R.id.container_mapa).getVisibility());
		assertEquals(View.GONE, evento.findViewById(R.id.costo).getVisibility());
		assertEquals(View.GONE, evento.findViewById(R.id.image).getVisibility());
	}

	@Test
	public void sinServidorElCalendarioAvisaQueNoHayEventos() throws Exception {
		DashboardActivity tablero = Arranque.dashboard(0);
		// The expected message is read before the server stops: entry 1 of STR_NO_EVENTOS_DESC,
		// for a dashboard opened with button 0.
		String aviso = new Constantes().STR_NO_EVENTOS_DESC[1];
		Arranque.detener();
		try {
			tocar(tablero, R.id.hScrollUtilerias, 6, R.id.container);
			assertTrue(Arranque.esperar(() -> {
				AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
				return dialogo != null && aviso.equals(String.valueOf(shadowOf(dialogo).getMessage()));
			}, 10000));
			// The calendar must not open when the download fails.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			// Restarted even if an assertion fails, so that later tests in this JVM still have
			// data.
			Arranque.servidor();
		}
	}

	@Test
	public void lasFechasDelEventoVanEnSuIdiomaYSinTerminoVacio() {
		// The start date comes as day/month/year and the end as year-month-day. Language "1" gives
		// Spanish month names, "2" English and "3" French. A cost of "$150" shows as "Costo: $150"
		// with a line break. A blank cost of two spaces hides the view.
		Evento conTermino = evento("1", "05/03/2026", "20:00", "2026-03-08", "23:00", "$150");
		assertEquals("05-Marzo 2026, 20:00, \n08-Marzo 2026, 23:00", texto(conTermino, R.id.subtitle));
		assertEquals("Costo: $150\n", texto(conTermino, R.id.costo));
		assertEquals("11-April 2026, 07:00, \n02-December 2026, 14:00",
				texto(evento("2", "11/04/2026", "07:00", "2026-12-02", "14:00", ""), R.id.subtitle));
		// An end of "0000-00-00" with no end time, or an empty end, shows only the start. An empty
		// start time also drops the ", hh:mm" part.
		Evento sinTermino = evento("3", "20/03/2026", "", "0000-00-00", null, "  ");
		assertEquals("20-Mars 2026", texto(sinTermino, R.id.subtitle));
		assertEquals(View.GONE, sinTermino.findViewById(R.id.costo).getVisibility());
		assertEquals("09-Octubre 2026, 10:00", texto(evento("1", "09/10/2026", "10:00", "", null, ""), R.id.subtitle));
	}
}
