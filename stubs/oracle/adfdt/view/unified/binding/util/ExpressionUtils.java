// Stand-in for the host's ExpressionUtils: builds binding expressions.
package oracle.adfdt.view.unified.binding.util;

public final class ExpressionUtils
{
  public static String createBaseExpression(String id)
  {
    return "#{bindings." + id + "}";
  }
}
