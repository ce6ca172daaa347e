// Stand-in for HighLight's HighLightInterface: the guide's layout and removal callbacks.
package zhy.com.highlight.interfaces;

public interface HighLightInterface {
    interface OnLayoutCallback {
        void onLayouted();
    }

    interface OnRemoveCallback {
        void onRemove();
    }
}
