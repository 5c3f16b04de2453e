package oracle.adfdtinternal.view.rich.template.registry;

/**
 * A facet that a page template declares.
 */
public class PageLayoutFacetDefinitionInfo
{
  public PageLayoutFacetDefinitionInfo(String name)
  {
    _name = name;
  }

  public String getName()
  {
    return _name;
  }

  private final String _name;
}
