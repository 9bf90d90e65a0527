/*
 * Fills an ImageView with a picture named by filename, fetched from a base URL and scaled to a
 * given size. The constructor first shows a default drawable. It then uses a copy cached in the
 * app's private Imagenes directory if one exists, and otherwise starts DownloadImageTask. The task
 * downloads and scales the picture off the main thread, optionally stores the unscaled download in
 * Imagenes for later, and sets the view in onPostExecute. The cache is keyed by filename alone, so
 * the same name under different base URLs shares one file.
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

public class Download {

	private String[] url = new String[1];
	private int height, width;
	private ImageView imgV;
	private String filename;
	private Context cntxt;
	private boolean save = false;
	private boolean boolPng = false;
	
	 
	 public Download(Activity activ, Context cntxt, String url, String filename, int w, int h, ImageView imgV, boolean save, String defaultImg) {
		this.cntxt = cntxt; 
		this.url[0] = url;
		this.width = w;
		this.height = h;
		this.imgV = imgV;
		this.filename = filename;
		// The saved copy is written as PNG when ".png" appears anywhere in the name, and as JPEG
		// otherwise.
		this.boolPng = filename.toLowerCase().contains(".png");
		this.save = save;
		
		Bitmap img;
		
		// getIdentifier returns 0 when no drawable has that name, which leaves the view as it was.
		int id = activ.getResources().getIdentifier(defaultImg, "drawable", cntxt.getPackageName());
		if(id != 0){
			img = BitmapFactory.decodeResource(activ.getResources(), id);
			// The placeholder is scaled and set only for a fixed height; with height 0 it is not
			// set at all.
			if(this.height != 0)
			imgV.setImageBitmap(Resize(img, this.width, this.height));
		}
		
		File dirImages = new ContextWrapper(cntxt).getDir("Imagenes", Context.MODE_PRIVATE);
		
		File myPath = new File(dirImages+"/"+filename );
		
		// An empty filename never loads or downloads anything, so only the placeholder remains.
		if(myPath.exists() && !filename.equals("")){
			Bitmap bitmap = BitmapFactory.decodeFile(myPath.getAbsolutePath());
			imgV.setImageBitmap(Resize(bitmap, width, height));
		}else{
			if(!filename.equals("")) 
			new DownloadImageTask().execute(url);
		}
	}
	 
	 
	 /**
	  * Scales with a Matrix instead of to exact pixels. With h 0 the height scale equals the width
	  * scale: a 400x300 bitmap with w 200 gets 0.5 on both axes, since (300/400)*200/300 = 0.5.
	  * The result is 200x150, which keeps the aspect ratio.
	  */
	 public Bitmap Resize(Bitmap bitmap, int w, int h){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		System.out.println(width+":"+height);
		float scaleWidth = (float)w / width;
		float scaleHeight;
		if (h == 0){
			float proporcion = (float) height / (float) width;
			scaleHeight = proporcion * (float)w / (float)height ;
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
	     width = resizedBitmap.getWidth();
			 height = resizedBitmap.getHeight();
			 System.out.println("final: "+width+":"+height);
	     return resizedBitmap;
	 }
	 
	 /**
	  * Writes the bitmap at quality 100 to Imagenes/nombre and returns that path. Write errors are
	  * only printed, and the path is returned anyway.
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
		 * Runs its work on a background thread, reading the enclosing instance's url, filename,
		 * width, height and save fields.
		 */
		class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	    
			protected void onPreExecute() {
		       
		    }
			
			protected Bitmap doInBackground(String... urls) {
		    	// The address passed to execute is not read here; url[0] holds the same base
		    	// address.
		    	return DownloadAndResize(url[0], width, height);
		    }
		    
		    protected void onPostExecute(Bitmap bitmap) {
		        // A null result means the download failed, so the placeholder stays in place.
		        if(bitmap != null) {
		            imgV.setImageBitmap(bitmap);
		        }
		    }
		    
		    /**
		     * Downloads base plus filename and scales it with the instance's width and height, not
		     * w and h. It returns the scaled bitmap, or null after an IOException.
		     */
		    public Bitmap DownloadAndResize(String u, int w, int h) {
		    	Bitmap resizeImg = null;
		        Bitmap image = null;
		        boolean estado = false;
		        
		        try {
		            URL imageUrl = new URL(u+filename);
		            Log.d("Descargar",u+filename);
		            HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
		            conn.setDoInput(true);
		            conn.connect();
		            InputStream input = conn.getInputStream();
		            image = BitmapFactory.decodeStream(input);
		            input.close();
		            conn.disconnect();
		            resizeImg = Resize(image, width, height);
		            estado = true;
		        } catch (IOException ee) {
		            ee.printStackTrace();
		            Log.e("Error Download","Normal");
		        }
		        
		        // Only a successful download is saved. The full-size image is stored rather than
		        // the scaled one, so the cached copy is scaled again whenever it is loaded later.
		        if(save && estado){
		        	 String ruta = guardarImagen(cntxt, filename, image);
		        	 Log.i("DownloadAndResize SAVE",ruta); 
		        }
		        
		        return resizeImg;
		    } 
		    
		}

}
