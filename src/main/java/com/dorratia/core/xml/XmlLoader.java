/*
 * Contract for turning an XML file name into a JDOM Document.
 */
package com.dorratia.core.xml;

import org.jdom.Document;

public interface XmlLoader
{ 
  public Document load(String xmlFileName);
}
