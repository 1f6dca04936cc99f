/*
 * Stand-in for the ad service's ad request (an ad service is not rebuilt here, and no registry
 * serves it). Built with new f_2.a_2().c(); it carries nothing.
 */
package j1;

public class f_2 {
    /** The request's builder. */
    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
