// Part of the Remote Config replacement: the real-time update listener.
package d5;

public interface c_2 {
    void b(b_2 configUpdate);

    void a(k_2 error);
}
