/*
 * Runs an in-order test, one question at a time, on top of Main. Main holds the questions list,
 * the current questionIndex and the answer radio group. The previous and next buttons both store
 * the current radio selection into the current Question before they change questionIndex and call
 * lastOrNext, so answers are kept when moving back and forth. On the last question the next
 * button, now relabelled, calls finishTest. finishTest joins every question's value into a query
 * on the results address, stores it in Constants.RESULT and hands off to GenericTransit.
 */
package name.wwd.various.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;

import name.wwd.various.Constants;
import name.wwd.various.base.entity.Question;

public class Order extends Main {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buttonLast.setOnClickListener(listenerLast);
        buttonNext.setOnClickListener(listenerNext);

        buttonLast.setText("上一题");
        buttonNext.setText("下一题");
    }

    protected View.OnClickListener listenerLast = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Stepping back always leaves at least one question ahead, so the finish label that
            // was set on the last question goes back to "next".
            buttonNext.setText("下一题");

            // At index 0 there is nothing earlier, so the index is left as it is and only a toast
            // is shown.
            if (questionIndex <= 0) {
                showToast("已经是第一题");
            } else {
                Question question = questions.get(questionIndex);
                question.setCheckedIndex(answerRadioGroup.getCheckedIndex());
                question.setValueStr(answerRadioGroup.getValue());
                questionIndex--;
                lastOrNext();
            }
        }

    };
    View.OnClickListener listenerNext = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int checkId = answerRadioGroup.getCheckedRadioButtonId();
            // On the last question an answer is still required, and the test then ends without
            // advancing the index.
            if (questionIndex >= questions.size() - 1) {
                // finish at last
                if (checkId == -1) {
                    showToast("请选择一个答案");
                } else {
                    questions.get(questionIndex).setValueStr(
                            answerRadioGroup.getValue());
                    finishTest();
                }

            } else {
                if (checkId == -1) {
                    showToast("请选择一个答案");
                } else {
                    Question question = questions.get(questionIndex);
                    question.setCheckedIndex(answerRadioGroup.getCheckedIndex());
                    question.setValueStr(answerRadioGroup.getValue());

                    questionIndex++;
                    lastOrNext();

                    // Checked after advancing: with 5 questions, moving from index 3 to index 4
                    // switches the label to the finish text.
                    if (questionIndex >= questions.size() - 1) {
                        buttonNext.setText("完成测试");
                    }
                }
            }
        }

    };

    public void finishTest() {
        isFinishedTest = true;
        StringBuilder sb = new StringBuilder(Constants.various.results);
        sb.append("?anwsers=");
        Question question;
        for (Iterator<Question> iterator = questions.iterator(); iterator
                .hasNext();) {
            question = iterator.next();
            sb.append(question.getValueStr()).append(",");
        }
        // Drops the trailing comma, so values A, B and C give "...?anwsers=A,B,C".
        sb.deleteCharAt(sb.length() - 1);
        Constants.RESULT = sb.toString();

        Intent intent = new Intent(Order.this, GenericTransit.class);
        startActivity(intent);

        // Finishing here keeps the test screen off the back stack once the results flow starts.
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
