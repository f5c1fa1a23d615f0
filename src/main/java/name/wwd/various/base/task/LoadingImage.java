/*
 * Background task that fetches the bitmap at the first URL argument through HTTP.GetImage,
 * returning null when it throws an IOException.
 */
package name.wwd.various.base.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.IOException;

import name.wwd.various.base.util.HTTP;

/*
 * 方法采用异步加载：在其doInBackground中用新线程加载图片
 * */
public class LoadingImage extends AsyncTask<String, Void, Bitmap>{
   
   protected Bitmap doInBackground(String ... params){
   	   Bitmap bitmap = null;
   	   try {
		    bitmap = HTTP.GetImage(params[0]);
	   } catch (IOException e) {
		    e.printStackTrace();
	   }
	   return bitmap;
   }
 
}
