package oracle.adf.view.rich.dt.template;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adf.share.services.ResourceService;
import oracle.adf.share.services.URLDescriptor;
import oracle.adf.view.rich.dt.DtAtRtContext;
import oracle.adf.view.rich.dt.Page;
import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.model.objects.Application;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.model.objects.PageDefinitionUsage;
import oracle.adfdt.view.rich.template.PageTemplateInfo;
import oracle.adfdt.view.unified.binding.util.ExpressionUtils;
import oracle.adfdtinternal.view.rich.template.discovery.PageTemplateDescriptor;
import oracle.adfdtinternal.view.rich.template.registry.PageLayoutFacetDefinitionInfo;
import oracle.adfdtinternal.view.rich.template.util.TemplateUtils;
import oracle.ide.net.JarUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p>Internal class containing utility methods for ADFUI pages with page template support and some
 * pagetemplate support for custom templates. This class is intended for internal use and may not be 
 * supported for other consumers.
 */
public final class TemplateDtRtUtils
{
  /**
   * Configures the provided page to use the given page template, wiring the page template's
   * page definition into the page's page definition when one can be found.
   *
   * @param viewPage the page to configure
   * @param pageTemplate the page template to install on the page
   */
  public static void
  installPageTemplate(Page viewPage, PageTemplateInfo pageTemplate)
  {
    // Any exception is logged at SEVERE and swallowed, so callers never see it; changes made to
    // the page definition before the failure stay in place.
    try
    {
      DtAtRtContext dtContext = viewPage.getContext();
      
      PageDefinition ptPageDefinition = null;
      
      URL templateUrl = pageTemplate.getUrl();
      String ptPath = pageTemplate.getTemplatePath();
      
      // With no template URL no page definition is looked up, so the page still gets the template
      // but without a value binding.
      if (templateUrl != null)
      {
        // A template inside a JAR is resolved against the application found for that JAR; any
        // other template uses the authored project's application.
        if (JarUtil.isJarURL(templateUrl))
        {
          // Find the page JARs application and use it
          URL jarUrl = JarUtil.getJarFileURL(templateUrl);
          
          if (jarUrl != null)
          {
            Application jarApp = dtContext.findApplicationForJarUrl(jarUrl);
            
            if (jarApp != null)
            {
              // find the page definition
              ptPageDefinition = _findPageDefinitionFromApplication(jarApp, ptPath);
            }
          }
        }
        else
        {
          // The page template is not in a JAR
          Application app = dtContext.findOrCreateApplication();
          
          // find the page definition in the same Application as the authored project
          ptPageDefinition = _findPageDefinitionFromApplication(app, ptPath);
        }
      }
      
      // If found, wire in the page template bindings to the page definition of the viewPage
      String ptBindingId = null;
      if (ptPageDefinition != null)
      {
        PageDefinition pageDef = dtContext.findOrCreatePageDefinition();
        
        PageDefinitionUsage pageTemplatePageDefUsage = pageDef.createPageDefinitionUsage();   
        // Dotted package plus id, e.g. package "view.pageDefs" and id "tplPageDef" give
        // "view.pageDefs.tplPageDef".
        String pageDefPath = (ptPageDefinition.getPackageName() + "." + 
                              ptPageDefinition.getId());
        pageTemplatePageDefUsage.setPath(pageDefPath);
        
        // The id is kept so the same name feeds the value expression on af:pageTemplate; it stays
        // null when no page definition was found.
        ptBindingId = "pageTemplateBinding";
        pageTemplatePageDefUsage.setId(ptBindingId);
        pageTemplatePageDefUsage.setAttribute("Refresh", "ifNeeded");
        
        pageDef.addNestedContainer(pageTemplatePageDefUsage);
      }
      
      // Configure the new viewPage to use the pageTemplate selected
      _configureNewPageWithTemplate(dtContext, pageTemplate, ptBindingId);
    }
    catch (Exception e)
    {
      _LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
  }

  /**
   * Returns a list of PageTemplateInfo objects representing all available page templates which 
   * are on the classpath.
   *
   * @return a list of PageTemplateInfo objects representing all available page templates which 
   * are on the classpath.
   */
  public static List<PageTemplateInfo> getPageTemplatesOnClasspath() 
  {
    ArrayList<PageTemplateInfo> ptInfos = new ArrayList<PageTemplateInfo>();
    
    ResourceService rs = new ResourceService();
    Collection<URLDescriptor> ptds = rs.getResourcesForType("oracle.adf.view.PageTemplate");
   
    for (URLDescriptor d : ptds)
    {
      // Every resource registered under this type is cast to PageTemplateDescriptor; any other
      // kind throws ClassCastException out of this method.
      PageTemplateDescriptor ptd = (PageTemplateDescriptor)d;
      ptInfos.add(ptd.getPageTemplateInfo());
    }
    
    // The caller gets a read-only list, which is empty when no templates are registered.
    return Collections.unmodifiableList(ptInfos);
  }
   
  //--------------------------------------------------------------------------
  //  Private methods
  //--------------------------------------------------------------------------
  
  private static void _configureNewPageWithTemplate(ADFDesignTimeContext dtContext,
                                                    PageTemplateInfo     ptInfo,
                                                    String               ptBindingId)
  {   
    // This means we might have to add the initial af:document and af:form tags required
    // if the pageTemplate.containsForm() is false and add a <f:facet> tag under the
    // af:pageTemplate tag for each facet the pageTemplate requires.  We also have to wire
    // the pageTemplate in to the page definition page binding.

    // Add the following hierarchy to facilitate the <af:pageTemplate> tag
    //
    // <af:document id="d1">
    //     <af:form id="f1"> <!-- only add this if the template does not contain a form -->
    //         <af:pageTemplate viewId="<ptPath>"
    //                          value="#{bindings.pageTemplateBinding}"
    //                          id="pt1">
    //            <f:facet name="<ptFacetName>"/> <-- for each declared facet
    //         </af:pageTemplate>
    //     </af:form>
    // </af:document>
   
    Document document       = dtContext.getViewDocument();
    Element  root           = document.getDocumentElement();
    // Whether f:view exists decides the whole layout below: wrap in af:document under f:view, or
    // append the bare af:pageTemplate to the root.
    Element  fView          = TemplateUtils.findChild(root,"http://java.sun.com/jsf/core", "view");
    
    final String AF_NS = "http://xmlns.oracle.com/adf/faces/rich";
    final String F_NS = "http://java.sun.com/jsf/core";
    
    String viewId = ptInfo.getTemplatePath();
    Element afPageTemplate = document.createElementNS(AF_NS, "pageTemplate");
    afPageTemplate.setAttributeNS(null, "viewId", viewId);
    afPageTemplate.setAttributeNS(null, "id", dtContext.generateUniqueIdForView("pt"));
    
    // Iterate though the list of facets and add a <f:facet> tag under the <af:pageTemplate> tag
    Collection<PageLayoutFacetDefinitionInfo> ptFacets = ptInfo.getFacets();
    
    // One empty f:facet per declared facet, in the order the collection yields them; no facets
    // leaves af:pageTemplate without children.
    for (PageLayoutFacetDefinitionInfo ptFacet : ptFacets)
    {
      Element ptFacetElem = document.createElementNS(F_NS, "facet");
      ptFacetElem.setAttributeNS(null,"name", ptFacet.getName());
      afPageTemplate.appendChild(ptFacetElem);
    }
    
    // The value attribute is set only when a page template binding was wired into the page
    // definition.
    if (ptBindingId != null)
    {
      afPageTemplate.setAttributeNS(null, 
                                    "value", 
                                    ExpressionUtils.createBaseExpression(ptBindingId));
    }
    
    // Either the f:view element is already in the tree, in which case we add the
    // <af:document> and <af:form> around the <af:pageTemplate> and add it as a child
    // of <f:view>, or we simply add the <af:pageTemplate> under the root itself
    if (fView != null)
    {
      // If a templated page already exists, remove all other components/facets so that we can
      // set the template instead to be the only component on the page
      
      Node fvChild = fView.getFirstChild();
      
      // The next sibling is read before removal because a detached node no longer has siblings;
      // every existing child of f:view is dropped.
      while (fvChild != null)
      {
        Node nextChild = fvChild.getNextSibling();
        fView.removeChild(fvChild);
        fvChild = nextChild;
      }

      Element afDocument = document.createElementNS(AF_NS, "document");
      afDocument.setAttributeNS(null, "id", dtContext.generateUniqueIdForView("d"));

      // af:form is added only when the template does not supply its own form.
      if (!ptInfo.containsForm())
      { 
        Element afForm =  document.createElementNS(AF_NS, "form");
        afForm.setAttributeNS(null, "id", dtContext.generateUniqueIdForView("f"));

        afForm.appendChild(afPageTemplate);
        afDocument.appendChild(afForm);
      }
      else
      {
        afDocument.appendChild(afPageTemplate);
      }

      // As in the root branch, the context is prepared with the finished subtree before it is
      // attached.
      dtContext.prepareAppendElement(fView, afDocument);
      fView.appendChild(afDocument);
    }
    else
    {
      // Prepare for appending our <af:pageTemplate> under the root
      // before the append is done
      
      dtContext.prepareAppendElement(root, afPageTemplate);
      
      root.appendChild(afPageTemplate);
    }
  }
  
  private static PageDefinition _findPageDefinitionFromApplication(Application app, String viewPath)
  {
    // Null when the application has no page definition usage for this path.
    PageDefinitionUsage usage = app.getPageDefinitionUsageForURI(viewPath);

    if (usage != null)
    {
      return usage.findOrCreatePageDefinition();
    }
    
    return null;
  }
  
  private static final Logger _LOGGER = Logger.getLogger(TemplateDtRtUtils.class.getName());
}
