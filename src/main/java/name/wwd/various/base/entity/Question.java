package name.wwd.various.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A question with its answers, and what the user did with it: the checked answer's index (-1
 * while unanswered), its value, and the index of the question it was reached from.
 */
public class Question {

	private String descriptionStr;
	private List<Answer> answers = new ArrayList<Answer>();
	private int checkedIndex = -1;
	private String valueStr;
	private int fromIndex;

	public Question(String descriptionStr) {
		this.descriptionStr = descriptionStr;
	}

	public String getDescriptionStr() {
		return descriptionStr;
	}

	public List<Answer> getAnswers() {
		return answers;
	}

	public int getCheckedIndex() {
		return checkedIndex;
	}

	public void setCheckedIndex(int checkedIndex) {
		this.checkedIndex = checkedIndex;
	}

	public String getValueStr() {
		return valueStr;
	}

	public void setValueStr(String valueStr) {
		this.valueStr = valueStr;
	}

	public int getFromIndex() {
		return fromIndex;
	}

	public void setFromIndex(int fromIndex) {
		this.fromIndex = fromIndex;
	}

}
