// The host's part, as the IDE that loads the plug-in plays it: creates DCTagMapperPlugin, maps
// declarative components to their tags, lists the page templates on the class path and installs one
// on a page.
//   java -cp target/classes:<library jars> example/Host.java PAGE TEMPLATE_PATH PAGEDEF_PATH [VIEW_ID...]
// PAGEDEF_PATH is the dotted path of the template's page definition, or - for none.
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.adf.view.rich.component.rich.fragment.RichDeclarativeComponent;
import oracle.adf.view.rich.dt.DtAtRtContext;
import oracle.adf.view.rich.dt.Page;
import oracle.adf.view.rich.dt.template.TemplateDtRtUtils;
import oracle.adfdt.model.objects.Application;
import oracle.adfdt.model.objects.PageDefinitionUsage;
import oracle.adfdt.view.rich.template.PageTemplateInfo;
import oracle.adfdtinternal.view.rich.template.registry.PageLayoutFacetDefinitionInfo;
import oracle.adfdtinternal.view.rich.template.tagmapping.DCTagMapperPlugin;
import oracle.ide.net.JarUtil;

public class Host
{
  public static void main(String[] args) throws Exception
  {
    DCTagMapperPlugin plugin = new DCTagMapperPlugin();
    for (URL url : plugin.getAdditionalTldURLS())
      System.out.println("TLD " + url);
    for (int i = 3; i < args.length; i++)
    {
      RichDeclarativeComponent component = new RichDeclarativeComponent();
      component.setViewId(args[i]);
      System.out.println("component " + args[i] + ": " + plugin.getJspTagName(component));
    }

    PageTemplateInfo chosen = null;
    for (PageTemplateInfo template : TemplateDtRtUtils.getPageTemplatesOnClasspath())
    {
      List<String> facets = new ArrayList<String>();
      for (PageLayoutFacetDefinitionInfo facet : template.getFacets())
        facets.add(facet.getName());
      System.out.println("template " + template.getTemplatePath() + " " + template.getUrl() +
                         " facets " + facets + " containsForm " + template.containsForm());
      if (template.getTemplatePath().equals(args[1]))
        chosen = template;
    }
    if (chosen == null)
    {
      System.err.println("No page template " + args[1] + " on the class path");
      System.exit(1);
    }

    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    DtAtRtContext context = new DtAtRtContext(factory.newDocumentBuilder().parse(new File(args[0])));
    if (!"-".equals(args[2]))
    {
      // The template's page definition lives in its jar's application, or else in the project's.
      Application app = context.findOrCreateApplication();
      if (JarUtil.isJarURL(chosen.getUrl()))
      {
        app = new Application();
        context.setApplicationForJarUrl(JarUtil.getJarFileURL(chosen.getUrl()), app);
      }
      PageDefinitionUsage usage = new PageDefinitionUsage();
      usage.setPath(args[2]);
      app.setPageDefinitionUsageForURI(args[1], usage);
    }
    TemplateDtRtUtils.installPageTemplate(new Page(context), chosen);

    TransformerFactory.newInstance().newTransformer().transform(
      new DOMSource(context.getViewDocument()), new StreamResult(System.out));
    System.out.println();
    for (PageDefinitionUsage usage : context.findOrCreatePageDefinition().getNestedContainers())
      System.out.println("usage " + usage.getId() + " " + usage.getPath() + " Refresh " + usage.getAttribute("Refresh"));
  }
}
