package com.tortevan.huatulco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

	@Test
	public void elTableroMuestraDestacadosBloquesYUtilerias() throws Exception {
		DashboardActivity tablero = Arranque.dashboard(0);

		int slider = ((ViewGroup) tablero.findViewById(R.id.hScrollImages)).getChildCount();
		assertTrue(slider > 0 && slider <= 5);
		assertEquals(2, ((ViewGroup) tablero.findViewById(R.id.bloqueA)).getChildCount());
		assertEquals(2, ((ViewGroup) tablero.findViewById(R.id.bloqueB)).getChildCount());
		assertEquals(9, ((ViewGroup) tablero.findViewById(R.id.hScrollUtilerias)).getChildCount());
	}
}
