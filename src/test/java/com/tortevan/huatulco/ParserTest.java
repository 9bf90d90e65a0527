/*
 * Unit checks for JsonParcer and TextParcer, run on the Robolectric runner. Each JsonParcer case
 * builds one parser from a literal JSON object, calls its build methods in sequence and reads
 * getArrayList or getJsonArray after each call, so the order of calls matters. The TextParcer
 * cases check that quote conversion returns a new map, and how validarTexto turns light markup
 * into HTML.
 */
package com.tortevan.huatulco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.tortevan.parser.JsonParcer;
import com.tortevan.parser.TextParcer;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	private static HashMap<String, String> mapa(String... claveValor) {
		HashMap<String, String> m = new HashMap<String, String>();
		// Arguments are read in pairs: mapa("id", "1", "nombre", "A") gives {id=1, nombre=A}. With
		// an odd count the last i + 1 reads past the end and throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < claveValor.length; i += 2)
			m.put(claveValor[i], claveValor[i + 1]);
		return m;
	}

	@Test
	public void buildJSONHashMapSeDetieneEnElPrimerElementoIncompleto() throws Exception {
		JsonParcer parcer = new JsonParcer(new JSONObject(
				"{\"hd_registros\":[{\"id\":\"1\",\"nombre\":\"A\"},{\"id\":\"2\"},{\"id\":\"3\",\"nombre\":\"C\"}]}"));
		String[] campos = { "id", "nombre" };

		// The second element lacks nombre, so the call returns false and keeps only the first row.
		// The complete third row after it is never added.
		assertFalse(parcer.buildJSONHashMap("hd_registros", campos));
		assertEquals(1, parcer.getArrayList().size());
		assertEquals(mapa("id", "1", "nombre", "A"), parcer.getArrayList().get(0));

		// A key absent from the object also gives false, and the list still holds one row
		// afterwards.
		assertFalse(parcer.buildJSONHashMap("hd_categorias", campos));
		assertEquals(1, parcer.getArrayList().size());
	}

	@Test
	public void modificadosEliminadosEmpiezaDeCeroYGuardaNumerosComoTexto() throws Exception {
		JsonParcer parcer = new JsonParcer(new JSONObject(
				"{\"hd_registros\":[{\"id\":\"1\"}],\"Modificados\":[{\"id\":14,\"tipo\":3},{\"id\":11,\"tipo\":2.5}],\"Eliminados\":[{\"id\":9}]}"));
		parcer.buildJSONHashMap("hd_registros", new String[] { "id" });

		// Each call starts its list over, so the earlier hd_registros row is gone. The JSON
		// numbers 14, 3 and 2.5 come back as the strings "14", "3" and "2.5".
		assertTrue(parcer.buildJSONHashMap_MODIFICADOS_ELIMANADOS("Modificados", new String[] { "id", "tipo" }));
		assertEquals(2, parcer.getArrayList().size());
		assertEquals(mapa("id", "14", "tipo", "3"), parcer.getArrayList().get(0));
		assertEquals(mapa("id", "11", "tipo", "2.5"), parcer.getArrayList().get(1));

		assertTrue(parcer.buildJSONHashMap_MODIFICADOS_ELIMANADOS("Eliminados", new String[] { "id" }));
		assertEquals(1, parcer.getArrayList().size());
		assertEquals(mapa("id", "9"), parcer.getArrayList().get(0));
	}

	@Test
	public void arreglosDaUnMapaPorElementoYFallaSinArreglo() throws Exception {
		JsonParcer parcer = new JsonParcer(new JSONObject("{\"Modificados\":["
				+ "{\"imagenes\":[\"arrocito_1.jpg\",\"arrocito_2.jpg\"],\"videos\":[\"Ar7cT5vBn3m\"]},"
				+ "{\"imagenes\":\"x.jpg\",\"videos\":[]}]}"));

		// In the second element imagenes is a plain string, not an array, so the call returns
		// false. Only the first element's map, with its two arrays, is kept.
		assertFalse(parcer.buildJSONHashMapArrays("Modificados", new String[] { "imagenes", "videos" }));
		assertEquals(1, parcer.getJsonArray().size());
		assertEquals(2, parcer.getJsonArray().get(0).size());
		assertEquals("arrocito_2.jpg", parcer.getJsonArray().get(0).get("imagenes").getString(1));
		assertEquals("Ar7cT5vBn3m", parcer.getJsonArray().get(0).get("videos").getString(0));
	}

	@Test
	public void convertirComillasCambiaCadaApostrofeEnUnMapaNuevo() {
		HashMap<String, String> fila = mapa("nombre", "Rey's Café", "desc", "'a' y 'b'");

		HashMap<String, String> nueva = new TextParcer().convertirComillas(fila);

		assertNotSame(fila, nueva);
		// Every apostrophe becomes '|', even when one value holds several, and the input map keeps
		// its original text.
		assertEquals(mapa("nombre", "Rey|s Café", "desc", "|a| y |b|"), nueva);
		assertEquals("Rey's Café", fila.get("nombre"));
	}

	@Test
	public void validarTextoDaNegritasVinetasSaltosYPorcentaje() {
		TextParcer tp = new TextParcer();

		assertEquals("<b>Alberca</b>", tp.validarTexto("**Alberca**"));
		// Traced: "* " at a line start becomes a bullet plus two spaces, and each newline becomes
		// <br>. "%" becomes "&#37" with no semicolon, and a **…** pair becomes <b>…</b>.
		assertEquals("\u2022  Vista<br>50 &#37 menos<br><b>Playa</b>", tp.validarTexto("* Vista\n50% menos\n**Playa**"));
	}
}
