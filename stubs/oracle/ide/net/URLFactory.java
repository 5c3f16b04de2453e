// Stand-in for the host's URLFactory: builds URLs.
package oracle.ide.net;

import java.net.MalformedURLException;
import java.net.URL;

public final class URLFactory
{
  public static URL newJarURL(URL jarFile, String entry)
  {
    return _newURL(null, "jar:" + jarFile + "!/" + entry);
  }

  /** The same URL with the given path; it keeps the URL's handler, so a wsjar: URL still opens. */
  public static URL replacePathPart(URL url, String path)
  {
    String authority = (url.getAuthority() != null) ? "//" + url.getAuthority() : "";
    return _newURL(url, url.getProtocol() + ":" + authority + path);
  }

  private static URL _newURL(URL context, String spec)
  {
    try
    {
      return new URL(context, spec);
    }
    catch (MalformedURLException e)
    {
      throw new IllegalArgumentException(e);
    }
  }
}
