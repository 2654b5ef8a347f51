package amak.grapher.mathematics;

import java.util.LinkedList;

/**
 * The constants that formulas may use.
 */
public final class VConstants
{
    /**
     * A new list on every call, so a caller may set the names without touching the parser's copy.
     */
    public static LinkedList<Constant> getConstants()
    {
        LinkedList<Constant> constants = new LinkedList<>();
        // Lookup takes the first equal writing, so writings must stay unique.
        constants.add(new Constant("pi", Math.PI));
        constants.add(new Constant("e", Math.E));
        return constants;
    }

    static Constant getConstant(String writing)
    {
        // Builds a fresh list on each lookup. The match is exact and case-sensitive, so "PI" is
        // not pi.
        for (Constant c : getConstants())
        {
            if (c.writing.equals(writing))
            {
                return c;
            }
        }
        return null;
    }
}
