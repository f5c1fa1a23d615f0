/*
 * Background service that asks the server for a test released after the stored check time, when
 * the network is available, and posts a notification for it. onStart hands the work to a
 * background runnable. In that runnable, getVarious builds the GET request and parses the reply
 * into the various field. The runnable then advances the stored check time, shows the notification
 * and clears the field. The shared field carries the fetched item from getVarious to
 * showUpNotification, so those two must run in that order on the same thread.
 */
package name.wwd.various;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import name.wwd.various.activity.Prepare;
import name.wwd.various.base.R;
import name.wwd.various.base.entity.Various;
import name.wwd.various.base.manager.VariousManager;
import name.wwd.various.base.util.ContextUtil;
import name.wwd.various.base.util.HTTP;
import name.wwd.various.base.util.IO;

import org.apache.http.HttpResponse;
import org.json.JSONException;

public class NotificationService extends Service {

	private NotificationManager mNotificationManager;
	
	private Various various;

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (ContextUtil.isNetworkAvailable(this)) {
			// The server is asked off the main thread; AsyncTask's serial executor runs one check at a time.
			AsyncTask.execute(new Runnable() {
				public void run() {
					getVarious();
					if(various != null){
						// The saved check time becomes the item's releaseTime plus 10000 ms, and
						// the next request sends that value as last_check_time.
						setLastCheckTime(various.releaseTime+10000L);
						showUpNotification();
						// Clearing the field stops a later start whose fetch returns nothing from
						// notifying the previous item again.
						various = null;
					}
				}
			});
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@SuppressWarnings("deprecation")
	private void showUpNotification() {
		// 设置自定义的图标
		int icon = R.drawable.base_ic_launcher;
		// 设置通知栏里的文字
		CharSequence tickerText = "";
		// 获取系统时间
		long when = System.currentTimeMillis();
		// 构建Notification
		Notification mNotification = new Notification(icon, tickerText, when);
		// 设置Notification的FLAG
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		// 设置单击时想启动的Intent，打开准备页
		Intent intent = new Intent(this, Prepare.class);
		// The name is also kept in Constants, so screens opened later, such as the list in
		// GenericMore, query with this name.
		Constants.localVariousName = various.name;
		// 把要传递的参数放到Intent中
		intent.putExtra("name", various.name);
		// 设置单击时需要启动的PendingIntent
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 设置Notification的数据
		mNotification.defaults = Notification.DEFAULT_SOUND;
		// 设置需要启动的PendingIntent
		mNotification.contentIntent = contentIntent;
		mNotification.extras.putCharSequence(Notification.EXTRA_TITLE, "");
		mNotification.extras.putCharSequence(Notification.EXTRA_TEXT, various.title+"，现在就来做测试···");
		// Notification id 0 is fixed, so each new notification replaces the previous one instead
		// of stacking.
		mNotificationManager.notify(0, mNotification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private void getVarious(){
		String url = "http://various.example:8080/VARIOUS/servlet/getvariousbytime";
		HashMap<String, String> httpparams = new HashMap<String, String>();
		httpparams.put("last_check_time", Long.toString(getLastCheckTime()));
		try {
			HttpResponse httpResponse = HTTP.httpGET(url,httpparams);
			if(httpResponse != null){			
				 InputStream inputStream =  httpResponse.getEntity().getContent();
				 byte[] bytes = IO.readDataFromStream(inputStream);
				 if(bytes != null){
					 various = VariousManager.getVarious(bytes);
				 }			 
			}
		} catch (IllegalStateException e) {
			// A failure only prints the trace and leaves various unchanged; the runnable has
			// already cleared it after the last shown notification.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private long getLastCheckTime(){
		long nowTime = System.currentTimeMillis();
		SharedPreferences appInfo = getSharedPreferences("various", Context.MODE_PRIVATE);
		// With nothing stored yet, the current time is returned, so the first check asks only for
		// items after now.
		return appInfo.getLong("lastCheckTime", nowTime);
	}
	
	private void setLastCheckTime(long lastCheckTime){
		SharedPreferences appInfo = getSharedPreferences("various", Context.MODE_PRIVATE); 
		// commit writes synchronously, which is acceptable here because the caller already runs
		// off the main thread.
		appInfo.edit().putLong("lastCheckTime", lastCheckTime).commit(); 
	}
}
