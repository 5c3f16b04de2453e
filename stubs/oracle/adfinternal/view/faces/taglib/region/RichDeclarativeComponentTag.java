// Stand-in for the ADF Faces runtime's RichDeclarativeComponentTag: the base class of a
// declarative component's tag class, each of which declares its own getViewId().
package oracle.adfinternal.view.faces.taglib.region;

public class RichDeclarativeComponentTag
{
}
