// Stand-in for the ADF model's Application: the page definition usages of its pages, by page URI.
package oracle.adfdt.model.objects;

import java.util.HashMap;
import java.util.Map;

public class Application
{
  /** Set up by the host: the page definition usage of a page. */
  public void setPageDefinitionUsageForURI(String uri, PageDefinitionUsage usage)
  {
    _usages.put(uri, usage);
  }

  public PageDefinitionUsage getPageDefinitionUsageForURI(String uri)
  {
    return _usages.get(uri);
  }

  private final Map<String, PageDefinitionUsage> _usages = new HashMap<String, PageDefinitionUsage>();
}
