package oracle.adfdtinternal.view.rich.template.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DOM helpers shared by the template and declarative component support.
 */
public final class TemplateUtils
{
  /**
   * Returns the first child element of the given namespace and local name, or null.
   */
  public static Element findChild(Node parent, String namespace, String localName)
  {
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
    {
      if (child instanceof Element && namespace.equals(child.getNamespaceURI()) &&
          localName.equals(child.getLocalName()))
        return (Element)child;
    }

    return null;
  }

  /**
   * Returns the element's text, trimmed.
   */
  public static String getTextNodeValue(Element element)
  {
    return element.getTextContent().trim();
  }

  /**
   * Sets a parser feature; one the parser does not support is logged and parsing goes on without it.
   */
  public static void setFactoryFeature(DocumentBuilderFactory factory, String feature, boolean value)
  {
    try
    {
      factory.setFeature(feature, value);
    }
    catch (ParserConfigurationException e)
    {
      _LOGGER.log(Level.WARNING, e.getMessage(), e);
    }
  }

  private static final Logger _LOGGER = Logger.getLogger(TemplateUtils.class.getName());
}
