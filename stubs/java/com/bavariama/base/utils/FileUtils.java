// Working replacement for the bavariama base utils.
package com.bavariama.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * Reads the stream to its end as UTF-8 text and closes it.
	 */
	public static String readTextInputStream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try {
			int n;
			while ((n = is.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			is.close();
		}
		return out.toString("UTF-8");
	}
}
