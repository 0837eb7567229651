// Stand-in for the app's server (not part of the app): part of the stubs/ backend (see Backend).
// Other paths: activities, leads, sales history, scheme, burn points, stock reorder, FAQs.
package triad.amazon.adoreare.stubs;

public class MoreRoutes {

    public static void register(final Backend b) {
    }
}
