/*
 * Turns formula text into a tree of V nodes and evaluates it. Each grammar level is one method
 * that calls the next tighter one: expression for + and -, term for * and /, unary for minus,
 * power for ^, and primary for numbers, names and brackets. All of them share the cursor pos as
 * characters are taken. parse wraps the tree in a Processor whose value field the Variable nodes
 * read, so one tree can be evaluated at many points; calculate parses without a variable and
 * evaluates once.
 */
package amak.grapher.mathematics;

import java.util.ArrayList;

/**
 * Recursive descent parser of formulas: numbers, one variable, constants, functions of VFunctions
 * with arguments split by ',', the operators + - * / ^ (^ is right-associative and binds tighter
 * than unary minus) and brackets.
 */
public final class MathParser
{
    private final String text;
    private final String variable;
    private final Processor processor;
    /**
     * Index of the next unread character; every reading method shares and advances it.
     */
    private int pos = 0;

    private MathParser(String text, String variable, Processor processor)
    {
        this.text = text;
        this.variable = variable;
        this.processor = processor;
    }

    /**
     * Returns null when the expression is not valid in the given variable alone.
     */
    public static Processor parse(String expression, String variable)
    {
        Processor processor = new Processor();
        try
        {
            // The processor is made first so that the Variable nodes built during parsing hold it;
            // root is set only once the whole text has parsed.
            processor.root = new MathParser(expression, variable, processor).parseAll();
            return processor;
        }
        catch (MathException e)
        {
            // Any parse error, including a name that is not the variable, a constant or a known
            // function, ends in null rather than an exception.
            return null;
        }
    }

    /**
     * Value of an expression without a variable; throws when it is not valid or has no value.
     */
    public static double calculate(String expression) throws MathException
    {
        // With a null variable no name equals it, so every letter name has to be a constant or a
        // function. A NaN result is turned into an error too.
        double value = new MathParser(expression, null, new Processor()).parseAll().exec();
        if (Double.isNaN(value))
        {
            throw new MathException();
        }
        return value;
    }

    private V parseAll() throws MathException
    {
        V v = expression();
        skipSpaces();
        // Text left over after a full expression is an error, not ignored: in "2 3" the 3 remains,
        // so this throws.
        if (pos != text.length())
        {
            throw new MathException();
        }
        return v;
    }

    private void skipSpaces()
    {
        while (pos < text.length() && text.charAt(pos) == ' ')
        {
            pos++;
        }
    }

    private boolean take(char ch)
    {
        // Works because 0 is never a sought character, so a found one is never mistaken for "not
        // found".
        return takeOneOf(String.valueOf(ch)) != 0;
    }

    /**
     * Reads the next character when it is one of the given ones; 0 when it is not.
     */
    private char takeOneOf(String chars)
    {
        skipSpaces();
        if (pos < text.length() && chars.indexOf(text.charAt(pos)) >= 0)
        {
            // Spaces are skipped even when the next character is not taken, so pos can move
            // without a character being read.
            return text.charAt(pos++);
        }
        return 0;
    }

    private V expression() throws MathException
    {
        V left = term();
        // Left-associative: "5-2-1" builds (5-2)-1 = 2.
        for (char op = takeOneOf("+-"); op != 0; op = takeOneOf("+-"))
        {
            left = new Operation(op, left, term());
        }
        return left;
    }

    private V term() throws MathException
    {
        V left = unary();
        for (char op = takeOneOf("*/"); op != 0; op = takeOneOf("*/"))
        {
            left = new Operation(op, left, unary());
        }
        return left;
    }

    private V unary() throws MathException
    {
        // Minus takes a whole unary, so "--x" is x. Because unary reaches power before it negates,
        // "-2^2" is -(2^2) = -4.
        if (take('-'))
        {
            return new Negation(unary());
        }
        return power();
    }

    private V power() throws MathException
    {
        V base = primary();
        if (take('^'))
        {
            // The exponent is read by unary, which leads back into power, so "2^3^2" is 2^(3^2) =
            // 512 and a signed exponent such as "2^-1" is accepted.
            return new Operation('^', base, unary());
        }
        return base;
    }

    private V primary() throws MathException
    {
        skipSpaces();
        if (pos >= text.length())
        {
            throw new MathException();
        }
        // ch is read before take('(') so the checks below still see the first character when it
        // was not a bracket.
        char ch = text.charAt(pos);
        if (take('('))
        {
            V v = expression();
            if (!take(')'))
            {
                throw new MathException();
            }
            return v;
        }
        if (Character.isDigit(ch) || ch == '.')
        {
            return number();
        }
        if (Character.isLetter(ch))
        {
            int start = pos;
            // A name is the longest run of letters. A following '(' makes it a function call;
            // otherwise the variable is tried before the constants, so a variable spelled like a
            // constant hides that constant.
            while (pos < text.length() && Character.isLetter(text.charAt(pos)))
            {
                pos++;
            }
            String name = text.substring(start, pos);
            if (take('('))
            {
                return function(name);
            }
            if (name.equals(variable))
            {
                return new Variable(processor);
            }
            Constant c = VConstants.getConstant(name);
            if (c != null)
            {
                return new Number(c.value);
            }
        }
        throw new MathException();
    }

    private V number() throws MathException
    {
        int start = pos;
        boolean point = false;
        // Accepts digits and at most one point. A second point ends the number and stays unread,
        // and no later rule accepts it. A lone "." reaches parseDouble and becomes an error.
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.' && !point))
        {
            point |= text.charAt(pos) == '.';
            pos++;
        }
        try
        {
            return new Number(Double.parseDouble(text.substring(start, pos)));
        }
        catch (NumberFormatException e)
        {
            throw new MathException();
        }
    }

    /**
     * The opening bracket is already read; reads the arguments up to the closing one.
     */
    private V function(String name) throws MathException
    {
        ArrayList<V> args = new ArrayList<>();
        do
        {
            // At least one argument is read, so an empty call such as "f()" fails when primary
            // meets ')'.
            args.add(expression());
        }
        while (take(','));
        if (!take(')'))
        {
            throw new MathException();
        }
        // VFunctions.getM receives the name and the argument nodes; a null answer rejects the
        // call.
        V v = VFunctions.getM(name, args.toArray(new V[0]));
        if (v == null)
        {
            throw new MathException();
        }
        return v;
    }

    private static final class Number implements V
    {
        private final double value;

        Number(double value)
        {
            this.value = value;
        }

        @Override
        public double exec()
        {
            return value;
        }
    }

    private static final class Variable implements V
    {
        private final Processor processor;

        Variable(Processor processor)
        {
            this.processor = processor;
        }

        @Override
        public double exec()
        {
            // Reads the processor's value when evaluated, not when parsed, so
            // Processor.calculateOne can set it before each run.
            return processor.value;
        }
    }

    private static final class Negation implements V
    {
        private final V arg;

        Negation(V arg)
        {
            this.arg = arg;
        }

        @Override
        public double exec() throws MathException
        {
            return -arg.exec();
        }
    }

    /**
     * A binary operation. Division by zero and a power without a real value, such as (-8)^0.5,
     * have no value.
     */
    private static final class Operation implements V
    {
        private final char operator;
        private final V arg1, arg2;

        Operation(char operator, V arg1, V arg2)
        {
            this.operator = operator;
            this.arg1 = arg1;
            this.arg2 = arg2;
        }

        @Override
        public double exec() throws MathException
        {
            // Both arguments are evaluated before the operator is looked at, so an error on either
            // side propagates before any operator check.
            double a = arg1.exec();
            double b = arg2.exec();
            switch (operator)
            {
                case '+':
                    return a + b;
                case '-':
                    return a - b;
                case '*':
                    return a * b;
                case '/':
                    // Only an exact zero divisor is rejected; a tiny non-zero one gives a huge or
                    // infinite result.
                    if (b == 0)
                    {
                        throw new MathException();
                    }
                    return a / b;
                default:
                    // The default branch is '^', the only other operator the parser builds.
                    double power = Math.pow(a, b);
                    if (Double.isNaN(power))
                    {
                        throw new MathException();
                    }
                    return power;
            }
        }
    }
}
