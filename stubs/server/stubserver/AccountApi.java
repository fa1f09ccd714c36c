/*
 * Registers each account handler in the server's endpoint map by name. Each handler reads request
 * fields with r.get, reads or changes the run's Data, and answers with ok, err or errStr. Password
 * reset takes two calls in order: check_user stores a code under a new checkId, and check_code
 * must then send that checkId with the same phone and code, after which the entry is removed.
 * Login replaces the user's session id and puts the newest entry first in the login log.
 */
package stubserver;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static stubserver.StubServer.err;
import static stubserver.StubServer.errStr;
import static stubserver.StubServer.money;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

/** Version check, login and the password reset by SMS code. */
class AccountApi {

    private static final Random random = new Random();

    static void register(Map<String, StubServer.Endpoint> api) {
        api.put("android", AccountApi::android);
        api.put("login", AccountApi::login);
        api.put("check_user", AccountApi::checkUser);
        api.put("check_code", AccountApi::checkCode);
        api.put("get_myinfo", AccountApi::myInfo);
        api.put("avatar_change", AccountApi::avatarChange);
        api.put("pwd_change", AccountApi::pwdChange);
        api.put("counterman_create_user_feedback", AccountApi::feedback);
    }

    /** Offers the stored version when the app's is older. */
    static Object android(StubServer.Req r) {
        Data.Version v = r.data.version;
        if (compareVersions(r.get("version"), v.version) < 0) {
            return ok(obj("type", "1", "explain", v.explain, "url", r.url(v.url), "version", v.version));
        }
        return ok(obj("type", "0"));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Object login(StubServer.Req r) {
        Data.User u = r.data.userByLogin(r.get("userName"));
        if (u == null || !u.password.equals(r.get("userPwd"))) {
            return err("账号或密码错误");
        }
        u.sessionId = UUID.randomUUID().toString().replace("-", "");
        u.registrationId = r.get("registration_id");
        u.loginLog.add(0, Data.now() + " " + r.get("phone_device_no"));
        return ok(obj("userName", u.userName, "userType", u.userType, "sessionId", u.sessionId,
                "partnerId", u.partnerId, "userPhoneNum", u.login, "verType", u.verType,
                "nickName", u.nickName, "userId", u.userId, "userIconAddress", u.userIconAddress == null ? "" : r.url(u.userIconAddress),
                "storLng", u.storLng, "storLat", u.storLat, "storName", u.storName, "log_list", u.loginLog));
    }

    /** Issues a 6-digit code for a known phone; with no SMS gateway it is kept in the outbox. */
    static Object checkUser(StubServer.Req r) {
        String phone = r.get("userLogin");
        if (r.data.userByLogin(phone) == null) {
            return err("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String checkId = UUID.randomUUID().toString().replace("-", "");
        r.data.smsChecks.put(checkId, new String[]{phone, code});
        r.data.smsOutbox.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return ok(obj("checkId", checkId));
    }

    /** Checks the code against its checkId and phone, then sets the new password. */
    static Object checkCode(StubServer.Req r) {
        String[] check = r.data.smsChecks.get(r.get("checkId"));
        if (check == null || !check[0].equals(r.get("userLogin"))) {
            return err("请先获取验证码");
        }
        if (!check[1].equals(r.get("userCode"))) {
            return err("验证码错误");
        }
        if (r.get("newPassword").length() < 6) {
            return err("密码长度有误");
        }
        r.data.smsChecks.remove(r.get("checkId"));
        r.data.userByLogin(check[0]).password = r.get("newPassword");
        return ok("0");
    }

    /** The profile, with this month's mileage and pay from the driver's trips. */
    static Object myInfo(StubServer.Req r) {
        Data.User u = r.user();
        if (u == null) {
            return errStr("用户不存在");
        }
        double tour = 0, pay = 0;
        String monthStart = Data.day(0).substring(0, 8) + "01";
        for (Data.Mileage m : MoneyApi.trips(r.data, u.partnerId, 0, monthStart, Data.day(0))) {
            tour += m.tour;
            pay += m.tour * u.kmRate + m.units * u.unitRate;
        }
        return ok(obj("userName", u.userName, "userTel", u.login, "userIcon", r.url(u.userIconAddress),
                "userCategory", "司机", "userTour", money(tour), "userMoney", money(pay),
                "exceptionState", u.exceptionState, "customState", 1, "leaveState", 1));
    }

    /** Stores the uploaded picture as the driver's avatar, under a new name, and gives its URL. */
    static Object avatarChange(StubServer.Req r) {
        Data.User u = r.user();
        if (u == null) {
            return err("用户不存在");
        }
        if (r.get("images").isEmpty()) {
            return err("请选择图片");
        }
        u.userIconAddress = StubServer.storeImage(r.data, "avatar_" + u.partnerId, r.get("images"));
        return ok(r.url(u.userIconAddress));
    }

    static Object pwdChange(StubServer.Req r) {
        Data.User u = r.user();
        if (u == null || !u.userId.equals(r.get("userId"))) {
            return err("用户不存在");
        }
        if (!u.password.equals(r.get("oldpassword"))) {
            return err("原密码错误");
        }
        if (r.get("newpassword").length() < 6) {
            return err("新密码长度有误");
        }
        u.password = r.get("newpassword");
        return ok("0");
    }

    /** Keeps the feedback with its pictures; an empty name or phone is taken from the profile. */
    static Object feedback(StubServer.Req r) {
        Data.User u = r.user();
        if (u == null || r.get("descInfo").trim().isEmpty()) {
            return obj("code", "1");
        }
        Data.Feedback f = new Data.Feedback();
        f.id = r.data.nextId();
        f.partnerId = u.partnerId;
        f.userName = r.get("userName").isEmpty() ? u.userName : r.get("userName");
        f.userTel = r.get("userTel").isEmpty() ? u.login : r.get("userTel");
        f.descInfo = r.get("descInfo");
        f.createdAt = Data.now();
        for (String image : StubServer.imageList(r.get("image_list"))) {
            f.images.add(StubServer.storeImage(r.data, "feedback", image));
        }
        r.data.feedback.add(f);
        return ok("0");
    }
}
