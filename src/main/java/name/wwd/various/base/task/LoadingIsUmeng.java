/*
 * Background task that asks a remote parameter service for a boolean keyed by this app's package
 * and parameter name, and stores it in the static Constants.isUmeng rather than returning it.
 */
package name.wwd.various.base.task;

import android.os.AsyncTask;

import java.util.HashMap;

import name.wwd.various.Constants;
import name.wwd.various.base.util.HTTP;

public class LoadingIsUmeng extends AsyncTask<Void, Void, Void>{
		
	private final static String URL = "http://paramservice.example/getparavalue.php";
		 
	protected Void doInBackground(Void ... vps){
		       	   
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("packagename","name.wwd.various");
		params.put("paraname","isumeng");
		Constants.isUmeng = HTTP.getBoolean(URL, params);
			
		return null;
	}
	 
}
