/*
 * Part of the local stand-in server: /user/* (accounts, sessions, SMS codes, phone binding and
 * account merge). A login issues the user a new token; calls on behalf of a user must carry it in
 * the uid/token headers. A one-key (carrier) token stands for the SIM's number.
 */
package com.app.server;

import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UserModule implements LocalServer.Module {

    /** An account. platforms maps a third-party fromType to the openid signed in with. */
    public static final class User {
        public String uid;
        public String token = "";
        public String mobile = "";
        public String password = "";
        public String nickName = "";
        public String headPic = "";
        public String military = "";
        public String registerTime = "";
        public String gold = "0";
        public String score = "0";
        public String militaryTime = "";
        public String rankName = "";
        public String rankIcon = "";
        public Map<String, String> platforms = new HashMap<>();
        public TaskModule.State task = new TaskModule.State();
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    /** The codes sent, under "mobile|type", as the user reads them in the SMS. */
    public final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastUid;
    private LocalServer server;

    @Override
    public void install(LocalServer server) {
        this.server = server;
        List<User> seed = server.seed("user.json", new TypeToken<List<User>>() {}.getType());
        for (User user : seed) {
            add(user);
        }
        server.route("/user/sendCode", call -> {
            String mobile = call.param("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new LocalServer.Failure(1, "请输入正确的手机号");
            }
            codes.put(mobile + "|" + call.param("type"), String.format("%04d", random.nextInt(10000)));
            return null;
        });
        server.route("/user/checkMobile", call -> {
            if (byMobile(call.param("mobile")) == null) {
                throw new LocalServer.Failure(1, "该手机号未注册");
            }
            return null;
        });
        server.route("/user/captchaLogin", call -> {
            String mobile = call.param("mobile");
            checkCode(mobile, "5", call.param("captcha"));
            User user = byMobile(mobile);
            if (user == null) {
                user = create();
                user.mobile = mobile;
            }
            return login(user, call);
        });
        server.route("/user/login", call -> {
            User user = byMobile(call.param("mobile"));
            if (user == null || user.password.isEmpty() || !user.password.equals(call.param("password"))) {
                throw new LocalServer.Failure(1, "手机号或密码错误");
            }
            return login(user, call);
        });
        server.route("/user/flashlogin", call -> {
            String mobile = carrierMobile(call.param("token"));
            User user = byMobile(mobile);
            if (user == null) {
                user = create();
                user.mobile = mobile;
            }
            return login(user, call);
        });
        server.route("/user/weiLogin", call -> {
            String openid = call.param("openid");
            if (openid.isEmpty()) {
                throw new LocalServer.Failure(1, "授权失败");
            }
            User user = byPlatform(call.param("fromType"), openid);
            if (user == null) {
                user = create();
                user.platforms.put(call.param("fromType"), openid);
                user.nickName = call.param("nickname");
                user.headPic = call.param("avatar");
            }
            return login(user, call);
        });
        server.route("/user/quickLogin", call -> {
            User user = users.get(call.param("uid"));
            if (user == null) {
                throw new LocalServer.Failure(1, "用户不存在");
            }
            return login(user, call);
        });
        server.route("/user/boundMobile", call -> {
            User user = session(call);
            checkCode(call.param("mobile"), "2", call.param("captcha"));
            return bindMobile(user, call.param("mobile"), call.param("password"));
        });
        server.route("/user/flashBoundMobile", call -> bindMobile(session(call), carrierMobile(call.param("token")), ""));
        server.route("/user/setMainUser", call -> {
            User caller = session(call);
            User master = users.get(call.param("masterUid"));
            User slave = users.get(call.param("slaveUid"));
            if (master == null || slave == null || master == slave || (caller != master && caller != slave)) {
                throw new LocalServer.Failure(1, "无法合并这两个账号");
            }
            if (master.mobile.isEmpty()) {
                master.mobile = slave.mobile;
            }
            if (master.password.isEmpty()) {
                master.password = slave.password;
            }
            for (Map.Entry<String, String> platform : slave.platforms.entrySet()) {
                master.platforms.putIfAbsent(platform.getKey(), platform.getValue());
            }
            users.remove(slave.uid);
            return login(master, call);
        });
        server.route("/user/changePassword", call -> {
            checkCode(call.param("mobile"), "1", call.param("captcha"));
            User user = byMobile(call.param("mobile"));
            if (user == null) {
                throw new LocalServer.Failure(1, "该手机号未注册");
            }
            user.password = call.param("password");
            return null;
        });
        server.route("/user/boundThirdUser", call -> {
            User master = session(call);
            if (!master.uid.equals(call.param("masterUid"))) {
                throw new LocalServer.Failure(1, "请先登录");
            }
            User other = byPlatform(call.param("fromType"), call.param("openid"));
            if (other != null && other != master) {
                throw new LocalServer.Failure(1, "该账号已绑定其他用户");
            }
            master.platforms.put(call.param("fromType"), call.param("openid"));
            return view(master);
        });
    }

    private void add(User user) {
        users.put(user.uid, user);
        lastUid = Math.max(lastUid, Integer.parseInt(user.uid));
    }

    private User create() {
        User user = new User();
        user.uid = String.valueOf(lastUid + 1);
        user.nickName = "用户" + user.uid;
        user.registerTime = LocalDate.now().toString();
        add(user);
        return user;
    }

    public User byMobile(String mobile) {
        for (User user : users.values()) {
            if (!mobile.isEmpty() && user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private User byPlatform(String fromType, String openid) {
        for (User user : users.values()) {
            if (openid.equals(user.platforms.get(fromType))) {
                return user;
            }
        }
        return null;
    }

    /** The code must be the one last sent to the mobile for that purpose; it is used up. */
    private void checkCode(String mobile, String type, String captcha) {
        String sent = codes.get(mobile + "|" + type);
        if (sent == null || !sent.equals(captcha)) {
            throw new LocalServer.Failure(1, "验证码错误");
        }
        codes.remove(mobile + "|" + type);
    }

    /** The user the call is made for: the uid with its current token. */
    private User session(LocalServer.Call call) {
        User user = users.get(call.uid());
        if (user == null || user.token.isEmpty() || !user.token.equals(call.header("token"))) {
            throw new LocalServer.Failure(401, "请先登录");
        }
        return user;
    }

    private String carrierMobile(String token) {
        try {
            String text = new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8);
            if (text.matches("carrier:1\\d{10}")) {
                return text.substring("carrier:".length());
            }
        } catch (IllegalArgumentException ignored) {
        }
        throw new LocalServer.Failure(1, "一键登录失败，请使用其他方式登录");
    }

    private Object login(User user, LocalServer.Call call) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        user.token = token.toString();
        if (!call.param("military").isEmpty()) {
            user.military = call.param("military");
        }
        server.module(TaskModule.class).logIn(user);
        return view(user);
    }

    private Object bindMobile(User user, String mobile, String password) {
        User clash = byMobile(mobile);
        if (clash != null && clash != user) {
            Map<String, Object> conflict = new LinkedHashMap<>();
            conflict.put("currentUser", card(user, "当前登录的账号"));
            conflict.put("clashUser", card(clash, "该手机号已绑定的账号"));
            throw new LocalServer.Failure(2, "该手机号已绑定其他账号", conflict);
        }
        user.mobile = mobile;
        if (user.password.isEmpty()) {
            user.password = password;
        }
        return null;
    }

    private Map<String, Object> view(User user) {
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("uid", user.uid);
        view.put("token", user.token);
        view.put("nickName", user.nickName);
        view.put("headPic", user.headPic);
        view.put("mobile", user.mobile);
        view.put("task", server.module(TaskModule.class).view(user));
        return view;
    }

    private Map<String, Object> card(User user, String clashDesc) {
        Map<String, Object> card = view(user);
        card.remove("token");
        card.put("gold", user.gold);
        card.put("score", user.score);
        card.put("militaryRank", user.rankName);
        card.put("militaryTime", user.militaryTime);
        card.put("rankIcon", user.rankIcon);
        card.put("rankName", user.rankName);
        card.put("registerTime", user.registerTime);
        card.put("clashDesc", clashDesc);
        return card;
    }
}
