/* Part of the stand-in for the app's own HTTP API (see ApiServer): uploads: images for publications. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Uploads implements ApiServer.Area {
    final ApiServer server;

    Uploads(ApiServer server) {
        this.server = server;
    }

    public JsonElement route(ApiServer.Request r, ApiServer.User user) {
        if (!r.path.equals("images/upload"))
            return ApiServer.NOT_MINE;
        byte[] photo = r.files.get("photo");
        if (photo == null || photo.length == 0)
            throw new ApiServer.Reply(0, "请选择图片");
        // The subpath is the file's path below the base URL, as the app cuts it from an image URL.
        JsonObject result = new JsonObject();
        result.addProperty("subpath", "files/" + server.store(photo));
        return result;
    }
}
