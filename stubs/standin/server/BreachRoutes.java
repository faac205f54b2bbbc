/*
 * Part of the app server stand-in: breach-of-contract fines and paying them.
 */
package standin.server;

class BreachRoutes {

    static void register(AppServer server) {
    }
}
