// Stand-in for the ads SDK's ad request, built by f_2.a_2; it carries nothing.
package m1;

public final class f_2 {
    public static final class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
