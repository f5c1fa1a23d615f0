package name.wwd.various.base.entity;

/**
 * One result of a JUMP test: a short and a long text, and the URL of its image.
 */
public class Result {

	private String shortDescri;
	private String longDescri;
	private String image;

	public Result(String shortDescri, String longDescri, String image) {
		this.shortDescri = shortDescri;
		this.longDescri = longDescri;
		this.image = image;
	}

	public String getShortDescri() {
		return shortDescri;
	}

	public String getLongDescri() {
		return longDescri;
	}

	public String getImage() {
		return image;
	}

}
