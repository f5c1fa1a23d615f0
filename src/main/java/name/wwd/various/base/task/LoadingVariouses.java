/*
 * Background task that sends the first map of query parameters to the list service, parses the
 * response body with VariousManager.getVariouses and returns the list as the task's result. A null
 * response, a null body, or an I/O or JSON error gives null, so the receiver must check it.
 */
package name.wwd.various.base.task;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import name.wwd.various.base.entity.Various;
import name.wwd.various.base.manager.VariousManager;
import name.wwd.various.base.util.HTTP;
import name.wwd.various.base.util.IO;

import org.apache.http.HttpResponse;
import org.json.JSONException;

public class LoadingVariouses extends AsyncTask<Map<String, String>, Void, List<Various>>{
	
	private final static String URL = "http://appserver.example:8080/phone/servlet/getvariouses";
	   
	protected List<Various> doInBackground(Map<String, String> ... params){
	   	    List<Various> variouses = null;
	   	    try {  
		        // Only params[0] is used; further maps passed to execute are ignored.
		        HttpResponse response = HTTP.httpGET(URL, params[0]);  
		        if (response != null) { 
		        	InputStream is = response.getEntity().getContent();
		        	byte[] vsbyte = IO.readDataFromStream(is);
		        	if(vsbyte != null){
		        	    variouses = VariousManager.getVariouses(vsbyte);
		        	}
		        }
		        
	   	    } 
	   	    catch (JSONException e) {  
		        Log.e("tag", "LoadingVariouses:" + e.getMessage());  
		    }
		    catch (IOException e) {  
			
		    	Log.e("tag", "LoadingVariouses:" + e.getMessage());  
		    }
	   	
	   	
		return variouses;
		
	}

}
