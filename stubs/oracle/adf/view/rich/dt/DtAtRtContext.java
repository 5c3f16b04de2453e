// Stand-in for the host's DtAtRtContext: the page being designed with its project's application,
// the applications of the library jars, and the page's page definition.
package oracle.adf.view.rich.dt;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.model.objects.Application;
import oracle.adfdt.model.objects.PageDefinition;

import org.w3c.dom.Document;

public class DtAtRtContext extends ADFDesignTimeContext
{
  public DtAtRtContext(Document viewDocument)
  {
    super(viewDocument);
  }

  public Application findOrCreateApplication()
  {
    if (_application == null)
      _application = new Application();
    return _application;
  }

  /** Set up by the host: the application of a library jar. */
  public void setApplicationForJarUrl(URL jarUrl, Application application)
  {
    _jarApplications.put(jarUrl.toString(), application);
  }

  public Application findApplicationForJarUrl(URL jarUrl)
  {
    return _jarApplications.get(jarUrl.toString());
  }

  public PageDefinition findOrCreatePageDefinition()
  {
    if (_pageDefinition == null)
      _pageDefinition = new PageDefinition(null, null);
    return _pageDefinition;
  }

  private Application _application;
  private PageDefinition _pageDefinition;
  private final Map<String, Application> _jarApplications = new HashMap<String, Application>();
}
