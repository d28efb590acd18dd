package backend;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** Login, registration, SMS codes, password reset, login log and push device. */
class StartEndpoints {

	/** The last SMS or voice code sent to each phone; tests read it as the phone would. */
	static final Map<String, String> SENT_CODES = new HashMap<String, String>();
	private static final Random RANDOM = new Random();

	static void register(final BackendServer s) {
		s.on("teacher/login", (args, p) -> {
			JsonObject t = s.find("teachers", "mobilePhone", args[0]);
			if (t == null || !t.get("password").getAsString().equals(args[1])) {
				return BackendServer.error(-4);
			}
			if (t.has("disabled") && t.get("disabled").getAsBoolean()) {
				return BackendServer.error(-11);
			}
			return TeacherEndpoints.publicCopy(t);
		});
		s.on("teacher/sendRegisterSmsCode", (args, p) -> sendCode(s, p.get("mobilePhone"), false));
		s.on("teacher/sendRegisterVoiceCode", (args, p) -> sendCode(s, p.get("mobilePhone"), false));
		s.on("teacher/sendResetPwdSmsCode", (args, p) -> sendCode(s, args[0], true));
		s.on("teacher/registerByMobilephone", (args, p) -> {
			String phone = p.get("mobilePhone");
			if (s.find("teachers", "mobilePhone", phone) != null) {
				return BackendServer.error(-12);
			}
			JsonObject t = new JsonObject();
			t.addProperty("mobilePhone", phone);
			t.addProperty("password", p.get("password"));
			t.addProperty("nickName", p.get("nickname"));
			t.addProperty("imUserName", "t" + phone);
			t.addProperty("imPassword", md5(phone + RANDOM.nextInt()).substring(0, 8));
			t.addProperty("accountBalance", 0);
			t.addProperty("dueInAmount", 0);
			s.insert("teachers", "teacherId", t);
			JsonObject reply = new JsonObject();
			reply.addProperty("parentId", t.get("teacherId").getAsString());
			return reply;
		});
		s.on("teacher/resetPassword", (args, p) -> {
			String phone = p.get("mobilePhone");
			String pwd = p.get("newPassword");
			if (!md5("mobilePhone" + phone + "newPassword" + pwd + "partner1005").equals(p.get("sign"))) {
				return BackendServer.error(-3);
			}
			JsonObject t = s.find("teachers", "mobilePhone", phone);
			if (t == null) {
				return BackendServer.error(-13);
			}
			t.addProperty("password", pwd);
			return BackendServer.error(0);
		});
		s.on("log/addLoginLog", (args, p) -> record(s, "loginLogs", p));
		s.on("message/setMessageDeviceInfo", (args, p) -> record(s, "messageDevices", p));
	}

	/** Makes a code, keeps it, and answers its MD5 as verifyCode (the screen compares the MD5). */
	private static Object sendCode(BackendServer s, String phone, boolean mustExist) {
		boolean exists = s.find("teachers", "mobilePhone", phone) != null;
		if (mustExist && !exists) {
			return BackendServer.error(-13);
		}
		if (!mustExist && exists) {
			return BackendServer.error(-12);
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		SENT_CODES.put(phone, code);
		JsonObject reply = new JsonObject();
		reply.addProperty("verifyCode", md5(code));
		return reply;
	}

	private static Object record(BackendServer s, String table, Map<String, String> p) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, String> e : p.entrySet()) {
			o.addProperty(e.getKey(), e.getValue());
		}
		s.table(table).add(o);
		return BackendServer.error(0);
	}

	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
