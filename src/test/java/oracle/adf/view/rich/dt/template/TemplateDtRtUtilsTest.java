/*
 * Tests TemplateDtRtUtils against the templates that the test class path declares, first their
 * discovery order and contents, then installPageTemplate on view documents wrapped in a fixed
 * jsp:root. Each install test parses a body into a DtAtRtContext, registers a page definition
 * usage under a template path in the project's or a jar's application, installs a template, then
 * compares the serialized view document and the nested usages of the page's page definition.
 */
package oracle.adf.view.rich.dt.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.adf.view.rich.dt.DtAtRtContext;
import oracle.adf.view.rich.dt.Page;
import oracle.adfdt.model.objects.Application;
import oracle.adfdt.model.objects.PageDefinitionUsage;
import oracle.adfdt.view.rich.template.PageTemplateInfo;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

class TemplateDtRtUtilsTest
{
  @Test
  void listsTheTemplatesThatTheClasspathDeclares()
  {
    List<PageTemplateInfo> templates = TemplateDtRtUtils.getPageTemplatesOnClasspath();

    // basic declares the facets header and content and no form, and withForm declares body and an
    // af:form; the order here is the one that _template's indexes depend on.
    assertEquals(List.of(getClass().getResource("/templates/basic.jspx") + " /templates/basic.jspx [header, content] false",
                         getClass().getResource("/templates/withForm.jspx") + " /templates/withForm.jspx [body] true"),
                 templates.stream().map(t -> t.getUrl() + " " + t.getTemplatePath() + " " +
                   t.getFacets().stream().map(f -> f.getName()).toList() + " " + t.containsForm()).toList());
    // The returned list is unmodifiable.
    assertThrows(UnsupportedOperationException.class, () -> templates.clear());
  }

  @Test
  void replacesTheViewContentWithTheTemplateAndWiresItsPageDefinition() throws Exception
  {
    // The existing af:document d2 and its output text are absent from the expected result, so the
    // template replaces the view's content, and the new document gets d1.
    DtAtRtContext context = _context("<f:view><af:document id=\"d2\"><af:outputText id=\"ot1\"/></af:document></f:view>");
    context.findOrCreateApplication().setPageDefinitionUsageForURI("/templates/basic.jspx", _usage("view.pageDefs.basicPageDef"));

    // basic holds no form, so an af:form f1 wraps the template; its registered usage produces the
    // value binding and the pageTemplateBinding usage checked below.
    TemplateDtRtUtils.installPageTemplate(new Page(context), _template(0));

    assertEquals(_ROOT + "<f:view><af:document id=\"d1\"><af:form id=\"f1\"><af:pageTemplate id=\"pt1\" " +
                 "value=\"#{bindings.pageTemplateBinding}\" viewId=\"/templates/basic.jspx\"><f:facet name=\"header\"/>" +
                 "<f:facet name=\"content\"/></af:pageTemplate></af:form></af:document></f:view></jsp:root>", _write(context));
    assertEquals(List.of("pageTemplateBinding view.pageDefs.basicPageDef ifNeeded"), _usages(context));
  }

  @Test
  void addsNoFormForATemplateWithItsOwnAndNoBindingWithoutAPageDefinition() throws Exception
  {
    DtAtRtContext context = _context("<f:view/>");
    // The usage sits under basic's path while withForm is installed, so no usage matches and
    // neither a value attribute nor a nested usage appears.
    context.findOrCreateApplication().setPageDefinitionUsageForURI("/templates/basic.jspx", _usage("view.pageDefs.basicPageDef"));

    TemplateDtRtUtils.installPageTemplate(new Page(context), _template(1));

    assertEquals(_ROOT + "<f:view><af:document id=\"d1\"><af:pageTemplate id=\"pt1\" viewId=\"/templates/withForm.jspx\">" +
                 "<f:facet name=\"body\"/></af:pageTemplate></af:document></f:view></jsp:root>", _write(context));
    assertEquals(List.of(), _usages(context));
  }

  @Test
  void putsTheTemplateUnderTheRootWithoutAViewAndBindsAJarTemplateThroughTheJarsApplication() throws Exception
  {
    // With an empty body there is no f:view, and the expected output puts the template straight
    // under jsp:root, without an af:document or af:form even though containsForm is false.
    DtAtRtContext context = _context("");
    Application jarApp = new Application();
    jarApp.setPageDefinitionUsageForURI("/templates/basic.jspx", _usage("lib.pageDefs.basicPageDef"));
    // The key is the jar file URL that JarUtil.getJarFileURL derives from the jar: URL below; the
    // project's application holds no usage, so lib.pageDefs.basicPageDef can only come from this
    // jar's application.
    context.setApplicationForJarUrl(new URL("file:/libs/templates.jar"), jarApp);
    PageTemplateInfo basic = _template(0);

    TemplateDtRtUtils.installPageTemplate(new Page(context), new PageTemplateInfo(
      new URL("jar:file:/libs/templates.jar!/templates/basic.jspx"), basic.getTemplatePath(), basic.getFacets(), false));

    assertEquals(_ROOT + "<af:pageTemplate id=\"pt1\" value=\"#{bindings.pageTemplateBinding}\" viewId=\"/templates/basic.jspx\">" +
                 "<f:facet name=\"header\"/><f:facet name=\"content\"/></af:pageTemplate></jsp:root>", _write(context));
    assertEquals(List.of("pageTemplateBinding lib.pageDefs.basicPageDef ifNeeded"), _usages(context));
  }

  private static DtAtRtContext _context(String body) throws Exception
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    // Namespace awareness lets the af and f prefixes of _ROOT resolve on the parsed elements.
    return new DtAtRtContext(factory.newDocumentBuilder().parse(
      new InputSource(new StringReader(_ROOT + body + "</jsp:root>"))));
  }

  private static PageDefinitionUsage _usage(String path)
  {
    PageDefinitionUsage usage = new PageDefinitionUsage();
    usage.setPath(path);
    return usage;
  }

  private static PageTemplateInfo _template(int index)
  {
    return TemplateDtRtUtils.getPageTemplatesOnClasspath().get(index);
  }

  private static List<String> _usages(DtAtRtContext context)
  {
    // Each usage becomes "id path Refresh", e.g. "pageTemplateBinding view.pageDefs.basicPageDef
    // ifNeeded".
    return context.findOrCreatePageDefinition().getNestedContainers().stream()
      .map(u -> u.getId() + " " + u.getPath() + " " + u.getAttribute("Refresh")).toList();
  }

  private static String _write(DtAtRtContext context) throws Exception
  {
    Transformer transformer = TransformerFactory.newInstance().newTransformer();
    // Without the XML declaration, the output starts at jsp:root and compares directly with
    // strings built from _ROOT.
    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
    StringWriter out = new StringWriter();
    transformer.transform(new DOMSource(context.getViewDocument()), new StreamResult(out));
    return out.toString();
  }

  /**
   * Declares the jsp, af and f prefixes that the expected strings use.
   */
  private static final String _ROOT = "<jsp:root xmlns:jsp=\"http://java.sun.com/JSP/Page\" " +
    "xmlns:af=\"http://xmlns.oracle.com/adf/faces/rich\" xmlns:f=\"http://java.sun.com/jsf/core\">";
}
