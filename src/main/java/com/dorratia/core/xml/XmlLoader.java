package com.dorratia.core.xml;

import org.jdom.Document;

/**
 * Parses the named XML file into a JDOM document.
 */
public abstract interface XmlLoader
{ 
  public abstract Document load(String paramString);
}
