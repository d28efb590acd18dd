package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Buying a venue: place orders and their tickets (an order is paid when WeChat Pay's server notifies the backend). */
class VenueEndpoints {

	static void register(final BackendServer s) {
		s.on("placeOrder/addPlaceOrder", (args, p) -> {
			JsonObject place = s.find("agencyPlaces", "placeId", p.get("placeId"));
			JsonObject teacher = s.find("teachers", "teacherId", p.get("teacherId"));
			if (place == null || teacher == null) {
				return BackendServer.error(-99);
			}
			if (place.has("disabled") && place.get("disabled").getAsBoolean()) {
				return BackendServer.error(-53);
			}
			if (teacher.has("disabled") && teacher.get("disabled").getAsBoolean()) {
				return BackendServer.error(-54);
			}
			int times = Integer.parseInt(p.get("buyTimes"));
			int hours = Integer.parseInt(p.get("hourPerTimes"));
			JsonObject order = new JsonObject();
			order.addProperty("teacherId", teacher.get("teacherId").getAsInt());
			order.addProperty("placeId", place.get("placeId").getAsInt());
			order.addProperty("agencyId", place.get("agencyId").getAsInt());
			order.add("placeName", place.get("placeName"));
			order.add("placeAddress", place.get("placeAddress"));
			order.add("placeSize", place.get("placeSize"));
			order.add("agencyName", place.get("agencyName"));
			order.add("hourPrice", place.get("price"));
			order.addProperty("buyTimes", times);
			order.addProperty("hourPerTimes", hours);
			order.addProperty("remainTimes", times);
			order.addProperty("usedTimes", 0);
			order.addProperty("totalHours", times * hours);
			order.addProperty("remainHours", times * hours);
			order.addProperty("totalAmount", times * hours * place.get("price").getAsInt());
			order.addProperty("contactName", p.get("contactName"));
			order.addProperty("contactPhone", p.get("contactPhone"));
			order.addProperty("createdTime", BackendServer.now());
			order.addProperty("state", 1); // unpaid until WeChat Pay's notice (paid)
			s.insert("placeOrders", "placeOrderId", order);
			order.addProperty("placeOrderCode", String.format("PO%08d", order.get("placeOrderId").getAsInt()));
			return order;
		});
		s.on("placeOrder/listPlaceOrdersOfTeacher", (args, p) -> {
			// the screens ask 1 for usable orders (paid, state 2) and 2 for ended ones (state 3)
			int state = "1".equals(p.get("state")) ? 2 : 3;
			List<JsonObject> orders = new ArrayList<JsonObject>();
			for (JsonObject o : s.where("placeOrders", "teacherId", p.get("teacherId"))) {
				if (o.get("state").getAsInt() == state) {
					orders.add(0, o);
				}
			}
			return BackendServer.page(orders, p.get("pageNo"), p.get("pageSize"));
		});
		s.on("placeOrder/listUnUsedTicketsOfOrder", (args, p) ->
				page(unusedTickets(s, p.get("placeOrderId")), p).getAsJsonArray("data"));
		s.on("placeOrder/getPlaceOrderByTeacher", (args, p) -> {
			JsonObject order = s.find("placeOrders", "placeOrderId", p.get("placeOrderId"));
			if (order == null) {
				return BackendServer.error(-6);
			}
			JsonObject copy = order.deepCopy();
			JsonArray tickets = new JsonArray();
			for (JsonObject t : s.where("placeOrderTickets", "placeOrderId", p.get("placeOrderId"))) {
				tickets.add(t);
			}
			copy.add("placeOrderTickets", tickets);
			return copy;
		});
	}

	/** The order's tickets not used yet (state 0). */
	static List<JsonObject> unusedTickets(BackendServer s, String placeOrderId) {
		List<JsonObject> unused = new ArrayList<JsonObject>();
		for (JsonObject t : s.where("placeOrderTickets", "placeOrderId", placeOrderId)) {
			if (t.get("state").getAsInt() == 0) {
				unused.add(t);
			}
		}
		return unused;
	}

	/** WeChat Pay's notice that an unpaid order was paid: the order becomes paid and its tickets are issued. */
	static void paid(BackendServer s, String placeOrderId) {
		JsonObject order = s.find("placeOrders", "placeOrderId", placeOrderId);
		if (order == null || order.get("state").getAsInt() != 1) {
			return;
		}
		order.addProperty("state", 2);
		order.addProperty("paidTime", BackendServer.now());
		order.addProperty("payMode", 2);
		for (int i = 0; i < order.get("buyTimes").getAsInt(); i++) {
			JsonObject ticket = new JsonObject();
			ticket.add("placeOrderId", order.get("placeOrderId"));
			ticket.add("placeName", order.get("placeName"));
			ticket.add("usableHour", order.get("hourPerTimes"));
			ticket.addProperty("ticketNum", i + 1);
			ticket.addProperty("ticketCode", String.format("%08d", order.get("placeOrderId").getAsInt() * 1000 + i));
			ticket.addProperty("state", 0);
			ticket.addProperty("createdTime", BackendServer.now());
			s.insert("placeOrderTickets", "ticketId", ticket);
		}
	}

	private static JsonObject page(List<JsonObject> list, Map<String, String> p) {
		return BackendServer.page(list, p.get("pageNo"), p.get("pageSize"));
	}
}
