/* Part of the stand-in for the app's own HTTP API (see ApiServer): activities: the list, detail, create and update, join, select and cancel. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

class Activities implements ApiServer.Area {
    final ApiServer server;

    Activities(ApiServer server) {
        this.server = server;
    }

    public JsonElement route(ApiServer.Request r, ApiServer.User user) {
        return ApiServer.NOT_MINE;
    }

    /** The activities whose text holds the keyword, as list rows for the viewer (search, type activities). */
    JsonArray search(String keyword, ApiServer.User viewer) {
        return new JsonArray();
    }

    /** How many of the user's sign-ups their organizers have selected (Mine's "N条已被选中"). */
    int selectedCount(ApiServer.User user) {
        return 0;
    }
}
