/*
 * Question flow in which each answer's value names the next question, so tests can branch. Next
 * records the choice, jumps to the numbered question and remembers where it came from. Last goes
 * back along that recorded path. A non-numeric value ends the test and becomes the result.
 */
package name.wwd.various.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import name.wwd.various.Constants;

public class Jump extends Main{

	protected View.OnClickListener listenerLast = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(questionIndex <= 0){
				showToast("");
			}else{
				//存储索引值和选中的结果
				questions.get(questionIndex).setCheckedIndex(answerRadioGroup.getCheckedIndex());
				//题目来源一定是正确的
				questionIndex = questions.get(questionIndex).getFromIndex();
				lastOrNext();
			}
		}
	};
		
	protected View.OnClickListener listenerNext = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(answerRadioGroup.getCheckedRadioButtonId() == -1){
				showToast("请选择一个答案");
				return ;
			}else{
				//存储索引值和选中的结果
				questions.get(questionIndex).setCheckedIndex(answerRadioGroup.getCheckedIndex());
				int indexOfNext = Integer.MAX_VALUE;
				try {
					// Values are 1-based question numbers, so a value of 4 moves to index 3.
					indexOfNext = Integer.parseInt(answerRadioGroup.getValue());
				} catch (NumberFormatException e) {
					//表示正常结束,没有跳到别的题,直接进行到结果页
					finishTest();
					return;
				}
				//保存当前的索引值
				int back = questionIndex;
				//答案的值是下一题的序号,索引值为序号-1
				questionIndex = indexOfNext-1;
				//与这个问题的关系一定是:上一题
				questions.get(questionIndex).setFromIndex(back);
				lastOrNext();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buttonLast.setOnClickListener(listenerLast);
		buttonNext.setOnClickListener(listenerNext);
		buttonLast.setText("");
		buttonNext.setText("");
	}
	

	protected void finishTest(){
		// Marking the test finished lets the back key leave without the abandon prompt from Main.
		isFinishedTest = true;
		Constants.RESULT = answerRadioGroup.getValue();
		Intent intent2Transit = new Intent(Jump.this,GenericTransit.class);
		startActivity(intent2Transit);
		finish();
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
}
