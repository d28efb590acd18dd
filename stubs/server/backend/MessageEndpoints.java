package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Push messages to a teacher: the unread count and the paged list (listing marks them viewed). */
class MessageEndpoints {

	static void register(final BackendServer s) {
		s.on("message/getUnreadMessageNum", (args, p) -> {
			int unread = 0;
			for (JsonObject m : received(s, p.get("receiverType"), p.get("receiverId"))) {
				unread += m.get("isViewed").getAsInt() == 0 ? 1 : 0;
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("result", unread);
			return reply;
		});
		s.on("message/listMessagesOfTeacher", (args, p) -> {
			List<JsonObject> mine = received(s, "1", args[0]);
			java.util.Collections.sort(mine, (a, b) ->
					b.get("createdTimestamp").getAsInt() - a.get("createdTimestamp").getAsInt());
			JsonObject page = BackendServer.page(mine, args[1], args[2]);
			for (com.google.gson.JsonElement m : page.getAsJsonArray("data")) {
				m.getAsJsonObject().addProperty("isViewed", 1);
			}
			return page;
		});
	}

	private static List<JsonObject> received(BackendServer s, String receiverType, String receiverId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject m : s.where("messages", "receiverId", receiverId)) {
			if (m.get("receiverType").getAsString().equals(receiverType)) {
				out.add(m);
			}
		}
		return out;
	}
}
