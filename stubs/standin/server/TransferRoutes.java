/*
 * Part of the app server stand-in: transfer paperwork: certificate applications and intentions, transfer vouchers, file uploads.
 */
package standin.server;

class TransferRoutes {

    static void register(AppServer server) {
    }
}
