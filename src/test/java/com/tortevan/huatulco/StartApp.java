/*
 * The loop numbers screens from 1 and passes each one to mostrar. mostrar prints the names and
 * texts of shown views, depth first, and writes a PNG of the window's decor view named after the
 * number and the activity class. Native graphics mode makes the drawing produce real pixels.
 */
package com.tortevan.huatulco;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches SplashActivity against the stand-in server and, for each screen the app
 * opens, prints its visible texts and saves a screenshot in target/screens, until a screen waits
 * for the user. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Arranque.servidor();
		Activity pantalla = Arranque.iniciar(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		for (int n = 1; pantalla != null; n++) {
			// The condition never holds, so this call only lets time pass: none for the first
			// screen, and 1000 ms for later ones to finish loading before they are captured.
			Arranque.esperar(() -> false, n == 1 ? 0 : 1000);
			mostrar(pantalla, n);
			// The first wait is 60000 ms because the splash screen must finish its download. A
			// null return ends the loop.
			pantalla = Arranque.siguiente(n == 1 ? 60000 : 10000);
		}
		System.out.println("== the last screen waits for the user");
	}

	private static void mostrar(Activity pantalla, int n) throws Exception {
		String nombre = pantalla.getClass().getSimpleName();
		System.out.println("== screen " + n + ": " + nombre);
		View decor = pantalla.getWindow().getDecorView();
		textos(decor);
		// decor must already be laid out, because Bitmap.createBitmap throws
		// IllegalArgumentException for a width or height of zero.
		Bitmap imagen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(imagen));
		File archivo = new File("target/screens/" + n + "_" + nombre + ".png");
		archivo.getParentFile().mkdirs();
		try (FileOutputStream salida = new FileOutputStream(archivo)) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
		System.out.println("  screenshot: " + archivo.getAbsolutePath());
	}

	private static void textos(View vista) {
		// isShown is false when this view or any of its ancestors is not visible, so hidden
		// subtrees are skipped whole.
		if (!vista.isShown())
			return;
		if (vista instanceof TextView && ((TextView) vista).getText().length() > 0)
			System.out.println("  " + vista.getClass().getSimpleName() + ": " + ((TextView) vista).getText());
		if (vista instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++)
				textos(((ViewGroup) vista).getChildAt(i));
	}
}
