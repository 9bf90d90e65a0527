package com.tortevan.fillDataBase;

import android.content.Context;
import android.database.SQLException;

import com.tortevan.constantes.Constantes;
import com.tortevan.dataBase.DataBase;
import com.tortevan.descargas.DownloadJson;
import com.tortevan.parser.JsonParcer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * @catetgory Clase
 * @objeto Consultar e insertar los registros de cada tabla de forma local
 */
public class FillDataBase {

	// Instancia de objetos
	private JsonParcer jsonParser;
	private Constantes CONSTANTES = new Constantes();
	private DownloadJson obj_Json = new DownloadJson();
	private DataBase db;
	private Context myContext;

	// Estructura del nombre de las tablas
	private String[] tableNames = { // TABLAS IDIOMA
			"hd_meses_idiomas", "hd_idiomas_textos", "hd_categorias",
			"hd_ciudades", "hd_ciudades_fotos", "hd_ciudades_videos",
			"hd_emergencias", "hd_eventos", "hd_idiomas", "hd_registros",
			"hd_registros_cupones", "hd_registros_fotos", "hd_registros_videos",
	};

	/**
	 * @fucntion
	 * @param myContext
	 * @see Constructor de la clase
	 */
	public FillDataBase(Context myContext) {
		// Recibimos el contexto
		this.myContext = myContext;
	}

	/**
	 * @catetgory Método
	 * @objeto Insertar todos los registros de todas las tablas de forma local
	 */
	public boolean gearOn() {
		// Instanciamos el valor de retorno
		boolean status_gearOn = true;
		// Sincronizar las tablas [Descargar las tablas]
		for (int a = 0; a < tableNames.length; a++) {
			// Invocamos al método de la descarga de cada tabla
			if (!synchTable(a)) {
                                System.out.println("Metodo: gearOn, la tabla "+tableNames[a] + " no fue sincronizada");
				// Indicar que ocurrio un error durante la descarga de todas las
				// tablas
				status_gearOn = false;
			}
		}
		// Regresamos la estado de la descarga - true todo OK / false algun
		// error
		return status_gearOn;
	}

	/**
	 * @catetgory Método
	 * @objeto Sincronizar la tabla espesificada
	 * @param int -- Indice de la tabla que se desea descargar
	 * @return true -- si la descarga fue correcta/ false -- si ocurrio un
	 *         error
	 */
	private boolean synchTable(int indice) {
		// Instancia de referencia de regreso
		boolean status_synchTable = true;
                        
                db = new DataBase(myContext);
                //regresa false si no hay base de datos y regresa true si hay base de datos
                    boolean dbExist = db.checkDataBase();
            // Cargamos el nombre de la tabla
            String tablename = tableNames[indice];
     
            // URL con la base de datos
            String DATOS_URL = "http://www.cityguide.example/PHP_XML_JSON/androidJSON.php?tag="+tablename+"&id_ciudad=41";
            
            // Descargamos el JSON con la dirección antes creada
            if (obj_Json.getJsonInternet(DATOS_URL)) {
                // Obtenemos el objeto JSON
                JSONObject datos = obj_Json.getJson();

                // Solo se llena si la base de datos no existe
                if(!dbExist) {       
                    try {
                            // Abrimos la base de datos
                            db.openDataBase();

                                // Cargamos todos los registros que existan
                                // dentro del JSON
                                for (int y = 0; y < datos.length(); y++) {
                                        // Instancia de valor de regreso
                                        String query_insert = managerTable(indice, datos, y);
                                        // Insertar el valor consultado
                                        if (db.InsertQuery(query_insert)) {
                                                // Indicar que el registro se agrego
                                                System.out.println("Se inserto bien");
                                        } else status_synchTable = false;
                                }

                            // Cerrar conexión SQLite
                            db.close();
                    } catch (SQLException e) {
                            // Informamos sobre algún error ocurrido al crear la base
                            // de datos
                            e.printStackTrace();
                            status_synchTable = false;
                            db.close();
                    }
                }
            } else status_synchTable = false;
                // Retornar el estado de regreso
                return status_synchTable;
        }

	/**
	 * @catetgory Método
	 * @objeto Traduir la tabla corespondiente a la consulta SQL
	 * @param int -- indice de la tabla a traducir
	 * @return string -- consulta a realizar
	 */
	private String managerTable(int indice_tabla, JSONObject json, int index_json) {
		// Creamos el Array que tendra los elementos que se usaran dentro de la
		// consulta
		String[] targets = {};

		// Switch para obtener los elementos
		switch (indice_tabla) {
		case (0): // hd_meses_idiomas
			targets = new String[] { "id", "id_idioma", "mes", "nombre" };
			break;
		case (1): // hd_idiomas_textos
			targets = new String[] { "id", "id_idioma", "label", "texto" };
			break;
		case (2): // hd_categorias
			targets = new String[] { "id", "nombre_1", "nombre_2", "nombre_3",
					"nombre_4", "nombre_5", "nombre_6", "orden", "icono",
					"id_padre" };
			break;
		case (3): // hd_ciudades
			targets = new String[] { "id", "nombre", "portada",
					"actualizacion", "mapa", "calificar",
					"agradecimientos","anuncio" };
			break;
		case (4): // hd_ciudades_fotos
		case (5): // hd_ciudades_videos
			targets = new String[] { "id", "id_ciudad", "url", "nombre" };
			break;		
		case (6): // hd_emergencias
			targets = new String[] { "id", "nombre_1", "nombre_2", "nombre_3",
					"nombre_4", "nombre_5", "nombre_6", "telefono","id_ciudad" };
			break;
		case (7): // hd_eventos
			targets = new String[] { "id", "titulo", "lugar", "hora", "fecha",
					"inicio", "termino", "costo", "telefono", "web", "mail",
					"mapa", "desc_1", "desc_2", "desc_3", "desc_4", "desc_5",
					"desc_6", "imagen","id_ciudad", "activo" };
			break;
		case (8): // hd_idiomas
			targets = new String[] {"id","posicion","campo_indice"  };
			break;
		case (9): // hd_registros
			targets = new String[] { "id", "id_padre", "nombre", "direccion",
					"telefono", "email", "web", "desc_1", "desc_2", "desc_3",
					"desc_4", "desc_5", "desc_6", "espec_1", "espec_2",
					"espec_3", "espec_4", "espec_5", "espec_6", "mapa", "id_ciudad","id_categoria", "tipo" };
			break;
		case (10): // hd_registros_cupones
			targets = new String[] { "id", "id_registro", "url", "titulo",
					"descripcion" };
			break;
		case (11): // hd_registros_fotos
			targets = new String[] { "id", "id_registro", "url", "nombre",
					"orden" };
			break;
		case (12): // hd_registros_videos
			targets = new String[] { "id", "id_registro", "url", "nombre" };
			break;
			
		default:
			System.out.println("error Switch/case");
			targets = new String[] { "null" };
			break;
		}

		// Instancia la cadena a regresar y la inicialisamos
		String SENTENCIA = "null";

		// Asignamos el archivo JSON al JSON Parser
		jsonParser = new JsonParcer(json);

		// Invocador el la función de construir el objeto JSON y devolver de
		// acuerdo a los juegos de datos y campos
		if (jsonParser.buildJSONHashMap(tableNames[indice_tabla], targets)) {
			// Convertir los campos de tipo Array a String
			String LABELS = convertArrayToStringFields(targets);

			// Objeto que regresara todos los valores
			ArrayList<HashMap<String, String>> arreglo_registro = jsonParser
					.getArrayList();

			// Cargar los campos de la tabla en JSON
			String VALUES = concatena(targets.length, targets,
					arreglo_registro, index_json);

			// Cargar sentencia INSERT dependiendo del indice de la tabla
			SENTENCIA = "INSERT INTO " + tableNames[indice_tabla] + " ("
					+ LABELS + ") VALUES (" + VALUES + ")";
		}

		// Regresamos la cadena de la sentencia a ser ejecutada
		return SENTENCIA;
	}

	/**
	 * @catetgory Método
	 * @objeto Generar cadena de los valores de los registro a insertar
	 * @param int -- cantidad de registros a inseertar
	 * @param String -- regustros a insertar
	 * @param ArrayList -- Registros del array list
	 * @param int -- indice de registro a insertar
	 * @return String -- cadena de datos a inserrtar
	 */
	private String concatena(int length, String[] arr,
			ArrayList<HashMap<String, String>> json_val, int indice_json) {
		// String local a regresar
		String valores = "";

		// Recorremos y contruimos el String a regresar
		for (int x = 0; x < length; x++) {
			// Cargamos el valor del campo
			String valor = json_val.get(indice_json).get(arr[x]);

			//esto cambia el apostrofe por barra vertical para que no marque error de query
			valor = valor.replace("'", "|");

			// Separador a partir del segundo valor
			if (x != 0)
				valores += ", ";
			valores += "'" + valor + "'";
		}
		// Regresamos
		return valores;
	}

	/**
	 * @catetgory Método
	 * @objeto Generar cadena de los campos que se desea consultar
	 * @param String -- Cadena de los campos genereados
	 * @return String -- campos a consultar de la tabla /// Simular una
	 *         conversion de Arraylist a String
	 */
	private String convertArrayToStringFields(String[] obj) {
		// Retorno de la cadena
		String cadena = "";
		// Recorrer el array
		for (int u = 0; u < obj.length; u++) {
			// Indicar si es el primer dato del array
			if (u != 0)
				// Por lo menos el segundo
				cadena += " ," + obj[u];
			else
				// El primero y evitar la ","
				cadena += obj[u];
		}
		// Regresamos la cadena
		return cadena;
	}
}
