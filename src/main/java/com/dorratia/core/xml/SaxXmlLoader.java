/*
 * Loads an XML file into a JDOM Document with SAX and reads characters in the encoding that
 * XmlEncodingInputStream reports. External general and parameter entities are turned off before
 * parsing. A missing file yields an empty Document, while a parse or I/O error is printed and
 * yields null, so callers must handle both outcomes.
 */
package com.dorratia.core.xml;

import com.dorratia.core.file.XmlEncodingInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class SaxXmlLoader implements XmlLoader
{
	/* (non-Javadoc)
	 * @see com.dorratia.core.xml.XmlLoader#load(java.lang.String)
	 */
	public Document load(String xmlFileName)
	{
		File file = new File(xmlFileName);
		if (file.exists())
		{
			try
			{
				SAXBuilder saxBuilder = new SAXBuilder();
				// do not resolve external entities
				saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				InputStreamReader inputStreamReader = null;
				final String enc = "UTF-8"; //引擎xml都是utf8
				FileInputStream fileInputStream = new FileInputStream(xmlFileName);
				XmlEncodingInputStream xmlEncodingInputstream = new XmlEncodingInputStream(	fileInputStream, enc);
				String encoding = xmlEncodingInputstream.getEncoding();//取得编码

				// 第一步：获得xml的输入流；第二步：检测给文件的编码类型
				if (encoding == null)
				{
					// With no reported encoding, InputStreamReader falls back to the platform
					// default charset.
					inputStreamReader = new InputStreamReader(xmlEncodingInputstream);
				} else
				{
					inputStreamReader = new InputStreamReader(xmlEncodingInputstream, encoding);
				}
				// try-with-resources closes the reader after build, whether it returns or throws.
				try (InputStreamReader reader = inputStreamReader)
				{
					return saxBuilder.build(reader);
				}
			} catch (JDOMException e)
			{
				e.printStackTrace();
			} catch (IOException ioe)
			{
				ioe.printStackTrace();
			}
			return null;
		}  
		return new Document();
	}
}
