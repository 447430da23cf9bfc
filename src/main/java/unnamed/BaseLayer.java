/*
 * Declares a ResourceReader subclass that adds no members of its own.
 */
package unnamed;

public class BaseLayer
  extends ResourceReader
{
}
