// Stand-in for UsbSerial's UsbSerialInterface: the serial port callbacks.
package com.td_felhr.usbserial;

public interface UsbSerialInterface {
    interface UsbReadCallback {
        void onReceivedData(byte[] data);
    }

    interface UsbCTSCallback {
        void onCTSChanged(boolean state);
    }

    interface UsbDSRCallback {
        void onDSRChanged(boolean state);
    }
}
