/*
 * Loads bitmaps for list rows off the calling thread and hands each back, keyed by a row position.
 * Public loadImage queues every request on a worker thread that the constructor starts. That task
 * may block while the loader is locked. The private loadImage then picks a source from the request
 * string: the soft-reference cache, a country drawable, an HTTP download, generated initials or a
 * contact photo. It posts the result to the listener through a Handler bound to the constructing
 * thread. The flags and the load window are shared by both threads, and the static helpers also
 * use the static context that the constructor sets.
 */
package com.belvitix.utils;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;

import com.belvitix.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SyncImageLoader {
    protected static final String THIS_FILE = "SyncImageLoader";
    /**
     * Monitor that queued tasks wait on while loading is locked; only unlock() notifies it.
     */
    private Object lock = new Object();
	/**
	 * Read on both the worker and the main thread, hence volatile; when false, queued tasks wait
	 * and delivered results are dropped.
	 */
	private volatile boolean mAllowLoad = true;
	/**
	 * While true, every queued request loads whatever its position; lock() clears it and restore()
	 * sets it again.
	 */
	private volatile boolean firstLoad = true;
	/**
	 * Inclusive position window used once firstLoad is false; both ends start at 0, so until
	 * setLoadLimit is called only position 0 passes.
	 */
	private int mStartLoadLimit = 0;
	private int mStopLoadLimit = 0;
    /**
     * Created with no Looper argument, so it posts to the thread that constructed the loader, and
     * every listener callback runs there.
     */
    final Handler handler = new Handler();
    
    /**
     * Soft references let the runtime reclaim bitmaps under memory pressure, and a cleared entry
     * is reloaded; only worker-thread tasks touch this map.
     */
    private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
    RunInOtherThread runInOutherThread;
    /**
     * Download folder for HTTP images, under the external storage root.
     */
    String airsim_image_filepath= Environment.getExternalStorageDirectory().toString()+"/.airsim/";
    /**
     * Static, so the context from the most recently constructed loader is used by every instance
     * and by the static helpers.
     */
    static Context context;
    
    
    public SyncImageLoader(Context context){
    	SyncImageLoader.context = context;
    	
    	runInOutherThread = new RunInOtherThread();
		runInOutherThread.start();

    }
    
    
    public static Bitmap GetImageUsrname_and_name_callistrory(String usrnameandname) throws IOException {
    	 Bitmap contactImage = null;
		return contactImage;
    	
    }
    
    
    /**
     * Always returns null, so the [vsc] branch of loadImage always falls back to drawn initials.
     */
    public static Bitmap GetImageUsrname_and_name(String usrnameandname) throws IOException {
    	 Bitmap contactImage = null;
		return contactImage;
    	
    }
    
    

	
    public interface OnImageLoadListener {
		public void onImageLoad(Integer t, Bitmap bitmap);
		public void onError(Integer t);
	}
	
	/**
	 * A reversed range such as (10, 5) is ignored, and the previous window is kept.
	 */
	public void setLoadLimit(int startLoadLimit,int stopLoadLimit) {
		if(startLoadLimit > stopLoadLimit){
			return;
		}
		mStartLoadLimit = startLoadLimit;
		mStopLoadLimit = stopLoadLimit;
	}
	
	/**
	 * Sets both flags but does not notify the lock, so tasks already waiting stay blocked until
	 * unlock().
	 */
	public void restore(){
		mAllowLoad = true;
		firstLoad = true;
	}
	
	/**
	 * Pauses loading: tasks that start later will wait, and results delivered now are dropped;
	 * clearing firstLoad makes later loads subject to the window.
	 */
	public void lock(){
		mAllowLoad = false;
		firstLoad = false;
	}
	
	/**
	 * notifyAll wakes every waiting task; since firstLoad stays false, each one then loads only if
	 * its position is inside the window.
	 */
	public void unlock(){
		mAllowLoad = true;
		synchronized (lock) {
			lock.notifyAll();
		}
	}
	
	/**
	 * Copies the arguments into finals for the posted task, which runs later on the worker thread
	 * in post order.
	 */
	public void loadImage(Integer t, String imageUrl,OnImageLoadListener listener) {
		final Integer temp = t;
		final String mImageUrl = imageUrl;
		final OnImageLoadListener mListener = listener;
    	runInOutherThread.getHandler().post(new Runnable() {  
            @Override  
            public void run() {  
				// The flag is checked once under the monitor; a woken or interrupted task goes on
				// without checking it again.
				synchronized (lock) {
					if (!mAllowLoad) {
						try {
							Log.d(THIS_FILE, "wait start.....");
							lock.wait();
							Log.d(THIS_FILE, "wait end.....");
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				if (mAllowLoad && firstLoad) {
					loadImage(mImageUrl, temp, mListener);
					
				}

				// Inclusive window test: with limits 3 and 8, position 8 loads and position 9 is
				// skipped.
				if (mAllowLoad && temp <= mStopLoadLimit && temp >= mStartLoadLimit) {
					loadImage(mImageUrl, temp, mListener);

				}
            }
    	});
	}
	
	/**
	 * Resolves imageUrl in this order: cache, the country: prefix, a plain URL download, the [vsc]
	 * initials, then a contact photo. Each result is posted to the main handler, which delivers it
	 * only while mAllowLoad is true.
	 */
	private void loadImage(String imageUrl, final Integer position,final OnImageLoadListener listener) {
		
		// A hit whose bitmap has been reclaimed falls through and is loaded again.
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			final Bitmap cached = softReference.get();
			if (cached != null) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (mAllowLoad) {
							listener.onImageLoad(position, cached);
						}
					}
				});

				return;
			}
		}
		
		// An indexOf of 0 means the string starts with the prefix.
		if(imageUrl !=null && imageUrl.indexOf("country:")==0){
			
			if (imageCache.containsKey(imageUrl)) {
				SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
				final Bitmap cached = softReference.get();
				if (cached != null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (mAllowLoad) {
								listener.onImageLoad(position, cached);
							}
						}
					});

					return;
				}
			}
			
			
			// Strips every occurrence of the prefix and looks up a drawable named x plus the rest,
			// so country:us resolves to xus; an unknown name gives 0, and the request ends with no
			// callback.
			String DrawableNaem = imageUrl.replaceAll("country:", "");
			int drawableId = context.getResources().getIdentifier("x"+DrawableNaem, "drawable",
					context.getPackageName());

			if (drawableId <= 0) {
				return;
			}
			Drawable contactImage = null;
			contactImage = context.getResources().getDrawable(drawableId);

			if (contactImage == null) {
				return;
			}


			
			// Decoded apart from the Drawable above; a null decode is not cached but is still
			// delivered.
			final Bitmap image = BitmapFactory.decodeResource(context.getResources(),drawableId);
			

			if (image != null) {
				imageCache.put(imageUrl, new SoftReference<Bitmap>(image));
			}

			
			
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (mAllowLoad) {
						listener.onImageLoad(position, image);
					}
				}
			});
			
			return;
		}
		
		try {
			// Anything without [vsc] or photoid: is downloaded over HTTP with image.jpg passed as
			// the file name, then decoded from the returned name; the result, possibly null, is
			// cached and delivered without rounding.
			if (imageUrl != null && imageUrl.indexOf("[vsc]") < 0 && imageUrl.indexOf("photoid:") < 0) {
				String fllesname = HttpDownLoad.downloadFileByhttp(imageUrl,airsim_image_filepath, "image.jpg");
				final Bitmap bitmap = BitmapFactory.decodeFile(airsim_image_filepath + fllesname);
				if (bitmap != null) {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				}
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (mAllowLoad) {
							listener.onImageLoad(position, bitmap);
						}
					}
				});
				return;
			} else if (imageUrl != null && imageUrl.indexOf("[vsc]")>=0) {
				final Bitmap img;

				try {
					// imageUrl has the form prefix[vsc]text here.
					img = GetImageUsrname_and_name(imageUrl);
					if(img !=null){
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (mAllowLoad) {
									if(img !=null)
									listener.onImageLoad(position, SyncImageLoader.toRoundCorner(img, 100));
								}
							}
						});
					}else{
					
						// The initials are the first character of text plus the first character of
						// its second space-separated word, so bob[vsc]John Smith gives JS; a
						// single word gives one letter, and empty text keeps U.
						int xlocation =  imageUrl.indexOf("[vsc]");
						String usrname = imageUrl.substring(0, xlocation);
						String text = imageUrl.substring(xlocation+5);
						String text_showline0 = "U";
						if(text!=null && text.length()>0){
							text_showline0 = text.substring(0,1);
							String[] text_data = text.split(" ");
							if(text_data.length>=2 && String.valueOf(text_data[1]).length()>0){
								text_showline0+=text_data[1].substring(0,1);
							}
						}
						Bitmap img_bg = BitmapFactory.decodeResource(context.getResources(),R.drawable.contact_bg);;
						// Generated avatars are rounded with radius 150, contact photos with 100;
						// neither is cached.
						final Bitmap img_on_bg = new drawimagetools(context).drawTextToBitmap2(img_bg, text_showline0);
							handler.post(new Runnable() {
								@Override
								public void run() {
									if (mAllowLoad) {
										if(img_on_bg !=null)
										listener.onImageLoad(position, SyncImageLoader.toRoundCorner(img_on_bg, 150));
									}
								}
							});
					}
				} catch (IOException e) {
					// Error callbacks skip the mAllowLoad check, so they arrive even while the
					// loader is locked.
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onError(position);
						}
					});
					e.printStackTrace();
				}

				return;
			}
			
			
			// -1 means no contact id; loadImageFromUrl then returns null, and the HK placeholder
			// is shown.
			long contactid = -1;
			// An indexOf above 0 needs text before the marker: 42photoid:7 sets contactid to 7 and
			// imageUrl to 42, which becomes the looked-up id. A string starting with photoid: is
			// not split.
			if(imageUrl !=null && imageUrl.indexOf("photoid:")>0){
				int id = imageUrl.indexOf("photoid:");
				
				String photoid = imageUrl.substring(id + 8);
				if(photoid!=null && photoid.length()>0){
					contactid = Long.valueOf(photoid);
				}
				imageUrl = imageUrl.substring(0, id);
			}
			final Bitmap imgfromphotoid = loadImageFromUrl(imageUrl,contactid);
			if(imgfromphotoid != null){
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mAllowLoad) {
							listener.onImageLoad(position, SyncImageLoader.toRoundCorner(imgfromphotoid, 100));
						}
					}
				});
			}else{
				// Placeholder avatar drawn with the text HK on contact_bg.
				Bitmap img_bg = BitmapFactory.decodeResource(context.getResources(),R.drawable.contact_bg);;
				final Bitmap img_on_bg = new drawimagetools(context).drawTextToBitmap2(img_bg, "HK");
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mAllowLoad) {
							if(img_on_bg !=null)
							listener.onImageLoad(position, SyncImageLoader.toRoundCorner(img_on_bg, 150));
						}
					}
				});
			}
		} catch (IOException e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(position);
				}
			});
			e.printStackTrace();
		}
	}
	
    /**
     * Returns a photo only when context is set, usrname is non-empty and contactid is not
     * negative. usrname itself is parsed as the contact id in the URI; contactid only gates the
     * lookup. Any other case, or a contact without a photo stream, gives null.
     */
    public static Bitmap loadImageFromUrl(String usrname,long contactid) throws IOException {  
    	Bitmap  bitmap = null;
	     String state = Environment.getExternalStorageState();
	     
	     if (state.equals(Environment.MEDIA_MOUNTED)) {
	    	 
	     } 
		     
	    if(usrname ==null || usrname.length()==0){
	    	return null;
	    }else{
	    	if(context !=null){
	    		
	    		if(contactid>=0){
		    		 Long photoid =  Long.valueOf(usrname);
		    		 
		    	     Uri uri =  ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, photoid);
		    	     InputStream input =  ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);

		    	     
		    	     if(input !=null){
		    	    	 try {
		    	    		 Bitmap img = BitmapFactory.decodeStream(input);
		    	    		 return  img;
		    	    	 } finally {
		    	    		 // Closes the stream even if decoding throws.
		    	    		 input.close();
		    	    	 }
		    	     }
		    	     
	    		}
	    	}
	    	
	       
	    }
	     
		     
	     return  bitmap;
	}

    
    /**
     * Returns null if no loader has set context or if bm is null.
     */
    public static Drawable bitmap2Drawable(Bitmap bm){  
        Drawable drawable=null;  
        if(context !=null&&bm!=null){
       	 drawable = new BitmapDrawable(context.getResources(),bm); 
        } 
        return drawable;  
    }  
    
    
    
    
    /**
     * Fills a rounded rectangle the size of the source, then draws the source with SRC_IN, so only
     * pixels inside the rectangle stay and the corners turn transparent. The fill supplies alpha
     * only; its colour never shows. pixels is the corner radius, and the output is a new ARGB_8888
     * bitmap.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {  
        if(bitmap == null){
        	return null;
        }
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),bitmap  
                        .getHeight(), Bitmap.Config.ARGB_8888);
                       Canvas canvas = new Canvas(output);
                       final int color = 0xff424242;
                       Paint paint = new Paint();  
                       final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap  
                            .getHeight());
                       final RectF rectF = new RectF(rect);  
                      final float roundPx = pixels;  
                       paint.setAntiAlias(true);  
                       canvas.drawARGB(0, 0, 0, 0);
                       paint.setColor(color);  
                       canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
                      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
                        canvas.drawBitmap(bitmap, rect, rect, paint);
                              return output;  
                    }  
    
    
	
	 
		/**
		 * Renders at intrinsic size, so the drawable needs a positive intrinsic width and height.
		 * Opaque drawables get RGB_565 at 2 bytes per pixel; others get ARGB_8888 to keep alpha.
		 */
		public static Bitmap drawableToBitmap(Drawable drawable) {
	        int width = drawable.getIntrinsicWidth();
	        int height = drawable.getIntrinsicHeight();
	        Bitmap bitmap = Bitmap.createBitmap(width, height,
	                                drawable.getOpacity()!=PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
	                            Canvas canvas = new Canvas(bitmap);
	                            // draw() paints into the drawable's bounds, so they are set to the
	                            // full bitmap first.
	                            drawable.setBounds(0, 0, width, height);
	                            drawable.draw(canvas);
	                            return bitmap;
	    }


}
