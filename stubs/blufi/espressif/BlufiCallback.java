// Stand-in for EspBlufi's BlufiCallback: replies of the device's Wi-Fi set-up.
package blufi.espressif;

import java.util.List;

import blufi.espressif.response.BlufiScanResult;
import blufi.espressif.response.BlufiStatusResponse;

public abstract class BlufiCallback {
    public static final int STATUS_SUCCESS = 0;
    public static final int CODE_WRITE_DATA_FAILED = -4000;

    public void onDeviceStatusResponse(BlufiClient client, int status, BlufiStatusResponse response) {
    }

    public void onDeviceScanResult(BlufiClient client, int status, List<BlufiScanResult> results) {
    }
}
