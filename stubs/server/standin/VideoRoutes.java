package standin;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static standin.ModuleRoutes.copy;
import static standin.ModuleRoutes.number;
import static standin.ModuleRoutes.distance;
import static standin.ModuleRoutes.eq;
import static standin.ModuleRoutes.err;
import static standin.ModuleRoutes.field;
import static standin.ModuleRoutes.intField;
import static standin.ModuleRoutes.now;
import static standin.ModuleRoutes.ok;
import static standin.ModuleRoutes.page;
import static standin.ModuleRoutes.row;
import static standin.ModuleRoutes.rows;
import static standin.ModuleRoutes.text;
import static standin.ModuleRoutes.user;

/**
 * The video module (livingCircle on :8808): channels with their review state and followers, videos
 * with likes, plays and comments, upload signatures and the video store that takes uploads with
 * them. The signed-in module user is named by the form's "userId", as in ModuleRoutes. Tables:
 * channels, videos, video_comments, video_likes, channel_follows, video_signs, video_files.
 */
final class VideoRoutes {
    private VideoRoutes() {
    }

    private static final String L = "/livingcircle/livingCircle/";
    /** Channel review states as the app reads them: 1 approved, 2 refused, 3 none; 0 waiting. */
    static final int PENDING = 0;
    static final int APPROVED = 1;
    static final int REFUSED = 2;
    static final int NONE = 3;

    static void register(StandInServer s) {
        registerChannels(s);
        registerVideos(s);
        registerComments(s);
        registerFollows(s);
    }

    /** A path under livingCircle that needs a signed-in module user. */
    static void auth(StandInServer s, String path, java.util.function.BiFunction<StandInServer.Req, Map<String, Object>, Object> h) {
        ModuleRoutes.auth(s, L + path, h);
    }

    // ---- channels ----

    static boolean approved(Map<String, Object> c) {
        return c != null && (int) number(c.get("status")) == APPROVED;
    }

    static Map<String, Object> ownChannel(StandInServer s, Object userId) {
        return row(s, "channels", "userId", userId);
    }

    /** A channel as the app reads it, with its counts and whether the user follows it. */
    static Map<String, Object> channel(StandInServer s, Map<String, Object> c, Map<String, Object> u) {
        Map<String, Object> m = copy(c);
        int likes = 0;
        for (Map<String, Object> v : rows(s, "videos", "channelId", c.get("id"))) {
            likes += rows(s, "video_likes", "videoId", v.get("id")).size();
        }
        m.put("likeCount", likes);
        m.put("videoCount", publishedOf(s, c.get("id")).size());
        m.put("follower", rows(s, "channel_follows", "channelId", c.get("id")).size());
        m.put("isFollow", u != null && follow(s, c.get("id"), u.get("userId")) != null ? 1 : 0);
        return m;
    }

    static Map<String, Object> follow(StandInServer s, Object channelId, Object userId) {
        for (Map<String, Object> fo : rows(s, "channel_follows", "channelId", channelId)) {
            if (eq(fo.get("userId"), userId)) {
                return fo;
            }
        }
        return null;
    }

    static void registerChannels(StandInServer s) {
        // the user's own channel and its review state
        auth(s, "channel/handleChannel", (r, u) -> {
            Map<String, Object> c = ownChannel(s, u.get("userId"));
            return ok(PayRoutes.row("status", c == null ? NONE : (int) number(c.get("status")), "channel", c == null ? null : channel(s, c, u)));
        });
        // apply for a channel (type 0) or apply again after a refusal (type 1); it waits for review
        auth(s, "channel/save", (r, u) -> {
            String name = field(r, "channel_title").trim();
            String phone = field(r, "phone").trim();
            String logo = field(r, "channel_logo");
            if (logo.isEmpty() || name.isEmpty() || field(r, "channel_location").trim().isEmpty() || field(r, "apply").trim().isEmpty()
                    || field(r, "qq").trim().isEmpty()) {
                return err("100001", "请填写完整的频道信息");
            }
            if (!phone.matches("1\\d{10}")) {
                return err("100001", "手机号格式不正确");
            }
            for (Map<String, Object> other : s.table("channels")) {
                if (eq(other.get("channel_name"), name) && !eq(other.get("userId"), u.get("userId"))) {
                    return err("100001", "频道名称已被使用");
                }
            }
            Map<String, Object> c = ownChannel(s, u.get("userId"));
            if (intField(r, "type", 0) == 1) {
                if (c == null || !eq(c.get("id"), field(r, "channelId")) || (int) number(c.get("status")) != REFUSED) {
                    return err("100001", "该频道不能重新申请");
                }
            } else if (c != null) {
                return err("100001", "你已申请过频道");
            } else {
                c = new LinkedHashMap<>();
                c.put("id", "c" + (s.table("channels").size() + 1) + "_" + Long.toString(now() % 100000, 36));
                c.put("userId", u.get("userId"));
                s.table("channels").add(c);
            }
            c.put("channel_name", name);
            c.put("channel_logo", logo.startsWith("http") || logo.startsWith("/") || logo.startsWith("data:") ? logo : "data:image/png;base64," + logo);
            c.put("channel_location", field(r, "channel_location").trim());
            c.put("channel_apply", field(r, "apply").trim());
            c.put("channel_phone", phone);
            c.put("channel_qq", field(r, "qq").trim());
            c.put("channel_latitude", number(field(r, "latitude")));
            c.put("channel_longitude", number(field(r, "longitude")));
            c.put("schoolCode", field(r, "schoolCode"));
            c.put("channelType", intField(r, "channelType", 0));
            c.put("content", "");
            c.put("status", PENDING);
            c.put("createTime", now());
            return ok(null);
        });
        s.route(L + "channel/getChannelInformation", r -> {
            Map<String, Object> c = row(s, "channels", "id", field(r, "channelId"));
            return c == null ? err("100001", "频道不存在") : ok(channel(s, c, user(s, r)));
        });
        // approved channels nearest first, each with its latest videos
        s.route(L + "channel/getChannelList", r -> {
            double lat = number(field(r, "lat"));
            double lng = number(field(r, "lng"));
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> c : s.table("channels")) {
                if (approved(c)) {
                    Map<String, Object> m = channel(s, c, user(s, r));
                    m.put("distance", lat == 0 && lng == 0 ? 0 : distance(lat, lng, number(c.get("channel_latitude")), number(c.get("channel_longitude"))));
                    m.put("videoList", page(videosOf(s, publishedOf(s, c.get("id")), user(s, r)), 1, 3));
                    all.add(m);
                }
            }
            all.sort(Comparator.comparingDouble(m -> number(m.get("distance"))));
            return ok(PayRoutes.row("totalCount", all.size(), "channelList", page(all, intField(r, "currentPage", 1), intField(r, "showCount", 10))));
        });
        // map points: approved channels inside the box between the two corners
        s.route(L + "channel/getChannelDistanceList", r -> {
            double lat = number(field(r, "lat"));
            double lng = number(field(r, "lng"));
            double lat1 = number(field(r, "pointLat1"));
            double lng1 = number(field(r, "pointLng1"));
            double lat2 = number(field(r, "pointLat2"));
            double lng2 = number(field(r, "pointLng2"));
            boolean box = lat1 != lat2 && lng1 != lng2;
            List<Map<String, Object>> points = new ArrayList<>();
            double sumLat = 0;
            double sumLng = 0;
            for (Map<String, Object> c : s.table("channels")) {
                if (!approved(c)) {
                    continue;
                }
                double cl = number(c.get("channel_latitude"));
                double cg = number(c.get("channel_longitude"));
                sumLat += cl;
                sumLng += cg;
                if (box && (cl < Math.min(lat1, lat2) || cl > Math.max(lat1, lat2) || cg < Math.min(lng1, lng2) || cg > Math.max(lng1, lng2))) {
                    continue;
                }
                Map<String, Object> m = channel(s, c, null);
                m.put("distance", lat == 0 && lng == 0 ? 0 : distance(lat, lng, cl, cg));
                points.add(m);
            }
            int n = 0;
            for (Map<String, Object> c : s.table("channels")) {
                n += approved(c) ? 1 : 0;
            }
            return ok(PayRoutes.row("defalutLatitude", n == 0 ? 0 : sumLat / n, "defalutLongitude", n == 0 ? 0 : sumLng / n, "resultList", points));
        });
    }

    // ---- videos ----

    /** Videos of approved channels (or of one channel), newest first. */
    static List<Map<String, Object>> publishedOf(StandInServer s, Object channelId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : s.table("videos")) {
            Map<String, Object> c = row(s, "channels", "id", v.get("channelId"));
            if (approved(c) && (channelId == null || eq(v.get("channelId"), channelId))) {
                out.add(v);
            }
        }
        out.sort((a, b) -> Double.compare(number(b.get("createTime")), number(a.get("createTime"))));
        return out;
    }

    static Map<String, Object> video(StandInServer s, Map<String, Object> v, Map<String, Object> u) {
        Map<String, Object> m = copy(v);
        m.put("likeNum", rows(s, "video_likes", "videoId", v.get("id")).size());
        m.put("commentNum", rows(s, "video_comments", "fileId", v.get("fileId")).size());
        boolean liked = false;
        for (Map<String, Object> l : rows(s, "video_likes", "videoId", v.get("id"))) {
            liked |= u != null && eq(l.get("userId"), u.get("userId"));
        }
        m.put("isLike", liked ? 1 : 0);
        m.put("channel", channel(s, row(s, "channels", "id", v.get("channelId")), u));
        m.put("showTime", showTime(number(v.get("createTime"))));
        return m;
    }

    static List<Map<String, Object>> videosOf(StandInServer s, List<Map<String, Object>> list, Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : list) {
            out.add(video(s, v, u));
        }
        return out;
    }

    static String showTime(double time) {
        long min = (long) ((now() - time) / 60000);
        if (min < 1) {
            return "刚刚";
        }
        if (min < 60) {
            return min + "分钟前";
        }
        if (min < 60 * 24) {
            return (min / 60) + "小时前";
        }
        return new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date((long) time));
    }

    static void registerVideos(StandInServer s) {
        // the recommended feed; a fileId (from a push) puts that video first
        s.route(L + "video/videoList", r -> {
            List<Map<String, Object>> all = publishedOf(s, null);
            String fileId = field(r, "fileId");
            if (!fileId.isEmpty()) {
                for (int k = 0; k < all.size(); k++) {
                    if (eq(all.get(k).get("fileId"), fileId)) {
                        all.add(0, all.remove(k));
                        break;
                    }
                }
            }
            return ok(PayRoutes.row("totalCount", all.size(), "resultList", videosOf(s, page(all, intField(r, "currentPage", 1), intField(r, "showCount", 8)), user(s, r))));
        });
        // videos of the channels the user follows; the first page marks them read (the TV badge)
        auth(s, "video/followVideoList", (r, u) -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> v : publishedOf(s, null)) {
                if (follow(s, v.get("channelId"), u.get("userId")) != null) {
                    all.add(v);
                }
            }
            if (intField(r, "currentPage", 1) == 1) {
                for (Map<String, Object> fo : rows(s, "channel_follows", "userId", u.get("userId"))) {
                    fo.put("lastRead", now());
                }
            }
            return ok(videosOf(s, page(all, intField(r, "currentPage", 1), intField(r, "showCount", 10)), u));
        });
        s.route(L + "video/getVideoByChannel", r -> {
            Map<String, Object> c = row(s, "channels", "id", field(r, "channelId"));
            if (c == null) {
                return err("100001", "频道不存在");
            }
            List<Map<String, Object>> all = publishedOf(s, c.get("id"));
            return ok(PayRoutes.row("count", all.size(), "videoList", videosOf(s, page(all, intField(r, "currentPage", 1), intField(r, "showCount", 9)), user(s, r))));
        });
        // a like counts once per user: a second one answers code 1
        auth(s, "video/isLike", (r, u) -> {
            Map<String, Object> v = row(s, "videos", "id", field(r, "videoId"));
            if (v == null) {
                return err("100001", "视频不存在");
            }
            for (Map<String, Object> l : rows(s, "video_likes", "videoId", v.get("id"))) {
                if (eq(l.get("userId"), u.get("userId"))) {
                    return ok(PayRoutes.row("code", 1));
                }
            }
            s.table("video_likes").add(PayRoutes.row("videoId", v.get("id"), "userId", u.get("userId"), "time", now()));
            return ok(PayRoutes.row("code", 0));
        });
        s.route(L + "video/videoClickNum", r -> {
            Map<String, Object> v = row(s, "videos", "fileId", field(r, "fileId"));
            if (v == null) {
                return err("100001", "视频不存在");
            }
            v.put("playNum", (long) number(v.get("playNum")) + 1);
            return ok(null);
        });
        // the upload signature; the user field carries "userId_channelId" and the channel must be
        // the user's own, approved one
        s.route(L + "video/CreatSign", r -> {
            String key = field(r, "userId");
            int cut = key.indexOf('_');
            Map<String, Object> u = cut < 0 ? null : row(s, "module_users", "userId", key.substring(0, cut));
            if (u == null) {
                return err(ModuleRoutes.TOKEN_INVALID, "登录已失效，请重新登录");
            }
            Map<String, Object> c = row(s, "channels", "id", key.substring(cut + 1));
            if (c == null || !eq(c.get("userId"), u.get("userId")) || !approved(c)) {
                return err("100001", "频道未通过审核，不能发布视频");
            }
            String sign = Base64.getEncoder().encodeToString(("channel=" + c.get("id") + "&user=" + u.get("userId") + "&t=" + now()
                    + "&r=" + UUID.randomUUID()).getBytes());
            s.table("video_signs").add(PayRoutes.row("signature", sign, "userId", u.get("userId"), "channelId", c.get("id"), "time", now()));
            return ok(sign);
        });
        // the video store (TXUGCPublish): an upload with a signature that CreatSign issued keeps the
        // file (and the cover, if sent) and publishes it in the signature's channel
        s.route("/vod/upload", r -> {
            Map<String, Object> sign = null;
            for (Map<String, Object> g : s.table("video_signs")) {
                sign = r.get("signature").equals(g.get("signature")) ? g : sign;
            }
            if (sign == null) {
                return err("100001", "上传签名无效");
            }
            if (r.get("video").isEmpty()) {
                return err("100001", "视频文件为空");
            }
            String fileId = ModuleRoutes.nextId(s, "video_files", "f");
            s.table("video_files").add(PayRoutes.row("fileId", fileId, "video", r.get("video"), "cover", r.get("cover")));
            String url = s.url() + "/video/" + fileId + ".mp4";
            String cover = r.get("cover").isEmpty() ? "" : s.url() + "/pic/" + fileId + ".jpg";
            s.table("videos").add(PayRoutes.row("id", ModuleRoutes.nextId(s, "videos", "v"), "fileId", fileId, "fileName", r.get("fileName"),
                    "fileUrl", url, "coverUrl", cover, "channelId", sign.get("channelId"), "playNum", 0, "createTime", now()));
            return ok(PayRoutes.row("videoId", fileId, "videoURL", url, "coverURL", cover));
        });
    }

    // ---- comments ----

    static void registerComments(StandInServer s) {
        s.route(L + "video/getCommentListByVideoId", r -> {
            List<Map<String, Object>> all = new ArrayList<>(rows(s, "video_comments", "fileId", field(r, "fileId")));
            all.sort((a, b) -> Double.compare(number(b.get("time")), number(a.get("time"))));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : page(all, intField(r, "currentPage", 1), intField(r, "showCount", 10))) {
                Map<String, Object> m = copy(c);
                m.put("outputTime", showTime(number(c.get("time"))));
                out.add(m);
            }
            return ok(PayRoutes.row("totalCount", all.size(), "result", out));
        });
        auth(s, "video/publishVideoComment", (r, u) -> {
            String content = field(r, "content").trim();
            if (content.isEmpty()) {
                return err("100001", "评论内容不能为空");
            }
            if (row(s, "videos", "fileId", field(r, "fileId")) == null) {
                return err("100001", "视频不存在");
            }
            Map<String, Object> c = PayRoutes.row("id", "vc" + (s.table("video_comments").size() + 1) + "_" + Long.toString(now() % 100000, 36),
                    "fileId", field(r, "fileId"), "userId", u.get("userId"),
                    "userName", field(r, "userName").isEmpty() ? text(u.get("nickName")) : field(r, "userName"),
                    "userImg", field(r, "userImg").isEmpty() ? text(u.get("picUrl")) : field(r, "userImg"),
                    "userPhone", text(u.get("phone")), "content", content, "time", now());
            s.table("video_comments").add(c);
            return ok(PayRoutes.row("result", c));
        });
        // only the author removes a comment
        auth(s, "video/deleteVideoComment", (r, u) -> {
            Map<String, Object> c = row(s, "video_comments", "id", field(r, "videoCommentId"));
            if (c == null || !eq(c.get("fileId"), field(r, "fileId"))) {
                return err("100001", "评论不存在");
            }
            if (!eq(c.get("userId"), u.get("userId"))) {
                return err("100001", "只能删除自己的评论");
            }
            s.table("video_comments").remove(c);
            return ok(null);
        });
    }

    // ---- followers ----

    static void registerFollows(StandInServer s) {
        auth(s, "channelFollower/follow", (r, u) -> {
            Map<String, Object> c = row(s, "channels", "id", field(r, "channelId"));
            if (!approved(c)) {
                return err("100001", "频道不存在");
            }
            if (eq(c.get("userId"), u.get("userId"))) {
                return err("100001", "不能关注自己的频道");
            }
            if (follow(s, c.get("id"), u.get("userId")) != null) {
                return err("100001", "已关注该频道");
            }
            s.table("channel_follows").add(PayRoutes.row("channelId", c.get("id"), "userId", u.get("userId"), "lastRead", 0, "time", now()));
            return ok(null);
        });
        auth(s, "channelFollower/unFollow", (r, u) -> {
            Map<String, Object> fo = follow(s, field(r, "channelId"), u.get("userId"));
            if (fo == null) {
                return err("100001", "未关注该频道");
            }
            s.table("channel_follows").remove(fo);
            return ok(null);
        });
        // the TV badge: videos published in followed channels since the focus list was last read
        auth(s, "channelFollower/unRead", (r, u) -> {
            int n = 0;
            for (Map<String, Object> fo : rows(s, "channel_follows", "userId", u.get("userId"))) {
                for (Map<String, Object> v : publishedOf(s, fo.get("channelId"))) {
                    n += number(v.get("createTime")) > number(fo.get("lastRead")) ? 1 : 0;
                }
            }
            return ok(n);
        });
    }
}
