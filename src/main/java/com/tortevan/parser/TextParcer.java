package com.tortevan.parser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TextParcer {

	/**
	 * Returns a new map with every apostrophe in each value replaced by "|". A null value throws.
	 */
	public HashMap<String, String> convertirComillas(HashMap<String, String> row) {
		HashMap<String, String> newRow = new HashMap<String, String>();
	    Iterator<Map.Entry<String, String>> iterator = row.entrySet().iterator();
	    while(iterator.hasNext()){
	    	Map.Entry<String, String> mEntry = iterator.next();
	        String data = mEntry.getValue();
	        data = data.replace("'", "|");
	        newRow.put(mEntry.getKey(), data);
	    }
		return newRow;
	}
	
	/*
	 * Permite segmentar una cadena de caracteres e identificando lo que sea necesario
	 * cambiar
	 */
	public String validarTexto(String Texto) {
		// "**" must come before "*", or bold markers would become two bullets.
		String[] sinTab = {"**","*","\n","%"};
		String[] conTab = {"<b>","\u2022 ","<br>"," &#37"};
		// Reemplacar valores originales por etiquetas html
		for (int i = 0; i < sinTab.length; i++) {
			Texto = Texto.replace(sinTab[i], conTab[i]);
		}
		// Divida la cadena devuelta por "<b>"
		String[] texto = Texto.split("<b>");
		String newTexto = "";
		// Revisar cada segmento
		for (int i = 0; i < texto.length; i++) {
			// Evaluar Segmento en posicion par
			if (i % 2 == 0) {
				newTexto += texto[i] + (i < texto.length - 1 ? "<b>" : "");
			// Evaluar Segmento en posicion impar
			} else {
				newTexto += texto[i] + "</b>";
			}
		}
		// devolver texto
		return newTexto;
	}
}
