package name.wwd.various.base.entity;

/**
 * One test as the app server describes it. questions, results and logo are URLs; for an ORDER
 * test results is the page that takes the answers.
 */
public class Various {

	public String name;
	public String title;
	public String type;
	public String logo;
	public String about;
	public String share;
	public String questions;
	public String results;
	public long releaseTime;

}
