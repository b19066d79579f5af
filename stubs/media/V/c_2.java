// Stand-in for AndroidX Media3 1.5.1's IcyInfo (i = title).
package V;

public class c_2 implements j.L_2 {
    public String i;
}
