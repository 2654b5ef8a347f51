package amak.grapher.mathematics;

/**
 * A named constant: its writing in formulas, its value, and the value as shown in help; name is
 * filled from the help resources.
 */
public class Constant
{
    public final String writing;
    public final String fullWriting;
    public final double value;
    /**
     * Left mutable so it can be filled after construction.
     */
    public String name;

    Constant(String writing, double value)
    {
        this.writing = writing;
        this.value = value;
        // The decimal text of the double, e.g. "3.141592653589793" for Math.PI.
        this.fullWriting = String.valueOf(value);
    }
}
