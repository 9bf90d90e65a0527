/*
 * Displays the details of a single event whose fields arrive as Intent extras, and offers call,
 * mail, web, share and map actions for it. onCreate copies the extras into fields and reads the
 * "idioma" preference (default "1"), then runs configMenu, setData and configUI in that order.
 * setData builds the localized date line, cost and description, and configUI loads the image and
 * enables only the buttons whose data is non-empty. One shared click listener turns each button
 * press into an Intent, and IDIOMA values "1", "2" and "3" select Spanish, English and French
 * texts.
 */
package com.tortevan.huatulco;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.tortevan.constantes.Constantes;
import com.tortevan.imagenes.Download;

import java.io.File;

/**
 * *
 * Evento
 *
 * @file huatulco/Evento.java
 * @description Visualiza una vista con los datos del Evento Seleccionado
 *
 */
public class Evento extends SherlockActivity {

    /**
     * Supplies CIUDAD_LATLON for the map check and the per-language button labels read in
     * configUI.
     */
    Constantes CONSTANTES = new Constantes();
    /**
     * Index 0 is empty so a parsed month number 1 to 12 indexes directly; a month part "03" parses
     * to 3 and gives "Marzo".
     */
    public final String[] mesesEs = {"", "Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "noviembre", "Diciembre"};
    public final String[] mesesEn = {"", "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    public final String[] mesesFr = {"", "Janvier", "F\u00e9vrier", "Mars", "Avril", "Mai", "Juin", "Juillet", "Ao\u00fbt", "Septembre", "Octobre", "Novembre", "D\u00e9cembre"};

//	Activy
    Context cont;
    /**
     * Language code kept as a string; configUI uses it directly as an array index, while the share
     * texts use it minus one.
     */
    String IDIOMA;
    SharedPreferences prefs;
//	Datos Principales
    String titulo;
    String fecha;
    /**
     * End date in year-month-day form; Eventos sends "" when it equals the start date.
     */
    String fechaT;
    String email;
    String lugar;
    String telefono;
    String imagen;
    String mapa;
    String costo;
    String hora;
    /**
     * Optional end time; forced to "" when the extra is absent so later equals checks have a
     * value.
     */
    String horaT;
    String web;
    String descripcion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evento);
        //Hereda los Datos
        Bundle extras = getIntent().getExtras();
        // The fields are filled only when extras exist.
        if (extras != null) {
            titulo = extras.getString("titulo");
            fecha = extras.getString("fecha");
            fechaT = extras.getString("fechaT");
            email = extras.getString("email");
            lugar = extras.getString("lugar");
            telefono = extras.getString("telefono");
            imagen = extras.getString("imagen");
            mapa = extras.getString("mapa");
            // Trimming makes a whitespace-only cost equal "", which setData treats as no cost and
            // hides the cost view.
            costo = extras.getString("costo").trim();
            hora = extras.getString("hora");
            // Eventos puts "horaT" only when the event has one, so a missing extra is normal here.
            if (extras.getString("horaT") != null) {
                horaT = extras.getString("horaT");
            } else {
                horaT = "";
            }
            web = extras.getString("web");
            descripcion = extras.getString("desc");
        }
        cont = this.getApplicationContext();
        // Same preferences file that Eventos reads, so both screens agree on the language.
        prefs = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
        IDIOMA = prefs.getString("idioma", "1");
        // setData and configUI both read the fields filled above, so they must run after the
        // extras are copied.
        configMenu();
        setData();
        configUI();
    }

    public void setData() {
        TextView tVTitle = (TextView) findViewById(R.id.title);
        // A "|" in stored text stands for an apostrophe and is converted back for display.
        tVTitle.setText(titulo.replace("|", "'"));
        TextView tVSubTitle = (TextView) findViewById(R.id.subtitle);
        // setData rewrites hora, horaT and costo in place by adding prefixes, so running it a
        // second time would add the prefixes again.
        if (!hora.equals("")) {
            hora = ", " + hora;
        }
        String newFechaT = "";
        // "0000-00-00" is treated the same as an empty end date, so no end date is shown.
        if (!fechaT.equals("") && !fechaT.equals("0000-00-00")) {
            // Year-month-day is reordered to "day-MonthName year"; a month part "11" picks index
            // 11 of the chosen month array.
            String arrFecha[] = fechaT.split("-");
            String strFecha = arrFecha[2] + "-";
            int mes = Integer.parseInt(arrFecha[1]);

            // For an IDIOMA other than "1" to "3" no month name is appended and the date reads
            // "day- year".
            if (IDIOMA.equals("1")) {
                strFecha += mesesEs[mes];
            } else if (IDIOMA.equals("2")) {
                strFecha += mesesEn[mes];
            } else if (IDIOMA.equals("3")) {
                strFecha += mesesFr[mes];
            }
            strFecha += " " + arrFecha[0];
            newFechaT = ", \n" + strFecha;
        }
        // The start date uses day/month/year with slashes, unlike the dashed end date, and gets
        // the same "day-MonthName year" layout.
        String arrFecha[] = fecha.split("/");
        String strFecha = arrFecha[0] + "-";
        int mes = Integer.parseInt(arrFecha[1]);

        if (IDIOMA.equals("1")) {
            strFecha += mesesEs[mes];
        } else if (IDIOMA.equals("2")) {
            strFecha += mesesEn[mes];
        } else if (IDIOMA.equals("3")) {
            strFecha += mesesFr[mes];
        }
        if (!horaT.equals("")) {
            horaT = ", " + horaT;
        }
        strFecha += " " + arrFecha[2];
        // Result reads start date, start time, then a line break before the end date and end time;
        // empty parts add nothing because their prefixes were skipped.
        tVSubTitle.setText(strFecha + hora + newFechaT + horaT);
        TextView tVDesc = (TextView) findViewById(R.id.desc);
        TextView tVCosto = (TextView) findViewById(R.id.costo);
        // The "Costo: " label stays in Spanish for every language.
        if (!costo.equals("")) {
            costo = "Costo: " + costo + "\n";
            tVCosto.setText(costo);
        } else {
            tVCosto.setVisibility(View.GONE);
        }
        tVDesc.setText(descripcion.replace("|", "'"));
    }

    @SuppressLint("NewApi")
    public void configUI() {
        WindowManager w = getWindowManager();
        Display display = w.getDefaultDisplay();
        @SuppressWarnings("deprecation")
        int displayW = display.getWidth();

//		Imagen
        ImageView image = (ImageView) findViewById(R.id.image);

        if (!imagen.equals("")) {
            String urlImg = "http://www.guiaviajera.example/ui/eventos/";
            // Download receives the image file name, the screen width, the target view and
            // "defaultgaleria" as the drawable name to use as a fallback.
            new Download(this, getApplicationContext(), urlImg, imagen, displayW, 0, image, true, "defaultgaleria");
        } else {
            image.setVisibility(View.GONE);
        }
        Button bLlamar = (Button) findViewById(R.id.btn_llamar_e);
        Button bCorreo = (Button) findViewById(R.id.btn_correo_e);
        Button bWeb = (Button) findViewById(R.id.btn_web_e);
        Button bCompartir = (Button) findViewById(R.id.btn_compartir_e);
        Button bMapa = (Button) findViewById(R.id.btn_mapa);

        RelativeLayout rLMapa = (RelativeLayout) findViewById(R.id.container_mapa);

//		TextViews
        TextView txtLlamar = (TextView) findViewById(R.id.txt_llamar);
        TextView txtEmail = (TextView) findViewById(R.id.txt_correo);
        TextView txtSitio = (TextView) findViewById(R.id.txt_web);
        TextView txtCompartir = (TextView) findViewById(R.id.txt_compartir);

        TextView txtDireccion = (TextView) findViewById(R.id.direccion);

        // Each contact button gets the listener only when its value is non-empty; otherwise it
        // keeps no listener and shows its "off" background, so tapping it does nothing.
        if (!telefono.equals("")) {
            bLlamar.setOnClickListener(onClickListener);
            txtLlamar.setTextColor(0xffFFFFFF);

        } else {
            bLlamar.setBackgroundResource(R.drawable.tel_bg_off);
        }
        if (!email.equals("")) {
            bCorreo.setOnClickListener(onClickListener);
            txtEmail.setTextColor(0xffFFFFFF);
        } else {
            bCorreo.setBackgroundResource(R.drawable.mail_bg_off);
        }
        if (!web.equals("")) {
            bWeb.setOnClickListener(onClickListener);
            txtSitio.setTextColor(0xffFFFFFF);
        } else {
            bWeb.setBackgroundResource(R.drawable.web_bg_off);
        }
        // Spaces are removed before comparing with CIUDAD_LATLON, so "lat, lon" and "lat,lon"
        // count as the same point.
        String mapaTrim = mapa.replace(" ", "");
        if (!mapa.equals("")) {
            //15.832663557082807,-96.31948647167968 Valor default WS JSON
            if (!mapaTrim.equals(CONSTANTES.CIUDAD_LATLON)) {
                // The map block stays visible only when coordinates exist and differ from the
                // city's default point; then the place name is shown and the map button becomes
                // active.
                txtDireccion.setAlpha(50f);
                bMapa.setOnClickListener(onClickListener);
                txtDireccion.setText(lugar);
            } else {
                rLMapa.setVisibility(View.GONE);
            }
        } else {
            rLMapa.setVisibility(View.GONE);
        }
        // Labels are indexed by the language number itself (1 to 3), unlike the share texts, which
        // subtract one.
        txtLlamar.setText(this.CONSTANTES.STR_TELEFONO[Integer.parseInt(IDIOMA)]);
        txtEmail.setText(this.CONSTANTES.STR_EMAIL[Integer.parseInt(IDIOMA)]);
        txtSitio.setText(this.CONSTANTES.STR_SITIOWEB[Integer.parseInt(IDIOMA)]);
        txtCompartir.setText(this.CONSTANTES.STR_COMPARTIR[Integer.parseInt(IDIOMA)]);
        // Sharing needs no contact data, so this button is always active.
        bCompartir.setOnClickListener(onClickListener);
    }

//	OnClick Listener
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.d("onClickListener", "Inicio");
            // The same listener is registered on all five buttons and dispatches on the view id;
            // unknown ids fall through to default.
            switch (v.getId()) {

                case R.id.btn_llamar_e:
                    // ACTION_CALL places the call directly instead of opening the dialer, which
                    // Android allows only with the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + telefono));
                    startActivity(intent);
                    break;

                case R.id.btn_correo_e:
                    //cliente de email
                    Intent emails = new Intent(Intent.ACTION_SEND);

                    //agregar datos
                    emails.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    emails.putExtra(Intent.EXTRA_SUBJECT, "Contacto desde Guia Viajera");
                    emails.putExtra(Intent.EXTRA_TEXT, "Ha sido contacto por medio de la gu\u00eda tur\u00edstica m\u00f3vil Guia Viajera www.guiaviajera.example");

                    emails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The message/rfc822 type makes the chooser offer mail apps.
                    emails.setType("message/rfc822");
                    Evento.this.startActivity(Intent.createChooser(emails, "Choose an Email client :"));

                    break;

                case R.id.btn_web_e:
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + web));
                    startActivity(intent);
                    break;

                case R.id.btn_compartir_e:
                    // Builds and logs the path of the event image inside the app-private
                    // "Imagenes" directory, named by the image file name.
                    File dirImages = (new ContextWrapper(cont)).getDir("Imagenes", Context.MODE_PRIVATE);
                    File image = new File(dirImages + "/" + imagen);
                    Log.i("Path", image.getAbsolutePath());
                    // Maps IDIOMA "1", "2", "3" to array index 0, 1, 2 (Spanish, English, French).
                    int indi = Integer.parseInt(IDIOMA) - 1;
                    String[] contenido_1 = {"Te recomiendo", "I recommend", "Je te recommande"};

                    //Cliente de email
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("*/*");

                    //agregar datos
                    email.putExtra(Intent.EXTRA_SUBJECT, contenido_1[indi]);
                    // The body is built by dataBodyMail with the same language index.
                    email.putExtra(Intent.EXTRA_TEXT, dataBodyMail());

                    email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    email.setType("message/rfc822");
                    Evento.this.startActivity(Intent.createChooser(email, "Choose an Email client :"));

                    break;

                case R.id.btn_mapa:
//			    	Mapa
                    intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?f=d&daddr=" + mapa));
                    // setComponent sends the Intent straight to the maps app's activity, so no
                    // chooser appears; mapa is appended to the URI as the destination.
                    intent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Joins the localized greeting, the title, the app phrase, the contact header, place and
     * phone, the event image web address with the file name, and the availability line; index
     * IDIOMA minus one selects the language.
     */
    private String dataBodyMail() {
        int indice = Integer.parseInt(IDIOMA) - 1;
        String contenido_2[] = {"Hola,\n\nDescubr\u00ed ", "Hi,\n\nI found ", "Salut,\n\nJ\u00b4ai trouv\u00e9 "};
        String contenido_3[] = {" a trav\u00e9s de Guia Viajera ", " in the Guia Viajera ", " sur l' app. Guia Viajera "};
        String contenido_4[] = {"\n\nLos datos son: ", "\n\nThe contact info are: ", "\n\nLes donn\u00e9es sont: "};
        String contenido_5[] = {"\n\n Disponible en AppStore o Google Play. ", "\n\n Available in AppStore or Google Play. ", "\n\n Disponible sur AppStore ou Google Play."};
        String body = contenido_2[indice] + titulo + contenido_3[indice]
                + contenido_4[indice] + lugar + " "
                + telefono + "\n\nhttp://www.guiaviajera.example/ui/eventos/"
                + imagen + contenido_5[indice];
        return body;
    }

    /**
     * Every menu item, including the up arrow enabled in configMenu, closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("onOptionsItemSelected: ", "Click title");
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
