// Stand-in for the host's Exported marker annotation.
package oracle.javatools.annotations;

public @interface Exported
{
}
