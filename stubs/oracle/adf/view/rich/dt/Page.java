// Stand-in for the host's Page: a page open in the designer.
package oracle.adf.view.rich.dt;

public class Page
{
  public Page(DtAtRtContext context)
  {
    _context = context;
  }

  public DtAtRtContext getContext()
  {
    return _context;
  }

  private final DtAtRtContext _context;
}
