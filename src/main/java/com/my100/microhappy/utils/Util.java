/*
 * Both public methods go through request, where a null body means GET and any other body means a
 * form-encoded POST.
 */
package com.my100.microhappy.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP calls for PayUtil, which runs them off the main thread. Each returns the response
 * body, or null when the request fails.
 */
public class Util {

	public static byte[] httpGet(String url) {
		return request(url, null);
	}

	public static byte[] httpPost(String url, String body) {
		// A null body becomes "", so httpPost still sends a POST, with an empty body.
		return request(url, body == null ? "" : body);
	}

	private static byte[] request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and each read may take up to 15 seconds before a timeout exception, which
			// yields null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, redirects and errors included, returns null without
			// reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			// Reads the body in 4096-byte chunks until the stream ends, so the whole response is
			// held in memory.
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is closed on every path, including the early null returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
