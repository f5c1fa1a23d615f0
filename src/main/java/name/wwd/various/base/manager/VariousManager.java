/*
 * Converts JSON bytes from the app server into Various entries, from one object or from an array
 * of them. Both paths go through toVarious, so each entry is read the same way.
 */
package name.wwd.various.base.manager;

import java.util.ArrayList;

import name.wwd.various.base.entity.Various;
import name.wwd.various.base.util.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads tests from the app server's JSON answers: one object a test, keyed by Various' field
 * names.
 */
public class VariousManager {

	public static Various getVarious(byte[] data) throws JSONException {
		return toVarious(JSON.getJSONObject(data));
	}

	public static ArrayList<Various> getVariouses(byte[] data) throws JSONException {
		JSONArray ja = JSON.getJSONArray(data);
		ArrayList<Various> variouses = new ArrayList<Various>();
		for (int i = 0; i < ja.length(); i++) {
			variouses.add(toVarious(ja.getJSONObject(i)));
		}
		return variouses;
	}

	private static Various toVarious(JSONObject jo) throws JSONException {
		Various various = new Various();
		// name is the only required key: getString throws JSONException when it is missing, and
		// that fails the whole call, a list included.
		various.name = jo.getString("name");
		// An absent optional key gives an empty string, or zero for releaseTime.
		various.title = jo.optString("title");
		various.type = jo.optString("type");
		various.logo = jo.optString("logo");
		various.about = jo.optString("about");
		various.share = jo.optString("share");
		various.questions = jo.optString("questions");
		various.results = jo.optString("results");
		various.releaseTime = jo.optLong("releaseTime");
		return various;
	}

}
