/*
 * Application startup that launches the LoadingIsUmeng task once per process.
 */
package name.wwd.various;

import android.app.Application;

import name.wwd.various.base.task.LoadingIsUmeng;

public class VariousApp extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		new LoadingIsUmeng().execute();
	}
	
}
