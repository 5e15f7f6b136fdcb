/*
 * Part of the local stand-in server: armies (/army/*), the army topic feed and posting
 * (/topic/armyAttention, /topic/send), follows (/my/myAttention, /my/follow). Armies, members,
 * positions, applications and invitations, sign-ins, honours, topics and follows live in memory,
 * seeded from army.json and changed by the calls.
 */
package com.app.server;

import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * install loads army.json into the in-memory maps and lists, numbers the seeded topics in order
 * and back-dates them an hour apart, then binds each path to a handler. Handlers read parameters
 * from the Call, reject bad input by throwing a Failure with code 1 and a message, change the
 * shared state and return maps that become the response data. Applications and invitations wait as
 * Messages with status 0 until auditing settles them and, on agreement, adds a Member. Follow
 * toggles a follower>followed key, and a question posted through sendTopic also goes to the front
 * of NewsModule's questions.
 */
public final class ArmyModule implements LocalServer.Module {

    public static final class User {
        public String uid, nickname, avatar;
    }

    public static final class Level {
        public String name, auth;
        public int memberLimit, signInGold, needGold, needMembers;
    }

    public static final class Grade {
        public String level, name;
        public int max;
    }

    public static final class Honour {
        public String icon, name;
    }

    public static final class Army {
        public String id, title, icon, description, notice, warZone, originator, addtime;
        public List<String> tag = new ArrayList<>();
        public int level = 1, gold;
        public List<Honour> honour = new ArrayList<>();
    }

    /** One user's place in an army; position "0" is a plain member, else a grade's level. */
    public static final class Member {
        public String uid, gid, position = "0";
        public int signDays;
        public String lastSign = "";
    }

    /** An application (type 1, to the leader) or an invitation (type 2, to the invitee). */
    public static final class Message {
        public int id, type, status;
        public String gid, from, to, msg;
        public long ts;
    }

    public static final class Topic {
        public String id, uid, gid, type = "topic", content;
        public long ts;
    }

    private static final class Seed {
        List<User> users;
        List<Level> levels;
        List<Grade> grades;
        Map<String, Object> create;
        List<Army> armies;
        List<Member> members;
        List<List<String>> follows;
        Map<String, List<Honour>> userHonours, activityHonours;
        List<Topic> topics;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<Level> levels = new ArrayList<>();
    public final List<Grade> grades = new ArrayList<>();
    public Map<String, Object> create;
    public final Map<String, Army> armies = new LinkedHashMap<>();
    /** uid → membership; a user is in one army at most. */
    public final Map<String, Member> members = new LinkedHashMap<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Topic> topics = new ArrayList<>();
    /** "follower>followed" */
    public final Set<String> follows = new HashSet<>();
    public final Map<String, List<Honour>> userHonours = new HashMap<>();
    public final Map<String, List<Honour>> activityHonours = new HashMap<>();
    private LocalServer server;

    @Override
    public void install(LocalServer server) {
        this.server = server;
        Seed seed = server.seed("army.json", new TypeToken<Seed>() {}.getType());
        seed.users.forEach(u -> users.put(u.uid, u));
        levels.addAll(seed.levels);
        grades.addAll(seed.grades);
        create = seed.create;
        seed.armies.forEach(a -> armies.put(a.id, a));
        seed.members.forEach(m -> members.put(m.uid, m));
        seed.follows.forEach(f -> follows.add(f.get(0) + ">" + f.get(1)));
        userHonours.putAll(seed.userHonours);
        activityHonours.putAll(seed.activityHonours);
        for (Topic t : seed.topics) {
            t.id = String.valueOf(topics.size() + 1);
            t.ts = System.currentTimeMillis() - 3_600_000L * (seed.topics.size() - topics.size());
            topics.add(t);
        }

        server.route("/army/list", this::list);
        server.route("/army/detail", this::detail);
        server.route("/army/createArmyIndex", call -> createIndex());
        server.route("/army/createArmy", this::createArmy);
        server.route("/army/editNotice", this::editNotice);
        server.route("/army/join", this::join);
        server.route("/army/invite", this::invite);
        server.route("/army/msgList", this::msgList);
        server.route("/army/auditing", this::auditing);
        server.route("/army/armyGroupMemberList", this::memberList);
        server.route("/army/appointList", this::appointList);
        server.route("/army/gradeSet", this::gradeSet);
        server.route("/army/appointIndex", this::appointIndex);
        server.route("/army/appoint", this::appoint);
        server.route("/army/deleteMember", this::deleteMember);
        server.route("/army/share", this::share);
        server.route("/army/upgrade", this::upgrade);
        server.route("/army/signIn", this::signIn);
        server.route("/army/honour", this::honour);
        server.route("/topic/armyAttention", this::armyAttention);
        server.route("/topic/send", this::sendTopic);
        server.route("/my/myAttention", this::myAttention);
        server.route("/my/follow", this::follow);
    }

    private static LocalServer.Failure fail(String msg) {
        return new LocalServer.Failure(1, msg);
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String caller(LocalServer.Call call) {
        String uid = call.uid();
        if (uid.isEmpty()) {
            throw fail("请先登录");
        }
        return uid;
    }

    private User user(String uid) {
        User user = users.get(uid);
        if (user == null) {
            user = new User();
            user.uid = uid;
            user.nickname = "用户" + uid;
            user.avatar = "";
        }
        return user;
    }

    private Army army(String gid) {
        Army army = armies.get(gid);
        if (army == null) {
            throw fail("军团不存在");
        }
        return army;
    }

    private List<Member> membersOf(String gid) {
        return members.values().stream().filter(m -> m.gid.equals(gid)).collect(Collectors.toList());
    }

    private Level level(Army army) {
        return levels.get(army.level - 1);
    }

    private Level next(Army army) {
        return army.level < levels.size() ? levels.get(army.level) : null;
    }

    private Grade grade(String level) {
        return grades.stream().filter(g -> g.level.equals(level)).findFirst().orElse(null);
    }

    private boolean canUpgrade(Army army) {
        Level next = next(army);
        return next != null && army.gold >= next.needGold && membersOf(army.id).size() >= next.needMembers;
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    private static List<String> uids(String list) {
        return Arrays.stream(list.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    /** ArmyGroupInfo, as the detail, the feed and the messages carry it. */
    private Map<String, Object> info(Army a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("addtime", a.addtime);
        m.put("description", a.description);
        m.put("gold", String.valueOf(a.gold));
        m.put("honour", a.honour);
        m.put("icon", a.icon);
        m.put("id", a.id);
        m.put("level", String.valueOf(a.level));
        m.put("member", String.valueOf(membersOf(a.id).size()));
        m.put("member_limit", String.valueOf(level(a).memberLimit));
        m.put("originator", a.originator);
        m.put("status", 1);
        m.put("title", a.title);
        m.put("notice", a.notice);
        m.put("rankListUrl", "");
        m.put("war_zone", a.warZone);
        return m;
    }

    private Map<String, Object> group(Army a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("addtime", a.addtime);
        m.put("description", a.description);
        m.put("gid", a.id);
        m.put("gold", String.valueOf(a.gold));
        m.put("icon", a.icon);
        m.put("level", String.valueOf(a.level));
        m.put("member", String.valueOf(membersOf(a.id).size()));
        m.put("memberLimit", String.valueOf(level(a).memberLimit));
        m.put("title", a.title);
        m.put("tag", a.tag);
        m.put("warZone", a.warZone);
        return m;
    }

    private Object list(LocalServer.Call call) {
        List<Map<String, Object>> groups = armies.values().stream().map(this::group).collect(Collectors.toList());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("armyGroupList", page(groups, call.intParam("page", 1), 10));
        Member mine = members.get(call.uid());
        Map<String, Object> my = null;
        if (mine != null) {
            my = group(army(mine.gid));
            my.remove("tag");
            my.put("status", mine.position);
        }
        data.put("myArmyGroup", my);
        return data;
    }

    private Object detail(LocalServer.Call call) {
        String gid = call.param("gid");
        if (gid.isEmpty() && members.containsKey(call.param("toUid"))) {
            gid = members.get(call.param("toUid")).gid;
        }
        Army army = army(gid);
        List<Map<String, String>> avatars = new ArrayList<>();
        for (Member m : membersOf(army.id)) {
            avatars.add(Map.of("avatar", user(m.uid).avatar, "uid", m.uid));
        }
        Member mine = members.get(call.uid());
        int status = mine == null ? 0 : mine.gid.equals(army.id) ? 1 : 2;
        Level current = level(army);
        Level next = next(army);
        boolean goldOk = next != null && army.gold >= next.needGold;
        boolean membersOk = next != null && avatars.size() >= next.needMembers;
        Map<String, Object> levelDesc = new LinkedHashMap<>();
        if (next != null) {
            levelDesc.put("condition", Map.of("auth", next.auth, "consumeGold", String.valueOf(next.needGold), "goldStatus", goldOk,
                    "memberLimit", String.valueOf(next.needMembers), "memberStatus", membersOk));
            levelDesc.put("next", Map.of("auth", next.auth, "memberLimit", String.valueOf(next.memberLimit), "name", next.name,
                    "signInGold", String.valueOf(next.signInGold)));
        }
        levelDesc.put("current", Map.of("auth", current.auth, "memberLimit", String.valueOf(current.memberLimit), "memberStatus", membersOk,
                "name", current.name, "signInGold", String.valueOf(current.signInGold), "goldStatus", goldOk));
        levelDesc.put("lelveH5", "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("armyGroupInfo", info(army));
        data.put("memberList", avatars);
        data.put("userArmyGroupStatus", status);
        data.put("armyGroupUpgradeStatus", canUpgrade(army));
        data.put("levelDesc", levelDesc);
        return data;
    }

    private Object createIndex() {
        Map<String, Object> data = new LinkedHashMap<>(create);
        data.put("mobileStatus", true);
        data.put("postStatus", true);
        data.put("signStatus", true);
        data.put("noticeImg", "");
        return data;
    }

    private Object createArmy(LocalServer.Call call) {
        String uid = caller(call);
        String name = call.param("armyName").trim();
        if (members.containsKey(uid)) {
            throw fail("你已加入军团");
        }
        if (name.isEmpty()) {
            throw fail("请输入军团名称");
        }
        if (call.param("armyIcon").isEmpty()) {
            throw fail("请选择军团徽章");
        }
        if (armies.values().stream().anyMatch(a -> a.title.equals(name))) {
            throw fail("军团名称已存在");
        }
        Army army = new Army();
        army.id = String.valueOf(armies.keySet().stream().mapToInt(Integer::parseInt).max().orElse(1000) + 1);
        army.title = name;
        army.icon = call.param("armyIcon");
        army.description = call.param("armyDesc");
        army.notice = "";
        army.warZone = call.param("warZone");
        army.tag = call.param("tag").isEmpty() ? new ArrayList<>() : new ArrayList<>(List.of(call.param("tag")));
        army.originator = uid;
        army.addtime = today();
        armies.put(army.id, army);
        Member leader = new Member();
        leader.uid = uid;
        leader.gid = army.id;
        leader.position = "1";
        members.put(uid, leader);
        return Map.of("gid", army.id);
    }

    private Army led(LocalServer.Call call, String refusal) {
        Army army = army(call.param("gid"));
        if (!army.originator.equals(caller(call))) {
            throw fail(refusal);
        }
        return army;
    }

    private Object editNotice(LocalServer.Call call) {
        led(call, "只有军团长可以修改公告").notice = call.param("content");
        return null;
    }

    private Message pending(String gid, String from, String to) {
        return messages.stream().filter(m -> m.status == 0 && m.gid.equals(gid) && m.from.equals(from) && m.to.equals(to))
                .findFirst().orElse(null);
    }

    private void send(int type, String gid, String from, String to, String msg) {
        Message m = new Message();
        m.id = messages.size() + 1;
        m.type = type;
        m.gid = gid;
        m.from = from;
        m.to = to;
        m.msg = msg;
        m.ts = System.currentTimeMillis();
        messages.add(m);
    }

    private void checkRoom(Army army) {
        if (membersOf(army.id).size() >= level(army).memberLimit) {
            throw fail("军团人数已满");
        }
    }

    private Object join(LocalServer.Call call) {
        String uid = caller(call);
        Army army = army(call.param("gid"));
        if (members.containsKey(uid)) {
            throw fail("你已加入军团");
        }
        if (call.param("content").trim().isEmpty()) {
            throw fail("请输入申请理由");
        }
        if (pending(army.id, uid, army.originator) != null) {
            throw fail("已提交申请，请等待审核");
        }
        checkRoom(army);
        send(1, army.id, uid, army.originator, call.param("content"));
        return null;
    }

    private Object invite(LocalServer.Call call) {
        String uid = caller(call);
        Army army = army(call.param("gid"));
        String toUid = call.param("toUid");
        Member mine = members.get(uid);
        if (mine == null || !mine.gid.equals(army.id)) {
            throw fail("你不是该军团成员");
        }
        if (members.containsKey(toUid)) {
            throw fail("对方已加入军团");
        }
        if (pending(army.id, uid, toUid) != null) {
            throw fail("已邀请过对方");
        }
        send(2, army.id, uid, toUid, user(uid).nickname + "邀请你加入" + army.title);
        return null;
    }

    private Object msgList(LocalServer.Call call) {
        String uid = caller(call);
        List<Message> mine = messages.stream().filter(m -> m.to.equals(uid)).collect(Collectors.toList());
        Collections.reverse(mine);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Message m : page(mine, call.intParam("page", 1), 10)) {
            User from = user(m.from);
            Map<String, Object> item = new LinkedHashMap<>();
            Map<String, Object> armyInfo = info(army(m.gid));
            armyInfo.put("status", "1");
            item.put("armyInfo", armyInfo);
            item.put("datetime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(m.ts)));
            item.put("from_uid", m.from);
            item.put("gid", Integer.parseInt(m.gid));
            item.put("msg", m.msg);
            item.put("rankIcon", "");
            item.put("rankName", "");
            item.put("avatar", from.avatar);
            item.put("nickname", from.nickname);
            item.put("status", m.status);
            item.put("to_uid", m.to);
            item.put("ts", (int) (m.ts / 1000));
            item.put("type", m.type);
            list.add(item);
        }
        return list;
    }

    /** Agrees to (type 1) or refuses (type 2) the waiting message that to_uid sent the caller. */
    private Object auditing(LocalServer.Call call) {
        String uid = caller(call);
        Message m = pending(call.param("gid"), call.param("to_uid"), uid);
        int type = call.intParam("type", 0);
        if (m == null) {
            throw fail("消息不存在或已处理");
        }
        if (type != 1 && type != 2) {
            throw fail("操作类型错误");
        }
        if (type == 1) {
            String joiner = m.type == 1 ? m.from : uid;
            if (members.containsKey(joiner)) {
                throw fail(m.type == 1 ? "对方已加入军团" : "你已加入军团");
            }
            checkRoom(army(m.gid));
            Member member = new Member();
            member.uid = joiner;
            member.gid = m.gid;
            members.put(joiner, member);
        }
        m.status = type;
        return null;
    }

    private Map<String, Object> member(Member m, String viewer) {
        User u = user(m.uid);
        Grade g = grade(m.position);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("attentionStatus", follows.contains(viewer + ">" + m.uid) ? "1" : "0");
        item.put("grade", g == null ? "成员" : g.name);
        item.put("avatar", u.avatar);
        item.put("nickname", u.nickname);
        item.put("position", m.position);
        item.put("uid", m.uid);
        item.put("showSelect", false);
        item.put("select", false);
        return item;
    }

    private Object memberList(LocalServer.Call call) {
        List<Member> all = membersOf(army(call.param("gid")).id);
        all.sort((a, b) -> a.position.equals("0") ? (b.position.equals("0") ? 0 : 1) : b.position.equals("0") ? -1 : a.position.compareTo(b.position));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("adminList", all.stream().filter(m -> !m.position.equals("0")).map(m -> member(m, call.uid())).collect(Collectors.toList()));
        data.put("memberList", all.stream().filter(m -> m.position.equals("0")).map(m -> member(m, call.uid())).collect(Collectors.toList()));
        return data;
    }

    private Object appointList(LocalServer.Call call) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("adminList", new ArrayList<>());
        data.put("memberList", membersOf(army(call.param("gid")).id).stream().map(m -> member(m, call.uid())).collect(Collectors.toList()));
        return data;
    }

    private Object gradeSet(LocalServer.Call call) {
        Army army = army(call.param("gid"));
        boolean leader = army.originator.equals(call.uid());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Grade g : grades) {
            list.add(Map.of("level", g.level, "permission", leader && !g.level.equals("1") ? 1 : 0, "name", g.name));
        }
        return list;
    }

    private Object appointIndex(LocalServer.Call call) {
        Army army = army(call.param("gid"));
        Grade g = grade(call.param("level"));
        if (g == null) {
            throw fail("官职不存在");
        }
        List<Map<String, Object>> holders = membersOf(army.id).stream().filter(m -> m.position.equals(g.level))
                .map(m -> member(m, call.uid())).collect(Collectors.toList());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("currentLevel", g.name);
        data.put("currentNum", String.valueOf(holders.size()));
        data.put("memberList", holders);
        data.put("totleNum", g.max);
        return data;
    }

    /** The members toUid (comma-separated) become exactly the holders of the position level. */
    private Object appoint(LocalServer.Call call) {
        Army army = led(call, "没有权限");
        Grade g = grade(call.param("level"));
        if (g == null) {
            throw fail("官职不存在");
        }
        if (g.level.equals("1")) {
            throw fail("不能任命军团长");
        }
        List<String> chosen = uids(call.param("toUid"));
        if (chosen.size() > g.max) {
            throw fail("超出官职人数上限");
        }
        for (String uid : chosen) {
            Member m = members.get(uid);
            if (m == null || !m.gid.equals(army.id)) {
                throw fail("成员不存在");
            }
            if (m.position.equals("1")) {
                throw fail("不能任命军团长");
            }
        }
        for (Member m : membersOf(army.id)) {
            if (m.position.equals(g.level)) {
                m.position = "0";
            }
        }
        chosen.forEach(uid -> members.get(uid).position = g.level);
        return null;
    }

    /** Removes the members toUid (the leader removing others), or the caller leaving. */
    private Object deleteMember(LocalServer.Call call) {
        String uid = caller(call);
        Army army = army(call.param("gid"));
        List<String> targets = uids(call.param("toUid"));
        if (targets.isEmpty()) {
            throw fail("请选择成员");
        }
        for (String target : targets) {
            Member m = members.get(target);
            if (m == null || !m.gid.equals(army.id)) {
                throw fail("成员不存在");
            }
            if (target.equals(army.originator)) {
                throw fail(target.equals(uid) ? "军团长不能退出军团" : "不能移除军团长");
            }
            if (!target.equals(uid) && !army.originator.equals(uid)) {
                throw fail("没有权限");
            }
        }
        targets.forEach(members::remove);
        return null;
    }

    private Object share(LocalServer.Call call) {
        Army army = army(call.param("gid"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("shareUrl", "http://app.service.example/army/share?gid=" + army.id);
        data.put("shareTitle", army.title);
        data.put("shareSummary", army.description);
        data.put("shareImg", army.icon);
        return data;
    }

    private Object upgrade(LocalServer.Call call) {
        Army army = led(call, "只有军团长可以升级");
        Level next = next(army);
        if (next == null) {
            throw fail("已是最高等级");
        }
        if (!canUpgrade(army)) {
            throw fail("未达到升级条件");
        }
        army.gold -= next.needGold;
        army.level++;
        return Map.of("levelStr", "Lv." + army.level + " " + next.name,
                "desc", "成员上限提升至" + next.memberLimit + "人，每次出操贡献值+" + next.signInGold);
    }

    private Object signIn(LocalServer.Call call) {
        Member m = members.get(caller(call));
        if (m == null || !m.gid.equals(call.param("gid"))) {
            throw fail("你不是该军团成员");
        }
        if (today().equals(m.lastSign)) {
            throw fail("今日已出操");
        }
        Army army = army(m.gid);
        int gold = level(army).signInGold;
        m.lastSign = today();
        m.signDays++;
        army.gold += gold;
        return Map.of("joinDays", m.signDays, "gold", gold, "desc", "军团贡献值 +" + gold);
    }

    private Object honour(LocalServer.Call call) {
        String uid = call.param("toUid").isEmpty() ? call.uid() : call.param("toUid");
        User u = user(uid);
        List<Honour> own = userHonours.getOrDefault(uid, new ArrayList<>());
        List<Honour> activity = activityHonours.getOrDefault(uid, new ArrayList<>());
        Member m = members.get(uid);
        List<Honour> army = m == null ? new ArrayList<>() : army(m.gid).honour;
        Map<String, Object> userInfo = new LinkedHashMap<>();
        userInfo.put("avatar", u.avatar);
        userInfo.put("honourCount", own.size() + army.size() + activity.size());
        userInfo.put("nickname", u.nickname);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("activityHonour", activity);
        data.put("activityNum", String.valueOf(activity.size()));
        data.put("armyHonour", army);
        data.put("armyHonourNum", String.valueOf(army.size()));
        data.put("userHonour", own);
        data.put("userHonourNum", String.valueOf(own.size()));
        data.put("userInfo", userInfo);
        return data;
    }

    private Map<String, Object> cmt(Topic t) {
        User u = user(t.uid);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("cmtList", new ArrayList<>());
        c.put("content", t.content);
        c.put("ctype", t.type);
        c.put("headPic", u.avatar);
        c.put("id", t.id);
        c.put("imgList", new ArrayList<>());
        c.put("isFans", "0");
        c.put("nickName", u.nickname);
        c.put("praiseNum", "0");
        c.put("publishTime", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(t.ts)));
        c.put("rankIcon", "");
        c.put("rankName", "");
        c.put("replyNum", "0");
        c.put("status", "0");
        c.put("title", "");
        c.put("topicId", t.id);
        c.put("type", "1");
        c.put("armyTitle", t.gid.isEmpty() ? "" : army(t.gid).title);
        c.put("honourPic", "");
        c.put("armyGroupInfo", "");
        c.put("uid", t.uid);
        return c;
    }

    /** My army's feed: the army, its upgrade state, today's sign-in and tasks, and its topics. */
    private Object armyAttention(LocalServer.Call call) {
        Member m = members.get(call.uid());
        Map<String, Object> data = new LinkedHashMap<>();
        List<Map<String, Object>> cmts = new ArrayList<>();
        Map<String, Object> mission = null;
        if (m != null) {
            Army army = army(m.gid);
            List<Topic> feed = topics.stream().filter(t -> t.gid.equals(army.id)).collect(Collectors.toList());
            Collections.reverse(feed);
            page(feed, call.intParam("page", 1), 10).forEach(t -> cmts.add(cmt(t)));
            boolean signed = today().equals(m.lastSign);
            long posted = topics.stream().filter(t -> t.uid.equals(m.uid) && t.gid.equals(army.id)
                    && java.time.Instant.ofEpochMilli(t.ts).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString().equals(today())).count();
            Map<String, Object> sign = new LinkedHashMap<>();
            sign.put("isFinish", signed);
            sign.put("taskAllProgress", "1");
            sign.put("taskBtn", "出操");
            sign.put("taskCurrentProgress", signed ? "1" : "0");
            sign.put("taskDesc", "每日出操，为军团贡献值");
            sign.put("taskGold", String.valueOf(level(army).signInGold));
            sign.put("taskIcon", "");
            sign.put("taskName", "每日出操");
            sign.put("type", 1);
            Map<String, Object> post = new LinkedHashMap<>();
            post.put("taskAllProgress", 1);
            post.put("taskBtn", "去发帖");
            post.put("taskCurrentProgress", (int) Math.min(posted, 1));
            post.put("taskDesc", "在军团内发布一篇帖子");
            post.put("taskGold", 5);
            post.put("taskIcon", "");
            post.put("taskName", "军团发帖");
            post.put("type", 5);
            mission = new LinkedHashMap<>();
            mission.put("missionList", List.of(post));
            mission.put("signIn", List.of(sign));
            data.put("armyGroupInfo", info(army));
            data.put("armyGroupUpgradeStatus", canUpgrade(army));
        } else {
            data.put("armyGroupInfo", null);
            data.put("armyGroupUpgradeStatus", false);
        }
        data.put("cmtList", cmts);
        data.put("lastGetTime", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("topicInfo", new ArrayList<>());
        data.put("mission", mission);
        return data;
    }

    private Object sendTopic(LocalServer.Call call) {
        String uid = caller(call);
        String gid = call.param("gid");
        if (call.param("content").trim().isEmpty()) {
            throw fail("请输入内容");
        }
        if (!gid.isEmpty() && (members.get(uid) == null || !members.get(uid).gid.equals(gid))) {
            throw fail("你不是该军团成员");
        }
        Topic t = new Topic();
        t.id = String.valueOf(topics.size() + 1);
        t.uid = uid;
        t.gid = gid;
        t.type = call.param("type").isEmpty() ? "topic" : call.param("type");
        t.content = call.param("content").trim();
        t.ts = System.currentTimeMillis();
        topics.add(t);
        if (t.type.equals("question")) {
            Map<String, Object> question = cmt(t);
            question.put("title", t.content);
            server.module(NewsModule.class).questions.add(0, server.gson.toJsonTree(question).getAsJsonObject());
        }
        return Map.of("id", t.id);
    }

    /** type 1: whom toUid follows; type 2: who follows toUid. */
    private Object myAttention(LocalServer.Call call) {
        String who = call.param("toUid").isEmpty() ? call.uid() : call.param("toUid");
        boolean following = call.intParam("type", 1) == 1;
        List<Map<String, String>> list = new ArrayList<>();
        for (String f : follows) {
            String[] pair = f.split(">");
            String other = following ? (pair[0].equals(who) ? pair[1] : null) : (pair[1].equals(who) ? pair[0] : null);
            if (other != null) {
                User u = user(other);
                list.add(Map.of("uid", u.uid, "nickName", u.nickname, "headPic", u.avatar));
            }
        }
        list.sort((a, b) -> a.get("uid").compareTo(b.get("uid")));
        return page(list, call.intParam("page", 1), 20);
    }

    /** Follows to_uid, or unfollows when already following. */
    private Object follow(LocalServer.Call call) {
        String uid = caller(call);
        String to = call.param("to_uid");
        if (to.isEmpty() || to.equals(uid)) {
            throw fail("不能关注自己");
        }
        String key = uid + ">" + to;
        boolean now = !follows.remove(key);
        if (now) {
            follows.add(key);
        }
        return Map.of("status", now ? "1" : "0");
    }
}
