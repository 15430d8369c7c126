// Stand-in for Play services' fused location (the host's part): fixes from the platform's GPS provider.
package com.google.android.gms.location;

/** Stand-in for Play services' LocationRequest (see FusedLocationProviderClient). */
public final class LocationRequest {
    private final int priority;
    private final long intervalMillis;
    private final long minUpdateIntervalMillis;

    private LocationRequest(Builder builder) {
        priority = builder.priority;
        intervalMillis = builder.intervalMillis;
        minUpdateIntervalMillis = builder.minUpdateIntervalMillis;
    }

    public int getPriority() { return priority; }
    public long getIntervalMillis() { return intervalMillis; }
    public long getMinUpdateIntervalMillis() { return minUpdateIntervalMillis; }

    public static final class Builder {
        private final int priority;
        private final long intervalMillis;
        private long minUpdateIntervalMillis;

        public Builder(int priority, long intervalMillis) {
            this.priority = priority;
            this.intervalMillis = intervalMillis;
            this.minUpdateIntervalMillis = intervalMillis;
        }

        /**
         * Any value is taken here, even a negative one, while Play services throws
         * IllegalArgumentException for a negative value other than its implicit marker.
         */
        public Builder setMinUpdateIntervalMillis(long minUpdateIntervalMillis) {
            this.minUpdateIntervalMillis = minUpdateIntervalMillis;
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(this);
        }
    }
}
