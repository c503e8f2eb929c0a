/*
 * Holds one constant int array in a, filled once when the class loads.
 */
package c.e.a;

public final class b_2
{
    public static final int[] a;

    static {
        a = new int[] { 2130968990, 2130968994, 2130969151, 2130969155, 2130969158, 2130969162 };
    }
}
