package sample;

import oracle.adfinternal.view.faces.taglib.region.RichDeclarativeComponentTag;

/**
 * The tag class of the sample declarative component, /components/card.jspx.
 */
public class CardTag extends RichDeclarativeComponentTag
{
  public String getViewId()
  {
    return "/components/card.jspx";
  }
}
