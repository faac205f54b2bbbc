/*
 * Part of the app server stand-in: dealer certification, face verification, bank account and contract signing.
 */
package standin.server;

class CertRoutes {

    static void register(AppServer server) {
    }
}
