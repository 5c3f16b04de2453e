// Stand-in for the ADF Faces runtime's RichDeclarativeComponent: a component with a view id.
package oracle.adf.view.rich.component.rich.fragment;

public class RichDeclarativeComponent
{
  public String getViewId()
  {
    return _viewId;
  }

  public void setViewId(String viewId)
  {
    _viewId = viewId;
  }

  private String _viewId;
}
