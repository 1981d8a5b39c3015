/*
 * Unchecked exception wrapping an OkHttp Response; the private field is read only by toString,
 * which appends the response's own string form to a fixed prefix.
 */
package quavolix.common.download.io;

import okhttp3.Response;

/**
 * Response jieguo
 *
 */
public class DownloadResponseException extends RuntimeException {
	private Response response;

	public DownloadResponseException(Response response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "DownloadResponseException: " + response;
	}
}
