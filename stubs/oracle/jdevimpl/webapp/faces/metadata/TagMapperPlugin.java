// Stand-in for the host's TagMapperPlugin interface: maps a component to its JSP tag name.
package oracle.jdevimpl.webapp.faces.metadata;

import oracle.bali.xml.grammar.QualifiedName;

public interface TagMapperPlugin
{
  QualifiedName getJspTagName(Object component);
}
