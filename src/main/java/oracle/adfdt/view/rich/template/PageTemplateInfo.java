package oracle.adfdt.view.rich.template;

import java.net.URL;
import java.util.Collection;

import oracle.adfdtinternal.view.rich.template.registry.PageLayoutFacetDefinitionInfo;

/**
 * Describes a page template: where it is, its path as a view id, its facets and whether it holds
 * its own af:form.
 */
public class PageTemplateInfo
{
  public PageTemplateInfo(URL url, String templatePath,
                          Collection<PageLayoutFacetDefinitionInfo> facets, boolean containsForm)
  {
    _url = url;
    _templatePath = templatePath;
    _facets = facets;
    _containsForm = containsForm;
  }

  public URL getUrl()
  {
    return _url;
  }

  public String getTemplatePath()
  {
    return _templatePath;
  }

  public Collection<PageLayoutFacetDefinitionInfo> getFacets()
  {
    return _facets;
  }

  public boolean containsForm()
  {
    return _containsForm;
  }

  private final URL _url;
  private final String _templatePath;
  private final Collection<PageLayoutFacetDefinitionInfo> _facets;
  private final boolean _containsForm;
}
