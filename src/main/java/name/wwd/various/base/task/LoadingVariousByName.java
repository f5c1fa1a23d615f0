/*
 * Background task that requests the record matching the first name argument, reads the whole
 * response body and parses it with VariousManager.getVarious into the static Constants.various. A
 * null response, a null body or any caught exception leaves that field unchanged.
 */
package name.wwd.various.base.task;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import name.wwd.various.Constants;
import name.wwd.various.base.manager.VariousManager;
import name.wwd.various.base.util.HTTP;
import name.wwd.various.base.util.IO;

import org.apache.http.HttpResponse;
import org.json.JSONException;

public class LoadingVariousByName extends AsyncTask<String, Void, Void>{
		
	private final static String URL = "http://appserver.example:8080/phone/servlet/getvariousbyname";
		 
	protected Void doInBackground(String ... names){
		       	   
		try {  
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("name",names[0]);
		    HttpResponse response = HTTP.httpGET(URL, params);  
		    if (response != null) { 
		    	InputStream is = response.getEntity().getContent();
		    	byte[] vsbyte = IO.readDataFromStream(is);
		    	if(vsbyte != null){
		    	    // The result is shared only through this static field; the task itself returns
		    	    // null.
		    	    Constants.various = VariousManager.getVarious(vsbyte);
		    	}
		     }
		 } catch (IllegalStateException e) {  
		     e.printStackTrace();  
		 } catch (IOException e) {  
		     e.printStackTrace();  
		 } catch (JSONException e) {  
		     e.printStackTrace();  
		 }
			
		return null;
	}
	 
}
