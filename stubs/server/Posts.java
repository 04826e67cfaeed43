/* Part of the stand-in for the app's own HTTP API (see ApiServer): posts (the circle): the feed, topics, likes, comments, ranking and search. */
package server;

import com.google.gson.JsonElement;

class Posts implements ApiServer.Area {
    final ApiServer server;

    Posts(ApiServer server) {
        this.server = server;
    }

    public JsonElement route(ApiServer.Request r, ApiServer.User user) {
        return ApiServer.NOT_MINE;
    }
}
