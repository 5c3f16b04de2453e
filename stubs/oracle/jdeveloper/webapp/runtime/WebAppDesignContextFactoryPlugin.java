// Stand-in for the host's WebAppDesignContextFactoryPlugin interface: supplies extra TLD URLs.
package oracle.jdeveloper.webapp.runtime;

import java.net.URL;
import java.util.List;

public interface WebAppDesignContextFactoryPlugin
{
  List<URL> getAdditionalTldURLS();
}
