/*
 * Stand-in for the ad service's load error (an ad service is not rebuilt here, and no registry
 * serves it).
 */
package j1;

public class k_2 {
    private final int code;
    private final String message;

    public k_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Ad failed to load: code " + code + ", " + message;
    }
}
