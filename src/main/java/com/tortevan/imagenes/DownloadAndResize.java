/*
 * Fills an ImageView with a picture fetched from a base URL and scaled to a given size, keeping
 * downloads in the app's private Imagenes directory. The constructor shows a default drawable,
 * then shows a cached copy named by filename if one exists, or else starts DownloadImageTask. The
 * task first requests a bkp_-prefixed copy of the file from the server and falls back to the plain
 * name. It scales the result off the main thread, optionally saves the full-size download under
 * the plain name, and puts the image in the view in onPostExecute.
 */
package com.tortevan.imagenes;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadAndResize {

	private String[] url = new String[1];
	private int height, width;
	private ImageView imgV;
	private String filename;
	private Context cntxt;
	private boolean save = false;
	private boolean boolPng = false;
	
	 public DownloadAndResize(Activity activ, Context cntxt, String url, String filename, int w, int h, ImageView imgV, boolean save, String defaultImg) {
		this.cntxt = cntxt; 
		this.url[0] = url;
		this.width = w;
		this.height = h;
		this.imgV = imgV;
		this.filename = filename;
		// The saved copy becomes PNG when ".png" appears anywhere in the name, and JPEG otherwise.
		this.boolPng = filename.toLowerCase().contains(".png");
		this.save = save;
		
		
		Bitmap img;
		
		// getIdentifier returns 0 for an unknown drawable name, and then no placeholder is set.
		int id = activ.getResources().getIdentifier(defaultImg, "drawable", cntxt.getPackageName());
		if(id != 0){
			img = BitmapFactory.decodeResource(activ.getResources(), id);
			// With height 0 the placeholder is not set, so the view keeps whatever it showed
			// before.
			if(this.height != 0)
			imgV.setImageBitmap(Resize(img, this.width, this.height));
		}
		
		File dirImages = new ContextWrapper(cntxt).getDir("Imagenes", Context.MODE_PRIVATE);
		
		File myPath = new File(dirImages+"/"+filename );
		// An empty filename skips both the cache and the download, leaving just the placeholder.
		if(myPath.exists() && !filename.equals("") ){
			Bitmap bitmap = BitmapFactory.decodeFile(myPath.getAbsolutePath());
			// The cached file holds the full-size download, so it is scaled again on every load.
			imgV.setImageBitmap(Resize(bitmap, width, height));
			}else{
				if(!filename.equals("")) 
				new DownloadImageTask().execute(url);
			}
	}
	 
	 
	 /**
	  * Scales with a Matrix. With h 0 the height scale equals the width scale: for a 300x400
	  * bitmap and w 150, proporcion is 0.75 and scaleHeight is (150/0.75)/400 = 0.5, which matches
	  * scaleWidth. The result is 150x200.
	  */
	 public Bitmap Resize(Bitmap bitmap, int w, int h){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		float scaleWidth = (float)w / width;
		float scaleHeight;
		if (h == 0){
			float proporcion = (float) width / (float) height;
			scaleHeight = (w / proporcion) / height ;
		}else{
	       scaleHeight = (float)h / height;
		}
		
		
	     // create matrix for the manipulation
	     Matrix matrix = new Matrix();
	     // resize the bit map
	     matrix.postScale(scaleWidth, scaleHeight);

	     // recreate the new Bitmap
	     Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
	                        width, height, matrix, false);

	     return resizedBitmap;
	 }
	 
	 /**
	  * Writes the bitmap at quality 100 to Imagenes/nombre and returns that path even when writing
	  * failed, since errors are only printed.
	  */
	 private String guardarImagen(Context context, String nombre, Bitmap imagen) {
		    ContextWrapper cw = new ContextWrapper(context);
		    File dirImages = cw.getDir("Imagenes", Context.MODE_PRIVATE);
		    // Crear imagen en su directorio
		    File myPath = new File(dirImages, nombre);
		    // Escribir bits en el achivo
		    FileOutputStream fos = null;
		    try {
		        fos = new FileOutputStream(myPath);
		        // Usa el metodo comprimir para escribir los bits en la imagen.
		        if(boolPng){
		         imagen.compress(Bitmap.CompressFormat.PNG, 100, fos);
		        }else{
		         imagen.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		        }
		        
		        fos.flush();
		        fos.close();
		    } catch (FileNotFoundException e) {
		        e.printStackTrace();
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		    return myPath.getAbsolutePath();
	 }
	 
	 
	 	
		/**
		 * Runs its work on a background thread using the enclosing instance's url, filename,
		 * width, height and save fields.
		 */
		class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	    
			protected void onPreExecute() {
		       
		    }
			
			protected Bitmap doInBackground(String... urls) {
		    	// The address passed to execute is not read; url[0] holds the same base, and the
		    	// stored width and height become w and h.
		    	return DownloadAndResize(url[0], width, height);
		    }
		    
		    protected void onPostExecute(Bitmap bitmap) {
		        if(bitmap != null) {
		            imgV.setImageBitmap(bitmap);
		        }
		    }
		    
		    /**
		     * Whichever of the two addresses downloads first is scaled to w by h and returned; if
		     * both throw IOException, the result is null. The log line shows the plain name even
		     * though the bkp_ copy is requested first.
		     */
		    public Bitmap DownloadAndResize(String u, int w, int h) {
		    	Bitmap loadedImageResized = null;
		        Bitmap image = null;
		        boolean estado = false;
		        
		        try {
		        	Log.d("Descargar",u+filename);
		            URL imageUrl = new URL(u+"bkp_"+filename);
		            HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
		            conn.setDoInput(true);
		            conn.connect();
		            InputStream input = conn.getInputStream();
		            image = BitmapFactory.decodeStream(input);
		            input.close();
		            conn.disconnect();
		            loadedImageResized = Resize(image, w, h);
		            estado = true;
		        } catch (IOException e) {
		            e.printStackTrace();
		            Log.e("Error Download","bkp_");
		            // Fall back to the original image when the backup copy is not available
		            try {
			            URL imageUrl = new URL(u+filename);
			            HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
			            conn.setDoInput(true);
			            conn.connect();
			            InputStream input = conn.getInputStream();
			            image = BitmapFactory.decodeStream(input);
			            input.close();
			            conn.disconnect();
			            loadedImageResized = Resize(image, w, h);
			            estado = true;
		            } catch (IOException ee) {
			            ee.printStackTrace();
			            Log.e("Error Download","Normal");
		            }
		        }
		        
		        // The image is stored under the plain filename even when the bkp_ copy was the one
		        // downloaded, so the constructor's cache check finds it next time.
		        if(save && estado){
		        	 String ruta = guardarImagen(cntxt, filename, image);
		        	 Log.i("DownloadAndResize SAVE",ruta); 
		        }
		        
		        return loadedImageResized;
		    } 
		    
		}

}
