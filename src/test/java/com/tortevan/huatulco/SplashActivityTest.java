/*
 * Checks the splash screen's first-launch download: the tables it fills in the database, the
 * estadoBD and fechaUpdate preferences it writes, and that LanguageActivity follows. A second
 * launch must not download again. A failed download must show an alert, open nothing and leave
 * estadoBD false until pressing OK retries it.
 */
package com.tortevan.huatulco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tortevan.dataBase.DataBase;
import com.tortevan.fillDataBase.FillDataBase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private int total(String tabla) {
		// Counts rows by fetching the id column. The table name goes straight into the SQL text.
		return new DataBase(app).SelectQuery("SELECT id FROM " + tabla, new String[] { "id" }).size();
	}

	@Test
	public void primerInicioDescargaTodoYAbreElIdioma() throws Exception {
		Activity siguiente = Arranque.splash();

		assertTrue(siguiente instanceof LanguageActivity);
		assertEquals(14, total("hd_registros"));
		assertTrue(total("hd_registros_fotos") > 0);
		assertEquals(2, total("hd_registros_videos"));
		assertTrue(total("hd_categorias") > 0);
		assertEquals(2, total("hd_ciudades"));
		assertEquals(3, total("hd_emergencias"));
		assertEquals(2, total("hd_ciudades_videos"));
		SharedPreferences prefs = app.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("estadoBD", false));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), prefs.getString("fechaUpdate", ""));
	}

	@Test
	public void segundoInicioNoDescarga() throws Exception {
		Arranque.splash();
		// Emptying hd_registros between launches means a second download would refill it and break
		// the zero count below.
		new DataBase(app).InsertQuery("DELETE FROM hd_registros");

		Activity siguiente = Arranque.splash();

		assertTrue(siguiente instanceof LanguageActivity);
		assertEquals(0, total("hd_registros"));
	}

	@Test
	public void unaDescargaFallidaAvisaYSeReintentaConOk() throws Exception {
		Arranque.detener();
		try {
			Arranque.iniciar(new Intent(app, SplashActivity.class));
			assertTrue(Arranque.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
			// No screen may follow while the error alert is up.
			assertNull(Arranque.siguiente(1500));
			assertFalse(app.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getBoolean("estadoBD", false));
			assertFalse(new FillDataBase(app).gearOn());
		} finally {
			// Runs even when an assertion fails, so later steps and tests are not left with the
			// failing setup.
			Arranque.servidor();
		}
		assertNull(Arranque.siguiente(1500));
		// Pressing OK on the alert retries the download. The 30000 ms wait leaves time for every
		// table to be fetched.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Arranque.siguiente(30000) instanceof LanguageActivity);
	}
}
