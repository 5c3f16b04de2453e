/**
 * Marks this package as exported through the Exported annotation.
 */
@Exported
package oracle.adf.view.rich.dt.template;

import oracle.javatools.annotations.Exported;
