/*
 * Extends the disk-and-network loader with an in-memory map of soft references keyed by URL. A
 * memory or disk hit is returned at once and no callback fires. On a miss the method returns null
 * while a new thread fetches, decodes and stores the image in memory and on disk, then passes it
 * to the ImageCallback: through a Handler for load, and directly from the worker thread for
 * loadNoHandler.
 */
package name.wwd.various.base.task;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AsynImageLoader extends ImageLoader {

    public AsynImageLoader(File cacheDir){
		
		super(cacheDir);
	}

	/**
	 * Concurrent because worker threads write while callers read; a reference cleared under memory
	 * pressure leaves the key but yields null, which sends the lookup on to disk.
	 */
	private Map<String, SoftReference<Bitmap>> imageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	//带有工作线程的实现view重用从缓存中取图片显示；
	
	/*
	 * imageurl:需要加载解析的图片url地址
     * callback:从晚了实现的ImageCallback接口，用于加载完图片后，执行到view中对象重用时对view中的返回值的修改
     * **/

	public Bitmap load(final String imageurl,
			         final ImageCallback callback) {
		/*
		 * 此时会存在一个内存泄露的问题；
		 * */
		if (imageCache.containsKey(imageurl)) {
			Bitmap bitmap = getBitmap(imageurl);
			
			if(bitmap != null)
			    return bitmap;
		}
		
		// The no-argument Handler binds to the calling thread's Looper, so load must run on such a
		// thread, usually the UI thread, where the callback then runs.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				callback.imageLoaded((Bitmap) message.obj, imageurl);
			}
		};
		Bitmap bitcopy=null;
		// Flattens the URL into a file name, e.g. a//b/c becomes a____b__c, the same mapping the
		// other loaders use.
		String fileName = imageurl.replaceAll("//", "____")
				.replaceAll("/", "__");
		try{
			bitcopy = isExistedLocal(fileName);
		}catch(IOException e){
			System.out.println("ImageLoader: no.1 exception:"+e.getLocalizedMessage()+"---"+e.getMessage());
		}
		
		if (bitcopy != null) {
			imageCache.put(imageurl, new SoftReference<Bitmap>(bitcopy));
			System.out.println("load image success from local");
		} else {
			// Each miss starts its own thread, so repeated calls for one URL before it finishes
			// fetch it again; on failure the callback never runs.
			new Thread() {
				public void run() {
					Bitmap bitcopy = null;
					try{
					    bitcopy = loadImageFromUrl(imageurl);
					}catch(IOException e){
						System.out.println("no.2 exception:"+e.getLocalizedMessage()+"---"+e.getMessage());
					}
					if(bitcopy != null){
						imageCache.put(imageurl, new SoftReference<Bitmap>(bitcopy));
						System.out.println("load image success from net");
						cacheImage(fileName, bitcopy);
					}
					if(bitcopy != null){
					     Message message = handler.obtainMessage(0, bitcopy);
					     handler.sendMessage(message);
					}
				}
			}.start();
			return null;
		}
		return bitcopy;
		
	}
	  
	/*
	 * 没有进行工作线程和handler消息处理方式，在新线程加载图片，在新线程加图片出来后，采用同步的回调机制，
	 * 当图片加出来后执行回调方法，再更新界面，方法在异步线程执行，软件健壮性不好，可能出现问题；
	 * */
	
	 public Bitmap loadNoHandler(final String imageurl, final ImageCallback callback){
	     if (imageCache.containsKey(imageurl)) {
			Bitmap bitmap = getBitmap(imageurl);
			
			if(bitmap != null)
			    return bitmap;
		 }
			
		Bitmap bitcopy = null;
		String fileName = imageurl.replaceAll("//", "____")
				.replaceAll("/", "__");
				
		try{
		    bitcopy = isExistedLocal(fileName);
		}catch(IOException e){
			System.out.println("ImageLoader: no.1 exception:"+e.getLocalizedMessage()+"---"+e.getMessage());
		}
			
		if (bitcopy != null) {
			imageCache.put(imageurl, new SoftReference<Bitmap>(bitcopy));
			System.out.println("load image success from local");
		} else {
			new Thread() {
				public void run() {
					Bitmap bitcopy = null;
					try{
					    bitcopy = loadImageFromUrl(imageurl);
					}catch(IOException e){
						System.out.println("no.2 exception:"+e.getLocalizedMessage()+"---"+e.getMessage());
					}
					if(bitcopy != null){
						imageCache.put(imageurl, new SoftReference<Bitmap>(bitcopy));
						System.out.println("load image success from net");
						cacheImage(fileName, bitcopy);
					}
					if(bitcopy != null){
					     // Called on the worker thread, so any view updates must be moved to the
					     // UI thread by the callback.
					     callback.imageLoaded(bitcopy, imageurl);
					}
				}
			}.start();
			return null;
		}
		return bitcopy;
	 }	 

	private Bitmap getBitmap(String imgname) {

		SoftReference<Bitmap> softReference = imageCache.get(imgname);
		return softReference.get();
	}

}
