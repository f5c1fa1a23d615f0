package name.wwd.various.base.entity;

/**
 * One choice of a question. For a JUMP test the value is the number of the next question, or the
 * result key that ends the test.
 */
public class Answer {

	private String descriptionStr;
	private String valueStr;

	public Answer(String descriptionStr, String valueStr) {
		this.descriptionStr = descriptionStr;
		this.valueStr = valueStr;
	}

	public String getDescriptionStr() {
		return descriptionStr;
	}

	public String getValueStr() {
		return valueStr;
	}

}
