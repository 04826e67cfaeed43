/* Part of the stand-in for the app's own HTTP API (see ApiServer): friends and profiles: friend lists and requests, user search and detail, Mine and the profile edit. */
package server;

import com.google.gson.JsonElement;

class Friends implements ApiServer.Area {
    final ApiServer server;

    Friends(ApiServer server) {
        this.server = server;
    }

    public JsonElement route(ApiServer.Request r, ApiServer.User user) {
        return ApiServer.NOT_MINE;
    }
}
