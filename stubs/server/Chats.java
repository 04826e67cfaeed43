/* Part of the stand-in for the app's own HTTP API (see ApiServer): chat: group infos and members, chat dates. */
package server;

import com.google.gson.JsonElement;

class Chats implements ApiServer.Area {
    final ApiServer server;

    Chats(ApiServer server) {
        this.server = server;
    }

    public JsonElement route(ApiServer.Request r, ApiServer.User user) {
        return ApiServer.NOT_MINE;
    }
}
