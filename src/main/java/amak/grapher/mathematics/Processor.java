package amak.grapher.mathematics;

/**
 * A parsed expression in one variable, made by MathParser.parse.
 */
public class Processor
{
    /**
     * Current value of the variable, read by the expression's variable nodes.
     */
    double value;

    /**
     * Set by MathParser.parse once the whole text has parsed.
     */
    V root;

    Processor()
    {
    }

    /**
     * Evaluates the expression with its variable set to value.
     */
    public double calculateOne(double value) throws MathException
    {
        // Must be set before exec, because Variable nodes read it during exec. A Processor
        // therefore runs one evaluation at a time.
        this.value = value;
        return root.exec();
    }
}
