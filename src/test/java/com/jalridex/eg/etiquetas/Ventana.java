package com.jalridex.eg.etiquetas;

import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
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
 * working directory. It is driven as a person would, with mouse and key events sent to the X server.
 */
class Ventana implements AutoCloseable {

	/**
	 * The pattern "y" gives the year in full, not two digits.
	 */
	static final String ANNO = new SimpleDateFormat("y").format(new Date());
	static final String CONTADOR = "CONTADOR_" + ANNO;
	/**
	 * This is the options file at ReadIni's default path; each Ventana overwrites it.
	 */
	static final String INI = new ReadIni().getRutaIni();
	static final String VOLCADO = "volcado.txt";
	/** What the program, and the print program it starts, print to the console. */
	static final ByteArrayOutputStream consola = new ByteArrayOutputStream();

	static {
		// Output is copied both to the real console and to consola. Because this runs once per
		// class load, every window shares the same capture.
		PrintStream fuera = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				fuera.write(b);
				consola.write(b);
			}
		}, true));
	}

	private Display display;
	private EtiquetasMain etiquetas;
	private Thread hilo;
	private Robot robot;
	private volatile boolean cajaAbierta, cajaCerrada;

	/** Writes the options file, with this year's counter at 41, and the lists, then opens the window. */
	Ventana() throws Exception {
		Properties opciones = new Properties();
		Files.write(Paths.get("agrupaciones.txt"), "01-Caja 12 botellas\n02-Caja 6 botellas\n".getBytes());
		Files.write(Paths.get("lineas.txt"), "4-Linea cuatro\n5-Linea cinco\n".getBytes());
		// The counter starts at 0000041, so 41 is the next palé and 42 is expected after one is
		// generated.
		String[] valores = { "PATHCOMPLETO_AGRUPACIONES", "agrupaciones.txt", "PATHCOMPLETO_LINEAS", "lineas.txt",
				"FICHERO_VOLCADO", VOLCADO, "NOMBRE_PLANTILLA_COMPLETA", "COMPLETA",
				"NOMBRE_PLANTILLA_COMPLETA_P", "COMPLETA_P", "NOMBRE_PLANTILLA_INCOMPLETA", "INCOMPLETA",
				"NOMBRE_PLANTILLA_INCOMPLETA_P", "INCOMPLETA_P", "NUMERO-ETIQUETAS", "1", "FINALIZAR-PROGRAMA", "SI",
				"ESPERAR-RETURN", "NO", "DEBUG", "NO", "SOLO-BITMAP", "NO", "NOMBRE-BASEDAT", "base", "NOMBRE-TABLA",
				"tabla", "DIRECTORIO_MAEWIN", "../../stubs", "EJECUTABLE_MAEWIN", "maewin",
				"PARAMETROS_MAEWIN", "/P", CONTADOR, "0000041" };
		for (int i = 0; i < valores.length; i += 2)
			opciones.setProperty(valores[i], valores[i + 1]);
		// Removing the old dump file keeps a file left by an earlier test from passing the checks.
		new File(VOLCADO).delete();
		try (FileOutputStream f = new FileOutputStream(INI)) {
			opciones.store(f, null);
		}
		consola.reset();
		// The display belongs to the thread that creates it. showGUI returns when the window
		// closes, and the display is then disposed so that close can join the thread.
		hilo = new Thread(() -> {
			EtiquetasMain.showGUI();
			Display.getCurrent().dispose();
		});
		hilo.start();
		// Polls until the window's thread has created its display.
		while ((display = Display.findDisplay(hilo)) == null)
			Thread.sleep(50);
		esperar(() -> display.getShells().length > 0 && display.getShells()[0].isVisible());
		display.syncExec(() -> {
			// This relies on EtiquetasMain being the first child of the first shell.
			etiquetas = (EtiquetasMain) display.getShells()[0].getChildren()[0];
			// SWT sends these two events around the native loop of a modal box such as a
			// MessageBox. An open box is then answered with Escape after 300 ms.
			display.addListener(SWT.PreExternalEventDispatch, e -> {
				cajaAbierta = true;
				display.timerExec(300, this::escape);
			});
			display.addListener(SWT.PostExternalEventDispatch, e -> {
				cajaAbierta = false;
				cajaCerrada = true;
			});
			// Robot's key events go to whichever window has focus.
			display.getShells()[0].forceActive();
		});
		robot = new Robot();
	}

	/**
	 * The name must match a declared field of EtiquetasMain. A wrong type fails with
	 * ClassCastException where the caller assigns the result.
	 */
	@SuppressWarnings("unchecked")
	<T> T campo(String nombre) throws Exception {
		Field f = EtiquetasMain.class.getDeclaredField(nombre);
		f.setAccessible(true);
		return (T) f.get(etiquetas);
	}

	<T> T sync(Supplier<T> valor) {
		AtomicReference<T> r = new AtomicReference<>();
		// Widgets may only be read on the display's thread. syncExec blocks until the value is
		// set.
		display.syncExec(() -> r.set(valor.get()));
		return r.get();
	}

	/** Waits, at most ten seconds, until the condition holds on the window's thread. */
	private void esperar(BooleanSupplier condicion) throws InterruptedException {
		// 200 tries of 50 ms give the ten seconds.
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
		// For controls narrower than 20 pixels this is the middle. The point is converted to
		// screen coordinates for Robot.
		Point p = sync(() -> c.toDisplay(Math.min(10, c.getSize().x / 2), c.getSize().y / 2));
		robot.mouseMove(p.x, p.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		atender();
	}

	/** Types the digits. */
	void teclear(String digitos) throws InterruptedException {
		// Each char is passed as a key code. This works for digits because VK_0 to VK_9 equal '0'
		// to '9'.
		for (char ch : digitos.toCharArray())
			tecla(ch);
	}

	/** Presses the keys together, as Ctrl and R for a menu's shortcut, then lets them go. */
	void tecla(int... teclas) throws InterruptedException {
		for (int t : teclas)
			robot.keyPress(t);
		// Keys are released in reverse order, so a modifier such as Ctrl is let go last.
		for (int i = teclas.length - 1; i >= 0; i--)
			robot.keyRelease(teclas[i]);
		atender();
	}

	/** Waits until the window has handled what was clicked or typed, or holds an error box open. */
	private void atender() throws InterruptedException {
		// The pause lets the X server deliver the events. The queued runnable then runs only after
		// the window's thread has handled what was already waiting.
		Thread.sleep(200);
		CountDownLatch atendido = new CountDownLatch(1);
		display.asyncExec(atendido::countDown);
		// An open error box also ends the wait, so the caller goes on while Escape closes it.
		while (!atendido.await(50, TimeUnit.MILLISECONDS) && !cajaAbierta)
			;
	}

	/** Waits until the program has shown an error box and it has been closed. */
	void cerrarCaja() throws InterruptedException {
		// Waits at most ten seconds.
		for (int i = 0; i < 200 && !cajaCerrada; i++)
			Thread.sleep(50);
		assertTrue("no error box was shown and closed", cajaCerrada);
	}

	/** Presses Escape, on the window's thread, until the open error box closes. */
	private void escape() {
		// Stops re-arming once the box's loop has ended.
		if (!cajaAbierta)
			return;
		for (int tipo : new int[] { SWT.KeyDown, SWT.KeyUp }) {
			Event e = new Event();
			e.type = tipo;
			e.keyCode = SWT.ESC;
			// display.post queues the keys in the system as real ones, so they reach the native
			// box.
			display.post(e);
		}
		// Repeats every 300 ms in case the box did not yet have focus.
		display.timerExec(300, this::escape);
	}

	/** A file of KEY=VALUE lines: the dump file, or the options file as the program left it. */
	static Properties leer(String ruta) throws Exception {
		// The program's own reader is used, so keys and values are parsed as the program parses
		// them.
		ReadIni fichero = new ReadIni(ruta);
		fichero.leerOpciones();
		return fichero.getP();
	}

	public void close() throws Exception {
		// This is skipped if the window's thread has already disposed the display.
		if (!display.isDisposed())
			display.syncExec(() -> {
				for (Shell s : display.getShells())
					s.dispose();
			});
		// The wait is capped at ten seconds; a thread still running then does not fail the test.
		hilo.join(10000);
	}
}
