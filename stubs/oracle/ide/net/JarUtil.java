// Stand-in for the host's JarUtil: reads jar: URLs.
package oracle.ide.net;

import java.net.MalformedURLException;
import java.net.URL;

public final class JarUtil
{
  public static boolean isJarURL(URL url)
  {
    return "jar".equals(url.getProtocol());
  }

  /** The URL of the jar file that a jar: URL points into, else null. */
  public static URL getJarFileURL(URL url)
  {
    int bangSlash = url.getPath().indexOf("!/");
    if (!isJarURL(url) || bangSlash < 0)
      return null;
    try
    {
      return new URL(url.getPath().substring(0, bangSlash));
    }
    catch (MalformedURLException e)
    {
      throw new IllegalArgumentException(e);
    }
  }
}
