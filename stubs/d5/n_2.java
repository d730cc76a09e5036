// Part of the Remote Config replacement: its settings, built by n_2.b_2.
package d5;

public final class n_2 {
    final long minimumFetchIntervalSeconds;

    n_2(long minimumFetchIntervalSeconds) {
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    public static final class b_2 {
        private long minimumFetchIntervalSeconds;

        public b_2 d(long seconds) {
            minimumFetchIntervalSeconds = seconds;
            return this;
        }

        public n_2 c() {
            return new n_2(minimumFetchIntervalSeconds);
        }
    }
}
