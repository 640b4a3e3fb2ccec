// Stand-in for the afinal library's FinalHttp: real GET and POST over HttpURLConnection on a background
// thread; the reply goes to the AjaxCallBack on the main looper.
package afinal;

import afinal.http.AjaxCallBack;
import afinal.http.AjaxParams;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class FinalHttp {
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private volatile HttpResponse httpResponse;

	/** Sent with every later request of this object (e.g. "Cookie"). */
	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/** The last reply (status and all headers), set before its callback runs. */
	public HttpResponse getHttpResponse() {
		return httpResponse;
	}

	public void get(String url, AjaxCallBack<? super String> callBack) {
		send(url, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? super String> callBack) {
		send(url, params, callBack);
	}

	private void send(final String url, final AjaxParams params, final AjaxCallBack<? super String> callBack) {
		final Map<String, String> sent = new LinkedHashMap<String, String>(headers);
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				String body = null;
				Throwable error = null;
				try {
					body = request(url, params, sent);
				} catch (Throwable t) {
					error = t;
				}
				final String result = body;
				final Throwable failure = error;
				main.post(new Runnable() {
					public void run() {
						if (failure == null) {
							callBack.onSuccess(result);
						} else {
							callBack.onFailure(failure, failure.getMessage() != null ? failure.getMessage() : failure.toString());
						}
					}
				});
			}
		}).start();
	}

	/** Returns the body of a 2xx reply; throws for anything else. */
	private String request(String url, AjaxParams params, Map<String, String> sent) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		for (Map.Entry<String, String> h : sent.entrySet()) {
			conn.setRequestProperty(h.getKey(), h.getValue());
		}
		if (params != null) {
			conn.setRequestMethod("POST");
			params.writeTo(conn);
		}
		int code = conn.getResponseCode();
		String message = conn.getResponseMessage();
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, message);
		// Every reply header, in the order received (field 0 is the status line).
		for (int i = 1; conn.getHeaderField(i) != null; i++) {
			if (conn.getHeaderFieldKey(i) != null) {
				response.addHeader(conn.getHeaderFieldKey(i), conn.getHeaderField(i));
			}
		}
		httpResponse = response;
		InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
		}
		conn.disconnect();
		if (code / 100 != 2) {
			throw new IOException("HTTP " + code + " " + message);
		}
		return out.toString("UTF-8");
	}
}
