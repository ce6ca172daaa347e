// Stand-in for Flutter's NavigationChannel: holds the route the Dart side starts on.
package io.flutter.embedding.engine.systemchannels;

public class NavigationChannel {
    private String initialRoute = "/";

    public void setInitialRoute(String route) {
        initialRoute = route;
    }
}
