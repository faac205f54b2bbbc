/*
 * Part of the app server stand-in: messages, push and sharing.
 */
package standin.server;

class MessageRoutes {

    static void register(AppServer server) {
    }
}
