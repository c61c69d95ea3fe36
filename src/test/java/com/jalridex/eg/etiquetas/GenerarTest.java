/*
 * Presses generate in three cases and reads back the dump file handed to the print program, the
 * options file's yearly counter and the captured console. An incomplete palé takes the typed
 * quantity and advances the counter. The preferred-date option switches template and dates. An
 * incomplete palé with no quantity shows an error box and changes neither file.
 */
package com.jalridex.eg.etiquetas;

import static com.jalridex.eg.etiquetas.Ventana.ANNO;
import static com.jalridex.eg.etiquetas.Ventana.CONTADOR;
import static com.jalridex.eg.etiquetas.Ventana.INI;
import static com.jalridex.eg.etiquetas.Ventana.VOLCADO;
import static com.jalridex.eg.etiquetas.Ventana.leer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.junit.Test;

public class GenerarTest {

	@Test
	public void generaUnPaleIncompleto() throws Exception {
		try (Ventana v = new Ventana()) {
			v.pulsar("pincompleto");
			v.pulsar("cantidad");
			v.teclear("7");
			v.pulsar("generar");
			Properties volcado = leer(VOLCADO);
			// The code joins the year's last digit, fixed digits and the counter before
			// generating, which is 41 padded to seven digits.
			String sscc = ANNO.substring(ANNO.length() - 1) + "8437001" + "4" + "0000041";
			assertEquals(sscc, volcado.getProperty("SSCC"));
			assertEquals("007", volcado.getProperty("CANTIDAD"));
			assertEquals("01", volcado.getProperty("VALOR-CAMPO-CODIGO"));
			assertEquals("INCOMPLETA", volcado.getProperty("NOMBRE-ETIQUETA"));
			// Generating moves the stored counter from 41 to 42.
			assertEquals("0000042", leer(INI).getProperty(CONTADOR));
			assertTrue(Ventana.consola.toString().contains("maewin| SSCC=" + sscc));
		}
	}

	@Test
	public void conFechaPreferenteUsaSuPlantillaYFechas() throws Exception {
		try (Ventana v = new Ventana()) {
			v.pulsar("fechaformatopreferente");
			v.pulsar("generar");
			Properties volcado = leer(VOLCADO);
			Date hoy = new Date();
			// Preferred dates are two years on: the year plus 2, with today's month and day in
			// each format.
			String dentroDeDos = String.valueOf(Integer.parseInt(ANNO) + 2);
			assertEquals("COMPLETA_P", volcado.getProperty("NOMBRE-ETIQUETA"));
			assertEquals(dentroDeDos + new SimpleDateFormat("MMdd").format(hoy), volcado.getProperty("FECHAPREFERENTE"));
			assertEquals(new SimpleDateFormat("dd/MM/").format(hoy) + dentroDeDos, volcado.getProperty("FECHAPREFERENTEFORMATO"));
			assertEquals(new SimpleDateFormat("ddMMM").format(hoy) + dentroDeDos, volcado.getProperty("LOTE"));
			assertNull(volcado.getProperty("CANTIDAD"));
		}
	}

	@Test
	public void unPaleIncompletoSinCantidadNoSeGenera() throws Exception {
		try (Ventana v = new Ventana()) {
			v.pulsar("pincompleto");
			v.pulsar("generar");
			// The missing quantity brings up an error box, which Ventana closes with Escape;
			// cerrarCaja fails if no box appeared.
			v.cerrarCaja();
			assertFalse(new File(VOLCADO).exists());
			assertEquals("0000041", leer(INI).getProperty(CONTADOR));
		}
	}
}
