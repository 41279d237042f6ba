// Stands in for the app's own server: reads the form posts (multipart or url-encoded) that loopj sends for 020105.
package com.rentario.stub.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields of one form post: text fields by name, in order, and the file parts (name, file name,
 * content type, size). loopj posts multipart only when a stream is attached, else url-encoded.
 */
class FormData {
	final Map<String, String> fields = new LinkedHashMap<String, String>();
	final List<FilePart> files = new ArrayList<FilePart>();

	static class FilePart {
		String name;
		String fileName;
		String contentType;
		int size;
	}

	static FormData parse(String contentType, byte[] data) {
		FormData form = new FormData();
		String lower = contentType == null ? "" : contentType.toLowerCase();
		if (lower.startsWith("multipart/form-data")) {
			form.parseMultipart(param(contentType, "boundary"), data);
		} else {
			form.parseUrlEncoded(new String(data, StandardCharsets.UTF_8));
		}
		return form;
	}

	private void parseUrlEncoded(String text) {
		for (String pair : text.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(decode(key), decode(value));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private void parseMultipart(String boundary, byte[] data) {
		if (boundary == null) {
			throw new IllegalArgumentException("multipart without boundary");
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(data, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
				break; // closing delimiter
			}
			start = skipLineEnd(data, start);
			int next = indexOf(data, delimiter, start);
			if (next < 0) {
				break;
			}
			int end = next;
			if (end >= 2 && data[end - 2] == '\r' && data[end - 1] == '\n') {
				end -= 2;
			} else if (end >= 1 && data[end - 1] == '\n') {
				end -= 1;
			}
			addPart(data, start, end);
			pos = next;
		}
	}

	private void addPart(byte[] data, int start, int end) {
		byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int headEnd = indexOf(data, sep, start);
		int bodyStart = headEnd + 4;
		if (headEnd < 0 || headEnd > end) {
			headEnd = indexOf(data, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
			bodyStart = headEnd + 2;
			if (headEnd < 0 || headEnd > end) {
				return;
			}
		}
		String name = null;
		String fileName = null;
		String type = null;
		for (String line : new String(data, start, headEnd - start, StandardCharsets.UTF_8).split("\r?\n")) {
			String lowerLine = line.toLowerCase();
			if (lowerLine.startsWith("content-disposition:")) {
				name = param(line, "name");
				fileName = param(line, "filename");
			} else if (lowerLine.startsWith("content-type:")) {
				type = line.substring("content-type:".length()).trim();
			}
		}
		if (name == null) {
			return;
		}
		if (fileName == null) {
			fields.put(name, new String(data, bodyStart, end - bodyStart, StandardCharsets.UTF_8));
		} else {
			FilePart part = new FilePart();
			part.name = name;
			part.fileName = fileName;
			part.contentType = type == null ? "" : type;
			part.size = end - bodyStart;
			files.add(part);
		}
	}

	/** The value of name=value (quoted or not) in a header line; "name" does not match "filename". */
	static String param(String header, String name) {
		for (String piece : header.split(";")) {
			String p = piece.trim();
			int eq = p.indexOf('=');
			if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(name)) {
				String v = p.substring(eq + 1).trim();
				if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}

	private static int skipLineEnd(byte[] data, int i) {
		if (i < data.length && data[i] == '\r') {
			i++;
		}
		if (i < data.length && data[i] == '\n') {
			i++;
		}
		return i;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
