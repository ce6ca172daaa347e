// Stand-in for EspBlufi's BlufiScanResult: one Wi-Fi network the device saw.
package blufi.espressif.response;

public class BlufiScanResult {
    private final String ssid;

    public BlufiScanResult(String ssid) {
        this.ssid = ssid;
    }

    public String getSsid() {
        return ssid;
    }
}
