/*
 * Part of the local stand-in server: /taskcenter/* (the task centre: adjutant quotes, daily
 * sign-in, achievement rewards, conscription rewards, the reward video's gold). A user's task
 * state lives in their record (UserModule.User: score is the exploit, gold the pay, task the
 * rest); the rules come from task.json. Days are counted on the module's clock.
 */
package com.app.server;

import com.google.gson.reflect.TypeToken;

import java.time.Clock;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TaskModule implements LocalServer.Module {

    /** A user's task state. days maps a daily task (login, sign, videoGold...) to the last day done. */
    public static final class State {
        public String day = "";
        public int dayExploit;
        public int dayPay;
        public int signDays;
        public int invites;
        public Map<String, String> days = new HashMap<>();
        public Set<Integer> rewards = new HashSet<>();
    }

    public static final class Rank {
        public String name;
        public int exploit;
        public String icon = "";
    }

    /** An achievement reward: the task's name and its gold. */
    public static final class Reward {
        public String name;
        public int gold;
    }

    /** A conscription reward: reached at that many invited friends. */
    public static final class Level {
        public String title;
        public int invites;
        public int reward;
    }

    public static final class Rules {
        public List<Rank> ranks = new ArrayList<>();
        public int dayExploitMax;
        public int dayPayMax;
        /** The gold of each day of the sign-in week. */
        public List<Integer> signGold = new ArrayList<>();
        public int signExploit;
        public int videoGold;
        public Map<Integer, Reward> rewards = new HashMap<>();
        public List<Level> levels = new ArrayList<>();
        public List<String> quotes = new ArrayList<>();
        public String rewardUrl = "";
        /** Seed task states, by uid. */
        public Map<String, State> users = new HashMap<>();
    }

    public Rules rules;
    public Clock clock = Clock.systemDefaultZone();
    private UserModule users;

    @Override
    public void install(LocalServer server) {
        rules = server.seed("task.json", new TypeToken<Rules>() {}.getType());
        users = server.module(UserModule.class);
        rules.users.forEach((uid, state) -> users.users.get(uid).task = state);
        route(server, "/taskcenter/randTaskMsg", call -> {
            int n = Math.floorMod(today().toEpochDay() + call.intParam("type", 1) - 1, rules.quotes.size());
            return Collections.singletonMap("quoteInfo", rules.quotes.get(n));
        });
        route(server, "/taskcenter/daySign", call -> {
            UserModule.User user = user(call);
            State s = user.task;
            if (today().toString().equals(s.days.get("sign"))) {
                throw new LocalServer.Failure(1, "今天已经签到过了");
            }
            s.signDays = streak(s) + 1;
            s.days.put("sign", today().toString());
            int gold = earn(user, rules.signExploit, rules.signGold.get((s.signDays - 1) % 7));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isGetTask", true);
            data.put("reward", String.valueOf(gold));
            return data;
        });
        route(server, "/taskcenter/getReward", call -> {
            UserModule.User user = user(call);
            int type = call.intParam("type", 0);
            Reward reward = rules.rewards.get(type);
            if (reward == null) {
                throw new LocalServer.Failure(1, "没有这个奖励");
            }
            if (user.task.rewards.contains(type)) {
                throw new LocalServer.Failure(127, "您已领取过该奖励");
            }
            if (!done(user, type)) {
                throw new LocalServer.Failure(1, "任务还未完成");
            }
            user.task.rewards.add(type);
            user.gold = String.valueOf(Integer.parseInt(user.gold) + reward.gold);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("reward", String.valueOf(reward.gold));
            data.put("getTask", Collections.singletonList(reward.name));
            return data;
        });
        route(server, "/taskcenter/levySoldier", call -> {
            UserModule.User user = users.users.get(call.uid());
            int invites = user == null ? 0 : user.task.invites;
            List<Map<String, String>> list = new ArrayList<>();
            for (Level level : rules.levels) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("title", level.title);
                item.put("reward", String.valueOf(level.reward));
                item.put("state", invites >= level.invites ? "1" : "0");
                list.add(item);
            }
            return list;
        });
        route(server, "/taskcenter/videoGold", call -> {
            UserModule.User user = user(call);
            String today = today().toString();
            if (!today.equals(user.task.days.get("sign"))) {
                throw new LocalServer.Failure(1, "请先签到");
            }
            if (today.equals(user.task.days.get("videoGold"))) {
                throw new LocalServer.Failure(1, "今天已经领取过了");
            }
            user.task.days.put("videoGold", today);
            return Collections.singletonMap("militarPay", earn(user, 0, rules.videoGold));
        });
    }

    /** Calls are answered one at a time, so a day's sign-in or a reward is given only once. */
    private void route(LocalServer server, String path, LocalServer.Route route) {
        server.route(path, call -> {
            synchronized (this) {
                return route.handle(call);
            }
        });
    }

    /** The day's login task is done. */
    synchronized void logIn(UserModule.User user) {
        user.task.days.put("login", today().toString());
    }

    /** The task state as the user record carries it to the app. */
    synchronized Map<String, Object> view(UserModule.User user) {
        State s = user.task;
        rollDay(s);
        int exploit = Integer.parseInt(user.score);
        Rank rank = rank(exploit);
        Rank next = rules.ranks.get(Math.min(rules.ranks.indexOf(rank) + 1, rules.ranks.size() - 1));
        float percent = next == rank ? 100 : 100f * (exploit - rank.exploit) / (next.exploit - rank.exploit);
        String today = today().toString();
        boolean signed = today.equals(s.days.get("sign"));
        int streak = streak(s);
        int week = signed ? (streak - 1) % 7 + 1 : streak % 7;
        List<Map<String, Object>> signList = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("day", String.valueOf(i));
            day.put("gold", String.valueOf(rules.signGold.get(i - 1)));
            day.put("sign", i <= week);
            signList.add(day);
        }
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("militaryExploit", String.valueOf(exploit));
        view.put("militarPay", user.gold);
        view.put("militaryExploitDiff", String.valueOf(percent));
        view.put("militaryDiff", String.valueOf(Math.max(0, next.exploit - exploit)));
        view.put("rankName", rank.name);
        view.put("nextRankName", next.name);
        view.put("rankIcon", rank.icon);
        view.put("nextRankIcon", next.icon);
        view.put("dayExploitMax", String.valueOf(rules.dayExploitMax));
        view.put("dayPayMax", String.valueOf(rules.dayPayMax));
        view.put("dayExploit", String.valueOf(s.dayExploit));
        view.put("dayPay", String.valueOf(s.dayPay));
        view.put("firstLogin", today.equals(s.days.get("login")));
        view.put("signIn", signed);
        view.put("signList", signList);
        view.put("signDays", String.valueOf(streak));
        view.put("rewardSignSeven", String.valueOf(rules.signGold.get(6)));
        view.put("signNotice", (signed ? "明天" : "今天") + "签到可得" + rules.signGold.get(week % 7) + "金币");
        view.put("rewardUrl", rules.rewardUrl);
        view.put("inviteState", today.equals(s.days.get("invite")));
        view.put("commentState", today.equals(s.days.get("comment")));
        view.put("shareState", today.equals(s.days.get("share")));
        view.put("redState", today.equals(s.days.get("read")));
        view.put("gameDownloadState", today.equals(s.days.get("gameDownload")));
        return view;
    }

    private LocalDate today() {
        return LocalDate.now(clock);
    }

    private UserModule.User user(LocalServer.Call call) {
        UserModule.User user = users.users.get(call.uid());
        if (user == null) {
            throw new LocalServer.Failure(401, "请先登录");
        }
        return user;
    }

    /** Consecutive days signed, as long as the last was today or yesterday. */
    private int streak(State s) {
        String last = s.days.get("sign");
        boolean kept = today().toString().equals(last) || today().minusDays(1).toString().equals(last);
        return kept ? s.signDays : 0;
    }

    private boolean done(UserModule.User user, int type) {
        switch (type) {
            case 1:
                return !user.mobile.isEmpty();
            case 2:
                return streak(user.task) >= 7;
            case 3:
                return streak(user.task) >= 30;
            case 4:
                return user.task.invites >= 10;
            default:
                return false;
        }
    }

    private Rank rank(int exploit) {
        Rank found = rules.ranks.get(0);
        for (Rank rank : rules.ranks) {
            if (exploit >= rank.exploit) {
                found = rank;
            }
        }
        return found;
    }

    private void rollDay(State s) {
        if (!today().toString().equals(s.day)) {
            s.day = today().toString();
            s.dayExploit = 0;
            s.dayPay = 0;
        }
    }

    /** Adds a daily task's exploit and gold, within the day's caps; answers the gold added. */
    private int earn(UserModule.User user, int exploit, int gold) {
        State s = user.task;
        rollDay(s);
        exploit = Math.max(0, Math.min(exploit, rules.dayExploitMax - s.dayExploit));
        gold = Math.max(0, Math.min(gold, rules.dayPayMax - s.dayPay));
        s.dayExploit += exploit;
        s.dayPay += gold;
        user.score = String.valueOf(Integer.parseInt(user.score) + exploit);
        user.gold = String.valueOf(Integer.parseInt(user.gold) + gold);
        user.rankName = rank(Integer.parseInt(user.score)).name;
        user.rankIcon = rank(Integer.parseInt(user.score)).icon;
        return gold;
    }
}
