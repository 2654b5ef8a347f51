package amak.grapher.mathematics;

/**
 * Raised when an expression has no value at a point (out of a function's domain) or is not valid.
 */
public class MathException extends Exception
{
    /**
     * Carries no message or cause; the type alone signals the failure.
     */
    public MathException()
    {
        super();
    }
}
