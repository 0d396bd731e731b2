// Stand-in for the app's mall server: login, registration, SMS codes, password and avatar.
package mall;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class Account
{
	private static final SecureRandom RANDOM = new SecureRandom();

	private Account()
	{
	}

	static void register()
	{
		MallServer.route("/api/account/login", Account::login);
		MallServer.route("/api/account/sendMsg", Account::sendMsg);
		MallServer.route("/api/account/regUser", Account::regUser);
		MallServer.route("/api/account/changePwd", Account::changePwd);
		MallServer.route("/api/account/updatePhotoUrl", Account::updatePhotoUrl);
	}

	/** The user as UserEntity reads it (Uin as a numeric string). */
	static Map<String, Object> userItem(User u)
	{
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Uin", String.valueOf(u.Uin));
		m.put("Nick", u.Nick);
		m.put("PhotoUrl", u.PhotoUrl);
		m.put("Account", u.Account);
		m.put("Sign", u.Sign);
		m.put("LotteryId", u.LotteryId);
		return m;
	}

	/** Account (or mobile) and password; starts the session and issues a new Sign token. */
	static Object login(Req req)
	{
		User u = req.store().userByName(req.p("Account").trim());
		if (u == null || !u.Password.equals(req.p("Password")))
		{
			return Reply.fail(0, "账号或密码错误");
		}
		u.Sign = UUID.randomUUID().toString().replace("-", "");
		req.startSession(u);
		return Reply.ok(userItem(u), "登录成功", 1);
	}

	/**
	 * Sends a 4-digit code to the mobile (the "SMS" is a log line) and returns the checksum that ties
	 * later calls to it. msgType 0 = registration (number must be new), 1 = password reset (number must exist).
	 */
	static Object sendMsg(Req req)
	{
		Store st = req.store();
		String mobile = req.p("MobileNo").trim();
		int type = req.i("msgType", 0);
		if (!mobile.matches("1\\d{10}"))
		{
			return Reply.fail(0, "手机号码格式不正确");
		}
		User u = st.userByName(mobile);
		if (type == 0 && u != null)
		{
			return Reply.fail(0, "该手机号已注册");
		}
		if (type != 0 && u == null)
		{
			return Reply.fail(0, "该手机号未注册");
		}
		String code = String.format("%04d", RANDOM.nextInt(10000));
		String checksum = UUID.randomUUID().toString().replace("-", "");
		st.smsCodes.put(checksum, new String[] { mobile, code, String.valueOf(type) });
		MallServer.log("SMS to " + mobile + ": " + code);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("checksum", checksum);
		return Reply.ok(m, "验证码已发送", 1);
	}

	/** Null when SmsCode and Checksum match a code sent to this mobile, else the failure text. */
	static String checkSms(Store st, String mobile, String smsCode, String checksum)
	{
		String[] sent = st.smsCodes.get(checksum);
		if (sent == null || !sent[0].equals(mobile))
		{
			return "请先获取验证码";
		}
		if (!sent[1].equals(smsCode.trim()))
		{
			return "验证码错误";
		}
		return null;
	}

	/** Creates the account after checking the SMS code; Data is the new uin. */
	static Object regUser(Req req)
	{
		Store st = req.store();
		String mobile = req.p("MobileNo").trim();
		String error = checkSms(st, mobile, req.p("SmsCode"), req.p("Checksum"));
		if (error != null)
		{
			return Reply.fail(0, error);
		}
		if (st.userByName(mobile) != null)
		{
			return Reply.fail(0, "该手机号已注册");
		}
		if (req.p("Password").isEmpty())
		{
			return Reply.fail(0, "密码不能为空");
		}
		st.smsCodes.remove(req.p("Checksum"));
		User u = new User();
		u.Uin = st.nextId();
		u.Account = mobile;
		u.Mobile = mobile;
		u.Password = req.p("Password");
		u.Nick = req.p("Nick").trim().isEmpty() ? mobile : req.p("Nick").trim();
		u.PhotoUrl = req.p("PhotoUrl");
		u.LotteryId = String.valueOf(u.Uin);
		u.RegTime = Store.now();
		st.users.add(u);
		req.startSession(u);
		return Reply.ok(String.valueOf(u.Uin), "注册成功", 1);
	}

	/** Sets a new password for the account of this mobile after checking the SMS code; Data is the uin. */
	static Object changePwd(Req req)
	{
		Store st = req.store();
		String mobile = req.p("MobileNo").trim();
		String error = checkSms(st, mobile, req.p("SmsCode"), req.p("Checksum"));
		if (error != null)
		{
			return Reply.fail(0, error);
		}
		User u = st.userByName(mobile);
		if (u == null)
		{
			return Reply.fail(0, "该手机号未注册");
		}
		if (req.p("Password").isEmpty())
		{
			return Reply.fail(0, "密码不能为空");
		}
		st.smsCodes.remove(req.p("Checksum"));
		u.Password = req.p("Password");
		return Reply.ok(String.valueOf(u.Uin), "修改成功", 1);
	}

	static Object updatePhotoUrl(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return Reply.fail(0, "请先登录");
		}
		if (req.p("PhotoUrl").trim().isEmpty())
		{
			return Reply.fail(0, "头像地址为空");
		}
		u.PhotoUrl = req.p("PhotoUrl").trim();
		return Reply.ok(u.PhotoUrl, "修改成功", 1);
	}
}
