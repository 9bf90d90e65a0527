package com.tortevan.dataBase;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @category Clase
 * @objeto Base de datos local (SQLite) con las tablas que descarga la aplicacion
 */
public class DataBase extends SQLiteOpenHelper {

	private static final String DB_NAME = "huatulco.db";
	private static final int DB_VERSION = 1;

	// Esquema de las tablas locales
	private static final String[] ESQUEMA = {
			"CREATE TABLE hd_registros (id INTEGER PRIMARY KEY, id_padre INTEGER, nombre TEXT, direccion TEXT, telefono TEXT, email TEXT, web TEXT, "
					+ "desc_1 TEXT, desc_2 TEXT, desc_3 TEXT, desc_4 TEXT, desc_5 TEXT, desc_6 TEXT, "
					+ "espec_1 TEXT, espec_2 TEXT, espec_3 TEXT, espec_4 TEXT, espec_5 TEXT, espec_6 TEXT, "
					+ "mapa TEXT, id_ciudad INTEGER, id_categoria INTEGER, tipo INTEGER)",
			"CREATE TABLE hd_registros_fotos (id INTEGER PRIMARY KEY, id_registro INTEGER, url TEXT, nombre TEXT, orden INTEGER)",
			"CREATE TABLE hd_registros_videos (id INTEGER PRIMARY KEY, id_registro INTEGER, url TEXT, nombre TEXT)",
			"CREATE TABLE hd_registros_cupones (id INTEGER PRIMARY KEY, id_registro INTEGER, url TEXT)",
			"CREATE TABLE hd_categorias (id INTEGER PRIMARY KEY, nombre_1 TEXT, nombre_2 TEXT, nombre_3 TEXT, nombre_4 TEXT, nombre_5 TEXT, nombre_6 TEXT, "
					+ "orden INTEGER, icono TEXT, id_padre INTEGER)",
			"CREATE TABLE hd_ciudades (id INTEGER PRIMARY KEY, nombre TEXT, logo TEXT, googleplay TEXT)",
			"CREATE TABLE hd_emergencias (id INTEGER PRIMARY KEY, nombre_1 TEXT, nombre_2 TEXT, nombre_3 TEXT, nombre_4 TEXT, nombre_5 TEXT, nombre_6 TEXT, "
					+ "telefono TEXT, id_ciudad INTEGER)",
			"CREATE TABLE hd_ciudades_videos (id INTEGER PRIMARY KEY, id_ciudad INTEGER, nombre TEXT, url TEXT)" };

	private final Context myContext;

	public DataBase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.myContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sentencia : ESQUEMA)
			db.execSQL(sentencia);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Indica si la base de datos ya existe en el dispositivo
	 */
	public boolean checkDataBase() {
		return myContext.getDatabasePath(DB_NAME).exists();
	}

	/**
	 * Crea la base de datos con su esquema; una existente no se toca
	 */
	public void createDataBase() throws IOException {
		if (!checkDataBase())
			getWritableDatabase();
	}

	public void openDataBase() throws SQLException {
		getWritableDatabase();
	}

	/**
	 * Ejecuta una sentencia de escritura (INSERT, UPDATE o DELETE)
	 */
	public boolean InsertQuery(String sql) {
		try {
			getWritableDatabase().execSQL(sql);
			return true;
		} catch (SQLException e) {
			Log.e("InsertQuery", e.toString());
			return false;
		}
	}

	/**
	 * Regresa un mapa por fila con el texto de cada columna nombrada en campos
	 */
	public ArrayList<HashMap<String, String>> SelectQuery(String sql, String[] campos) {
		ArrayList<HashMap<String, String>> filas = new ArrayList<HashMap<String, String>>();
		Cursor cursor = getReadableDatabase().rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				HashMap<String, String> fila = new HashMap<String, String>();
				for (String campo : campos)
					fila.put(campo, cursor.getString(cursor.getColumnIndexOrThrow(campo)));
				filas.add(fila);
			}
		} finally {
			cursor.close();
		}
		return filas;
	}
}
