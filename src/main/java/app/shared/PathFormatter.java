/*
 * Renders a JSON-style path string, starting with '$', from parallel scope, name and index stacks.
 */
package app.shared;

public final class PathFormatter {
  public static String toPathString(int stackSize, int[] scopes, String[] pathNames, int[] pathIndices) {
    StringBuilder result = new StringBuilder();
    result.append('$');
    for (int i = 0; i < stackSize; i++) {
      // Scopes 1 and 2 add an index, scopes 3 to 5 add a dot plus any name, and other codes add
      // nothing. For example, scopes {1,3} with index 0 and name "id" give $[0].id.
      switch (scopes[i]) {
        // array scopes
        case 1:
        case 2:
          result.append('[').append(pathIndices[i]).append(']');
          break;

        // object scopes
        case 3:
        case 4:
        case 5:
          result.append('.');
          if (pathNames[i] != null) {
            result.append(pathNames[i]);
          }
          break;
      }
    }
    return result.toString();
  }
}
