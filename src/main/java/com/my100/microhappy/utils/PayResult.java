/*
 * Splits an Alipay answer such as "resultStatus={9000};memo={...};result={...}" into its
 * resultStatus and result values. Either one stays null when the raw text is null or lacks that
 * key.
 */
package com.my100.microhappy.utils;

/**
 * An Alipay answer such as "resultStatus={9000};memo={...};result={...}", split into its parts.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// "resultStatus={9000};memo={};result={ok}" splits into "resultStatus={9000", "memo={" and
		// "result={ok}"; only the last part keeps its closing brace, which is removed below.
		for (String part : rawResult.split("\\};")) {
			int open = part.indexOf("={");
			if (open < 0) {
				continue;
			}
			// The key is the text before "={" and the value the text after it, so a value that
			// itself contains "};" is cut at that point.
			String key = part.substring(0, open);
			String value = part.substring(open + 2);
			if (value.endsWith("}")) {
				value = value.substring(0, value.length() - 1);
			}
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
