package unnamed;

final class VersionStore {
    static String version = "";

    static void setVersion(String v) {
        version = v;
    }
}
