/*
 * Tests the language screen: button 1 opens the dashboard with idioma "2", and a photo strip of
 * ten images advances one page every five seconds and also follows a swipe. Each photo is as wide
 * as the screen and 35 percent as tall, so a height of 800 gives 280.
 */
package com.tortevan.huatulco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

	@Test
	public void cadaBotonAbreElTableroEnSuIdioma() throws Exception {
		DashboardActivity tablero = Arranque.dashboard(1);

		assertEquals("2", tablero.getIntent().getStringExtra("idioma"));
		assertEquals("2", tablero.IDIOMA);
	}

	@Test
	public void lasFotosAvanzanCadaCincoSegundosYSiguenElDedo() throws Exception {
		Activity lenguaje = Arranque.splash();
		HorizontalScrollView fotos = (HorizontalScrollView) lenguaje.findViewById(R.id.scroll_images);
		assertEquals(2, ((ViewGroup) lenguaje.findViewById(R.id.container_languages)).getChildCount());
		ViewGroup tira = (ViewGroup) lenguaje.findViewById(R.id.h_scroll_images);
		assertEquals(10, tira.getChildCount());
		Display pantalla = lenguaje.getWindowManager().getDefaultDisplay();
		Bitmap foto = ((BitmapDrawable) ((ImageView) tira.getChildAt(0).findViewById(R.id.image)).getDrawable()).getBitmap();
		assertEquals(pantalla.getWidth(), foto.getWidth());
		assertEquals(Math.round(pantalla.getHeight() * 0.35), foto.getHeight());
		// One page of the strip equals the scroll view's width.
		int ancho = fotos.getWidth();
		assertTrue(ancho > 0);
		long inicio = SystemClock.uptimeMillis();

		// Runs the looper past five seconds of uptime. One automatic step moves the strip by
		// exactly one width.
		Arranque.esperar(() -> SystemClock.uptimeMillis() - inicio > 5000, 10000);
		assertEquals(ancho, fotos.getScrollX());

		long t = SystemClock.uptimeMillis();
		// A right-to-left swipe from width minus 10 to x 10 within 100 ms advances one more page,
		// to twice the width.
		fotos.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, ancho - 10, 10, 0));
		fotos.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(2 * ancho, fotos.getScrollX());
	}
}
