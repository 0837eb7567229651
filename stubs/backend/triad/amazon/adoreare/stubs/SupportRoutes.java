// Stand-in for the app's server (not part of the app): part of the stubs/ backend (see Backend).
// Support paths: tickets, stock-deletion tickets, walk-ins, competition, demo units.
package triad.amazon.adoreare.stubs;

public class SupportRoutes {

    public static void register(final Backend b) {
    }
}
