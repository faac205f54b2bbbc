/*
 * Part of the app server stand-in: auction halls, car lists and the bidding list.
 */
package standin.server;

class HallRoutes {

    static void register(AppServer server) {
    }
}
