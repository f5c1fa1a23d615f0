/*
 * Waiting screen shown after a test ends, before its result. It picks a background by weekday and
 * starts downloading the result file for JUMP tests. After five seconds it swaps the progress view
 * for a button that opens the result screen matching the test type. The timer thread fires the
 * delayed task, which posts the visibility change to the main thread through the handler.
 */
package name.wwd.various.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import name.wwd.various.Constants;
import name.wwd.various.base.R;
import name.wwd.various.base.task.DownloadingFile;

public class GenericTransit extends VariousActivity{

	protected RelativeLayout rlTopAbove;
	protected RelativeLayout rlMain;
	protected LinearLayout pbCalculating;
	protected Button buttonSeeResult;
	
	/**
	 * The handler is created while the activity is built, so the runnables posted to it run on the
	 * main thread, where views may be changed.
	 */
	protected Handler handler = new Handler();
	protected Timer timer = new Timer();
	protected TimerTask task = new TimerTask() {
		public void run() {
			showButton();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.base_activity_transit);
		super.onCreate(savedInstanceState);
		
		rlTopAbove = (RelativeLayout)findViewById(R.id.top_above);
		rlTopAbove.setVisibility(View.GONE);
		
		rlMain = (RelativeLayout)findViewById(R.id.rl_main);
		int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        switch (dayOfWeek) {
		case Calendar.SUNDAY:
			rlMain.setBackgroundResource(R.drawable.sunday);
			break;
		case Calendar.MONDAY:
			rlMain.setBackgroundResource(R.drawable.monday);
			break;
		case Calendar.TUESDAY:
			rlMain.setBackgroundResource(R.drawable.tuesday);
			break;
		case Calendar.WEDNESDAY:
			rlMain.setBackgroundResource(R.drawable.wednesday);
			break;
		case Calendar.THURSDAY:
			rlMain.setBackgroundResource(R.drawable.thursday);
			break;
		case Calendar.FRIDAY:
			rlMain.setBackgroundResource(R.drawable.friday);
			break;
		case Calendar.SATURDAY:
			rlMain.setBackgroundResource(R.drawable.saturday);
			break;
		default:
			// DAY_OF_WEEK is always one of the seven cases above, so this branch only guards the
			// switch.
			rlMain.setBackgroundResource(R.drawable.sunday);
			break;
		}
        pbCalculating = (LinearLayout)findViewById(R.id.pb_calculating);
        buttonSeeResult = (Button)findViewById(R.id.button_see_result);
        
        buttonSeeResult.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Types other than JUMP and ORDER leave the button without effect.
				if(Constants.various.type.equals("JUMP")){
					Intent intent = new Intent(GenericTransit.this,ResultJump.class);
					GenericTransit.this.startActivity(intent);
			        GenericTransit.this.finish();
				}else if(Constants.various.type.equals("ORDER")){
					Intent intent = new Intent(GenericTransit.this,ResultOrder.class);
					GenericTransit.this.startActivity(intent);
			        GenericTransit.this.finish();
				}
				
			}
		});
        timer.schedule(task, 5000L);//5秒后显示查看结果的按钮
        // Without a current test, the screen returns to Prologue and closes.
        if(Constants.various == null){
        	Intent intent = new Intent(this,Prologue.class);
        	startActivity(intent);
        	finish();
        }else{
        	if(Constants.various.type.equals("JUMP")){
        		// Only JUMP tests fetch Constants.various.results into the cache directory here.
        		new DownloadingFile(getCacheDir()).execute(Constants.various.results);
        	}
    	}
        
	}
	
	
	private void showButton(){
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				pbCalculating.setVisibility(View.GONE);
		        buttonSeeResult.setVisibility(View.VISIBLE);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer drops the pending task, so showButton does not run for a destroyed
		// screen.
		timer.cancel();
	}
	
}
