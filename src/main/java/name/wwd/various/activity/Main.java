/*
 * Base screen for answering a test's questions one at a time. onCreate binds the views and, if a
 * test is loaded, starts LoadingDocTask to obtain its question document. onVariousCreate then
 * fills the header, parses the questions and shows the first one through lastOrNext. lastOrNext
 * rebuilds the answer buttons for questionIndex. Subclasses such as Jump move questionIndex and
 * call lastOrNext again, and isFinishedTest controls whether back asks before leaving.
 */
package name.wwd.various.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import name.wwd.various.Constants;
import name.wwd.various.base.R;
import name.wwd.various.base.dialog.AboutDialog;
import name.wwd.various.base.doc.DocManager;
import name.wwd.various.base.entity.Answer;
import name.wwd.various.base.entity.Question;
import name.wwd.various.base.listener.ShareClickListener;
import name.wwd.various.base.task.LoadingFile;
import name.wwd.various.base.widget.MyRadioButton;
import name.wwd.various.base.widget.MyRadioGroup;

public class Main extends VariousActivity {

	protected TextView questionTextView = null;
	protected MyRadioGroup answerRadioGroup = null;
	protected Button buttonLast = null;
	protected Button buttonNext = null;

	protected List<Question> questions = null;
	protected int questionIndex = 0;

	protected AboutDialog aboutDialog;
	protected ShareClickListener shareClickListener;

	/**
	 * Starts true, so back leaves normally until the questions are loaded; onVariousCreate sets it
	 * false.
	 */
	protected boolean isFinishedTest = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.base_activity_main);
		super.onCreate(savedInstanceState);
		questionTextView = (TextView) findViewById(R.id.question);
		answerRadioGroup = (MyRadioGroup) findViewById(R.id.answer);
		buttonLast = (Button) findViewById(R.id.last);
		buttonNext = (Button) findViewById(R.id.next);
		// Without a current test in Constants, the screen goes to Prologue and closes instead of
		// loading.
		if (Constants.various == null) {
			Intent intent = new Intent(this, Prologue.class);
			startActivity(intent);
			finish();
		} else {
			new LoadingDocTask(getCacheDir()).execute(Constants.various.questions);
		}
	}

	protected void lastOrNext() {
		// The old answer buttons are removed first, so each question shows only its own answers.
		answerRadioGroup.removeAllViews();
		Question question = questions.get(questionIndex);
		questionTextView.setText(question.getDescriptionStr());

		List<Answer> answers = question.getAnswers();
		for (int i = 0; i < answers.size(); i++) {
			Answer answer = answers.get(i);
			MyRadioButton myRadioButton = new MyRadioButton(this);
			myRadioButton.setText(answer.getDescriptionStr());
			myRadioButton.setValue(answer.getValueStr());
			answerRadioGroup.addView(myRadioButton);
		}
		answerRadioGroup.invalidate();

		// The selection is cleared before restoring, so a question that was never answered shows
		// nothing checked.
		answerRadioGroup.check(-1);
		answerRadioGroup.setCheckedIndex(-1);
		// A stored index restores the earlier choice: index 2 checks the third button by its view
		// id.
		if (question.getCheckedIndex() != -1) {
			for (int i = 0; i < answerRadioGroup.getChildCount(); i++) {
				if (question.getCheckedIndex() == i) {
					answerRadioGroup.check(answerRadioGroup.getChildAt(i).getId());
				}
			}
		}
	}

	protected void onVariousCreate(InputStream inputStream) {
		this.tvTopCenter.setText(Constants.various.title);
		shareClickListener = new ShareClickListener(Constants.various.share, this);
		this.buttonTopLeft.setOnClickListener(shareClickListener);
		aboutDialog = new AboutDialog(this, Constants.various.title, Constants.various.about);
		this.buttonTopRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aboutDialog.show();
			}
		});
		isFinishedTest = false;
		questionIndex = 0;
		// The questions are parsed before the stream is closed, and a failure to close it is
		// ignored.
		questions = DocManager.listQuestion(inputStream);
		try {
			inputStream.close();
		} catch (IOException e) {
		}
		lastOrNext();
	}
	
	private final class LoadingDocTask extends LoadingFile {
		public LoadingDocTask(File cacheDir) {
			super(cacheDir);
		}

		@Override
		protected void onPostExecute(InputStream inputStream) {
			super.onPostExecute(inputStream);
			// A null stream means loading failed: only the spinner is hidden and the message is
			// set, leaving no questions.
			if (inputStream != null) {
				llLoading.setVisibility(View.GONE);
				onVariousCreate(inputStream);
			} else {
				pbLoading.setVisibility(View.GONE);
				tvLoading.setText("");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// 在测试中,询问是否想放弃
		if ((keyCode == KeyEvent.KEYCODE_BACK) && !isFinishedTest) {
			new AlertDialog.Builder(Main.this).setTitle("")
					.setMessage("是否放弃此次测试").setNegativeButton("", null)
					.setPositiveButton("", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Main.this.finish();
						}
					}).show();
			// Returning true consumes the back press, so the activity stays until the dialog's
			// positive button finishes it.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
