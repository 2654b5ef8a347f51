package amak.grapher.mathematics;

/**
 * A node of a parsed expression; exec evaluates the node and its arguments.
 */
public interface V
{
    /**
     * Throws where the node has no value at the current point.
     */
    double exec() throws MathException;
}
