/*
 * Maps declarative component instances to the qualified JSP tag names that create them, for design
 * time. getTldUrls asks the ResourceService for every registered declarative component descriptor
 * and builds a URL to that descriptor's tag library inside its archive. On the first lookup,
 * _buildDcTagMaps parses each of those TLDs and instantiates each listed tag class. When the class
 * is a RichDeclarativeComponentTag, it reads the tag's view id by reflection and stores a mapping
 * from view id to the TLD uri plus the tag name. The map is built once, guarded by _mapsBuilt, and
 * later lookups only read it.
 */
package oracle.adfdtinternal.view.rich.template.tagmapping;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.share.services.ResourceService;
import oracle.adf.share.services.URLDescriptor;
import oracle.adf.view.rich.component.rich.fragment.RichDeclarativeComponent;
import oracle.adfdtinternal.view.rich.template.discovery.DeclarativeComponentDescriptor;
import oracle.adfdtinternal.view.rich.template.util.TemplateUtils;
import oracle.adfinternal.view.faces.taglib.region.RichDeclarativeComponentTag;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DeclarativeComponentTagMapper 
{  
  /**
   * Namespace of the Java EE TLD schema; the uri, tag, name and tag-class elements are matched
   * only in this namespace.
   */
  private static final String _TLD_NAMESPACE = "http://java.sun.com/xml/ns/javaee";

  /**
   * Returns null when no parsed TLD declared a tag class whose getViewId reported this component's
   * view id.
   */
  public static QualifiedName resolveDeclarativeComponent(RichDeclarativeComponent dc)
  {
    _buildDcTagMaps();
    return _tagMap.get(dc.getViewId());
  }
   
  /**
   * Returns a new mutable list on each call, one URL per discovered descriptor, and an empty list
   * when none are registered.
   */
  public static synchronized List<URL> getTldUrls() 
  {
    List<URL> urls = new ArrayList<URL>();
    
    ResourceService rs = new ResourceService();
    Collection<URLDescriptor> dcs = rs.getResourcesForType("oracle.adf.view.DeclarativeComponent");
   
    for (URLDescriptor d : dcs)
    {
      DeclarativeComponentDescriptor dcd = (DeclarativeComponentDescriptor)d;
      
      URL parentUrl = dcd.getParentUrl();
      String entryPath = dcd.getTaglibPath();
      URL toAdd = null;
      
      // wsjar URLs are built by string editing of the path, while any other protocol gets a nested
      // jar URL from URLFactory.
      if (parentUrl.getProtocol().equals("wsjar"))
      {
        // For a URL protocol of wsjar: we need to generate a new URL by
        // appending the entry path to the end of the resource path

        toAdd = _buildWsJarUrl(parentUrl, entryPath);
      }
      else
      {
        toAdd = URLFactory.newJarURL(parentUrl, entryPath);
      }

      urls.add(toAdd);
    }
    
    return urls;
  }
  
  //--------------------------------------------------------------------------
  //  Private methods
  //--------------------------------------------------------------------------
  
  private static synchronized void _buildDcTagMaps()
  {
    // Together with the method-level lock, this means that concurrent first lookups parse the TLDs
    // only once.
    if (_mapsBuilt)
      return;
        
    // Create the javax.xml.parsers.DocumentBuilderFactory &
    //          javax.xml.parsers.DocumentBuilder objects used to parse the documents.
    
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    
    // Namespace awareness is required so that findChild and getElementsByTagNameNS can match on
    // _TLD_NAMESPACE.
    factory.setNamespaceAware(true);
    factory.setIgnoringElementContentWhitespace(true);

    // Secure processing plus disabled external entities keep the parser from fetching resources
    // that a TLD refers to.
    TemplateUtils.setFactoryFeature(factory, XMLConstants.FEATURE_SECURE_PROCESSING, true);
    TemplateUtils.setFactoryFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
    TemplateUtils.setFactoryFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
    
    // Iterate through the URLs for potential declarative components
    
    List<URL> urls = getTldUrls();
    
    // Each URL has its own try block, so an unreadable TLD is logged and skipped while the
    // remaining ones still load.
    for(URL url : urls)
    {
      InputStream tldStream = null;
      
      try
      {
        tldStream = URLFileSystem.openInputStream(url);

        // Create the document builder and parse the TLD document
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document tldDoc = builder.parse(tldStream);

        Element tldRoot = tldDoc.getDocumentElement();
        
        // Make sure that the namespace value looks as expected 

        Element nsChild = TemplateUtils.findChild(tldRoot, _TLD_NAMESPACE, "uri");
        // The TLD's uri becomes the namespace of every tag it declares; a TLD with a missing or
        // empty uri adds no entries.
        String namespace =  (nsChild != null) ? TemplateUtils.getTextNodeValue(nsChild) : null;

        if(namespace != null && !"".equals(namespace))
        {  
          NodeList nodes = tldRoot.getElementsByTagNameNS(_TLD_NAMESPACE, "tag");
          
          if (nodes != null)
          {
            for (int i=0;i<nodes.getLength();i++) 
            {
              Element nameChild = TemplateUtils.findChild(nodes.item(i),
                                                          _TLD_NAMESPACE, "name");
              String name =  (nameChild != null) ? TemplateUtils.getTextNodeValue(nameChild) : null;
               
              Element classChild = TemplateUtils.findChild(nodes.item(i),
                                                          _TLD_NAMESPACE, "tag-class");
              String className =  (classChild != null) ? TemplateUtils.getTextNodeValue(classChild) : null;
              
              // Tags lacking a non-empty name or tag-class are skipped without loading anything.
              if ("".equals(className) || className == null ||
                  name == null || "".equals(name))
                 continue;              
              
              try
              {
                // Does the class have a getViewId method ?
                
                Class dcTagClass = Class.forName(className);            
          
                if (dcTagClass != null)
                {
                  // Needs an accessible no-argument constructor; a failure here is caught and
                  // logged per tag, and the next tag is tried.
                  Object tag = dcTagClass.newInstance();

                  if (tag != null && tag instanceof RichDeclarativeComponentTag)
                  {
                    RichDeclarativeComponentTag dcTag = 
                            (RichDeclarativeComponentTag)tag;

                    // getDeclaredMethod finds getViewId only when the tag class itself declares
                    // it; an inherited one throws NoSuchMethodException, which is logged, and the
                    // tag is left out of the map.
                    Method m = dcTag.getClass().getDeclaredMethod("getViewId");
                    
                    // Add the viewId value to the map that maps a viewId 
                    // to a QualifiedName that will be used to bind tags to components
                    
                    if (m != null)
                    {
                      // Allows a non-public getViewId to be invoked.
                      m.setAccessible(true);
                      String viewPath = (String)m.invoke(dcTag);
                      
                      if (viewPath != null && !"".equals(viewPath))
                      {
                        QualifiedName qName = QualifiedName.getQualifiedName(namespace, name);
                        // If two tags report the same view id, the one parsed later replaces the
                        // earlier mapping.
                        _tagMap.put(viewPath, qName);
                      }
                    }
                  }
                }
              }
              catch (Exception e)
              {
                // Could not load the tag for the component
                _LOGGER.log(Level.SEVERE, e.getMessage(), e);
              }            
            }
          }
        }
      }
      catch(Exception e)
      {
        // An open or parse failure drops the whole TLD, including any tags that were not yet read.
        _LOGGER.log(Level.SEVERE, e.getMessage(), e);
      }
      finally
      {
        // Closed whether parsing succeeded or failed; a close error is only logged.
        if (tldStream != null)
        {
          try
          {
            tldStream.close();
          }
          catch(IOException ex)
          {
            _LOGGER.log(Level.SEVERE, ex.getMessage(), ex); 
          }
        }
      }
    }

    // Set even if some URLs failed, so a TLD that failed is not retried on later lookups.
    _mapsBuilt = true;
  }
  
  private static URL _buildWsJarUrl(URL parent, String entryPath)
  {
    // Example: a path "file:/lib/dc.jar!/" with entry "a/b.tld" already ends in a slash, so the
    // result is "file:/lib/dc.jar!/a/b.tld"; a path "file:/lib/dc.jar!/x" gains a slash first and
    // becomes "file:/lib/dc.jar!/x/a/b.tld".
    String path = parent.getPath();
    
    int bangSlash = path.indexOf("!/");
    
    if (bangSlash < 0)
    {
      // The "!/" separator must divide the archive from the entry; this exception propagates out
      // of getTldUrls to its caller.
      throw new IllegalArgumentException("Bad wsjar url: " + parent);
    }

    StringBuffer newPath = new StringBuffer(path);

    if (!path.endsWith("/"))
    {
      newPath.append('/');
    }

    if (entryPath != null)
    {
      newPath.append(entryPath);
    }

    // Only the path part changes; the wsjar protocol and any other URL parts are kept.
    return URLFactory.replacePathPart(parent, newPath.toString());
  }

  private static final Logger _LOGGER = Logger.getLogger(DeclarativeComponentTagMapper.class.getName());
  
  /**
   * Read and written only inside the synchronized _buildDcTagMaps.
   */
  private static boolean _mapsBuilt = false;
  
  /**
   * Maps a view id to its qualified tag name; entries are added only by _buildDcTagMaps and never
   * removed.
   */
  private static final Map<String, QualifiedName> _tagMap = 
                                new HashMap<String, QualifiedName>();

}
