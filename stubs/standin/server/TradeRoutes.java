/*
 * Part of the app server stand-in: trade centre: summary, lists, details, price confirmation, costs, recheck reports, bid history.
 */
package standin.server;

class TradeRoutes {

    static void register(AppServer server) {
    }
}
