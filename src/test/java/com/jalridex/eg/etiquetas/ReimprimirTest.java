/*
 * Checks the reprint panel. A palé already generated is printed again with its own code and the
 * counter stays as it is. Asking for a number not yet generated shows an error box and writes
 * nothing.
 */
package com.jalridex.eg.etiquetas;

import static com.jalridex.eg.etiquetas.Ventana.ANNO;
import static com.jalridex.eg.etiquetas.Ventana.CONTADOR;
import static com.jalridex.eg.etiquetas.Ventana.INI;
import static com.jalridex.eg.etiquetas.Ventana.VOLCADO;
import static com.jalridex.eg.etiquetas.Ventana.leer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;

import org.junit.Test;

public class ReimprimirTest {

	/** Shows the reprint panel with Ctrl+R and asks for palé 41 of this year. */
	static void reimprimirPale41(Ventana v) throws Exception {
		v.tecla(KeyEvent.VK_CONTROL, KeyEvent.VK_R);
		v.pulsar("numpaletre");
		v.teclear("41");
		v.pulsar("anopaletre");
		v.teclear(ANNO);
		v.pulsar("reimpresion");
	}

	@Test
	public void reimprimeUnPaleConSuMismoSSCC() throws Exception {
		try (Ventana v = new Ventana()) {
			v.pulsar("generar");
			String sscc = leer(VOLCADO).getProperty("SSCC");
			// Deleting the dump and clearing the console mean that what is read next comes from
			// the reprint alone.
			new File(VOLCADO).delete();
			Ventana.consola.reset();
			reimprimirPale41(v);
			assertEquals(sscc, leer(VOLCADO).getProperty("SSCC"));
			// The counter is still 42, because reprinting does not advance it.
			assertEquals("0000042", leer(INI).getProperty(CONTADOR));
			assertTrue(Ventana.consola.toString().contains("maewin| SSCC=" + sscc));
		}
	}

	@Test
	public void noReimprimeUnPaleAunNoGenerado() throws Exception {
		try (Ventana v = new Ventana()) {
			// The counter stands at 41, so palé 41 has not been generated yet.
			reimprimirPale41(v);
			v.cerrarCaja();
			assertFalse(new File(VOLCADO).exists());
		}
	}
}
