/*
 * Part of the app server stand-in: common pickers: business areas, cities, car brand data.
 */
package standin.server;

class PickerRoutes {

    static void register(AppServer server) {
    }
}
