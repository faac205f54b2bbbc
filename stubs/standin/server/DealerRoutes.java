/*
 * Part of the app server stand-in: dealer centre: profile, wallet, custom cars, costs, feedback, settings.
 */
package standin.server;

class DealerRoutes {

    static void register(AppServer server) {
    }
}
