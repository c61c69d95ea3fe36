package com.jalridex.eg.etiquetas;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * Starts the external print program, copies its output to the console and returns when it ends.
 * A command that cannot be started is printed, not thrown.
 */
public class CmdExec {

	/**
	 * Starts the program named by the first element with the rest as its arguments. The program's
	 * path is written with "\" between folders, which becomes this system's separator.
	 */
	public CmdExec(String[] comando) {
		// The caller's array is changed in place, so after this call its first element holds the
		// converted path.
		comando[0] = comando[0].replace('\\', File.separatorChar);
		try {
			// Error output is merged into standard output, so one loop drains both. Reading to the
			// end before waitFor keeps the program from stalling on a full pipe.
			Process proceso = new ProcessBuilder(comando).redirectErrorStream(true).start();
			BufferedReader salida = new BufferedReader(new InputStreamReader(proceso.getInputStream()));
			String linea;
			while ((linea = salida.readLine()) != null)
				System.out.println(linea);
			System.out.println("Fin de " + comando[0] + ": " + proceso.waitFor());
		} catch (Exception e) {
			// A failure to start, or any later exception, is only printed with the whole command.
			// The constructor still returns normally.
			System.out.println("No se pudo ejecutar " + Arrays.toString(comando) + ": " + e);
		}
	}
}
