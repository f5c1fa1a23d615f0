package name.wwd.various.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;

/**
 * GET requests to the app's servers. A response other than 200 OK counts as no response.
 */
public class HTTP {

	private static final String ENCODING = "UTF-8";

	/**
	 * Sends params as the URL-encoded query string; returns null unless the server answers 200.
	 */
	public static HttpResponse httpGET(String url, Map<String, String> params) throws IOException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> param : params.entrySet()) {
			pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
		}
		return get(url + "?" + URLEncodedUtils.format(pairs, ENCODING));
	}

	/**
	 * Returns the decoded image, or null when the server has none.
	 */
	public static Bitmap GetImage(String url) throws IOException {
		HttpResponse response = get(url);
		if (response == null) {
			return null;
		}
		InputStream is = response.getEntity().getContent();
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			is.close();
		}
	}

	/**
	 * True only when the answer's body is "true"; false too when there is no answer.
	 */
	public static boolean getBoolean(String url, Map<String, String> params) {
		try {
			HttpResponse response = httpGET(url, params);
			if (response != null) {
				byte[] body = IO.readDataFromStream(response.getEntity().getContent());
				return Boolean.parseBoolean(new String(body, ENCODING).trim());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Android's own org.apache.http.conn.ssl classes hide HttpClient's, so the client is built for
	 * plain http alone, the only scheme of the app's servers.
	 */
	private static HttpResponse get(String url) throws IOException {
		HttpResponse response = HttpClients.createMinimal(new BasicHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.execute(new HttpGet(url));
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			return null;
		}
		return response;
	}

}
