// Part of the Remote Config replacement: an update error; a() is its code.
package d5;

public class k_2 extends Exception {
    private final int code;

    public k_2(String message, int code) {
        super(message);
        this.code = code;
    }

    public int a() {
        return code;
    }
}
