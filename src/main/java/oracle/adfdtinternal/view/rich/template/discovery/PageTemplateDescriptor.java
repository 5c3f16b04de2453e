/*
 * Reads a page template that a library lists and turns it into a PageTemplateInfo: the template's
 * URL resolved against the library root, the trimmed text of each facet-name element in document
 * order, and whether an af:form appears anywhere in it. Parsing is namespace aware, with secure
 * processing on and external entities off where the parser supports those features. Any failure,
 * whether opening, parsing or reading, surfaces as one IllegalStateException naming the path.
 */
package oracle.adfdtinternal.view.rich.template.discovery;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.share.services.URLDescriptor;
import oracle.adfdt.view.rich.template.PageTemplateInfo;
import oracle.adfdtinternal.view.rich.template.registry.PageLayoutFacetDefinitionInfo;
import oracle.adfdtinternal.view.rich.template.util.TemplateUtils;
import oracle.ide.net.URLFileSystem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A page template that a library lists in META-INF/oracle.adf.view.PageTemplate.
 */
public class PageTemplateDescriptor extends URLDescriptor
{
  public PageTemplateDescriptor(URL root, String path)
  {
    super(root, path);
  }

  /**
   * Reads the template for its facet names and whether it holds an af:form.
   */
  public PageTemplateInfo getPageTemplateInfo()
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    // An unsupported feature is only logged by setFactoryFeature, so parsing still goes ahead
    // without it.
    TemplateUtils.setFactoryFeature(factory, XMLConstants.FEATURE_SECURE_PROCESSING, true);
    TemplateUtils.setFactoryFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
    TemplateUtils.setFactoryFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);

    try
    {
      // The path is relative to the root, so root jar:file:/x.jar!/ with path templates/basic.jspx
      // gives jar:file:/x.jar!/templates/basic.jspx.
      URL url = new URL(getRoot(), getPath());
      Document template;
      try (InputStream in = URLFileSystem.openInputStream(url))
      {
        template = factory.newDocumentBuilder().parse(in);
      }

      List<PageLayoutFacetDefinitionInfo> facets = new ArrayList<PageLayoutFacetDefinitionInfo>();
      // The "*" namespace matches facet-name in any namespace or none, at any depth.
      NodeList facetNames = template.getElementsByTagNameNS("*", "facet-name");
      for (int i = 0; i < facetNames.getLength(); i++)
      {
        facets.add(new PageLayoutFacetDefinitionInfo(
                     TemplateUtils.getTextNodeValue((Element)facetNames.item(i))));
      }

      // Only a form in the ADF Faces rich namespace counts, nested at any depth.
      boolean containsForm =
        template.getElementsByTagNameNS("http://xmlns.oracle.com/adf/faces/rich", "form").getLength() > 0;
      // The template path is the listed path as a view id: templates/basic.jspx becomes
      // /templates/basic.jspx.
      return new PageTemplateInfo(url, "/" + getPath(), facets, containsForm);
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Cannot read page template " + getPath(), e);
    }
  }
}
