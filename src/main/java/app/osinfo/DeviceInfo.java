package app.osinfo;

/**
 * Facts about the device the app runs on.
 */
public abstract class DeviceInfo {

    /**
     * The operating system of the device: its release, its code name and whether it is rooted.
     */
    public abstract static class OsInfo {
        public abstract String getOsRelease();

        public abstract String getOsCodeName();

        public abstract boolean isRooted();
    }
}
