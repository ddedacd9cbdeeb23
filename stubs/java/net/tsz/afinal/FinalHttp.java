// Replacement for afinal's FinalHttp: HttpEngine only extends and constructs it.
package net.tsz.afinal;

public class FinalHttp {
    public FinalHttp() {
    }
}
