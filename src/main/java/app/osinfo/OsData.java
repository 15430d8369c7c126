/*
 * Holds one immutable set of operating-system details, a release string, a code name and a rooted
 * flag, and answers the DeviceInfo.OsInfo getters from those fields. Equality and hashing are
 * built from the same three values, so any two instances with matching values are interchangeable
 * in sets and maps.
 */
package app.osinfo;

/**
 * An object that contains populated parameters from {@link DeviceInfo.OsInfo}.
 */
public final class OsData extends DeviceInfo.OsInfo {
    public final String osRelease;
    public final String osCodeName;
    public final boolean isRooted;

    /**
     * Null release or code name is rejected here with a NullPointerException, which lets equals,
     * hashCode and toString dereference both fields without checks.
     */
    public OsData(String osRelease, String osCodeName, boolean isRooted) {
        if (osRelease == null) {
            throw new NullPointerException("Null osRelease");
        } else {
            this.osRelease = osRelease;
            if (osCodeName == null) {
                throw new NullPointerException("Null osCodeName");
            } else {
                this.osCodeName = osCodeName;
                this.isRooted = isRooted;
            }
        }
    }

    @Override
    public final boolean isRooted() {
        return this.isRooted;
    }

    @Override
    public final String getOsCodeName() {
        return this.osCodeName;
    }

    @Override
    public final String getOsRelease() {
        return this.osRelease;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof DeviceInfo.OsInfo)) {
            return false;
        } else {
            DeviceInfo.OsInfo it = (DeviceInfo.OsInfo)o;
            // Comparison goes through the other object's getters, so this can equal any
            // DeviceInfo.OsInfo with matching values, not only another OsData.
            return this.osRelease.equals(it.getOsRelease()) && this.osCodeName.equals(it.getOsCodeName()) && this.isRooted == it.isRooted();
        }
    }

    @Override
    public final int hashCode() {
        int hash = this.osRelease.hashCode();
        // Each step multiplies by 1000003 and XORs in the next field's hash; multiplication binds
        // tighter than XOR here.
        hash = (hash ^ 1000003) * 1000003 ^ this.osCodeName.hashCode();
        // The rooted flag contributes 1231 for true and 1237 for false.
        return hash * 1000003 ^ (this.isRooted ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "OsData{osRelease=" + this.osRelease + ", osCodeName=" + this.osCodeName + ", isRooted=" + this.isRooted + "}";
    }
}
