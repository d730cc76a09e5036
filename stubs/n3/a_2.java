// Part of the text-recognition replacement: one recognised block of text; a() is its text.
package n3;

public final class a_2 {
    private final String text;

    a_2(String text) {
        this.text = text;
    }

    public String a() {
        return text;
    }
}
