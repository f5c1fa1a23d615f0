/*
 * Screen that lists all tests in pages and offers a feedback entry. onCreate wires the list, the
 * adapter and the backing list, and sets paging to start at page 1 with 60 items. loadVariouses
 * then sends the first request. LoadingVariousesTask appends the returned items, updates the
 * footer and advances the page. Tapping an item opens Prepare with that item's name.
 */
package name.wwd.various.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import name.wwd.various.Constants;
import name.wwd.various.base.R;
import name.wwd.various.base.adapter.VariousesAdapter;
import name.wwd.various.base.entity.Various;
import name.wwd.various.base.task.LoadingVariouses;
import name.wwd.various.base.util.ContextUtil;
import name.wwd.various.base.widget.PageModelListView;

public class GenericMore extends Activity {
	
	protected LinearLayout llMore;
	
	protected RelativeLayout rlFeedback;
	
	protected PageModelListView lvVariouses = null;
	protected VariousesAdapter adapter = null;
	protected ArrayList<Various> variouses = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.base_activity_more);
		super.onCreate(savedInstanceState);
		
		// Asks the Umeng feedback SDK to show new replies as an alert dialog.
		UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);
		rlFeedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rlFeedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UMFeedbackService.openUmengFeedbackSDK(GenericMore.this);
			}
		});	
		
		lvVariouses = (PageModelListView)findViewById(R.id.lv_variouses);
		variouses = new ArrayList<Various>();
		// The adapter and this activity share the same list, so items added in onPostExecute
		// appear after notifyDataSetChanged.
		adapter = new VariousesAdapter(this, lvVariouses, variouses);
		lvVariouses.setAdapter(adapter);
		lvVariouses.setOnItemClickListener(oiclVariouses);
		lvVariouses.nextPage = 1;
		lvVariouses.pageSize = 60;
		// Falls back to the persisted name only when Constants holds none or an empty one; a value
		// set by NotificationService takes precedence.
		if(Constants.localVariousName == null || "".equals(Constants.localVariousName)){
			Constants.localVariousName = ContextUtil.readKey(this, Constants.VARIOUS_NAME);
		}
		loadVariouses();
	}
	
	
	
	private void loadVariouses(){
        HashMap<String, String> httpparams = new HashMap<String, String>();
        // The request carries the name plus the current page number and page size read from the
        // list view.
        httpparams.put("type","ALL");
        httpparams.put("name", Constants.localVariousName);
        httpparams.put("page_no", Integer.toString(lvVariouses.nextPage));
        httpparams.put("page_size",Integer.toString(lvVariouses.pageSize));
        new LoadingVariousesTask().execute(httpparams);
	}
	
	private final class LoadingVariousesTask extends LoadingVariouses{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			lvVariouses.pbFooterView.setVisibility(View.VISIBLE);
			lvVariouses.tvFooterView.setVisibility(View.GONE);
		}
		
		@Override
		protected void onPostExecute(List<Various> result) {
			super.onPostExecute(result);
			if(result != null){
				for (Various various : result) {
					if(various != null){		
						variouses.add(various);
					}
				}
				adapter.notifyDataSetChanged();
				// A full page marks more as available: with pageSize 60, 60 results set hasMore
				// true and 45 set it false. The size still counts null entries skipped above.
				if(result.size() == lvVariouses.pageSize){
					lvVariouses.hasMore = true;
					lvVariouses.tvFooterView.setText("");
				}else{
					lvVariouses.hasMore = false;
					lvVariouses.tvFooterView.setText("");
				}
				// The page advances only after a non-null result, so a failed load leaves nextPage
				// on the same page.
				lvVariouses.nextPage++;
			}else{
				lvVariouses.tvFooterView.setText("");
			}
			lvVariouses.pbFooterView.setVisibility(View.GONE);
			lvVariouses.tvFooterView.setVisibility(View.GONE);
		}
	}
	
	AdapterView.OnItemClickListener oiclVariouses = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item comes from the adapter at the tapped position; a null item is ignored.
			Various various = (Various) parent.getItemAtPosition(position);
			if(various != null){
				Intent intent2Prepare = new Intent(GenericMore.this,Prepare.class);
				intent2Prepare.putExtra("name", various.name);
				startActivity(intent2Prepare);
			}
		}
	};
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume and pause is reported to Umeng analytics as a pair.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
