package com.jalridex.eg.etiquetas;

import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * The program's window, opened through EtiquetasMain.showGUI as MainApp opens it, in a thread of its
 * own, after an options file and its lists are written under the default name into the tests'
 * working directory. It is driven as a person would: the mouse clicks through the X server, and key
 * events are posted to the display.
 */
class Ventana implements AutoCloseable {

	static final String ANNO = new SimpleDateFormat("y").format(new Date());
	static final String CONTADOR = "CONTADOR_" + ANNO;
	static final File VOLCADO = new File("volcado.txt");
	/** What the program, and the print program it starts, print to the console. */
	static final ByteArrayOutputStream consola = new ByteArrayOutputStream();

	static {
		PrintStream fuera = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				fuera.write(b);
				consola.write(b);
			}
		}, true));
	}

	final Properties opciones = new Properties();
	Display display;
	private EtiquetasMain etiquetas;
	private Thread hilo;
	private volatile boolean cajaAbierta;

	Ventana() throws Exception {
		Files.write(Paths.get("agrupaciones.txt"), "01-Caja 12 botellas\n02-Caja 6 botellas\n".getBytes());
		Files.write(Paths.get("lineas.txt"), "4-Linea cuatro\n5-Linea cinco\n".getBytes());
		String[] valores = { "PATHCOMPLETO_AGRUPACIONES", "agrupaciones.txt", "PATHCOMPLETO_LINEAS", "lineas.txt",
				"FICHERO_VOLCADO", VOLCADO.getName(), "NOMBRE_PLANTILLA_COMPLETA", "COMPLETA",
				"NOMBRE_PLANTILLA_COMPLETA_P", "COMPLETA_P", "NOMBRE_PLANTILLA_INCOMPLETA", "INCOMPLETA",
				"NOMBRE_PLANTILLA_INCOMPLETA_P", "INCOMPLETA_P", "NUMERO-ETIQUETAS", "1", "FINALIZAR-PROGRAMA", "SI",
				"ESPERAR-RETURN", "NO", "DEBUG", "NO", "SOLO-BITMAP", "NO", "NOMBRE-BASEDAT", "base", "NOMBRE-TABLA",
				"tabla", "DIRECTORIO_MAEWIN", "C:\\maewin", "EJECUTABLE_MAEWIN", "../../stubs/maewin",
				"PARAMETROS_MAEWIN", "/P", CONTADOR, "0000041" };
		for (int i = 0; i < valores.length; i += 2)
			opciones.setProperty(valores[i], valores[i + 1]);
		VOLCADO.delete();
	}

	/** Writes the options file and opens the window. */
	Ventana abrir() throws Exception {
		try (FileOutputStream f = new FileOutputStream(new ReadIni().getRutaIni())) {
			opciones.store(f, null);
		}
		consola.reset();
		hilo = new Thread(() -> {
			EtiquetasMain.showGUI();
			Display.getCurrent().dispose();
		});
		hilo.start();
		while ((display = Display.findDisplay(hilo)) == null)
			Thread.sleep(50);
		esperar(() -> display.getShells().length > 0 && display.getShells()[0].isVisible());
		display.syncExec(() -> {
			etiquetas = (EtiquetasMain) display.getShells()[0].getChildren()[0];
			display.addListener(SWT.PreExternalEventDispatch, e -> cajaAbierta = true);
			display.addListener(SWT.PostExternalEventDispatch, e -> cajaAbierta = false);
			display.getShells()[0].forceActive();
		});
		return this;
	}

	@SuppressWarnings("unchecked")
	<T> T campo(String nombre) throws Exception {
		Field f = EtiquetasMain.class.getDeclaredField(nombre);
		f.setAccessible(true);
		return (T) f.get(etiquetas);
	}

	<T> T sync(Supplier<T> valor) {
		AtomicReference<T> r = new AtomicReference<>();
		display.syncExec(() -> r.set(valor.get()));
		return r.get();
	}

	/** Waits, at most ten seconds, until the condition holds on the window's thread. */
	void esperar(BooleanSupplier condicion) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			if (sync(condicion::getAsBoolean))
				return;
			Thread.sleep(50);
		}
		assertTrue("the window did not get there in time", false);
	}

	/** Clicks the control named by the field, near its left edge, where a radio or check box is. */
	void pulsar(String nombre) throws Exception {
		Control c = campo(nombre);
		Point p = sync(() -> c.toDisplay(Math.min(10, c.getSize().x / 2), c.getSize().y / 2));
		Robot raton = new Robot();
		raton.mouseMove(p.x, p.y);
		raton.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		raton.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		Thread.sleep(200);
		display.syncExec(() -> {});
	}

	/** Types the text into the control with the keyboard focus. */
	void teclear(String texto) {
		for (char ch : texto.toCharArray())
			tecla(0, ch);
	}

	void tecla(int codigo, char ch) {
		post(SWT.KeyDown, codigo, ch);
		post(SWT.KeyUp, codigo, ch);
	}

	/** Presses the letter with Ctrl held, as for a menu's shortcut. */
	void atajo(char letra) {
		post(SWT.KeyDown, SWT.CTRL, (char) 0);
		tecla(0, letra);
		post(SWT.KeyUp, SWT.CTRL, (char) 0);
	}

	private void post(int tipo, int codigo, char ch) {
		Event e = new Event();
		e.type = tipo;
		e.keyCode = codigo;
		e.character = ch;
		display.syncExec(() -> display.post(e));
	}

	/** Waits for the program's error box and closes it with Escape. */
	void cerrarCaja() throws InterruptedException {
		for (int i = 0; i < 200 && !cajaAbierta; i++)
			Thread.sleep(50);
		assertTrue("no error box", cajaAbierta);
		while (cajaAbierta) {
			Thread.sleep(200);
			tecla(SWT.ESC, (char) 0);
		}
	}

	/** The options file as the program left it. */
	Properties guardadas() throws Exception {
		Properties p = new Properties();
		try (FileInputStream f = new FileInputStream(new ReadIni().getRutaIni())) {
			p.load(f);
		}
		return p;
	}

	public void close() throws Exception {
		if (!display.isDisposed())
			display.syncExec(() -> {
				for (Shell s : display.getShells())
					s.dispose();
			});
		hilo.join(10000);
	}
}
