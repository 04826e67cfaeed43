/* Part of the stand-in for the app's own HTTP API (see ApiServer): uploads: images for publications. */
package server;

import com.google.gson.JsonElement;

class Uploads implements ApiServer.Area {
    final ApiServer server;

    Uploads(ApiServer server) {
        this.server = server;
    }

    public JsonElement route(ApiServer.Request r, ApiServer.User user) {
        return ApiServer.NOT_MINE;
    }
}
