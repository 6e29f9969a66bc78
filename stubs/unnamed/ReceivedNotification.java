// Stand-in for the OneSignal push SDK's received-notification object.
package unnamed;

public final class ReceivedNotification {

    public final Payload payload = new Payload();

    /** What the push carries. */
    public static final class Payload {
        public String title, body, url;
    }
}
