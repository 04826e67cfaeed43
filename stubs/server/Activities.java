/* Part of the stand-in for the app's own HTTP API (see ApiServer): activities: the list, detail, create and update, join, select and cancel. */
package server;

import com.google.gson.JsonElement;

class Activities implements ApiServer.Area {
    final ApiServer server;

    Activities(ApiServer server) {
        this.server = server;
    }

    public JsonElement route(ApiServer.Request r, ApiServer.User user) {
        return ApiServer.NOT_MINE;
    }
}
