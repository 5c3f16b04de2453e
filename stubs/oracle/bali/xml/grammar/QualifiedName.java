// Stand-in for the host's QualifiedName: a namespace and a local name, equal for equal parts.
package oracle.bali.xml.grammar;

public record QualifiedName(String namespace, String name)
{
  public static QualifiedName getQualifiedName(String namespace, String name)
  {
    return new QualifiedName(namespace, name);
  }
}
