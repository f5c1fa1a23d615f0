/*
 * Decodes raw bytes as UTF-8 text and parses them with org.json into an array, an object or an
 * array of strings; each method decodes on its own, and malformed JSON reaches the caller as
 * JSONException.
 */
package name.wwd.various.base.util;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSON {

    private static final String ENCODING = "UTF-8";

    public static JSONArray getJSONArray(byte[] data) throws JSONException {
        JSONArray ja = null;
        try {
            // The text must begin with a JSON array, otherwise the parser throws JSONException.
            ja = new JSONArray(new String(data, ENCODING));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
        return ja;
    }

    public static JSONObject getJSONObject(byte[] data) throws JSONException {
        JSONObject jo = null;
        try {
            jo = new JSONObject(new String(data, ENCODING));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
        return jo;
    }

    public static String[] getStringArray(byte[] data) throws JSONException {
        String dataStr = null;
        try {
            dataStr = new String(data, ENCODING);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
        JSONArray ja = new JSONArray(dataStr);
        // Sized from the parsed array, so an input of ["a","b"] gives a two-element result in the
        // same order.
        String[] strArr = new String[ja.length()];
        for (int i = 0; i < ja.length(); i++) {
            strArr[i] = ja.getString(i);
        }
        return strArr;
    }

}
