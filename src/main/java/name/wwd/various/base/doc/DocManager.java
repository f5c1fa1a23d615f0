/*
 * Parses the two XML documents into entities with one pull parser each, acting on start tags only
 * and reading every field from an attribute. Neither method closes the stream, so closing it stays
 * with the caller.
 */
package name.wwd.various.base.doc;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import name.wwd.various.base.entity.Answer;
import name.wwd.various.base.entity.Question;
import name.wwd.various.base.entity.Result;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a test's documents, both UTF-8 XML:
 * <pre>
 * &lt;questions&gt;
 *   &lt;question description="..."&gt;&lt;answer description="..." value="..."/&gt;...&lt;/question&gt;
 * &lt;/questions&gt;
 * &lt;results&gt;
 *   &lt;result key="..." short="..." long="..." image="URL"/&gt;
 * &lt;/results&gt;
 * </pre>
 * A document that does not parse throws IllegalArgumentException.
 */
public class DocManager {

	public static List<Question> listQuestion(InputStream inputStream) {
		List<Question> questions = new ArrayList<Question>();
		XmlPullParser parser = newParser(inputStream);
		try {
			// The loop starts from the parser's current event and advances with next() until
			// END_DOCUMENT, so the check below skips text, end tags and all other events.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("question".equals(parser.getName())) {
					questions.add(new Question(parser.getAttributeValue(null, "description")));
				} else if ("answer".equals(parser.getName())) {
					// Nesting is not checked: an answer joins the question whose start tag came
					// last. An answer before any question makes get(-1) throw
					// IndexOutOfBoundsException, which is not caught here.
					questions.get(questions.size() - 1).getAnswers().add(new Answer(
							parser.getAttributeValue(null, "description"),
							parser.getAttributeValue(null, "value")));
				}
			}
		} catch (XmlPullParserException | IOException e) {
			throw new IllegalArgumentException(e);
		}
		return questions;
	}

	public static HashMap<String, Result> mapOfResults(InputStream inputStream) {
		HashMap<String, Result> results = new HashMap<String, Result>();
		XmlPullParser parser = newParser(inputStream);
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "result".equals(parser.getName())) {
					// Keys are unique: a later result with the same key replaces the earlier one,
					// and a result without a key attribute is stored under null.
					results.put(parser.getAttributeValue(null, "key"), new Result(
							parser.getAttributeValue(null, "short"),
							parser.getAttributeValue(null, "long"),
							parser.getAttributeValue(null, "image")));
				}
			}
		} catch (XmlPullParserException | IOException e) {
			throw new IllegalArgumentException(e);
		}
		return results;
	}

	private static XmlPullParser newParser(InputStream inputStream) {
		XmlPullParser parser = Xml.newPullParser();
		try {
			// The encoding is given here rather than detected from the document's declaration.
			parser.setInput(inputStream, "UTF-8");
		} catch (XmlPullParserException e) {
			throw new IllegalArgumentException(e);
		}
		return parser;
	}

}
