/*
 * Shows the records of one category as a list in two sections: featured records (tipo 1) and all
 * other records. onCreate reads the category ids from the intent and the language from
 * preferences, then opens the database. setMenu then builds one SQL query per section.
 * setMenuRegistros runs each query and appends a header and one row per record to the categorias
 * layout. Each row loads the record's first photo and opens Registro with the record id when
 * tapped. The language code is used both as an array index and as a column suffix.
 */
package com.tortevan.huatulco;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.tortevan.constantes.Constantes;
import com.tortevan.dataBase.DataBase;
import com.tortevan.imagenes.DownloadAndResize;

import java.util.ArrayList;
import java.util.HashMap;

public class Registros extends SherlockActivity {

	/**
	 * Supplies the localized section titles, indexed by the language code, and the STR_CIUDAD
	 * fallback subtitle.
	 */
	Constantes CONSTANTES = new Constantes();

	DataBase db;
	SharedPreferences prefs;
	/**
	 * Language code from preferences, default "1". Integer.parseInt uses it as an index into the
	 * title arrays, and it also picks the espec_N subtitle column, so it must be numeric and
	 * within the arrays' bounds.
	 */
	String IDIOMA;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categorias);

		String strPadrecat = "";
		String rootCat = "";
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			strPadrecat = extras.getString("padreCat");
			rootCat = extras.getString("rootCat");
		}

		prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		IDIOMA = prefs.getString("idioma", "1");
		Log.d("IDIOMA", IDIOMA + "");

		db = new DataBase(getApplicationContext());

		// The action bar is set up before any rows are built. setMenu then fills the layout from
		// setContentView.
		configMenu();
		setMenu(strPadrecat, rootCat);

	}

	/**
	 * Sections appear in call order, because setMenuRegistros appends views. Featured records
	 * always come before the rest. An empty strPadrecat lists records from every child category of
	 * rootCat. Otherwise only records whose category is strPadrecat are listed.
	 */
	public void setMenu(String strPadrecat, String rootCat) {

		String query = "";

		if (strPadrecat.equals("")) {
			query = "SELECT hc.id FROM hd_categorias AS hc WHERE hc.id_padre = "
					+ idLiteral(rootCat) + " ORDER BY hc.orden ASC ";
			String[] campos = { "id" };
			ArrayList<HashMap<String, String>> listado = db.SelectQuery(query,
					campos);
			// Joins the child category ids into one OR group, e.g. ids 3 and 7 give "(
			// hr.id_categoria = 3 OR  hr.id_categoria = 7 )". Without children it compares
			// with NULL, which matches no row.
			String categorias = listado.isEmpty() ? "( hr.id_categoria = NULL )" : "(";

			for (int i = 0; i < listado.size(); i++)
				if (i != listado.size() - 1)
					categorias += " hr.id_categoria = "
							+ listado.get(i).get("id") + " OR ";
				else
					categorias += " hr.id_categoria = "
							+ listado.get(i).get("id") + " )";

			RelativeLayout new_row = (RelativeLayout) View.inflate(this,
					R.layout.list_row_menu_header, null);
			TextView txtVTitle = (TextView) new_row
					.findViewById(R.id.title);
			txtVTitle.setText(CONSTANTES.STR_DESTACADOS[Integer
					.parseInt(IDIOMA)]);

			// GROUP BY hr.id keeps one row per record even if the WHERE clause matches it more
			// than once.
			query = "SELECT hr.id, hr.nombre AS titulo, hr.espec_" + IDIOMA
					+ " AS subtitulo FROM hd_registros AS hr WHERE "
					+ categorias
					+ " AND hr.tipo == 1 GROUP BY hr.id ORDER BY hr.nombre ";
			System.out.println(query);
			setMenuRegistros(query, new_row);

			
			RelativeLayout new_row2 = (RelativeLayout) View.inflate(this,
					R.layout.list_row_menu_header, null);
			TextView txtVTitle2 = (TextView) new_row2
					.findViewById(R.id.title);
			txtVTitle2.setText(CONSTANTES.STR_TODOS_REG[Integer
					.parseInt(IDIOMA)]);

			// Same as the featured query except for tipo != 1, so the two sections never share a
			// record.
			query = "SELECT hr.id, hr.nombre AS titulo, hr.espec_" + IDIOMA
					+ " AS subtitulo FROM hd_registros AS hr WHERE "
					+ categorias
					+ " AND hr.tipo != 1 GROUP BY hr.id ORDER BY hr.nombre ";
			setMenuRegistros(query, new_row2);

		} else {

			// MArcador de Destacados
			RelativeLayout new_row = (RelativeLayout) View.inflate(this,
					R.layout.list_row_menu_header, null);
			TextView txtVTitle = (TextView) new_row
					.findViewById(R.id.title);
			txtVTitle.setText(CONSTANTES.STR_DESTACADOS[Integer
					.parseInt(IDIOMA)]);

			query = "SELECT hr.id, hr.nombre AS titulo, hr.espec_"
					+ IDIOMA
					+ " AS subtitulo FROM hd_registros AS hr WHERE hr.id_categoria = "
					+ idLiteral(strPadrecat)
					+ " AND hr.tipo == 1 GROUP BY hr.id ORDER BY hr.nombre ";
			setMenuRegistros(query, new_row);

			
			RelativeLayout new_row2 = (RelativeLayout) View.inflate(this,
					R.layout.list_row_menu_header, null);
			TextView txtVTitle2 = (TextView) new_row2
					.findViewById(R.id.title);
			txtVTitle2.setText(CONSTANTES.STR_TODOS_REG[Integer
					.parseInt(IDIOMA)]);

			query = "SELECT hr.id, hr.nombre AS titulo, hr.espec_"
					+ IDIOMA
					+ " AS subtitulo FROM hd_registros AS hr WHERE hr.id_categoria = "
					+ idLiteral(strPadrecat)
					+ " AND hr.tipo != 1 GROUP BY hr.id ORDER BY hr.nombre ";
			setMenuRegistros(query, new_row2);
		}

		
	}

	
	
	/**
	 * Turns an id into a numeric SQL literal, so only digits and an optional sign reach the query.
	 * For example, " 42 " gives "42". A null, blank or non-numeric value gives "NULL", which
	 * matches no row, so that section stays empty.
	 */
	private static String idLiteral(String value) {
		try {
			return String.valueOf(Long.parseLong(value.trim()));
		} catch (Exception e) {
			return "NULL";
		}
	}

	/**
	 * The header is added only when the query returns rows, so an empty section shows nothing. Any
	 * exception while building a row is logged and that row is skipped. The loop then continues
	 * with the next record.
	 */
	public void setMenuRegistros(String query, RelativeLayout header) {

		String[] campos = { "id", "titulo", "subtitulo" };
		ArrayList<HashMap<String, String>> listadoCategorias = db.SelectQuery(
				query, campos);

		LinearLayout llRegistros = (LinearLayout) findViewById(R.id.categorias);
		Log.d("Total", listadoCategorias.size() + "");

		if (listadoCategorias.size() > 0) {
			llRegistros.addView(header);
		}

		for (int i = 0; i < listadoCategorias.size(); i++) {

			try {

				HashMap<String, String> element = listadoCategorias.get(i);
				// Copied into a final local so the click listener below can capture this record's
				// id.
				final String id = element.get("id") + "";
				/* Creamos auto inflab dinamico */
				RelativeLayout new_row = (RelativeLayout) View.inflate(this,
						R.layout.list_row_registro, null);
				RelativeLayout row_listener = (RelativeLayout) new_row
						.findViewById(R.id.contenedor);
				row_listener.setBackgroundResource(R.drawable.list_selector);

				TextView txtVTitle = (TextView) new_row
						.findViewById(R.id.title);
				// Each '|' in the stored name is shown as an apostrophe. The subtitle below gets
				// the same treatment.
				txtVTitle.setText(element.get("titulo").replace("|", "'"));

				TextView txtVSubTitle = (TextView) new_row
						.findViewById(R.id.subtitle);
				String strSubtitle = element.get("subtitulo").replace("|", "'");
				// A subtitle that is blank after trimming is replaced by the STR_CIUDAD constant.
				if (strSubtitle.trim().equals(""))
					strSubtitle = CONSTANTES.STR_CIUDAD;
				txtVSubTitle.setText(strSubtitle);

				// Takes the photo with the lowest orden value as the row's thumbnail.
				String queryFoto = "SELECT url FROM hd_registros_fotos WHERE id_registro = "
						+ id + " ORDER BY orden ASC LIMIT 1";
				String[] campos1 = { "url" };
				ArrayList<HashMap<String, String>> listadoImagenes = db
						.SelectQuery(queryFoto, campos1);

				// When the record has no photo, get(0) throws. The exception is logged and
				// filename stays "".
				String filename = "";
				try {
					filename = listadoImagenes.get(0).get("url");
				} catch (Exception e) {
					Log.e("filename", e.toString());
				}

				ImageView imgV = (ImageView) new_row
						.findViewById(R.id.img_row);
				new DownloadAndResize(this, getApplicationContext(),
						"http://app-host.example/ui/registros/", filename, 260, 200,
						imgV, true, "default_list_reg");

				row_listener.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Log.d("Click cat", id + "");
						Intent intent = new Intent(Registros.this,
								Registro.class);
						// The id is passed as a String under the key "Id".
						intent.putExtra("Id", id);
						startActivity(intent);
					}
				});

				llRegistros.addView(new_row);

			} catch (Exception ex) {
				Log.e("setMenuCategorias for error", ex.toString());
			}
		}

	}

	
	/**
	 * Every action bar item, including the home-up arrow enabled in configMenu, closes this
	 * screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("onOptionsItemSelected: ", (String) item.getTitle());
		finish();
		return true;
	}

	/**
	 * Returns false when the support action bar cannot be configured, instead of letting the
	 * exception escape.
	 */
	private boolean configMenu() {
		boolean isConfig = true;

		try {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle("");
		} catch (Exception e) {
			isConfig = false;
		}
		return isConfig;
	}
}
