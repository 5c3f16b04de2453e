package oracle.adfdtinternal.view.rich.template.discovery;

import java.net.URL;

import oracle.adf.share.services.URLDescriptor;
import oracle.ide.net.JarUtil;

/**
 * A TLD that a library lists in META-INF/oracle.adf.view.DeclarativeComponent.
 */
public class DeclarativeComponentDescriptor extends URLDescriptor
{
  public DeclarativeComponentDescriptor(URL root, String path)
  {
    super(root, path);
  }

  /**
   * The library jar's own URL for a jar: root, else the root itself.
   */
  public URL getParentUrl()
  {
    return JarUtil.isJarURL(getRoot()) ? JarUtil.getJarFileURL(getRoot()) : getRoot();
  }

  public String getTaglibPath()
  {
    return getPath();
  }
}
