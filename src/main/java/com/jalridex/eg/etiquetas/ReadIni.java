package com.jalridex.eg.etiquetas;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Properties;

public class ReadIni {
	private String RutaIni;
	private Properties p;
	public ReadIni()
	{
		this.RutaIni="C:\\maewin\\etiquetas.ini";//Ruta INI por defecto
	}
	
	public String getRutaIni() {
		return RutaIni;
	}

	public void setRutaIni(String ruta) {
		RutaIni = ruta;
	}
	
	public void setDefaultRutaIni()
	{
		this.RutaIni="C:\\maewin\\etiquetas.ini";//Ruta INI por defecto
	}
	
	public ReadIni(String ruta)
	{
		this.RutaIni=ruta;
		
	}
	
	public String[] leerArchivo() throws Exception
	{
		// Room for 50 lines to start with, doubled whenever the file has more. Unused slots
		// stay null.
		String lineas[]=new String[50];
		
		
		
		/* Apertura del fichero y creacion de BufferedReader para poder
		 * hacer una lectura comoda (disponer del metodo readLine()). */
		try (BufferedReader bf = new BufferedReader(new InputStreamReader(new FileInputStream(this.RutaIni))))
		{
	 
	        /* Lectura del fichero
	         */
	        String bfRead;
	        int x=0;
	        while((bfRead = bf.readLine()) != null)
	        {
	           System.out.println(bfRead);
	           if (x==lineas.length)
	        	   lineas=Arrays.copyOf(lineas, x*2);
	           lineas[x]=bfRead;
	           x++;
	        }
		}
		
		catch(Exception e)
		{
			// Any read failure, including a missing file, reaches the caller wrapped in a plain
			// Exception.
			throw new Exception(e);
		}
		finally
		{
			System.out.println("FINALEMENTE...");
		}
		
		return lineas;
		
	}
	
	/**
	 * Failures here are only printed, so p may stay empty or null afterwards.
	 */
	public void leerOpciones() throws Exception //leer opciones...
	{
		try (FileInputStream entrada=new FileInputStream(this.RutaIni))
		{
		p=new Properties();
		p.load(entrada);
		p.list(System.out);
		}
		
		catch(Exception e)
		{
			System.out.println(e);
		}
	
		
	}
	
	public void guardarOpciones( java.util.Properties opciones )
	{
		 // Guardando opciones en el fichero INI
		// Rewrites the whole file in Properties format, replacing comments and line
		// order.
		try (FileOutputStream salida=new FileOutputStream(this.RutaIni)) {
					 opciones.store(
					 salida,
					 "");
		}
		
		catch(Exception e)
		{
			System.out.println("Error guardando opciones"+e);
		}
	}

	public Properties getP() {
		return p;
	}

	public void setP(Properties p) {
		this.p = p;
	}

	
	

}
