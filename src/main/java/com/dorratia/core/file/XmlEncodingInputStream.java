/*
 * Peeks at up to the first 1024 bytes of a stream to take the encoding name from an XML
 * declaration, then rewinds so that readers still get every byte from the start.
 */
package com.dorratia.core.file;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读取XML文件的输入流：所有字节原样读出，并给出XML声明中的编码。
 * 没有声明编码时，getEncoding返回构造时给出的默认编码。
 */
public class XmlEncodingInputStream extends FilterInputStream {

	/** 在流的开头查找XML声明时最多读取的字节数。 */
	private static final int PROLOG_LIMIT = 1024;

	private static final Pattern ENCODING_PATTERN = Pattern.compile("^\\s*<\\?xml[^>]*encoding\\s*=\\s*[\"']([A-Za-z0-9._:-]+)[\"']");

	private final String encoding;

	public XmlEncodingInputStream(InputStream in, String defaultEncoding) throws IOException {
		super(new BufferedInputStream(in, PROLOG_LIMIT));
		this.in.mark(PROLOG_LIMIT);
		byte[] head = new byte[PROLOG_LIMIT];
		int length = 0;
		int count;
		// read may return fewer bytes than asked, so the loop keeps filling head until it is full
		// or the stream ends. An empty stream leaves length at 0, and the default is used.
		while (length < PROLOG_LIMIT && (count = this.in.read(head, length, PROLOG_LIMIT - length)) > 0) {
			length += count;
		}
		this.in.reset();
		// The prolog itself is ASCII in every encoding this program reads.
		Matcher matcher = ENCODING_PATTERN.matcher(new String(head, 0, length, StandardCharsets.ISO_8859_1));
		// The declaration must come first after optional whitespace, so a byte-order mark before
		// it means no match and the default applies. For encoding="GBK" the group is GBK.
		this.encoding = matcher.find() ? matcher.group(1) : defaultEncoding;
	}

	public String getEncoding() {
		return encoding;
	}
}
