package oracle.adfdtinternal.view.rich.template.tagmapping;

import java.net.URL;
import java.util.List;

import oracle.adf.view.rich.component.rich.fragment.RichDeclarativeComponent;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.jdeveloper.webapp.runtime.WebAppDesignContextFactoryPlugin;
import oracle.jdevimpl.webapp.faces.metadata.TagMapperPlugin;

/**
 * Implementation of JDev plugin which does declarative component tag mapping for designtime
 */
public class DCTagMapperPlugin 
       implements TagMapperPlugin,
                  WebAppDesignContextFactoryPlugin
{  
  //--------------------------------------------------------------------------
  // TagMapperPlugin interface methods and variables
  //--------------------------------------------------------------------------

  public QualifiedName getJspTagName(Object component)
  {
    // Only declarative components are mapped; any other component, or a view id with no known tag,
    // yields null.
    if (component instanceof RichDeclarativeComponent)
    {
       return DeclarativeComponentTagMapper.resolveDeclarativeComponent(
                                                  (RichDeclarativeComponent)component);
    }
    
    return null;
  }

  //--------------------------------------------------------------------------
  // WebAppDesignContextFactoryPlugin interface methods and variables
  //--------------------------------------------------------------------------
  
  /**
   * Provide to the WebAppDesignContextFactory a list of URLs to TLD documents
   * which will be used for building context factories for viewcontrollers.
   */
  public List<URL> getAdditionalTldURLS()
  {
    // Builds a fresh list on each call and does not touch the tag map.
    return DeclarativeComponentTagMapper.getTldUrls();
  }
}
