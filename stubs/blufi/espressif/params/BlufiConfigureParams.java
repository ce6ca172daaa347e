// Stand-in for EspBlufi's BlufiConfigureParams: the Wi-Fi settings sent to the device.
package blufi.espressif.params;

public class BlufiConfigureParams {
    private int opMode;
    private byte[] staSSIDBytes;
    private String staPassword;

    public void setOpMode(int mode) {
        opMode = mode;
    }

    public void setStaSSIDBytes(byte[] ssid) {
        staSSIDBytes = ssid;
    }

    public void setStaPassword(String password) {
        staPassword = password;
    }
}
