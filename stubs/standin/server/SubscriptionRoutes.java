/*
 * Part of the app server stand-in: car filters and subscriptions, brand/series/style and plate pickers.
 */
package standin.server;

class SubscriptionRoutes {

    static void register(AppServer server) {
    }
}
