/*
 * Opens the label window against the options and lists that Ventana writes, then checks its
 * starting state: both lists filled from those files, the first line chosen and the lot set to
 * today's date. It also checks that picking another packing date rewrites the lot to match.
 */
package com.jalridex.eg.etiquetas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.tiff.common.ui.datepicker.DatePickerCombo;

public class ArranqueTest {

	/**
	 * Today as yyMMdd, the lot the window should show before any date is chosen.
	 */
	static final String HOY = new SimpleDateFormat("yyMMdd").format(new Date());

	@Test
	public void abreConLasListasYElLoteDeHoy() throws Exception {
		try (Ventana v = new Ventana()) {
			Combo agrupacion = v.campo("agrupacioncombore"), linea = v.campo("lineaenvasadocombo");
			Text lote = v.campo("loteenvasado");
			assertArrayEquals(new String[] { "01-Caja 12 botellas", "02-Caja 6 botellas" }, v.sync(agrupacion::getItems));
			assertEquals("5-Linea cinco", v.sync(() -> linea.getItem(1)));
			assertEquals(0, (int) v.sync(linea::getSelectionIndex));
			assertEquals(HOY, v.sync(lote::getText));
		}
	}

	@Test
	public void elLoteSigueALaFechaDeEnvasadoElegida() throws Exception {
		try (Ventana v = new Ventana()) {
			DatePickerCombo fecha = v.campo("fechaenvasado");
			Text lote = v.campo("loteenvasado");
			v.pulsar("fechaenvasado");
			// Up changes the focused date away from today, and the lot must then carry that new
			// date instead of today's.
			v.tecla(KeyEvent.VK_UP);
			String elegida = v.sync(() -> new SimpleDateFormat("yyMMdd").format(fecha.getDate()));
			assertNotEquals(HOY, elegida);
			assertEquals(elegida, v.sync(lote::getText));
		}
	}
}
