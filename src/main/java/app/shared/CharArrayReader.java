/*
 * Single-method contract that fills a char array from a ReadBuffer and returns an int.
 */
package app.shared;

public interface CharArrayReader {

	public abstract int readChars(char[] buff, ReadBuffer buffer);

}
