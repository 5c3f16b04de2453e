// Stand-in for the ADF model's PageDefinitionUsage: names a page definition by its dotted path.
package oracle.adfdt.model.objects;

import java.util.HashMap;
import java.util.Map;

public class PageDefinitionUsage
{
  public String getPath()
  {
    return _path;
  }

  public void setPath(String path)
  {
    _path = path;
  }

  public String getId()
  {
    return _id;
  }

  public void setId(String id)
  {
    _id = id;
  }

  public String getAttribute(String name)
  {
    return _attributes.get(name);
  }

  public void setAttribute(String name, String value)
  {
    _attributes.put(name, value);
  }

  /** The page definition the path names: package before the last dot, id after. */
  public PageDefinition findOrCreatePageDefinition()
  {
    if (_pageDefinition == null)
    {
      int dot = _path.lastIndexOf('.');
      _pageDefinition = new PageDefinition(_path.substring(0, Math.max(dot, 0)),
                                           _path.substring(dot + 1));
    }
    return _pageDefinition;
  }

  private String _path;
  private String _id;
  private PageDefinition _pageDefinition;
  private final Map<String, String> _attributes = new HashMap<String, String>();
}
