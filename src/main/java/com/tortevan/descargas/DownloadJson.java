package com.tortevan.descargas;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category Clase
 * @Objeto Descarga un Json desde una dirección de internet
 */
public class DownloadJson {

	// Instancia de objeto
	JSONObject J_ARRAY = null;

	/**
	 * @category class
	 * @return true/false
	 * @Objeto Descargar un JSON desde Internet
	 * @param - download_url
	 */
	public boolean getJsonInternet(String download_url) {
		// Para saber si se descargo bien o mal
		boolean status_getJsonInternet = true;
		// Instancia de objeto
		InputStream IS = null;

		try {
			// Create a new HTTP Client
			HttpClient clienteHttp = new DefaultHttpClient();
			// Setup the get request
			HttpGet httpGet = new HttpGet(download_url);
			// Execute the GET call and obtain the response
			HttpResponse response = clienteHttp.execute(httpGet);

			// Obtenemos el Objeto Entidad de la respuesta
			HttpEntity entity = response.getEntity();
			// Creando un nuevo objeto InpuStream
			IS = entity.getContent();
		} catch (Exception e) {
			// Write the exception to the logcat
			Log.e("log_tag", "Http connection failed " + e.toString());
			// Regresamos false si existio un error
			status_getJsonInternet = false;
		}

		// Instancia de objeto
		BufferedReader reader = null;
		try {
			// Creamos un BufferedReader con el tamaño necesario para convertir
			// el JSON
			reader = new BufferedReader(new InputStreamReader(IS,
					"ISo-8859-1"), 8);

		} catch (Exception e) {
			// Write the exception to the logcat
			Log.e("log_tag", "BufferedReader " + e.toString());
			// Regresamos false si existio un error
			status_getJsonInternet = false;
		}

		// Using a string builder to load the content from the file
		StringBuilder sb = new StringBuilder();

		try {
			// Instancia de objeto
			String line;
			// Leymos linea por linea y lo cargamos con un StringBuilder
			while ((line = reader.readLine()) != null) {
				// Agregamos lo leido al objeto
				sb.append(line + "\n");
			}
		} catch (Exception e) {
			// Regresamos un mensaje por consola
			Log.e("log_tag", "reader.readLine " + e.toString());
			// Regresamos false si existio un error
			status_getJsonInternet = false;
		} finally {
			// Cerramos conexión
			try {
				IS.close();
			} catch (Exception e) {
			}
		}

		// Instancia de objeto
		String RESULT = sb.toString();
		if (RESULT != null) {
			try {
				// Generamos el objeto del JSON
				J_ARRAY = new JSONObject(RESULT);

			} catch (JSONException e) {
				// Write the exception to the logcat
				Log.e("log_tag", "Error parsing data " + e.toString());
				// Regresamos false si existio un error
				status_getJsonInternet = false;
			}
		}
		// Regresamos el estado de la acción
		return status_getJsonInternet;
	}

	/**
	 * Devolver Json
	 * @return J_ARRAY
	 */
	public JSONObject getJson() {
		// Regresamos el objeto JSON generado
		return J_ARRAY;
	}
}
