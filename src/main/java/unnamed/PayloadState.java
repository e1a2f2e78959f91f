/*
 * Keeps static, process-wide state that picks a server host from a numeric code and rotates hosts
 * after repeated use. A resolve method parses the code, records the chosen host family in mode and
 * returns that host, sometimes with the mobile path appended. tickMode then counts one use for
 * that family and resets mode to 0, so a tick only has an effect after a resolve call. When a
 * family's count reaches threshold, its hosts are swapped through SettingsStore, and payload may
 * first be set to a marker naming the host being replaced.
 */
package unnamed;

public final class PayloadState {
    private static int zeroCode = 0;
    private static int oneCode = 1;
    private static int specialCode = 100;
    
    private static int mode1Count = 0;
    private static int mode2Count = 0;
    private static int mode3Count = 0;
    private static int mode4Count = 0;
    
    /**
     * Number of ticks before a swap. Each family keeps its own counter, so uses of one family
     * never advance another's.
     */
    private static int threshold = 3;
    private static int mode = 0;
    private static String payload = "";
    
    private static int altCode = 9;
    private static int mode5Count = 0;

    public static String getPayload() {
        return payload;
    }

    public static void setPayload(String p) {
        payload = p;
    }

    /**
     * Maps code "1" to host C1, "0" to V1, "100" to the IP host, "9" to fallback host 1 and any
     * other number to D1. A null or non-numeric code makes parseInt throw, so the result is null
     * and mode keeps its earlier value.
     */
    static String resolveText(String code) {
        try {
            if (Integer.parseInt(code) == oneCode) {
                mode = 3;
                return SettingsStore.getHostC1();
            } else if (Integer.parseInt(code) == zeroCode) {
                mode = 1;
                return SettingsStore.getHostV1();
            } else if (Integer.parseInt(code) == specialCode) {
                mode = 4;
                return SettingsStore.getIpHost();
            } else if (Integer.parseInt(code) == altCode) {
                mode = 5;
                return SettingsStore.getFallbackHost1();
            } else {
                mode = 2;
                return SettingsStore.getHostD1();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the same mapping with the mobile path appended, except there is no branch for 100, so
     * "100" takes the D1 branch with mode 2. A code that fails to parse yields "" instead of null.
     */
    static String resolveWithSuffix(String code) {
        String result = "";
        try {
            if (Integer.parseInt(code) == oneCode) {
                mode = 3;
                result = new StringBuffer(String.valueOf(SettingsStore.getHostC1())).
                        append(SettingsStore.getMobilePath()).
                        toString();
            } else if (Integer.parseInt(code) == zeroCode) {
                mode = 1;
                result = new StringBuffer(String.valueOf(SettingsStore.getHostV1())).
                        append(SettingsStore.getMobilePath()).
                        toString();
            } else if (Integer.parseInt(code) == altCode) {
                mode = 5;
                result = new StringBuffer(String.
                        valueOf(SettingsStore.getFallbackHost1())).
                        append(SettingsStore.getMobilePath()).toString();
            } else {
                mode = 2;
                result = new StringBuffer(String.valueOf(SettingsStore.
                        getHostD1())).append(SettingsStore.getMobilePath()).
                        toString();
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Returns only a path: "100" gives the partner path, any other number the mobile path, and an
     * unparsable code "".
     */
    static String resolveSpecial(String code) {
        try {
            return Integer.parseInt(code) == specialCode ?
                   SettingsStore.getPartnerPath() : SettingsStore.getMobilePath();
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Example: three rounds of resolveText("0") followed by tickMode. The third tick sets payload
     * to "&b=1,v," plus the current V1 host, resets the count and only then swaps the V hosts.
     * Families 4 and 5 clear payload instead.
     */
    static void tickMode() {
        switch (mode) {
        case 1:
            mode1Count++;
            if (mode1Count >= threshold) {
                payload = new StringBuffer("&b=1,v,").
                            append(SettingsStore.getHostV1()).
                            toString();
                mode1Count = 0;
                SettingsStore.swapHostsV();
            }
            break;
        case 2:
            mode2Count++;
            if (mode2Count >= threshold) {
                payload = new StringBuffer("&b=1,d,").
                            append(SettingsStore.getHostD1()).
                            toString();
                mode2Count = 0;
                SettingsStore.swapHostsD();
            }
            break;
        case 3:
            mode3Count++;
            if (mode3Count >= threshold) {
                payload = new StringBuffer("&b=1,c,").
                            append(SettingsStore.getHostC1()).
                            toString();
                mode3Count = 0;
                SettingsStore.swapHostsC();
            }
            break;
        case 4:
            mode4Count++;
            if (mode4Count >= threshold) {
                payload = "";
                mode4Count = 0;
                SettingsStore.swapIpHosts();
            }
            break;
        case 5:
            mode5Count++;
            if (mode5Count >= threshold) {
                payload = "";
                mode5Count = 0;
                SettingsStore.swapFallbackHosts();
            }
            break;
        }
        // Cleared on every path, so a second tick without a new resolve matches no case.
        mode = 0;
    }

    static boolean isReady() {
        return SettingsStore.isCmwap();
    }

    static String stripHttpPrefix(String url) {
        String prefix = "http://";
        if (url.startsWith(prefix)) {
            url = url.substring(prefix.length());
        }
        return url;
    }
}
