/*
 * Part of the app server stand-in: account jobs: log in, one-tap login, register, reset the password, log out.
 */
package standin.server;

class AccountRoutes {

    static void register(AppServer server) {
    }
}
