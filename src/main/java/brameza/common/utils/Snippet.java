/*
 * Holds only an empty main method, so running it does nothing.
 */
package brameza.common.utils;

public class Snippet {
    public static void main(String[] args) {
    }
}
