// Stand-in for the app's server: account endpoints (agreement texts, sign-in by mobile and
// password, captcha, password reset, account closing, avatar upload, profile edit and read). A
// captcha is issued per mobile and use, and only the one issued is accepted. Values the app
// encrypts with its RSA public key are decrypted with the private key in data/account.json. See AppServer.
package com.ralrevo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;

class AccountRoutes implements AppServer.Routes {

    private final SecureRandom random = new SecureRandom();

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        JsonObject data = server.data;
        Map<String, String> params = request.params;
        switch (request.path) {
            case "/api/declared":
                return AppServer.ok(object("statement", data.get("statement")));
            case "/api/privacy":
                return AppServer.ok(object("meta", object("privacy", data.get("privacy"))));
            case "/api/logout/illustrate":
                return AppServer.ok(object("meta", object("account_log_off", data.get("account_log_off"))));
            case "/api/user/login": {
                JsonObject user = user(data, "mobile", decrypt(data, params.get("mobile")));
                String password = decrypt(data, params.get("password"));
                if (user == null || !user.get("password").getAsString().equals(password)) {
                    return error("0007", "手机号或密码错误");
                }
                JsonObject reply = publicUser(user);
                reply.add("token", user.get("token"));
                return AppServer.ok(reply);
            }
            case "/api/user/captcha": {
                String mobile = decrypt(data, params.get("mobile"));
                if (user(data, "mobile", mobile) == null) {
                    return error("0001", "手机号未注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                data.getAsJsonObject("captchas").addProperty(params.get("type") + ":" + mobile, code);
                return AppServer.ok(null);
            }
            case "/api/user/findpsw": {
                String mobile = decrypt(data, params.get("account"));
                String password = decrypt(data, params.get("password"));
                if (!useCaptcha(data, "2", mobile, decrypt(data, params.get("code")))) {
                    return error("0002", "验证码错误");
                }
                if (password == null || !password.equals(decrypt(data, params.get("confirm_password")))) {
                    return error("0003", "两次输入的密码不一致");
                }
                JsonObject user = user(data, "mobile", mobile);
                user.addProperty("password", password);
                // 新密码生效后所有设备上的登录失效
                user.addProperty("token", "tk-" + random.nextInt(Integer.MAX_VALUE));
                return AppServer.ok(object("meta", new JsonObject()));
            }
            case "/api/user/logoff": {
                JsonObject user = user(data, "userid", params.get("user_id"));
                String mobile = decrypt(data, params.get("mobile"));
                if (user == null || !user.get("mobile").getAsString().equals(mobile)
                        || !useCaptcha(data, "9", mobile, decrypt(data, params.get("code")))) {
                    return error("0002", "验证码错误");
                }
                data.getAsJsonArray("users").remove(user);
                return AppServer.ok(null);
            }
            case "/api/user/avatar": {
                JsonObject user = signedIn(data, params);
                if (user == null || request.body.length == 0) {
                    return error("0005", "上传失败");
                }
                String url = "data:image/png;base64," + Base64.getEncoder().encodeToString(request.body);
                return AppServer.ok(object("meta", object("avatarURL", new com.google.gson.JsonPrimitive(url))));
            }
            case "/api/user/info": {
                JsonObject user = signedIn(data, params);
                if (user == null) {
                    return error("0006", "请重新登录");
                }
                String nickname = params.getOrDefault("nickname", "").trim();
                for (JsonElement word : data.getAsJsonArray("sensitive_words")) {
                    if (nickname.contains(word.getAsString())) {
                        return error("0004", "昵称包含敏感词");
                    }
                }
                if (!nickname.isEmpty()) {
                    user.addProperty("nickname", nickname);
                }
                if (params.containsKey("intro")) {
                    user.addProperty("intro", params.get("intro"));
                }
                if (params.containsKey("avatar_url")) {
                    user.addProperty("avatar", params.get("avatar_url"));
                }
                return AppServer.ok(publicUser(user));
            }
            case "/api/user/detail": {
                JsonObject user = signedIn(data, params);
                return user == null ? error("0006", "请重新登录") : AppServer.ok(publicUser(user));
            }
            case "/api/user/home": {
                JsonObject user = user(data, "token", params.get("token"));
                if (user == null) {
                    return error("0006", "请重新登录");
                }
                JsonObject meta = new JsonObject();
                meta.add("userNickName", user.get("nickname"));
                meta.add("description", user.get("intro"));
                meta.add("userImage", user.get("avatar"));
                JsonObject home = object("meta", meta);
                home.add("bg_img", user.get("bg_img"));
                return AppServer.ok(home);
            }
            default:
                return null;
        }
    }

    /** The user whose id and token match the request. */
    private static JsonObject signedIn(JsonObject data, Map<String, String> params) {
        JsonObject user = user(data, "userid", params.get("user_id"));
        return user != null && user.get("token").getAsString().equals(params.get("token")) ? user : null;
    }

    /** The user in "users" whose key field equals value; null if none. */
    static JsonObject user(JsonObject data, String key, String value) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (value != null && user.has(key) && value.equals(user.get(key).getAsString())) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("token");
        return copy;
    }

    /** True once for the captcha issued to this mobile for this use; a match spends it. */
    private static boolean useCaptcha(JsonObject data, String type, String mobile, String code) {
        JsonObject captchas = data.getAsJsonObject("captchas");
        JsonElement issued = captchas.get(type + ":" + mobile);
        if (issued == null || !issued.getAsString().equals(code)) {
            return false;
        }
        captchas.remove(type + ":" + mobile);
        return true;
    }

    private static String decrypt(JsonObject data, String value) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(data.get("rsa_private_key").getAsString()))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    /** {"state": false, "error": {"hd_code", "description"}} */
    private static JsonObject error(String code, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("hd_code", code);
        error.addProperty("description", description);
        JsonObject reply = new JsonObject();
        reply.addProperty("state", false);
        reply.add("error", error);
        return reply;
    }
}
