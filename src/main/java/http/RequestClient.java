package http;

import org.apache.http.HttpHost;

/**
 * The HTTP client settings shared by all requests: the proxy of the current network and the
 * timeout in milliseconds.
 */
public class RequestClient {

	private HttpHost proxy;

	private int timeout;

	/**
	 * null means a direct connection.
	 */
	public void setProxy(HttpHost proxy) {
		this.proxy = proxy;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
}
