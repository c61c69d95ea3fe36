package com.jalridex.eg.etiquetas;

/**
 * 
 * Clase principal para la interfaz....
 *
 */
public class MainApp {
	
	public MainApp()
	{
		
	}
	
	public static void main(String []args)
	{
		
		// Startup only delegates; the whole interface is built by EtiquetasMain.showGUI.
		EtiquetasMain.showGUI();
	}

}
