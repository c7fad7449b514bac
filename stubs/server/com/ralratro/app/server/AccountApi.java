/*
 * install first makes an account for each seeded parent, with a new id and a random
 * eight-character imPassword, then registers the routes on the Backend. A code from the SMS route
 * is kept in smsCodes under "phone:type", and checkCode removes it after one match, so each code
 * works once. Registering and logging in both end in login, which maps a fresh random token to the
 * parent in tokens; logout removes that entry. Only the routes added with route read call.parent
 * or call.token.
 */
package com.ralratro.app.server;

import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

/**
 * The backend stand-in's account endpoints (ILogin and the upload): SMS codes, register, log in,
 * reset the password, log out, add a child, upload a file.
 */
final class AccountApi {

    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void install(Backend b) {
        for (JsonObject seeded : b.seedList(b.seed, "parents")) {
            Backend.Parent parent = newParent(b, seeded.get("phone").getAsString(), seeded.get("password").getAsString());
            parent.name = seeded.get("name").getAsString();
            parent.sex = seeded.get("sex").getAsInt();
            parent.avatar = b.placeholder("parent" + parent.id);
            parent.children.addAll(b.seedList(seeded, "children"));
        }

        b.openRoute("/api/sendSms/send", call -> {
            String phone = call.param("phone");
            int type = call.intParam("smsType", 0);
            if (phone == null || phone.length() != 11) {
                throw new Backend.Fail(400, "手机号格式不正确");
            }
            // 1: forget password, 2: change phone, 3: register
            if (type == 3 && find(b, phone) != null) {
                throw new Backend.Fail(400, "该手机号已注册");
            }
            if (type == 1 && find(b, phone) == null) {
                throw new Backend.Fail(400, "该手机号未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            b.smsCodes.put(phone + ":" + type, code);
            System.out.println("SMS to " + phone + " (type " + type + "): " + code);
            return null;
        });
        b.openRoute("/api/auth/parentRegister", call -> {
            String phone = call.param("phone");
            checkCode(b, phone, 3, call.param("code"));
            if (find(b, phone) != null) {
                throw new Backend.Fail(400, "该手机号已注册");
            }
            Backend.Parent parent = newParent(b, phone, call.param("password"));
            parent.name = "";
            parent.avatar = "";
            return login(b, parent);
        });
        b.openRoute("/api/auth/login", call -> {
            Backend.Parent parent = find(b, call.param("phone"));
            if (parent == null || !parent.password.equals(call.param("password"))) {
                throw new Backend.Fail(400, "账号或密码错误");
            }
            return login(b, parent);
        });
        b.openRoute("/api/member/forget", call -> {
            String phone = call.param("phone");
            checkCode(b, phone, 1, call.param("code"));
            Backend.Parent parent = find(b, phone);
            if (parent == null) {
                throw new Backend.Fail(400, "该手机号未注册");
            }
            parent.password = call.param("newpassword");
            return null;
        });
        b.route("/api/auth/logout", call -> {
            b.tokens.remove(call.token);
            return null;
        });
        b.route("/api/baby/studentAdd", call -> {
            Backend.Parent parent = find(b, call.param("phone"));
            if (parent != call.parent) {
                throw new Backend.Fail(400, "手机号与账号不符");
            }
            JsonObject child = new JsonObject();
            child.addProperty("id", b.nextId());
            child.addProperty("school_type", 3);
            child.addProperty("student_name", call.param("name"));
            child.addProperty("classess_type", "");
            child.addProperty("classess_name", "");
            child.addProperty("sex", call.intParam("sex", 0));
            child.addProperty("province", call.intParam("province", 0));
            child.addProperty("city", call.intParam("city", 0));
            child.addProperty("county", call.intParam("county", 0));
            child.addProperty("birthday", call.param("birthday"));
            child.addProperty("premature_time", call.intParam("premature_time", 0));
            String avatar = call.param("avator_id");
            child.addProperty("avator", avatar == null || avatar.isEmpty() ? "" : b.fileUrl(Integer.parseInt(avatar)));
            parent.children.add(child);
            return null;
        });
        b.route("/api/upload/images", call -> {
            byte[] file = call.files.get("file");
            if (file == null || file.length == 0) {
                throw new Backend.Fail(400, "请选择文件");
            }
            int id = b.keepUpload(file);
            JsonObject data = new JsonObject();
            data.addProperty("file", b.fileUrl(id));
            data.addProperty("avatorId", id);
            return data;
        });
    }

    static Backend.Parent find(Backend b, String phone) {
        return b.parents.stream().filter(p -> p.phone.equals(phone)).findFirst().orElse(null);
    }

    private static Backend.Parent newParent(Backend b, String phone, String password) {
        Backend.Parent parent = new Backend.Parent();
        parent.id = b.nextId();
        parent.phone = phone;
        parent.password = password;
        parent.imUser = "parent_" + phone;
        parent.imPassword = UUID.randomUUID().toString().substring(0, 8);
        b.parents.add(parent);
        return parent;
    }

    private static void checkCode(Backend b, String phone, int type, String code) {
        String sent = b.smsCodes.get(phone + ":" + type);
        if (sent == null || !sent.equals(code)) {
            throw new Backend.Fail(400, "验证码错误");
        }
        b.smsCodes.remove(phone + ":" + type);
    }

    /** Issues a token and answers LoginBean's data. */
    private static JsonObject login(Backend b, Backend.Parent parent) {
        String token = UUID.randomUUID().toString();
        b.tokens.put(token, parent);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.addProperty("token_type", "Bearer");
        JsonObject user = new JsonObject();
        user.addProperty("parentphone", parent.phone);
        user.addProperty("parentname", parent.name);
        user.addProperty("parentavator", parent.avatar);
        user.addProperty("is_status", parent.children.isEmpty() ? 0 : 1);
        data.add("userinfo", user);
        JsonObject jiguang = new JsonObject();
        jiguang.addProperty("username", parent.imUser);
        jiguang.addProperty("password", parent.imPassword);
        data.add("jiguang", jiguang);
        return data;
    }
}
