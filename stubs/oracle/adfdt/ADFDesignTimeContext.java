// Stand-in for the host's ADFDesignTimeContext: the page being designed.
package oracle.adfdt;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ADFDesignTimeContext
{
  public ADFDesignTimeContext(Document viewDocument)
  {
    _viewDocument = viewDocument;
  }

  public Document getViewDocument()
  {
    return _viewDocument;
  }

  /** The prefix followed by the smallest n >= 1 that no id in the document uses. */
  public String generateUniqueIdForView(String prefix)
  {
    NodeList elements = _viewDocument.getElementsByTagName("*");
    for (int n = 1; ; n++)
    {
      String id = prefix + n;
      boolean used = false;
      for (int i = 0; i < elements.getLength() && !used; i++)
        used = id.equals(((Element)elements.item(i)).getAttribute("id"));
      if (!used)
        return id;
    }
  }

  /** Gives the child and each element under it the prefix the parent has for its namespace. */
  public void prepareAppendElement(Element parent, Element child)
  {
    NodeList subtree = child.getElementsByTagName("*");
    for (int i = -1; i < subtree.getLength(); i++)
    {
      Element e = (i < 0) ? child : (Element)subtree.item(i);
      String prefix = parent.lookupPrefix(e.getNamespaceURI());
      if (prefix != null)
        e.setPrefix(prefix);
    }
  }

  private final Document _viewDocument;
}
