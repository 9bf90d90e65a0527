/*
 * Full-screen language picker with a city image slider above it. One button is built per entry of
 * a fixed language list; tapping a button shows a spinner that cannot be cancelled and starts
 * DashboardActivity with that language id. The slider has one screen-wide image per
 * IMAGENES_LANGUAGE entry. A touch listener and a timed Handler runnable both page it by scrolling
 * to indiceIMG times the view width. They share indiceIMG and estadoMov, so a touch in progress
 * pauses the timer.
 */
package com.tortevan.huatulco;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.tortevan.constantes.Constantes;
import com.tortevan.imagenes.DrawableImageAndResize;

import java.util.ArrayList;
import java.util.HashMap;

public class LanguageActivity extends SherlockActivity{
	
	HorizontalScrollView scrollImages;
	
	ProgressDialog dialog = null;

	Constantes CONSTANTES = new Constantes();
	
	/**
	 * X position where the current touch began. It is set only while estadoMov is false, so it
	 * keeps the first ACTION_DOWN of a gesture.
	 */
	double entro = 0;
	
	/**
	 * Current slider page. The scroll offset is this index times the scroll view's width.
	 */
	int indiceIMG = 0;
	
	/**
	 * True from touch down until the release is handled. While it is true, the auto-advance skips
	 * its step and the touch listener does not snap.
	 */
	boolean estadoMov = false;
	
	Handler handler = new Handler();
	 
	 @SuppressWarnings("deprecation")
	@Override
	 public void onCreate(Bundle savedInstanceState){
		 // requestWindowFeature has to run before setContentView, which is why both window calls
		 // come first.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);	
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    super.onCreate(savedInstanceState);	    
	  	setContentView( R.layout.activity_language );
	  	
	  	// Images go in before the listeners are attached. setScrollListeners also starts the
	  	// auto-advance timer.
	  	this.setLanguages( this.getHashMapLanguages() );
	  	this.setImages( this.getHashMapImages() );
	  	this.setScrollListeners();
	 }
	
	public boolean setLanguages(ArrayList<HashMap<String, String>> side_list){
		boolean estado = true;
	    RelativeLayout new_row;
	    
	    LinearLayout sideView = (LinearLayout) findViewById(R.id.container_languages);
	    
	    for(int i=0; i<side_list.size(); i++){
	    	try {
				new_row =  (RelativeLayout) View.inflate(this, R.layout.icono_idioma, null);   
				Button idioma_btn = (Button) new_row.findViewById(R.id.button_idioma);				
				
				// A name such as "idioma_1_bg" becomes "drawable/idioma_1_bg" and is looked up by
				// name. If getDrawable throws, the catch logs the error, returns false and stops
				// the loop, so later languages get no button.
				String strIcono = "drawable/" + side_list.get(i).get( "icono" );
				int imageResource = getResources().getIdentifier(strIcono, null, getPackageName());			 
				Drawable image = getResources().getDrawable(imageResource);
				
				final String identificador = side_list.get(i).get( "identificador" );
					
				idioma_btn.setBackgroundDrawable( image );				
				
				idioma_btn.setOnClickListener( new View.OnClickListener() {
					
					public void onClick(View v) {
						// Held in a field so that onResume can dismiss it when the user comes back
						// from the dashboard.
						dialog = new ProgressDialog(LanguageActivity.this);
						String loading =  "Cargando..\nLoading..\nPatientez SVP.." ;		 
						dialog.setMessage(loading);
						dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						dialog.setProgress(0);
						dialog.show();
						dialog.setCancelable(false);
						
						Intent intent = new Intent(LanguageActivity.this, DashboardActivity.class);
						// identificador is "1" or "2" from getHashMapLanguages.
						intent.putExtra("idioma", identificador);
						startActivity(intent);
					}
				});
		    	
				sideView.addView(new_row);		
				
			} catch (Exception e) {
				Log.e("setLanguages",e.getMessage());
				estado = false;
				break;
			}
	    }
	    return estado;
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		// dialog stays null until the first tap, so the first resume has nothing to dismiss.
		if ( dialog != null ) {
			 dialog.dismiss();
		}
	}
	
	/**
	 * setLanguages reads only "icono" and "identificador"; "title" is not read by the code shown.
	 */
	public ArrayList<HashMap<String, String>> getHashMapLanguages(){
		ArrayList<HashMap<String, String>> side_list = new ArrayList<HashMap<String, String>>();
		
		HashMap<String, String> temp;
	    temp = new HashMap<String, String>();
	    temp.put("title", "Español");
	    temp.put("icono", "idioma_1_bg");
	    temp.put("identificador", "1");
	    side_list.add(temp);
	    
	    temp = new HashMap<String, String>();
	    temp.put("title", "Ingles");
	    temp.put("icono", "idioma_2_bg");
	    temp.put("identificador", "2");
	    side_list.add(temp);
	    
	    return side_list;
	}
	
	public boolean setImages(ArrayList<HashMap<String, String>> side_list){
		boolean estado = true;
	    RelativeLayout new_row;
	    
	    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    int ancho = display.getWidth();
	    // Height is the display height times IMG_LANGUAGE_SLIDER_HEIGTH, rounded. If that fraction
	    // were 0.5 on an 800-pixel display, the slider would be 400 pixels tall.
	    int alto = (int) Math.round(display.getHeight()*CONSTANTES.IMG_LANGUAGE_SLIDER_HEIGTH);
	    
	    RelativeLayout imageCity =  (RelativeLayout) findViewById(R.id.images_city);
	    RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)imageCity.getLayoutParams();
	    // The container's existing layout params are changed in place before the images are added.
	    params.height = alto;  
	    
	    LinearLayout sideView = (LinearLayout) findViewById(R.id.h_scroll_images);
	    
	    for(int i=0; i<side_list.size(); i++){
	    	try {
				new_row =  (RelativeLayout) View.inflate(this, R.layout.language_image, null);   
				ImageView imgV = (ImageView) new_row.findViewById(R.id.image);			
	

	   			// Each image is sized to the full display width, so each one fills one page of the
	   			// width-based paging.
	   			new DrawableImageAndResize(this, this.getApplicationContext(), side_list.get(i).get("nombre"), ancho, alto, imgV);				
	   			
				sideView.addView(new_row);		
				
			} catch (Exception e) {
				Log.e("setLanguages",e.getMessage());
				estado = false;
				break;
			}
	    }
	    return estado;
	}
	
	public void setScrollListeners(){
		this.scrollImages = (HorizontalScrollView) this.findViewById(R.id.scroll_images);
		this.scrollImages.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {	
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(!estadoMov){
						entro = event.getX();			
						estadoMov = true;
					}
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					double salio = event.getX();					
					
					// A positive value means the finger moved left, which asks for the next image.
					// On a 480-wide view, going from 400 to 100 gives 300, which is more than 240,
					// so indiceIMG goes up by one.
					double movimiento =	entro-salio;
					// A swipe must exceed half the view width. Any shorter swipe, or a swipe past
					// either end, falls to the else branch and snaps back to the current page.
					if(movimiento>0 && movimiento>Math.round(scrollImages.getWidth()/2) && indiceIMG<CONSTANTES.IMAGENES_LANGUAGE.length ){
						indiceIMG++;
						estadoMov = false;
					}else if(movimiento<0 && (-1*movimiento)>Math.round(scrollImages.getWidth()/2) && indiceIMG>0 ){
						indiceIMG--;
						estadoMov = false;
					}
					else{
						scrollImages.scrollTo(scrollImages.getWidth()*indiceIMG, 0);
						estadoMov = false;
					}					
				}
				
				// This runs after a release and snaps to the page. During a drag estadoMov is
				// true, so the view scrolls freely.
				if(!estadoMov){
					scrollImages.scrollTo(scrollImages.getWidth()*indiceIMG, 0);
				}
				
				// Returns false so the HorizontalScrollView still handles the touch and scrolls
				// with the finger.
				return false;
			}
		});	
		// The first auto-advance is scheduled IMAGE_DISPLAY_LENGTH milliseconds after setup.
		handler.postDelayed(this.getRunnableStart(), CONSTANTES.IMAGE_DISPLAY_LENGTH );
	}
	
	@Override
	protected void onDestroy() {
		// Detiene el avance de las fotos
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	private Runnable getRunnableStart(){
		
		// Every 5 seconds, when no touch is in progress, this advances one page. After index
		// reaches the image count, it wraps to 0. It reposts itself each run, so it keeps going
		// until onDestroy clears the handler.
		Runnable runnable = new Runnable() { 
		   public void run() {
			   if(!estadoMov){
				    if(indiceIMG<CONSTANTES.IMAGENES_LANGUAGE.length ){
			    	indiceIMG++;
			    	scrollImages.scrollTo(scrollImages.getWidth()*indiceIMG, 0);
				    }else{
				    	// When the image list is empty, the index is already 0, so nothing moves.
				    	if(indiceIMG>0){
				    		indiceIMG=0;
				    		scrollImages.scrollTo(scrollImages.getWidth()*indiceIMG, 0);
				    	}
				    }
			   }
			   // Each run schedules a freshly built Runnable. removeCallbacksAndMessages(null) in
			   // onDestroy still clears whichever one is pending.
			   handler.postDelayed(getRunnableStart(), CONSTANTES.IMAGE_DISPLAY_LENGTH);
		   }
		};
		return runnable;
	}
	
	/**
	 * One map per IMAGENES_LANGUAGE entry, stored under "nombre", which is the key setImages
	 * reads.
	 */
	public ArrayList<HashMap<String, String>> getHashMapImages(){
		ArrayList<HashMap<String, String>> side_list = new ArrayList<HashMap<String, String>>();
		for(int i=0; i<CONSTANTES.IMAGENES_LANGUAGE.length; i++){
			HashMap<String, String> temp;
		    temp = new HashMap<String, String>();
		    temp.put("nombre", CONSTANTES.IMAGENES_LANGUAGE[i]);
		    side_list.add(temp);
		}
	    
	    return side_list;
	}
}
