/*
 * Holds the app's fixed settings for one city as instance fields: its id, name, coordinates and
 * time zone, server URLs, image-size fractions, display times, and four-slot label arrays for the
 * menu and messages. Every field is non-static, so code reads them through a Constantes instance,
 * and the query URLs are computed while that object is constructed. Each label array keeps an
 * empty string in slot 0, with Spanish, English and French text in slots 1 to 3.
 */
package com.tortevan.constantes;

//Variables constantes
public class Constantes {

	// ID y nombre de la ciudad
	public final int ID_CIUDAD = 41;//Huatulco
	public final String STR_CIUDAD = "Bahías de Huatulco";//Huatulco
	
	//coordenadas de la ciudad
	public final String CIUDAD_LATLON = "15.832663557082807,-96.31948647167968";//Huatulco
	
	//zona horaria
	public final String ZONA_HORARIA = "America/Mexico_City";//Huatulco
	
	/**
	 * The id parameter matches the package of R, com.tortevan.huatulco.
	 */
	public final String URL_CALIFICAR = "https://play.google.com/store/apps/details?id=com.tortevan.huatulco";

	public final int REGISTRO_OCV = 0;
	
	/**
	 * Ten suffixes in order, _01 through _10; this field is not final, so the array it refers to
	 * can be replaced at run time.
	 */
	public String[] IMAGENES_LANGUAGE = new String[] { "_01", "_02",
		"_03", "_04", "_05", "_06", "_07", "_08", "_09", "_10" };
	
	// porcentajes para las imagenes
	public final double IMG_LANGUAGE_SLIDER_HEIGTH = 0.35;

	/**
	 * Stored as fractions rather than whole percentages: 0.33 means 33 percent, so applied to a
	 * size of 1000 it gives 330.
	 */
	public final double IMG_SLIDER_HEIGTH = 0.33;
	public final double IMG_BLOQUE1_HEIGTH = 0.20;
	public final double IMG_BLOQUE2_HEIGTH = 0.15;

	public final int MAX_LENGHT_BLOQUE = 20;
	public final int MAX_LENGHT_SLIDER = 30;
	/**
	 * 500 milliseconds is half a second.
	 */
	public final long TIME_CHANGE_LOCAL_TIME = 500L; // los 500 son milisegundos
	
	// url de imagenes
	public final String URL_IMG_REGISTROS = "http://guide.example/ui/registros/";
	/**
	 * Unlike the neighbouring image URLs this one uses the www host; each base ends with a slash,
	 * so only a file name needs to be appended.
	 */
	public final String URL_IMG_EVENTOS = "http://www.guide.example/ui/eventos/";
	public final String URL_IMG_REGISTROS_CROPS = "http://guide.example/ui/registros_crop/";
	public final String URL_IMG_ICONOS_CIUDADES = "http://guide.example/ui/ciudades/logos/";
	public final String URL_IMG_ICONOS_CATEGORIAS = "http://guide.example/ui/iconos/";

	// url para obtener todas las ciudades
	public final String URL_TODAS_LAS_CIUDADES = "http://guide.example/";

	// url del registro
	public final String URL_REGISTRO = "http://www.guide.example/registro/";

	// url de nosotros
	public final String URL_NOSOTROS = "http://www.guide.example/sitio/nosotros";

	// url de privacidad
	public final String URL_POLITICAS = "http://www.guide.example/sitio/politicas.html";
	
	// url de actualizacion
	public final String URL_UPDATE = "http://www.guide.example/PHP_XML_JSON/update_ar.php";
	/**
	 * A second endpoint on the same path as URL_UPDATE; only the script name differs.
	 */
	public final String URL_UPDATE_TO_DAY = "http://www.guide.example/PHP_XML_JSON/info_update_ar.php";

	// JSON DATA
	public final String URL_TORTEVAN = "http://www.guide.example/PHP_XML_JSON/androidJSON.php";
	/**
	 * These query URLs are built when a Constantes object is created. They must stay below
	 * URL_TORTEVAN and ID_CIUDAD, because a field initializer cannot read a field declared
	 * later. With ID 41, this one ends in "androidJSON.php?tag=hd_categorias&id_ciudad=41".
	 * Changing ID_CIUDAD changes every query.
	 */
	public final String CATEGORIAS = URL_TORTEVAN + "?tag=hd_categorias&id_ciudad=" + ID_CIUDAD;
	/**
	 * Built the same way as CATEGORIAS with only the tag value changed, so with the current id it
	 * ends in "androidJSON.php?tag=hd_ciudades&id_ciudad=41".
	 */
	public final String CIUDADES = URL_TORTEVAN + "?tag=hd_ciudades&id_ciudad=" + ID_CIUDAD;
	public final String EMERGENCIAS = URL_TORTEVAN + "?tag=hd_emergencias&id_ciudad=" + ID_CIUDAD;
	public final String VIDEOS_CIUDADES = URL_TORTEVAN + "?tag=hd_ciudades_videos&id_ciudad=" + ID_CIUDAD;
	public final String EVENTOS = URL_TORTEVAN + "?tag=hd_eventos&id_ciudad=" + ID_CIUDAD;
	public final String REGISTROS = URL_TORTEVAN + "?tag=hd_registros&id_ciudad=" + ID_CIUDAD;
	public final String REGISTROS_CUPONES = URL_TORTEVAN + "?tag=hd_registros_cupones&id_ciudad=" + ID_CIUDAD;
	public final String REGISTROS_FOTOS = URL_TORTEVAN + "?tag=hd_registros_fotos&id_ciudad=" + ID_CIUDAD;
	public final String REGISTROS_VIDEOS = URL_TORTEVAN + "?tag=hd_registros_videos&id_ciudad=" + ID_CIUDAD;
	public final String CLIMA = URL_TORTEVAN + "?tag=hd_clima&id_ciudad=" + ID_CIUDAD;
	public final String CAMBIO = URL_TORTEVAN + "?tag=hd_cambio&id_ciudad=" + ID_CIUDAD;
	/**
	 * The tag here is hd_cinemas even though the field is named CARTELERA, so searching the code
	 * for the tag will not find the field name.
	 */
	public final String CARTELERA = URL_TORTEVAN + "?tag=hd_cinemas&id_ciudad=" + ID_CIUDAD;

	// VARIABLES QUE COMPLEMENTA PARTE FIJA DE LA APLICACION
	public final String[] STR_TELEFONO = new String[] { "", "Llamar", "Call","Téléphoner" };

	/**
	 * Uses the same slot order as STR_TELEFONO; here all three languages use the same word.
	 */
	public final String[] STR_EMAIL = new String[] { "", "Email", "Email",
			"Email" };

	public final String[] STR_SITIOWEB = new String[] { "", "Sitio web",
			"Website", "Site web" };

	public final String[] STR_COMPARTIR = new String[] { "", "Compartir",
			"Share", "Partager" };
	
	public final String[] STR_IDIOMA = new String[] { "", "Idioma",
			"Languaje", "Langue" };

	public final String[] STR_REGISTRAR = new String[] { "",
			"Registrar su negocio", "Register your business", "Inscriptions" };

	public final String[] STR_NOSOTROS = new String[] { "", "Acerca de la app",
			"About this app", "Concernant l´app" };
	
	public final String[] STR_CALIFICAR  = new String[] { "", "Calificar la app",
		"Rate this app", "Noter cette app" };

	public final String[] STR_POLITICAS  = new String[] { "", "Políticas de privacidad",
		"Privacy policies", "Polique de privacité" };

	// mensaje de registro
	public final String[] STR_REGISTRO_AGREGADO_TITLE = new String[] { "",
			"Aviso", "Notice", "Attention" };
	/**
	 * Indexing with a language value from 1 to 3 picks the text, index 0 yields the empty string,
	 * and any index above 3 throws ArrayIndexOutOfBoundsException.
	 */
	public final String[] STR_REGISTRO_AGREGADO_F_DESC = new String[] { "",
			"El registro ha sido agregado a favoritos",
			"Record has been added to favorites",
			"Ce registre a été ajouté à vos favoris" };

	/**
	 * The visited counterpart of the favorites message, in the same four-slot order.
	 */
	public final String[] STR_REGISTRO_AGREGADO_V_DESC = new String[] { "",
			"El registro ha sido agregado a visitados.",
			"Record has been added to visited.",
			"Ce registre a été ajouté à vos endroits visités." };

	public final String[] STR_REGISTRO_AGREGADO_DESC = new String[] { "",
			"El registro ya ha sido agregado", "Registration has already been added",
			"Le registre a déjà été ajoutée" };

	// mensaje no videos disponibles
	public final String[] STR_NO_VIDEO_TITLE = new String[] { "",
			"No disponible", "Not available", "Non disponible" };
	/**
	 * Pairs with STR_NO_VIDEO_TITLE at the same index, so a title and a description in one
	 * language share a slot number.
	 */
	public final String[] STR_NO_VIDEO_DESC = new String[] { "",
			"No existen videos disponibles", "No video available",
			"Pas de vidéo disponible" };

	public final String[] STR_NO_EVENTOS_DESC = new String[] { "",
			"No existen eventos disponibles", "No event available",
			"Il n'y a pas d'événement enregistré" };

	// pantalla cartelera no hay cines disponibles
	public final String[] STR_NO_CARTELERA_DESC = new String[] { "",
			"No hay salas de cine disponibles", "No cinemas available",
			"Il n'y a pas de cinéma enregistré" };

	// VARIABLES QUE CONFORMA EL MENU DE LA APP
	public final String[] STR_ACTUALIZAR = new String[] { "", "Actualizar",
			"Update", "Actualiser" };

	public final String[] STR_AYUDA = new String[] { "", "Ayuda", "Help",
			"Urgences" };

	public final String[] STR_HORA = new String[] { "", "Hora", "Local time",
			"Heure locale" };

	public final String[] STR_CONSEJOS = new String[] { "", "Consejos", "Tips",
			"Conseils" };

	public final String[] STR_CALENDARIO = new String[] { "", "Calendario",
			"Calendar", "Calendrier" };

	public final String[] STR_VIDEOS = new String[] { "", "Videos", "Videos",
			"Vidéos" };

	public final String[] STR_CLIMA = new String[] { "", "Clima", "Weather",
			"Climat" };

	public final String[] STR_CAMBIO = new String[] { "", "Cambio", "Currency",
			"Tx. de change" };

	public final String[] STR_CARTELERA = new String[] { "", "Cines",
			"Cinemas", "Cinémas" };

	public final String[] STR_TODAS = new String[] { "", "Más guías",
			"More guides", "Autres guides" };

	/**
	 * Slot 2 of this array gives "Featured", and slot 1 gives "Destacados".
	 */
	public final String[] STR_DESTACADOS = new String[] { "", "Destacados",
			"Featured", "Recommandés" };

	public final String[] STR_CATEGORIAS = new String[] { "", "Categorias",
			"Categories", "Catégories" };

	public final String[] STR_TODOS_REG = new String[] { "",
			"Todos los registros", "All listing",
			"Tous les établissements" };

	/**
	 * Header labels for the favorites and visited lists, which use the same wording as the
	 * STR_REGISTRO_AGREGADO messages above.
	 */
	public final String[] STR_HEADER_FAVORITOS = new String[] { "", "Favoritos",
			"Favorites", "Favoris" };
	
	public final String[] STR_HEADER_VISITADOS = new String[] { "", "Visitados",
			"Visited", "Visités" };

	// tiempos de visualizacion en milisegundos
	public final long SPLASH_DISPLAY_LENGTH = 1000L;
	/**
	 * 5000 milliseconds is five seconds, five times the 1000-millisecond splash length.
	 */
	public final long IMAGE_DISPLAY_LENGTH = 5000L;
}
