/*
 * Tests DCTagMapperPlugin against a library jar written once into a temporary folder, holding a
 * DeclarativeComponent listing that names two TLDs: a.tld with three tags and b.tld with one. Each
 * test runs with a class loader over that jar as the thread's context loader, so the listing and
 * the tag classes it names are found through it; the wsjar test swaps in a loader of its own. The
 * tests check the TLD URL built for each listed line and the tag name found for a component's view
 * id.
 */
package oracle.adfdtinternal.view.rich.template.tagmapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import oracle.adf.view.rich.component.rich.fragment.RichDeclarativeComponent;
import oracle.adfinternal.view.faces.taglib.region.RichDeclarativeComponentTag;
import oracle.bali.xml.grammar.QualifiedName;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The tag map is built once a JVM, from the library jar that this class writes, so every tag
 * mapping case stays here.
 */
class DCTagMapperPluginTest
{
  @BeforeAll
  static void writeLibraryJar(@TempDir Path dir) throws IOException
  {
    Path jar = dir.resolve("components.jar");
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar)))
    {
      // One TLD path per line; the listing's order is the order of the expected URLs.
      _entry(out, _LISTING, "META-INF/a.tld\nMETA-INF/b.tld\n");
      // noClass gets a null tag class, so its tag is written without a tag-class element.
      _entry(out, "META-INF/a.tld", _tld("http://example.com/a", "noClass", null, "card", CardTag.class,
                                         "inheriting", InheritingTag.class));
      _entry(out, "META-INF/b.tld", _tld("http://example.com/b", "panel", PanelTag.class));
    }
    // A file: URL string, from which the expected jar:<jar>!/<path> URLs are built.
    _jarUrl = jar.toUri().toURL().toString();
    // The parent is the original loader, so the test's tag classes and the stubs stay visible.
    _jarLoader = new URLClassLoader(new URL[] { jar.toUri().toURL() }, _LOADER);
  }

  @BeforeEach
  void setContextClassLoader()
  {
    // Set before each test because _setWsjarLibrary replaces the loader within a test.
    Thread.currentThread().setContextClassLoader(_jarLoader);
  }

  @AfterAll
  static void restoreContextClassLoader()
  {
    Thread.currentThread().setContextClassLoader(_LOADER);
  }

  @Test
  void listsAJarUrlForEachDeclaredTaglib()
  {
    assertEquals(List.of("jar:" + _jarUrl + "!/META-INF/a.tld", "jar:" + _jarUrl + "!/META-INF/b.tld"),
                 _tldUrls());
  }

  @Test
  void appendsTheTaglibPathAfterTheBangSlashOfAWsjarLibrary() throws IOException
  {
    // The root keeps its wsjar: protocol, and the listed META-INF/a.tld is appended after its
    // "!/".
    _setWsjarLibrary("wsjar:file:/libs/components.jar!/");
    assertEquals(List.of("wsjar:file:/libs/components.jar!/META-INF/a.tld"), _tldUrls());

    _setWsjarLibrary("wsjar:file:/libs/components/");
    // A root without "!/" is expected to fail with IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> _tldUrls());
  }

  @Test
  void mapsTheViewIdThatATagClassDeclaresAndSkipsTagsWithoutOne()
  {
    // noClass has no tag-class and inheriting only inherits card's getViewId: both are skipped, so
    // card keeps its view id, and panel's non-public getViewId is still read.
    DCTagMapperPlugin plugin = new DCTagMapperPlugin();
    assertEquals(QualifiedName.getQualifiedName("http://example.com/a", "card"),
                 plugin.getJspTagName(_component("/components/card.jspx")));
    assertEquals(QualifiedName.getQualifiedName("http://example.com/b", "panel"),
                 plugin.getJspTagName(_component("/components/panel.jspx")));
  }

  @Test
  void givesNullForAnUnknownViewIdOrAnotherObject()
  {
    DCTagMapperPlugin plugin = new DCTagMapperPlugin();
    assertNull(plugin.getJspTagName(_component("/components/unknown.jspx")));
    // An object that is not a RichDeclarativeComponent, even a matching view id string, gives
    // null.
    assertNull(plugin.getJspTagName("/components/card.jspx"));
  }

  public static class CardTag extends RichDeclarativeComponentTag
  {
    public String getViewId()
    {
      return "/components/card.jspx";
    }
  }

  public static class InheritingTag extends CardTag
  {
  }

  public static class PanelTag extends RichDeclarativeComponentTag
  {
    String getViewId()
    {
      return "/components/panel.jspx";
    }
  }

  private static List<String> _tldUrls()
  {
    // A new plugin on each call, under whichever context loader is set at that moment.
    return new DCTagMapperPlugin().getAdditionalTldURLS().stream().map(u -> u.toString()).toList();
  }

  private static RichDeclarativeComponent _component(String viewId)
  {
    RichDeclarativeComponent component = new RichDeclarativeComponent();
    component.setViewId(viewId);
    return component;
  }

  private static void _entry(JarOutputStream out, String name, String text) throws IOException
  {
    out.putNextEntry(new JarEntry(name));
    out.write(text.getBytes(StandardCharsets.UTF_8));
  }

  /** A TLD with the given uri and a tag for each name and tag class (null for none). */
  private static String _tld(String uri, Object... namesAndClasses)
  {
    // Each tag is written as <tag><name>card</name><tag-class>…$CardTag</tag-class></tag>, because
    // getName gives a nested class its binary name.
    StringBuilder tld = new StringBuilder("<taglib xmlns=\"http://java.sun.com/xml/ns/javaee\"><uri>" + uri + "</uri>");
    // Arguments come in name and tag class pairs, hence the step of two.
    for (int i = 0; i < namesAndClasses.length; i += 2)
    {
      Object tagClass = namesAndClasses[i + 1];
      tld.append("<tag><name>" + namesAndClasses[i] + "</name>" +
                 (tagClass != null ? "<tag-class>" + ((Class<?>)tagClass).getName() + "</tag-class>" : "") + "</tag>");
    }
    return tld.append("</taglib>").toString();
  }

  /** Stands the context class loader on a wsjar: library that lists META-INF/a.tld. */
  private static void _setWsjarLibrary(String root) throws IOException
  {
    // Every connection answers with the same one-line listing, so nothing needs to exist at the
    // wsjar path.
    URLStreamHandler listingHandler = new URLStreamHandler()
    {
      protected URLConnection openConnection(URL url)
      {
        return new URLConnection(url)
        {
          public void connect()
          {
          }

          public InputStream getInputStream()
          {
            return new ByteArrayInputStream("META-INF/a.tld".getBytes(StandardCharsets.UTF_8));
          }
        };
      }
    };
    // The JDK has no wsjar handler, so the handler is passed explicitly; without it the URL
    // constructor would throw MalformedURLException.
    URL listing = new URL(null, root + _LISTING, listingHandler);
    Thread.currentThread().setContextClassLoader(new ClassLoader(_LOADER)
    {
      public Enumeration<URL> getResources(String name) throws IOException
      {
        // Only the listing name gets the fake URL; other names, such as the
        // url-descriptors.properties registry, go to the parent through super.getResources.
        return _LISTING.equals(name) ? Collections.enumeration(List.of(listing)) : super.getResources(name);
      }
    });
  }

  private static final String _LISTING = "META-INF/oracle.adf.view.DeclarativeComponent";
  /**
   * Captured at class initialization, before any test changes the context loader, so it can be
   * restored afterwards.
   */
  private static final ClassLoader _LOADER = Thread.currentThread().getContextClassLoader();
  private static String _jarUrl;
  private static ClassLoader _jarLoader;
}
