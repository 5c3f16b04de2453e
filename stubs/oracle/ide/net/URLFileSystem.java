// Stand-in for the host's URLFileSystem: opens URLs.
package oracle.ide.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class URLFileSystem
{
  public static InputStream openInputStream(URL url) throws IOException
  {
    return url.openStream();
  }
}
