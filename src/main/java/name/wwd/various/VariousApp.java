package name.wwd.various;

import android.app.Application;

public class VariousApp extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
}
