// Stand-in for the ADF runtime's ResourceService: finds the resources that the libraries on the
// thread's context class loader list in META-INF/<type>, described by the class that
// META-INF/url-descriptors.properties names for that type.
package oracle.adf.share.services;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Properties;

public class ResourceService
{
  public Collection<URLDescriptor> getResourcesForType(String type)
  {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    Collection<URLDescriptor> descriptors = new ArrayList<URLDescriptor>();
    try
    {
      Properties registry = new Properties();
      for (URL url : Collections.list(loader.getResources("META-INF/url-descriptors.properties")))
      {
        try (InputStream in = url.openStream())
        {
          registry.load(in);
        }
      }
      String className = registry.getProperty(type);
      if (className == null)
        return descriptors;

      Constructor<?> descriptor = Class.forName(className, true, loader).getConstructor(URL.class, String.class);
      String listing = "META-INF/" + type;
      for (URL url : Collections.list(loader.getResources(listing)))
      {
        // The spec keeps the listing URL's protocol, so the root keeps its handler too.
        String spec = url.toString();
        URL root = new URL(url, spec.substring(0, spec.length() - listing.length()));
        try (BufferedReader reader = new BufferedReader(
               new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)))
        {
          for (String line = reader.readLine(); line != null; line = reader.readLine())
          {
            if (!line.isBlank())
            {
              descriptors.add((URLDescriptor)descriptor.newInstance(root, line.trim()));
            }
          }
        }
      }
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException(e);
    }
    return descriptors;
  }
}
