// Stand-in for the ACProgress library (cc.cloudist.acplibrary.ACProgressConstant), which no
// registry serves: the spin directions of ACProgressFlower.
package cc.cloudist.acplibrary;

public final class ACProgressConstant {
    public static final int DIRECT_CLOCKWISE = 0;

    private ACProgressConstant() {
    }
}
