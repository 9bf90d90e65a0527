/*
 * Tests DownloadAndResize, which at once shows the placeholder drawable at the requested size and
 * then replaces it with the image from the server or from disk. A file named with the bkp_ prefix
 * is preferred over the plain name. The result is saved in the app's "Imagenes" directory under
 * the plain name. A file already saved there is shown with no download. Native graphics mode gives
 * the bitmaps real pixels, so their colours can be compared.
 */
package com.tortevan.huatulco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.tortevan.imagenes.DownloadAndResize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagenesTest {

	private static final String URL = "http://images.example/ui/registros/";
	// default_list_reg is plain 0xcfd8dc
	private static final int MARCADOR = 0xcfd8dc;

	private final Context app = RuntimeEnvironment.getApplication();
	private Activity actividad;
	private File imagenes;

	@Before
	public void preparar() throws Exception {
		Arranque.servidor();
		actividad = Robolectric.buildActivity(Activity.class).setup().get();
		imagenes = app.getDir("Imagenes", Context.MODE_PRIVATE);
	}

	private ImageView cargar(String nombre) {
		ImageView vista = new ImageView(actividad);
		new DownloadAndResize(actividad, app, URL, nombre, 260, 200, vista, true, "default_list_reg");
		return vista;
	}

	private static Bitmap imagen(ImageView vista) {
		return ((BitmapDrawable) vista.getDrawable()).getBitmap();
	}

	/**
	 * Checks the exact size, and the centre pixel within 11 per channel, because JPEG shifts
	 * colours a little. For 0xd8566e, red must lie between 205 and 227, since 0xd8 is 216.
	 */
	private static void comparar(int ancho, int alto, int rgb, Bitmap b) {
		assertEquals(ancho + "x" + alto, b.getWidth() + "x" + b.getHeight());
		int p = b.getPixel(ancho / 2, alto / 2);
		String mensaje = Integer.toHexString(p) + " vs " + Integer.toHexString(rgb);
		assertTrue(mensaje, Math.abs(Color.red(p) - (rgb >> 16 & 0xff)) < 12);
		assertTrue(mensaje, Math.abs(Color.green(p) - (rgb >> 8 & 0xff)) < 12);
		assertTrue(mensaje, Math.abs(Color.blue(p) - (rgb & 0xff)) < 12);
	}

	@Test
	public void muestraElMarcadorYLuegoLaCopiaBkpQueGuarda() throws Exception {
		ImageView vista = cargar("playa_la_entrega.jpg");
		Bitmap marcador = imagen(vista);
		comparar(260, 200, MARCADOR, marcador);

		// Compares object identity: it waits until a different bitmap replaces the placeholder.
		assertTrue(Arranque.esperar(() -> imagen(vista) != marcador, 10000));
		// bkp_playa_la_entrega.jpg is 0xd8566e, playa_la_entrega.jpg 0x9e57d9
		comparar(260, 200, 0xd8566e, imagen(vista));
		try (FileInputStream guardada = new FileInputStream(new File(imagenes, "playa_la_entrega.jpg"))) {
			// The saved file holds the bkp_ content under the plain name, at 160 by 120 rather
			// than the 260 by 200 shown.
			comparar(160, 120, 0xd8566e, BitmapFactory.decodeStream(guardada));
		}
	}

	@Test
	public void sinCopiaBkpUsaElNombreSimpleYSinNingunaQuedaElMarcador() throws Exception {
		ImageView ausente = cargar("no_existe.jpg");
		ImageView vista = cargar("casa_mixteca.jpg");
		Bitmap marcador = imagen(vista);

		// the downloads run one after the other, so no_existe.jpg is done when casa_mixteca.jpg shows
		assertTrue(Arranque.esperar(() -> imagen(vista) != marcador, 10000));
		comparar(260, 200, 0x5757d9, imagen(vista));
		assertTrue(new File(imagenes, "casa_mixteca.jpg").exists());
		// A failed download leaves the placeholder in place and saves no file.
		comparar(260, 200, MARCADOR, imagen(ausente));
		assertFalse(new File(imagenes, "no_existe.jpg").exists());
	}

	@Test
	public void unaImagenGuardadaSeMuestraSinDescargar() throws Exception {
		Bitmap verde = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		verde.eraseColor(Color.GREEN);
		try (FileOutputStream salida = new FileOutputStream(new File(imagenes, "guardada.png"))) {
			verde.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}

		ImageView vista = cargar("guardada.png");
		ImageView proporcional = new ImageView(actividad);
		// A height of 0 keeps the proportions: the 40 by 30 file scaled to width 80 comes out 80
		// by 60.
		new DownloadAndResize(actividad, app, URL, "guardada.png", 80, 0, proporcional, true, "default_list_reg");

		comparar(260, 200, 0x00ff00, imagen(vista));
		comparar(80, 60, 0x00ff00, imagen(proporcional));
	}
}
