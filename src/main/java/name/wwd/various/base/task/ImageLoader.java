/*
 * Resolves a URL to a bitmap by decoding a file in cacheDir whose name is the flattened URL.
 * Failing that, it fetches and decodes the image on a new thread, saves it to disk as PNG and
 * posts it through a Handler to the caller's ImageCallback. There is no memory cache here;
 * AsynImageLoader reuses isExistedLocal, cacheImage and loadImageFromUrl and adds one.
 */
package name.wwd.various.base.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoader {
	protected File cacheDir;
	/**
	 * Leaves cacheDir null; a File built with a null parent uses the bare name, relative to the
	 * process working directory.
	 */
	public ImageLoader(){
		
	}
	
	public ImageLoader(File cacheDir){
		this.cacheDir = cacheDir;
	}
	/*
	 * imageurl:需要加载解析的图片url地址
     * callback:从晚了实现的ImageCallback接口，用于加载完图片后，执行到view中对象重用时对view中的返回值的修改
     * **/
	public Bitmap load(final String imageurl,
			         final ImageCallback callback) {
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				callback.imageLoaded((Bitmap) message.obj, imageurl);
			}
		};
		Bitmap bitcopy=null;
		String fileName = imageurl.replaceAll("//", "____")
				.replaceAll("/", "__");
		try{
		    bitcopy = isExistedLocal(fileName);
		}catch(IOException e){
			System.out.println("ImageLoader: no.1 exception:"+e.getLocalizedMessage()+"---"+e.getMessage());
		}
		// Null means the file is missing, could not be decoded, or reading it failed; each case
		// goes to the network.
		if(bitcopy == null){
			new Thread() {
				public void run() {
					Bitmap bitcopy = null;
					try{
					    bitcopy = loadImageFromUrl(imageurl);
					}catch(IOException e){
						System.out.println("ImageLoader: no.2 exception:"+e.getLocalizedMessage()+"---"+e.getMessage());
					}
					if(bitcopy != null){
						System.out.println("load image success from net");
						cacheImage(fileName, bitcopy);
					}
					if(bitcopy != null){
					    Message message = handler.obtainMessage(0, bitcopy);
					    handler.sendMessage(message);
					}
				}
			}.start();
			// Null means the result will arrive only through the callback, and only if the
			// download succeeds.
			return null;
		}
		return bitcopy;
		
	}
	
	 protected Bitmap isExistedLocal(String imgname) throws IOException{
		File file = new File(cacheDir, imgname);
		if(file.exists()){
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				System.out.println("FileNotFoundException:"+e.getMessage());
			    return null;
			}
			// decodeStream returns null for data it cannot decode, which callers treat like a
			// missing file.
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			return bitmap;
		}
		return null;
	    
	}
	 
	protected void cacheImage(String imgname, Bitmap bitmap){
		File file = new File(cacheDir, imgname);
		OutputStream os=null;
		try {
			os = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			// Not cached, but the loaded image is still handed to the callback.
			return;
		}
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		try {
			os.flush();
			os.close();
		} catch (IOException e) {
		}
		System.out.println("save image success in cacheDir");
	}
	
	/**
	 * Returns null for a malformed URL or undecodable content, while I/O errors from the
	 * connection reach the caller.
	 */
	public Bitmap loadImageFromUrl(String spec) throws IOException {
		URL url = null;
		try {
		    url = new URL(spec);
		} catch (MalformedURLException e) {
		    System.out.println("MalformedURLException:"+e.getMessage());
		}
		InputStream inputStream = null;
		if(url!=null){
			inputStream = (InputStream)url.getContent();
		}
		Bitmap bitmap=null;
		if(inputStream != null){
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		}
		return bitmap;
	}
	
	/**
	 * Receives the bitmap together with the requested URL, so one callback can match results to
	 * requests.
	 */
	public interface ImageCallback {
		public void imageLoaded(Bitmap bitmap, String imageurl);
	}

}
