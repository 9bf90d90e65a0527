/*
 * Shows the list of events for one city, grouped under month headers, and opens Evento for a
 * tapped row. onCreate reads the language preference, creates the DataBase, configures the action
 * bar and starts DescargaEventos. That task shows a spinner that cannot be cancelled, downloads
 * and parses the event JSON on a worker thread into the eventos field, then on the UI thread
 * dismisses the spinner and calls setEventos to build the rows. Each row's click handler passes
 * its map to irEvento, which copies the fields into extras for Evento.
 */
package com.tortevan.huatulco;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.tortevan.constantes.Constantes;
import com.tortevan.dataBase.DataBase;
import com.tortevan.descargas.DownloadJson;
import com.tortevan.parser.JsonParcer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * *
 * Eventos
 *
 * @file huatulco/Eventos.java
 * @description Obtiene la lista de Eventos registrados en Base en la ciudad
 *
 */
public class Eventos extends SherlockActivity {

    Constantes CONSTANTES = new Constantes();
    /**
     * Index 0 is empty so month numbers 1 to 12 index directly; getStrHeader reads these for the
     * list headers.
     */
    public final String[] mesesEs = {"", "Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "noviembre", "Diciembre"};
    public final String[] mesesEn = {"", "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    public final String[] mesesFr = {"", "Janvier", "F\u00e9vrier", "Mars", "Avril", "Mai", "Juin", "Juillet", "Ao\u00fbt", "Septembre", "Octobre", "Novembre", "D\u00e9cembre"};
    //	Activy
    String IDIOMA;
    SharedPreferences prefs;
    DataBase db;

    // Items a mostrar
    ArrayList<HashMap<String, String>> eventos;

    // progress dialog
    private ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventos);

        prefs = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
        IDIOMA = prefs.getString("idioma", "1");
        Log.d("IDIOMA", "" + IDIOMA);
        db = new DataBase(getApplicationContext());
        configMenu();
        DescargaEventos task = new DescargaEventos();
        task.execute();
    }

    /**
     * Walks eventos in list order and adds a header only when the month-year label differs from
     * the previous row's, so a month is grouped under one header only when its rows are adjacent.
     */
    public void setEventos() {
        LinearLayout llEventos = (LinearLayout) findViewById(R.id.eventos);

        RelativeLayout header;
        RelativeLayout new_row;
        String strHeader = "";

        for (int i = 0; i < eventos.size(); i++) {
            // Any error in one row is logged and only that row is skipped; rows already added stay
            // on screen.
            try {
                final HashMap<String, String> evento = eventos.get(i);
                String arrFecha[] = evento.get("inicio").split("-");
                // "inicio" is year-month-day, so the header reads "MonthName year" in the chosen
                // language.
                String strNewHeader = getStrHeader(Integer.parseInt(arrFecha[1])) + " " + arrFecha[0];
                if (!strHeader.equals(strNewHeader)) {
                    strHeader = strNewHeader;
                    header = (RelativeLayout) View.inflate(this, R.layout.list_row_eventos_header, null);
                    TextView hTitle = (TextView) header.findViewById(R.id.title);
                    hTitle.setText(strNewHeader);
                    llEventos.addView(header);
                }

                new_row = (RelativeLayout) View.inflate(this, R.layout.list_row_eventos, null);
                LinearLayout row_listener = (LinearLayout) new_row.findViewById(R.id.contenedor);
                row_listener.setBackgroundResource(R.drawable.list_selector);
                TextView txtVTitle = (TextView) new_row.findViewById(R.id.title);
                // Titles longer than 71 characters are cut to 68 plus "...", giving exactly 71; an
                // 80-character title shows its first 68, while a 71-character one is shown whole.
                if (evento.get("titulo").length() > 71) {
                    txtVTitle.setText(evento.get("titulo").substring(0, 68) + "...");
                } else {
                    txtVTitle.setText(evento.get("titulo"));
                }
                TextView txtVDia = (TextView) new_row.findViewById(R.id.dia);
                // A single-digit day is padded, so "7" is shown as "07".
                if (arrFecha[2].length() == 1) {
                    txtVDia.setText("0" + arrFecha[2]);
                } else {
                    txtVDia.setText(arrFecha[2]);
                }

                // The row's map is captured as final so each listener opens its own event.
                row_listener.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        irEvento(evento);
                    }
                });
                llEventos.addView(new_row);
            } catch (Exception e) {
                Log.e("setMenuCategorias for error", e.toString());
            }
        }
    }

    public void irEvento(HashMap<String, String> evento) {
        System.out.println(evento.toString());
        Intent intent = new Intent(this, Evento.class);
        intent.putExtra("titulo", evento.get("titulo"));
        intent.putExtra("fecha", evento.get("fecha"));


        // The end date is sent only when it differs from the start date; otherwise "" makes Evento
        // show a single date.
        if (!evento.get("termino").equals(evento.get("inicio"))) {
            intent.putExtra("fechaT", evento.get("termino"));
        } else {
            intent.putExtra("fechaT", "");
        }

        intent.putExtra("email", evento.get("email"));
        intent.putExtra("lugar", evento.get("lugar"));
        intent.putExtra("telefono", evento.get("telefono"));
        intent.putExtra("imagen", evento.get("imagen"));
        intent.putExtra("mapa", evento.get("mapa"));
        intent.putExtra("costo", evento.get("costo"));
        intent.putExtra("hora", evento.get("hora"));

        // horaT is sent only when present; Evento substitutes "" when the extra is missing.
        if (evento.get("horaT") != null) {
            intent.putExtra("horaT", evento.get("horaT"));
        }

        intent.putExtra("web", evento.get("web"));
        // The description is picked by language, so IDIOMA "2" reads the "desc_2" field.
        intent.putExtra("desc", evento.get("desc_" + IDIOMA));

        startActivity(intent);
    }

    /**
     * Any language other than "2" or "3" falls back to Spanish month names.
     */
    private String getStrHeader(int mes) {
        return IDIOMA.equals("2") ? mesesEn[mes]
                : IDIOMA.equals("3") ? mesesFr[mes] : mesesEs[mes];
    }


    /**
     * ***********************************************************************************************
     * Eventos Download
     * <p>
     * Descarga el JSon para obtener los Eventos
     */
    private class DescargaEventos extends AsyncTask<String, String, String> {

        DownloadJson json = new DownloadJson();
        JsonParcer parcer;
        boolean estado = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Eventos.this);
            String loading = "Cargando..\nLoading..\nPatientez SVP..";
            dialog.setMessage(loading);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setProgress(0);
            dialog.show();
            // Not cancelable, so the spinner stays until onPostExecute dismisses it.
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Prepares a Looper on the worker thread only when it has none, because Looper.prepare
            // throws if called twice on one thread.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            // eventos is written on the worker thread and read on the UI thread only after
            // completion; the returned string is constant, so a failed download shows up only as a
            // null list.
            eventos = dEventos();
            return "Se completo la descarga";
        }

        protected ArrayList<HashMap<String, String>> dEventos() {
            ArrayList<HashMap<String, String>> list = null;
            // The request names a fixed city id; a failed download is logged and null is returned.
            if (json.getJsonInternet("http://www.guiaviajera.example/PHP_XML_JSON/androidJSON.php?tag=hd_eventos&id_ciudad=41")) {
                parcer = new JsonParcer(json.getJson());
                // Keys extracted from each record under "hd_eventos"; the resulting maps use these
                // names, which setEventos and irEvento read.
                String campos[] = {"id", "titulo", "lugar", "hora", "horaT",
                        "fecha", "inicio", "termino", "costo", "telefono", "web",
                        "email", "mapa", "desc_1", "desc_2", "desc_3",
                        "desc_4", "desc_5", "desc_6", "imagen", "id_ciudad", "activo"};
                if (parcer.buildJSONHashMap("hd_eventos", campos)) {
                    list = parcer.getArrayList();
                } else {
                    Log.e("parcer fallido", "eventos");
                }
            } else {
                Log.e("descarga fallida", "eventos");
            }
            return list;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Any failure here is logged, leaving an empty screen. dialog is reset only
                // when setEventos completes.
                dialog.dismiss();
                setEventos();
                dialog = null;
            } catch (Exception e) {
                Log.e("setEventos", e.toString());
            }
            Log.d("Estado la data en el json", result);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logs the item title and closes the screen for any item, including the up arrow.
        Log.d("onOptionsItemSelected: ", (String) item.getTitle());
        finish();
        return true;
    }

    /**
     * Returns false when the action bar cannot be configured, leaving the default title.
     */
    private boolean configMenu() {
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
