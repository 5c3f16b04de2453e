// Stand-in for the ADF model's PageDefinition: a package, an id and its nested usages.
package oracle.adfdt.model.objects;

import java.util.ArrayList;
import java.util.List;

public class PageDefinition
{
  public PageDefinition(String packageName, String id)
  {
    _packageName = packageName;
    _id = id;
  }

  public String getPackageName()
  {
    return _packageName;
  }

  public String getId()
  {
    return _id;
  }

  public PageDefinitionUsage createPageDefinitionUsage()
  {
    return new PageDefinitionUsage();
  }

  public void addNestedContainer(PageDefinitionUsage usage)
  {
    _nestedContainers.add(usage);
  }

  public List<PageDefinitionUsage> getNestedContainers()
  {
    return _nestedContainers;
  }

  private final String _packageName;
  private final String _id;
  private final List<PageDefinitionUsage> _nestedContainers = new ArrayList<PageDefinitionUsage>();
}
