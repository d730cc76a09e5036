// Stand-in for the ads SDK's load error; c() is its message.
package m1;

public final class l_2 {
    private final String message;

    public l_2(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}
