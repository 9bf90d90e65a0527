/*
 * Tests browsing from the dashboard menu through parent categories, subcategories and record lists
 * to a record. Categories with no records are left out of the lists, and category ids that are not
 * numbers give an empty list. Favourites and visits are stored as comma lists of record ids in the
 * "favorito" and "visitado" preferences. The dashboard counts these and opens them as lists. Row
 * indices passed to tocar include the header rows.
 */
package com.tortevan.huatulco;

import static java.util.Arrays.asList;
import static com.tortevan.huatulco.Arranque.texto;
import static com.tortevan.huatulco.Arranque.titulos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tortevan.dataBase.DataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class NavegacionTest {

	@Test
	public void elMenuLlevaDeLasCategoriasALosRegistros() throws Exception {
		DashboardActivity tablero = Arranque.dashboard(0);
		RoboMenu menu = new RoboMenu(tablero);
		// The menu is inflated into a RoboMenu, and item 0 opens the parent categories.
		tablero.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		tablero.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
		Activity padre = Arranque.siguiente(5000);
		assertEquals(asList("Hoteles", "Restaurantes", "Playas", "Tours y actividades"), titulos(padre));

		tocar(padre, 0);
		Activity categorias = Arranque.siguiente(5000);
		// Row 2, "Categorias", is a header, so row 3 is the first subcategory.
		assertEquals(asList("Todos los registros", "Hoteles", "Categorias", "Hoteles de playa", "Hoteles boutique"), titulos(categorias));

		tocar(categorias, 3);
		Activity registros = Arranque.siguiente(5000);
		assertEquals(asList("Destacados", "Hotel Bahía Azul", "Todos los registros", "Hotel Tangolunda Inn", "Posada Santa Cruz"), titulos(registros));
		tocar(registros, 4);
		assertEquals("Posada Santa Cruz", texto(Arranque.siguiente(5000), R.id.title));

		tocar(categorias, 4);
		// Row 4 lands directly on a screen titled Casa Mixteca rather than on a list.
		assertEquals("Casa Mixteca", texto(Arranque.siguiente(5000), R.id.title));

		tocar(categorias, 1);
		Activity todos = Arranque.siguiente(5000);
		assertEquals(asList("Destacados", "Casa Mixteca", "Hotel Bahía Azul", "Todos los registros", "Hotel Tangolunda Inn", "Posada Santa Cruz"), titulos(todos));
	}

	@Test
	public void lasCategoriasSinRegistrosNoSeListan() throws Exception {
		Arranque.splash();
		// Removing records 4, 8 and 9 drops "Playas" and "Hoteles boutique" from the lists,
		// because a category is listed only while it holds records.
		new DataBase(RuntimeEnvironment.getApplication()).InsertQuery("DELETE FROM hd_registros WHERE id IN (4, 8, 9)");

		Activity padre = Arranque.iniciar(new Intent(RuntimeEnvironment.getApplication(), CategoriasPadre.class));
		assertEquals(asList("Hoteles", "Restaurantes", "Tours y actividades"), titulos(padre));
		tocar(padre, 0);
		assertEquals(asList("Todos los registros", "Hoteles", "Categorias", "Hoteles de playa"), titulos(Arranque.siguiente(5000)));
	}

	@Test
	public void losIdsNoNumericosDejanLaListaVacia() throws Exception {
		Arranque.splash();

		// An id with anything besides digits gives an empty list, while surrounding spaces are
		// accepted. An empty padreCat with rootCat "999" is also empty.
		assertEquals(asList(), titulos(registros("101 OR 1=1", null)));
		assertEquals(5, titulos(registros(" 101 ", null)).size());
		assertEquals(asList(), titulos(registros("", "999")));
	}

	@Test
	public void favoritosYVisitadosSeCuentanYSeAbrenDesdeElTablero() throws Exception {
		DashboardActivity tablero = Arranque.dashboard(0);
		contador(tablero, R.id.totalF).performClick();
		contador(tablero, R.id.totalV).performClick();
		// With no stored ids, tapping either counter opens nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// Record 1 is marked favourite, and record 7 both favourite and visited, so after onResume
		// the counters read 2 and 1.
		tablero.irRegistro("1");
		Activity registro = Arranque.siguiente(5000);
		boton(registro, 0).performClick();
		tablero.irRegistro("7");
		registro = Arranque.siguiente(5000);
		boton(registro, 0).performClick();
		boton(registro, 1).performClick();
		tablero.onResume();
		assertEquals("2", ((TextView) tablero.findViewById(R.id.totalF)).getText().toString());
		assertEquals("1", ((TextView) tablero.findViewById(R.id.totalV)).getText().toString());

		contador(tablero, R.id.totalF).performClick();
		Activity favoritos = Arranque.siguiente(5000);
		assertEquals(asList("Favoritos", "Hotel Bahía Azul", "Rey's Café"), titulos(favoritos));
		tocar(favoritos, 1);
		assertEquals("Hotel Bahía Azul", texto(Arranque.siguiente(5000), R.id.title));

		contador(tablero, R.id.totalV).performClick();
		Activity visitados = Arranque.siguiente(5000);
		assertEquals(asList("Visitados", "Rey's Café"), titulos(visitados));
		tocar(visitados, 1);
		assertEquals("Rey's Café", texto(Arranque.siguiente(5000), R.id.title));
	}

	@Test
	public void lasListasGuardadasSeUnenEnUnaSolaConsulta() throws Exception {
		DashboardActivity tablero = Arranque.dashboard(0);
		assertEquals(asList("Favoritos"), titulos(Arranque.iniciar(new Intent(tablero, Favoritos.class))));
		assertEquals(asList("Visitados"), titulos(Arranque.iniciar(new Intent(tablero, Visitados.class))));
		RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).edit()
				.putString("favorito", "3,7,12").putString("visitado", "3,,12").commit();

		contador(tablero, R.id.totalF).performClick();
		assertEquals(asList("Favoritos", "Hotel Tangolunda Inn", "Rey's Café", "Protege tu piel del sol"), titulos(Arranque.siguiente(5000)));
		contador(tablero, R.id.totalV).performClick();
		assertEquals(asList("Visitados", "Hotel Tangolunda Inn", "Protege tu piel del sol"), titulos(Arranque.siguiente(5000)));
	}

	/**
	 * A null argument leaves its extra out. "otro" is always sent empty.
	 */
	private static Activity registros(String padreCat, String rootCat) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Registros.class);
		if (padreCat != null)
			intent.putExtra("padreCat", padreCat);
		if (rootCat != null)
			intent.putExtra("rootCat", rootCat);
		intent.putExtra("otro", "");
		return Arranque.iniciar(intent);
	}

	private static void tocar(Activity pantalla, int fila) {
		Arranque.tocar(pantalla, R.id.categorias, fila, R.id.contenedor);
	}

	private static View contador(Activity tablero, int id) {
		// The click listener sits on the counter's parent, not on the number itself.
		return (View) tablero.findViewById(id).getParent();
	}

	/** 0 favorito, 1 visitado: the buttons beside the videos icon */
	private static View boton(Activity registro, int i) {
		// Both buttons are siblings of R.id.videos in the same parent.
		return ((ViewGroup) registro.findViewById(R.id.videos).getParent()).getChildAt(i);
	}
}
