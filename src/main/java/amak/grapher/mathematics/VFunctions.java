/*
 * Keeps a registry of named math functions and the classes that compute them, turning a function
 * name plus argument objects of type V into a new V whose exec applies that function. get fills
 * the static FUNCTIONS list on first use with one anonymous Function entry per operation, each
 * holding an upper-case tag, its comma-separated spellings and its argument count. getM,
 * isFunction and getFunctionByTag call get whenever the list is empty, so callers need no set-up
 * step. getM picks the first entry, in registration order, whose spelling and argument count both
 * match, and that entry's getMath builds one of the private nested classes. Those classes store
 * their argument objects, or wrappers around them, and on exec evaluate them and apply a formula
 * built mostly on java.lang.Math.
 */
package amak.grapher.mathematics;

import java.util.Iterator;
import java.util.LinkedList;

public final class VFunctions
{

    /**
     * Builds the placeholder list that getWriting prints after each spelling: 1 gives "(a)", 3
     * gives "(a,b,c)", and any count outside 1 to 5, zero included, falls through to "()".
     */
    private static String getArgs(int q)
    {
        switch (q)
        {
            case 1:
                return "(a)";
            case 2:
                return "(a,b)";
            case 3:
                return "(a,b,c)";
            case 4:
                return "(a,b,c,d)";
            case 5:
                return "(a,b,c,d,e)";
            default:
                return "()";
        }
    }

    /**
     * Shared registry filled lazily by get. get returns this same list object, so a caller that
     * adds to it or removes from it changes what getM, isFunction and getFunctionByTag see.
     */
    private final static LinkedList<Function> FUNCTIONS = new LinkedList<>();

    /**
     * Builds the registry only when it is empty and otherwise returns it as it is, so the adds
     * below run once. Registration order matters because every lookup stops at the first match.
     */
    public static LinkedList<Function> get()
    {
        if (!FUNCTIONS.isEmpty())
        {
            return FUNCTIONS;
        }

        // ======== Trigonometry ==========
        FUNCTIONS.add(new Function("SIN", 1, "sin,sine,sinus")
        {
            @Override
            public V getMath(V... args)
            {
                // args[0] is read without a length check. getM only calls getMath after matching
                // args.length to the declared count of 1; a direct call with no arguments would
                // raise ArrayIndexOutOfBoundsException.
                return new Sine(args[0]);
            }
        });
        FUNCTIONS.add(new Function("COS", 1, "cos,cosine,cosinus")
        {
            @Override
            public V getMath(V... args)
            {
                return new Cosine(args[0]);
            }
        });
        FUNCTIONS.add(new Function("TAN", 1, "tg,tan,tangent")
        {
            @Override
            public V getMath(V... args)
            {
                return new Tangent(args[0]);
            }
        });
        // The constructor splits this string at commas, so it becomes six separate spellings, and
        // isThis matches each one exactly.
        FUNCTIONS.add(new Function("COTAN", 1, "ctg,cotan,cotg,cot,ctn,cotangent")
        {
            @Override
            public V getMath(V... args)
            {
                return new Cotangent(args[0]);
            }
        });
        FUNCTIONS.add(new Function("SEC", 1, "sec,secant")
        {
            @Override
            public V getMath(V... args)
            {
                return new Secant(args[0]);
            }
        });
        FUNCTIONS.add(new Function("COSEC", 1, "cosec,cosecant")
        {
            @Override
            public V getMath(V... args)
            {
                return new Cosecant(args[0]);
            }
        });

        FUNCTIONS.add(new Function("ARCSIN", 1, "asin,arcsin,arcsine,arcsinus")
        {
            @Override
            public V getMath(V... args)
            {
                return new Arcsine(args[0]);
            }
        });
        FUNCTIONS.add(new Function("ARCCOS", 1, "acos,arccos,arccosine,arccosinus")
        {
            @Override
            public V getMath(V... args)
            {
                return new Arccosine(args[0]);
            }
        });
        FUNCTIONS.add(new Function("ARCTAN", 1, "atan,arctan,arctg,arctangent")
        {
            @Override
            public V getMath(V... args)
            {
                return new Arctangent(args[0]);
            }
        });
        FUNCTIONS.add(new Function("ARCCOTAN", 1, "acotan,arccotan,arcctg,arccotangent")
        {
            @Override
            public V getMath(V... args)
            {
                return new Arccotangent(args[0]);
            }
        });
        FUNCTIONS.add(new Function("ARCSEC", 1, "asec,arcsec,arcsecant")
        {
            @Override
            public V getMath(V... args)
            {
                return new Arcsecant(args[0]);
            }
        });
        FUNCTIONS.add(new Function("ARCCOSEC", 1, "acosec,arccosec,arccosecant")
        {
            @Override
            public V getMath(V... args)
            {
                return new Arccosecant(args[0]);
            }
        });

        // ======== Hyperbolical Trigonometry ==========
        FUNCTIONS.add(new Function("SINH", 1, "sinh")
        {
            @Override
            public V getMath(V... args)
            {
                return new HyperbolicSine(args[0]);
            }
        });
        FUNCTIONS.add(new Function("COSH", 1, "cosh")
        {
            @Override
            public V getMath(V... args)
            {
                return new HyperbolicCosine(args[0]);
            }
        });
        FUNCTIONS.add(new Function("TANH", 1, "th,tanh")
        {
            @Override
            public V getMath(V... args)
            {
                return new HyperbolicTangent(args[0]);
            }
        });
        FUNCTIONS.add(new Function("COTANH", 1, "cth,cotanh")
        {
            @Override
            public V getMath(V... args)
            {
                return new HyperbolicCotangent(args[0]);
            }
        });
        FUNCTIONS.add(new Function("SECH", 1, "sech")
        {
            @Override
            public V getMath(V... args)
            {
                return new HyperbolicSecant(args[0]);
            }
        });
        FUNCTIONS.add(new Function("COSECH", 1, "csch,cosech")
        {
            @Override
            public V getMath(V... args)
            {
                return new HyperbolicCosecant(args[0]);
            }
        });

        // Matching is case-sensitive string equality, so the capitalised "Arsh" needs its own
        // spelling beside "arsh".
        FUNCTIONS.add(new Function("ARCSINH", 1, "arsh,Arsh,arcsinh")
        {
            @Override
            public V getMath(V... args)
            {
                return new HyperbolicArcsine(args[0]);
            }
        });
        FUNCTIONS.add(new Function("ARCCOSH", 1, "arch,Arch,arcch,arccosh")
        {
            @Override
            public V getMath(V... args)
            {
                return new HyperbolicArccosine(args[0]);
            }
        });
        FUNCTIONS.add(new Function("ARCTANH", 1, "arth,Arth")
        {
            @Override
            public V getMath(V... args)
            {
                return new HyperbolicArctangent(args[0]);
            }
        });
        FUNCTIONS.add(new Function("ARCCOTANH", 1, "arcth,Arcth")
        {
            @Override
            public V getMath(V... args)
            {
                return new HyperbolicArccotangent(args[0]);
            }
        });
        FUNCTIONS.add(new Function("ARCSECH", 1, "arsch,Arsch,arcsech")
        {
            @Override
            public V getMath(V... args)
            {
                return new HyperbolicArcsecant(args[0]);
            }
        });
        FUNCTIONS.add(new Function("ARCCOSECH", 1, "arcsh,Arcsh,arccosech")
        {
            @Override
            public V getMath(V... args)
            {
                return new HyperbolicArccosecant(args[0]);
            }
        });

        // ======== Logarithms =======
        FUNCTIONS.add(new Function("LOG", 2, "log,logarithm")
        {
            @Override
            public V getMath(V... args)
            {
                // The first argument is the base and the second is the value, because Logarithm
                // divides ln(second) by ln(first): log(2, 8) gives 3.
                return new Logarithm(args[0], args[1]);
            }
        });
        FUNCTIONS.add(new Function("LN", 1, "ln")
        {
            @Override
            public V getMath(V... args)
            {
                return new NaturalLogarithm(args[0]);
            }
        });
        FUNCTIONS.add(new Function("LG", 1, "lg")
        {
            @Override
            public V getMath(V... args)
            {
                return new DecimalLogarithm(args[0]);
            }
        });
        FUNCTIONS.add(new Function("LB", 1, "lb")
        {
            @Override
            public V getMath(V... args)
            {
                return new BinaryLogarithm(args[0]);
            }
        });

        // ======== Arithmetic ==========
        FUNCTIONS.add(new Function("SQRT", 1, "sqrt")
        {
            @Override
            public V getMath(V... args)
            {
                return new SquareRoot(args[0]);
            }
        });
        FUNCTIONS.add(new Function("CBRT", 1, "cbrt")
        {
            @Override
            public V getMath(V... args)
            {
                return new CubeRoot(args[0]);
            }
        });
        FUNCTIONS.add(new Function("EXP", 1, "exp")
        {
            @Override
            public V getMath(V... args)
            {
                return new Exponential(args[0]);
            }
        });
        FUNCTIONS.add(new Function("SIGN", 1, "sign,signum")
        {
            @Override
            public V getMath(V... args)
            {
                return new Signum(args[0]);
            }
        });
        FUNCTIONS.add(new Function("ROUND", 1, "round")
        {
            @Override
            public V getMath(V... args)
            {
                return new Round(args[0]);
            }
        });
        FUNCTIONS.add(new Function("FLOOR", 1, "floor")
        {
            @Override
            public V getMath(V... args)
            {
                return new Floor(args[0]);
            }
        });
        FUNCTIONS.add(new Function("CEIL", 1, "ceil,ceiling")
        {
            @Override
            public V getMath(V... args)
            {
                return new Ceiling(args[0]);
            }
        });

        // ======== General ==========
        FUNCTIONS.add(new Function("HEAV", 1, "heav,heaviside")
        {
            @Override
            public V getMath(V... args)
            {
                return new Heaviside(args[0]);
            }
        });
        // This entry takes three arguments, so getM("eq", a, b) finds nothing. The third argument
        // is the tolerance that |a - b| is compared against.
        FUNCTIONS.add(new Function("EQUAL", 3, "eq,equal")
        {
            @Override
            public V getMath(V... args)
            {
                return new ApproximateEquals(args[0], args[1], args[2]);
            }
        });

        FUNCTIONS.add(new Function("SAW", 1, "saw,sawtooth")
        {
            @Override
            public V getMath(V... args)
            {
                return new Sawtooth(args[0]);
            }
        });
        // SAWF and SQUAREF take a second shape argument. A second argument of 32 reproduces SAW
        // and SQUARE exactly, as traced in SawtoothFactor and SquareFactor.
        FUNCTIONS.add(new Function("SAWF", 2, "sawf,sawtoothf")
        {
            @Override
            public V getMath(V... args)
            {
                return new SawtoothFactor(args[0], args[1]);
            }
        });
        FUNCTIONS.add(new Function("TRI", 1, "tri,triangle")
        {
            @Override
            public V getMath(V... args)
            {
                return new Triangle(args[0]);
            }
        });
        FUNCTIONS.add(new Function("SQUARE", 1, "square,mndr,meander")
        {
            @Override
            public V getMath(V... args)
            {
                return new Square(args[0]);
            }
        });
        FUNCTIONS.add(new Function("SQUAREF", 2, "squaref,mndrf,meanderf")
        {
            @Override
            public V getMath(V... args)
            {
                return new SquareFactor(args[0], args[1]);
            }
        });

        FUNCTIONS.add(new Function("SINW", 1, "sinw,sinwave")
        {
            @Override
            public V getMath(V... args)
            {
                return new SineWave(args[0]);
            }
        });
        FUNCTIONS.add(new Function("ABS", 1, "abs,module,absolute")
        {
            @Override
            public V getMath(V... args)
            {
                return new Absolute(args[0]);
            }
        });
        FUNCTIONS.add(new Function("FRACT", 1, "fr,fract,fractional")
        {
            @Override
            public V getMath(V... args)
            {
                return new Fractional(args[0]);
            }
        });
        FUNCTIONS.add(new Function("MIN", 2, "min")
        {
            @Override
            public V getMath(V... args)
            {
                return new Minimum(args[0], args[1]);
            }
        });
        FUNCTIONS.add(new Function("MAX", 2, "max")
        {
            @Override
            public V getMath(V... args)
            {
                return new Maximum(args[0], args[1]);
            }
        });
        FUNCTIONS.add(new Function("GD", 1, "gd")
        {
            @Override
            public V getMath(V... args)
            {
                return new Gudermannian(args[0]);
            }
        });
        // Reached only on the call that filled the list.
        return FUNCTIONS;
    }

    /**
     * Scans the registry in order for an entry whose spelling equals function and whose count
     * equals args.length, and returns a new object from its getMath; it returns null when nothing
     * matches. getM("log", a, b) yields a Logarithm, but getM("log", a) yields null because LOG
     * declares two arguments, and a call with no arguments always yields null because no entry
     * declares zero.
     */
    public static V getM(String function, V... args)
    {
        if (FUNCTIONS.isEmpty())
        {
            get();
        }
        V m = null;
        int argsQ = args.length;
        for (Function func : FUNCTIONS)
        {
            if (argsQ == func.argsQ && func.isThis(function))
            {
                m = func.getMath(args);
                break;
            }
        }
        return m;
    }

    /**
     * Checks spellings only and ignores the argument count, so "log" is reported as a function
     * whatever the caller intends to pass. Tags are not consulted, so "LOG" returns false.
     */
    public static boolean isFunction(String name)
    {
        if (FUNCTIONS.isEmpty())
        {
            get();
        }
        boolean found = false;
        for (Function func : FUNCTIONS)
        {
            if (func.isThis(name))
            {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Looks entries up by their upper-case tag, such as "SIN", rather than by spelling. It returns
     * the first entry whose tag equals the string, or null, so "sin" finds nothing here.
     */
    public static Function getFunctionByTag(String tag)
    {
        if (FUNCTIONS.isEmpty())
        {
            get();
        }
        Function fun = null;
        for (Function func : FUNCTIONS)
        {
            if (func.checkTag(tag))
            {
                fun = func;
                break;
            }
        }
        return fun;
    }

    // base class
    public static abstract class Function
    {

        /**
         * Joins every spelling with this entry's argument placeholder, separated by "; ": the TAN
         * entry gives "tg(a); tan(a); tangent(a)". The hasNext test keeps the separator off the
         * end.
         */
        public String getWriting()
        {
            Iterator<String> iterator = funcNames.iterator();
            StringBuilder sb = new StringBuilder();
            String buf;
            while (iterator.hasNext())
            {
                buf = iterator.next();
                sb.append(buf);
                sb.append(getArgs(argsQ));
                if (iterator.hasNext())
                {
                    sb.append("; ");
                }
            }
            return sb.toString();
        }

        /**
         * Because the constructor is private, only code inside VFunctions, such as the anonymous
         * entries in get, can create entries. It splits name at each comma and flushes the last
         * piece after the loop, so "sec,secant" gives ["sec", "secant"]. Spaces are kept, so "a,
         * b" would store " b".
         */
        private Function(String tag, int q, String name)
        {
            char[] chars = name.toCharArray();
            StringBuilder str = new StringBuilder();
            for (char ch : chars)
            {
                if (ch == ',')
                {
                    funcNames.add(str.toString());
                    str = new StringBuilder();
                }
                else
                {
                    str.append(ch);
                }
            }
            funcNames.add(str.toString());
            argsQ = q;
            this.tag = tag;
        }

        /**
         * Exact number of arguments the entry expects. getM requires args.length to equal it, and
         * getWriting uses it to choose the placeholder.
         */
        private final int argsQ;
        /**
         * Spellings in the order written in the constructor string; getWriting prints them in this
         * order.
         */
        private final LinkedList<String> funcNames = new LinkedList<>();

        /**
         * True only when function equals one spelling exactly; case and whitespace both count.
         */
        private final boolean isThis(String function)
        {
            for (String name : funcNames)
            {
                if (name.equals(function))
                {
                    return true;
                }
            }
            return false;
        }

        /**
         * Upper-case identifier set at construction and kept separate from the spellings; only
         * checkTag reads it.
         */
        private final String tag;

        /**
         * An entry with a null tag never matches; otherwise the given string must equal the stored
         * tag exactly.
         */
        public boolean checkTag(String tag)
        {
            return this.tag == null ? false : tag.equals(this.tag);
        }

        /**
         * Builds a fresh computing object from the arguments. Implementations index args directly,
         * so the array must hold at least argsQ elements.
         */
        public abstract V getMath(V... args);
    }

    // functions
    // ============== Arithmetic ===========================
    private static class Gudermannian implements V
    {

        private Gudermannian(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        /**
         * Holds the most recently evaluated argument and is overwritten on every exec. The other
         * classes' argValue, val and similar double fields work the same way.
         */
        private double argValue;

        @Override
        public final double exec() throws MathException
        {
            argValue = arg.exec();
            try
            {
                // Computes the Gudermannian function as atan(sinh x), forming sinh from two
                // exponentials: x = 0 gives 0, and large |x| approaches ±π/2.
                return Math.atan((Math.exp(argValue) - Math.exp(-argValue)) / 2.0);
            }
            catch (Exception e)
            {
                throw new MathException();
            }
        }
    }

    /**
     * Evaluates the first argument, then the second, before Math.max, so an exception from either
     * one escapes unchanged. A NaN from either side makes the result NaN.
     */
    private static class Maximum implements V
    {

        private Maximum(V arg1, V arg2)
        {
            this.arg1 = arg1;
            this.arg2 = arg2;
        }

        private final V arg1;
        private final V arg2;

        @Override
        public final double exec() throws MathException
        {
            return Math.max(arg1.exec(), arg2.exec());
        }
    }

    /**
     * Uses the same evaluation order as Maximum, combined with Math.min.
     */
    private static class Minimum implements V
    {

        private Minimum(V arg1, V arg2)
        {
            this.arg1 = arg1;
            this.arg2 = arg2;
        }

        private final V arg1;
        private final V arg2;

        @Override
        public final double exec() throws MathException
        {
            return Math.min(arg1.exec(), arg2.exec());
        }
    }

    /**
     * Returns x - floor(x), which counts up from the integer at or below x: -2.3 gives about 0.7,
     * while 2.3 gives about 0.3.
     */
    private static class Fractional implements V
    {

        private Fractional(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        private double argValue;

        @Override
        public final double exec() throws MathException
        {
            argValue = arg.exec();
            return argValue - Math.floor(argValue);
        }
    }

    private static class Absolute implements V
    {

        private Absolute(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        @Override
        public final double exec() throws MathException
        {
            return Math.abs(arg.exec());
        }
    }

    // ============ General ===========================
    private static class SineWave implements V
    {

        private SineWave(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        @Override
        public final double exec() throws MathException
        {
            // Scaling by π gives period 2 with a peak of 1 at x = 0.5, the same period and peak
            // position as Triangle and Square.
            return Math.sin(arg.exec() * Math.PI);
        }
    }

    /**
     * Generalises Square with a steepness argument k. With d = 9^(k/32), the half-width of the
     * linear edge becomes F = 2/(d + 1). k = 0 gives d = 1 and F = 1, so the output equals
     * Triangle; k = 32 gives d = 9 and F = 0.2, matching Square. Larger k narrows the ramp
     * further.
     */
    private static class SquareFactor implements V
    {

        private SquareFactor(V arg1, V arg2)
        {
            this.arg1 = arg1;
            this.arg2 = arg2;
        }

        private final V arg1;
        private final V arg2;

        private double arg1Value;
        private double mndrModS;
        private double mndrModifD1;
        private double mndrModifD2;
        private double mndrModif;
        private double mndrModF;
        /**
         * This is the 32nd root of 9, so factorBase^k equals 9^(k/32), and k = 32 reproduces the
         * factor 9 that Sawtooth fixes.
         */
        private final double factorBase = Math.pow(9d, 1 / 32d);

        @Override
        public final double exec() throws MathException
        {
            arg1Value = arg1.exec();
            // This is the same triangle wave as Triangle, ranging over [-1, 1] with period 2.
            mndrModS = 4 * Math.abs(arg1Value / 2 - 3 / 4d - Math.floor(arg1Value / 2 - 1 / 4d)) - 1;
            mndrModifD1 = Math.pow(factorBase, arg2.exec());
            mndrModifD2 = mndrModifD1 + 1;
            mndrModif = mndrModifD1 / mndrModifD2;
            // mndrModif is d/(d + 1), so this equals 2(1 - d/(d + 1)) = 2/(d + 1).
            mndrModF = (1 - mndrModif) * 2d;
            // Inside the band |s| < F the output ramps linearly as s/F and reaches ±1 at the band
            // edges. Outside the band it is clamped to the sign of s, which gives a flat top and
            // bottom.
            return Math.abs(mndrModS) < mndrModF ? mndrModS / mndrModF : Math.signum(mndrModS);
        }
    }

    /**
     * Turns the Triangle value s into a square wave with steep linear edges: values with |s| below
     * 0.2 are stretched by 5, and the rest become ±1. At x = 0.5, s = 1 gives 1; at x = 1.05, s =
     * -0.1 gives -0.5. The zero crossings sit at the integers.
     */
    private static class Square implements V
    {

        private Square(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        private double argValue;
        private double mndrS;
        private final double mndrF = 1 / 5d;

        @Override
        public final double exec() throws MathException
        {
            argValue = arg.exec();
            mndrS = 4 * Math.abs(argValue / 2 - 3 / 4d - Math.floor(argValue / 2 - 1 / 4d)) - 1;
            return Math.abs(mndrS) < mndrF ? mndrS / mndrF : Math.signum(mndrS);
        }
    }

    /**
     * Sawtooth with adjustable skew. With d = 9^(k/32) and p = d/(d + 1), the phase f = frac((x -
     * (2 - p))/2) rises the output from -1 to 1 while f < p, then drops back to -1 over the
     * remaining 1 - p of each period of 2. k = 0 gives p = 0.5 and matches Triangle; k = 32 gives
     * p = 0.9 and matches Sawtooth.
     */
    private static class SawtoothFactor implements V
    {

        private SawtoothFactor(V arg1, V arg2)
        {
            this.arg1 = arg1;
            this.arg2 = arg2;
        }

        private final V arg1;
        private final V arg2;

        private double arg1Value;
        private double sawModifD1;
        private double sawModifD2;
        private double sawModif;
        private double sawModifX1;
        private double sawF;
        private final double factorBase = Math.pow(9d, 1 / 32d);

        @Override
        public final double exec() throws MathException
        {
            arg1Value = arg1.exec();
            sawModifD1 = Math.pow(factorBase, arg2.exec());
            sawModifD2 = sawModifD1 + 1;
            sawModif = sawModifD1 / sawModifD2;
            // The shift of 2 - p puts a rising zero crossing at x = 0 for every k: there f =
            // frac(-1 + p/2) = p/2, and (p/2 ÷ p - 1/2)·2 = 0.
            sawModifX1 = 2 - sawModif;

            sawF = (arg1Value - sawModifX1) / 2d - Math.floor((arg1Value - sawModifX1) / 2d);
            // Dividing by d and multiplying by d + 1 is the same as dividing by p, so the rising
            // branch is (f/p - 1/2)·2 and reaches 1 at f = p. The falling branch has slope d + 1 =
            // 1/(1 - p), so it reaches -1 exactly as f reaches 1 and joins the next period without
            // a jump.
            return sawF < sawModif ? (sawF / sawModifD1 * sawModifD2 - 1 / 2d) * 2 : (1 / 2d - (sawF - sawModif) * sawModifD2) * 2;
        }
    }

    /**
     * Fixed-skew sawtooth of period 2 that rises from -1 to 1 over 1.8 units of x and falls back
     * over 0.2. For example, x = 0 gives f = 0.45 and an output of 0, x = 1.1 gives -1, and x =
     * 2.9 reaches the peak of 1.
     */
    private static class Sawtooth implements V
    {

        private Sawtooth(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        private double sawM;
        private final double sawFactorD1 = 9d;
        private final double sawFactorD2 = 1 + sawFactorD1;
        /**
         * sawFactor is 0.9 and sawFactorX1 is 1.1, the same values SawtoothFactor derives when its
         * second argument is 32.
         */
        private final double sawFactor = sawFactorD1 / sawFactorD2;
        private final double sawFactorX1 = 2 - sawFactor;

        private double argValue;

        @Override
        public final double exec() throws MathException
        {
            argValue = arg.exec();
            sawM = (argValue - sawFactorX1) / 2 - Math.floor((argValue - sawFactorX1) / 2);
            return sawM < sawFactor ? (sawM / sawFactorD1 * sawFactorD2 - 1 / 2d) * 2 : (1 / 2d - (sawM - sawFactor) * sawFactorD2) * 2;
        }
    }

    /**
     * Triangle wave of period 2 over [-1, 1]. x/2 - 3/4 - floor(x/2 - 1/4) equals frac(x/2 - 1/4)
     * - 1/2, whose absolute value runs over [0, 1/2]. For example, x = 0 gives 0, x = 0.5 gives 1
     * and x = 1.5 gives -1, and every integer is a zero crossing.
     */
    private static class Triangle implements V
    {

        private Triangle(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        private double argValue;

        @Override
        public final double exec() throws MathException
        {
            argValue = arg.exec();
            return 4 * Math.abs(argValue / 2 - 3 / 4d - Math.floor(argValue / 2 - 1 / 4d)) - 1;
        }
    }

    /**
     * Returns 1 only when |a - b| is strictly below the tolerance c, so a tolerance of 0 or less
     * never gives 1, and any NaN gives 0. The arguments are evaluated in the order a, b, c.
     */
    private static class ApproximateEquals implements V
    {

        private ApproximateEquals(V arg1, V arg2, V arg3)
        {
            this.arg1 = arg1;
            this.arg2 = arg2;
            this.arg3 = arg3;
        }

        private final V arg1;
        private final V arg2;
        private final V arg3;

        @Override
        public final double exec() throws MathException
        {
            return Math.abs(arg1.exec() - arg2.exec()) < arg3.exec() ? 1 : 0;
        }
    }

    /**
     * The comparison is strict, so 0, negative inputs and NaN all give 0.
     */
    private static class Heaviside implements V
    {

        private Heaviside(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        @Override
        public final double exec() throws MathException
        {
            return arg.exec() > 0 ? 1 : 0;
        }
    }

    /**
     * Math.ceil rounds toward positive infinity: -2.3 gives -2 and 2.3 gives 3.
     */
    private static class Ceiling implements V
    {

        private Ceiling(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        @Override
        public final double exec() throws MathException
        {
            return Math.ceil(arg.exec());
        }
    }

    /**
     * Math.floor rounds toward negative infinity: -2.3 gives -3 and 2.3 gives 2.
     */
    private static class Floor implements V
    {

        private Floor(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        @Override
        public final double exec() throws MathException
        {
            return Math.floor(arg.exec());
        }
    }

    /**
     * Math.round returns a long, which is widened back to double. Halves round toward positive
     * infinity, so 2.5 gives 3 and -2.5 gives -2, and NaN gives 0.
     */
    private static class Round implements V
    {

        private Round(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        @Override
        public final double exec() throws MathException
        {
            return Math.round(arg.exec());
        }
    }
    
    /**
     * Returns -1, 0 or 1 for ordinary inputs; NaN passes through as NaN.
     */
    private static class Signum implements V
    {

        private Signum(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        @Override
        public final double exec() throws MathException
        {
            return Math.signum(arg.exec());
        }
    }

    /**
     * Defined for negative inputs too: -8 gives -2. The try turns any exception from the
     * argument's exec into a new MathException.
     */
    private static class CubeRoot implements V
    {

        private CubeRoot(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        @Override
        public final double exec() throws MathException
        {
            try
            {
                return Math.cbrt(arg.exec());
            }
            catch (Exception e)
            {
                throw new MathException();
            }
        }
    }

    /**
     * Negative inputs are not rejected here; Math.sqrt returns NaN for them without throwing. The
     * catch turns exceptions from the argument's exec into a MathException.
     */
    private static class SquareRoot implements V
    {

        private SquareRoot(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        @Override
        public final double exec() throws MathException
        {
            try
            {
                return Math.sqrt(arg.exec());
            }
            catch (Exception e)
            {
                throw new MathException();
            }
        }
    }

    /**
     * Overflow does not throw: large arguments give positive infinity, and large negative ones
     * give 0.
     */
    private static class Exponential implements V
    {

        private Exponential(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        @Override
        public final double exec() throws MathException
        {
            try
            {
                return Math.exp(arg.exec());
            }
            catch (Exception e)
            {
                throw new MathException();
            }
        }
    }

    // =================== Logarithms ===================
    private static class BinaryLogarithm implements V
    {

        private BinaryLogarithm(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        private double val;
        /**
         * ln 2 is computed once per instance, so for example log2(8) = ln 8 / ln 2 = 3.
         */
        private final double base = Math.log(2);

        @Override
        public final double exec() throws MathException
        {
            val = arg.exec();
            // Rejects zero and negative values with a MathException. NaN passes this test because
            // comparisons with NaN are false, and Math.log then returns NaN.
            if (val <= 0)
            {
                throw new MathException();
            }
            return Math.log(val) / base;
        }
    }

    private static class DecimalLogarithm implements V
    {

        private DecimalLogarithm(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        private double val;

        @Override
        public final double exec() throws MathException
        {
            val = arg.exec();
            if (val <= 0)
            {
                throw new MathException();
            }
            // After the same positivity check, Math.log10 applies: 1000 gives 3.
            return Math.log10(val);
        }
    }

    private static class NaturalLogarithm implements V
    {

        private NaturalLogarithm(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        private double val;

        @Override
        public final double exec() throws MathException
        {
            val = arg.exec();
            if (val <= 0)
            {
                throw new MathException();
            }
            // After the same positivity check, Math.log applies: e gives 1.
            return Math.log(val);
        }
    }

    private static class Logarithm implements V
    {

        private Logarithm(V arg1, V arg2)
        {
            this.arg1 = arg1;
            this.arg2 = arg2;
        }

        private final V arg1;
        private final V arg2;
        private double val1;
        private double val2;

        @Override
        public final double exec() throws MathException
        {
            val1 = arg1.exec();
            val2 = arg2.exec();
            // Both the base and the value must be positive; otherwise exec throws before any
            // logarithm is taken.
            if (val1 <= 0 || val2 <= 0)
            {
                throw new MathException();
            }
            return Math.log(val2) / Math.log(val1);
        }
    }

    // ================= Hyperbolical Trigonometry ==================
    private static class HyperbolicArccosecant implements V
    {

        private HyperbolicArccosecant(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        private double argValue;

        @Override
        public final double exec() throws MathException
        {
            try
            {
                argValue = arg.exec();
                // Computes arcsch as ln((sign(x)·√(x² + 1) + 1)/x). The signum keeps the result
                // odd: x = 1 gives ln(1 + √2) ≈ 0.881 and x = -1 gives about -0.881.
                return Math.log((Math.signum(argValue) * Math.sqrt(argValue * argValue + 1) + 1) / argValue);
            }
            catch (Exception e)
            {
                throw new MathException();
            }
        }
    }

    private static class HyperbolicArcsecant implements V
    {

        private HyperbolicArcsecant(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        private double argValue;

        @Override
        public final double exec() throws MathException
        {
            try
            {
                argValue = arg.exec();
                // Computes arsech for 0 < x ≤ 1: x = 1 gives ln 1 = 0, and x = 0.5 gives ln(2 +
                // √3) ≈ 1.317. Above 1 the square root is NaN, and for negative x the log argument
                // is negative, so both cases give NaN rather than an exception.
                return Math.log((Math.sqrt(1 - argValue * argValue) + 1) / argValue);
            }
            catch (Exception e)
            {
                throw new MathException();
            }
        }
    }

    private static class HyperbolicArccotangent implements V
    {

        private HyperbolicArccotangent(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        private double argValue;

        @Override
        public final double exec() throws MathException
        {
            try
            {
                argValue = arg.exec();
                // Computes arcoth as half of ln((x + 1)/(x - 1)), which is real for |x| > 1: x = 2
                // gives ln(3)/2 ≈ 0.549. For |x| < 1 the ratio is negative and Math.log returns
                // NaN.
                return Math.log((argValue + 1) / (argValue - 1)) / 2d;
            }
            catch (Exception e)
            {
                throw new MathException();
            }
        }
    }

    private static class HyperbolicArctangent implements V
    {

        private HyperbolicArctangent(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        private double argValue;

        @Override
        public final double exec() throws MathException
        {
            try
            {
                argValue = arg.exec();
                // Computes artanh as half of ln((1 + x)/(1 - x)), which is real for |x| < 1. x =
                // 0.5 gives ln(3)/2 ≈ 0.549, the same value arcoth gives at 2, since arcoth x =
                // artanh(1/x).
                return Math.log((argValue + 1) / (1 - argValue)) / 2d;
            }
            catch (Exception e)
            {
                throw new MathException();
            }
        }
    }

    private static class HyperbolicArccosine implements V
    {

        private HyperbolicArccosine(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        private double argValue;

        @Override
        public final double exec() throws MathException
        {
            try
            {
                argValue = arg.exec();
                // Computes arcosh as ln(x + √(x² - 1)), the non-negative branch, so x = 1 gives 0.
                // Between -1 and 1 the square root is NaN, and below -1 the log argument is
                // negative, so both give NaN.
                return Math.log(argValue + Math.sqrt(argValue * argValue - 1));
            }
            catch (Exception e)
            {
                throw new MathException();
            }
        }
    }

    private static class HyperbolicArcsine implements V
    {

        private HyperbolicArcsine(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        private double argValue;

        @Override
        public final double exec() throws MathException
        {
            try
            {
                argValue = arg.exec();
                // Computes arsinh as ln(x + √(x² + 1)): x = 0 gives 0 and x = 1 gives about 0.881.
                return Math.log(argValue + Math.sqrt(argValue * argValue + 1));
            }
            catch (Exception e)
            {
                throw new MathException();
            }
        }
    }

    private static class HyperbolicCosecant implements V
    {

        private HyperbolicCosecant(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        private double argValue;

        @Override
        public final double exec() throws MathException
        {
            double exp;
            double expNeg;
            try
            {
                argValue = arg.exec();
                exp = Math.exp(argValue);
                expNeg = Math.exp(-argValue);
            }
            catch (Exception e)
            {
                throw new MathException();
            }
            // The division sits outside the try, so x = 0 gives 2/0, an infinite double, rather
            // than a MathException.
            return 2 / (exp - expNeg);
        }
    }

    private static class HyperbolicSecant implements V
    {

        private HyperbolicSecant(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        private double argValue;

        @Override
        public final double exec() throws MathException
        {
            double exp;
            double expNeg;
            try
            {
                argValue = arg.exec();
                exp = Math.exp(argValue);
                expNeg = Math.exp(-argValue);
            }
            catch (Exception e)
            {
                throw new MathException();
            }
            // The denominator is at least 2, so the result lies between 0 and 1 and equals 1 at x
            // = 0.
            return 2 / (exp + expNeg);
        }
    }

    private static class HyperbolicCotangent implements V
    {

        private HyperbolicCotangent(V arg)
        {
            // Wraps the same argument object in two new objects, so each exec evaluates that
            // argument twice, once inside cosh and once inside sinh.
            arg1 = new HyperbolicSine(arg);
            arg2 = new HyperbolicCosine(arg);
        }

        private final V arg1;
        private final V arg2;

        @Override
        public final double exec() throws MathException
        {
            double cosh;
            double sinh;
            try
            {
                cosh = arg2.exec();
                sinh = arg1.exec();

            }
            catch (Exception e)
            {
                throw new MathException();
            }
            // At x = 0 sinh is 0, so the quotient, computed outside the try, is an infinite
            // double.
            return cosh / sinh;
        }
    }

    private static class HyperbolicTangent implements V
    {

        private HyperbolicTangent(V arg)
        {
            // Built the same way as HyperbolicCotangent. cosh is at least 1, so the quotient
            // sinh/cosh never divides by zero.
            arg1 = new HyperbolicSine(arg);
            arg2 = new HyperbolicCosine(arg);
        }

        private final V arg1;
        private final V arg2;

        @Override
        public final double exec() throws MathException
        {
            double sinh;
            double cosh;
            try
            {
                sinh = arg1.exec();
                cosh = arg2.exec();
            }
            catch (Exception e)
            {
                throw new MathException();
            }
            return sinh / cosh;
        }
    }

    private static class HyperbolicCosine implements V
    {

        private HyperbolicCosine(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        private double argValue;

        @Override
        public final double exec() throws MathException
        {
            double exp;
            double expNeg;
            try
            {
                argValue = arg.exec();
                exp = Math.exp(argValue);
                expNeg = Math.exp(-argValue);
            }
            catch (Exception e)
            {
                throw new MathException();
            }
            // Computes (e^x + e^-x)/2, so x = 0 gives 1. HyperbolicTangent, HyperbolicCotangent
            // and HyperbolicSecant rely on this shape.
            return (exp + expNeg) / 2.0;
        }
    }

    private static class HyperbolicSine implements V
    {

        private HyperbolicSine(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        private double argValue;

        @Override
        public final double exec() throws MathException
        {
            double exp;
            double expNeg;
            try
            {
                argValue = arg.exec();
                exp = Math.exp(argValue);
                expNeg = Math.exp(-argValue);
            }
            catch (Exception e)
            {
                throw new MathException();
            }
            // Computes (e^x - e^-x)/2, so x = 0 gives 0; only the exponentials are inside the try.
            double res = (exp - expNeg) / 2.0;
            return res;
        }
    }

    // ============= Trigonometry ==================
    private static class Arccosecant implements V
    {

        private Arccosecant(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        @Override
        public final double exec() throws MathException
        {
            try
            {
                // Computes arccsc as asin(1/x), which needs |x| ≥ 1: x = 2 gives π/6. For |x| < 1,
                // 1/x falls outside [-1, 1], and Math.asin returns NaN rather than throwing.
                return Math.asin(1 / arg.exec());
            }
            catch (Exception e)
            {
                throw new MathException();
            }
        }
    }

    private static class Arcsecant implements V
    {

        private Arcsecant(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        @Override
        public final double exec() throws MathException
        {
            try
            {
                // Computes arcsec as acos(1/x): x = 2 gives π/3 and x = 1 gives 0, and results lie
                // in [0, π].
                return Math.acos(1 / arg.exec());
            }
            catch (Exception e)
            {
                throw new MathException();
            }
        }
    }

    private static class Arccotangent implements V
    {

        private Arccotangent(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        @Override
        public final double exec() throws MathException
        {
            double atan;
            try
            {
                atan = Math.atan(arg.exec());
            }
            catch (Exception e)
            {
                throw new MathException();
            }
            // Subtracting from π/2 picks the branch with range (0, π), which stays continuous
            // through 0: x = 0 gives π/2, x = 1 gives π/4 and x = -1 gives 3π/4.
            return Math.PI / 2 - atan;
        }
    }

    private static class Arctangent implements V
    {

        private Arctangent(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        @Override
        public final double exec() throws MathException
        {
            try
            {
                return Math.atan(arg.exec());
            }
            catch (Exception e)
            {
                throw new MathException();
            }
        }
    }

    private static class Arccosine implements V
    {

        private Arccosine(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        @Override
        public final double exec() throws MathException
        {
            // Math.acos returns NaN outside [-1, 1] instead of throwing, and its results lie in
            // [0, π].
            return Math.acos(arg.exec());
        }
    }

    private static class Arcsine implements V
    {

        private Arcsine(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        @Override
        public final double exec() throws MathException
        {
            // Math.asin returns NaN outside [-1, 1], and its results lie in [-π/2, π/2].
            return Math.asin(arg.exec());
        }
    }

    private static class Cosecant implements V
    {

        private Cosecant(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        @Override
        public final double exec() throws MathException
        {
            double sin;
            try
            {
                sin = Math.sin(arg.exec());
            }
            catch (Exception e)
            {
                throw new MathException();
            }
            // The division sits outside the try, so at x = 0 sin is 0 and the result is an
            // infinite double.
            return 1 / sin;
        }
    }

    private static class Secant implements V
    {

        private Secant(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        @Override
        public final double exec() throws MathException
        {
            double cos;
            try
            {
                cos = Math.cos(arg.exec());
            }
            catch (Exception e)
            {
                throw new MathException();
            }
            // Math.cos(Math.PI / 2) is about 6e-17 rather than 0, so the result near π/2 is very
            // large rather than infinite.
            return 1 / cos;
        }
    }

    private static class Cotangent implements V
    {

        private Cotangent(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        @Override
        public final double exec() throws MathException
        {
            double tan;
            try
            {
                // Uses the identity cot x = -tan(x - π/2): x = π/4 gives tan(-π/4) = -1, which
                // negates to 1.
                tan = Math.tan(arg.exec() - Math.PI / 2);
            }
            catch (Exception e)
            {
                throw new MathException();
            }
            return -tan;
        }
    }

    private static class Tangent implements V
    {

        private Tangent(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        @Override
        public final double exec() throws MathException
        {
            try
            {
                return Math.tan(arg.exec());
            }
            catch (Exception e)
            {
                throw new MathException();
            }
        }
    }

    private static class Cosine implements V
    {

        private Cosine(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        @Override
        public final double exec() throws MathException
        {
            return Math.cos(arg.exec());
        }
    }

    private static class Sine implements V
    {

        private Sine(V arg)
        {
            this.arg = arg;
        }

        private final V arg;

        @Override
        public final double exec() throws MathException
        {
            // Arguments are in radians, as Math.sin expects.
            return Math.sin(arg.exec());
        }
    }

}
