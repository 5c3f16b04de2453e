// Stand-in for the ADF runtime's URLDescriptor: a resource inside a library on the class path.
package oracle.adf.share.services;

import java.net.URL;

public class URLDescriptor
{
  public URLDescriptor(URL root, String path)
  {
    _root = root;
    _path = path;
  }

  /** The URL of the folder that holds the library's META-INF. */
  public URL getRoot()
  {
    return _root;
  }

  /** The resource's path relative to the root. */
  public String getPath()
  {
    return _path;
  }

  private final URL _root;
  private final String _path;
}
