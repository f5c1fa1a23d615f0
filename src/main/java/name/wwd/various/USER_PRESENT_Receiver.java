/*
 * Starts the notification check on each received broadcast from 20:00 to 08:59; from 09:00 through
 * 19:59 it does nothing.
 */
package name.wwd.various;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class USER_PRESENT_Receiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		if(hour >= 20 || hour <= 8){
			Intent intent2Service = new Intent(context,NotificationService.class);
			context.startService(intent2Service);
		}
	}

}
