/*
 * Checked exception carrying an integer error code, readable both as a public final field and
 * through getCode.
 */
package app.shared;

public class ErrorCodeException
    extends Exception
{
    private static final long serialVersionUID = 7330519489840500997L;
    public final int code;

    public ErrorCodeException(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
