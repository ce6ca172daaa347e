// Stand-in for EspBlufi's BlufiStatusResponse: the device's station state (0 = connected to Wi-Fi).
package blufi.espressif.response;

public class BlufiStatusResponse {
    private final int staConnectionStatus;

    public BlufiStatusResponse(int staConnectionStatus) {
        this.staConnectionStatus = staConnectionStatus;
    }

    public int getStaConnectionStatus() {
        return staConnectionStatus;
    }
}
