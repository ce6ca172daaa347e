// Stand-in for Flutter's PluginRegistry: its ActivityResultListener (true when the listener took the result).
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
