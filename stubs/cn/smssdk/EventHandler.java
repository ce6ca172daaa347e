// Stand-in for SMSSDK's EventHandler: receives the outcome of SMS code requests.
package cn.smssdk;

public abstract class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
