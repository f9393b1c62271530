/*
 * Holds the four-character chunk-type code for the PNG end chunk, IEND.
 */
package app.shared;

public class PngEndChunk extends FourCharCode {
    public static final int chunkType = FourCharCode.encode("IEND");
}
