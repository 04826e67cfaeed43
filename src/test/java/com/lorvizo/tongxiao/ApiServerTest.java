package com.lorvizo.tongxiao;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The rules the API stand-in keeps for the account jobs. */
@RunWith(RobolectricTestRunner.class)
public class ApiServerTest {

    static void refused(String msg, JsonObject reply) {
        assertEquals(reply.toString(), 0, reply.get("status").getAsInt());
        assertEquals(msg, reply.get("msg").getAsString());
    }

    @Test
    public void registrationNeedsTheSentCodeOnceAndAFreePhone() throws Exception {
        String phone = Accounts.newPhone();
        Accounts.call("sms/register", null, "phone", phone);
        String code = AppLauncher.server().sentCode(phone);
        String wrong = code.equals("0000") ? "1111" : "0000";
        refused("验证码错误", Accounts.call("user", null, "phone", phone, "code", wrong, "password", "pw"));
        Accounts.data(Accounts.call("user", null, "phone", phone, "code", code, "password", "pw"));
        refused("该手机号已注册", Accounts.call("sms/register", null, "phone", phone));
        refused("该手机号已注册", Accounts.call("user", null, "phone", phone, "code", code, "password", "pw"));
        refused("该手机号未注册", Accounts.call("sms/repwd", null, "phone", Accounts.newPhone()));
    }

    @Test
    public void aSessionNeedsTheRightPasswordAndAValidToken() throws Exception {
        String phone = Accounts.newPhone();
        String token = Accounts.complete(phone, "pw").get("token").getAsString();
        refused("手机号或密码错误", Accounts.call("auth/login", null, "mobile", phone, "password", "other"));
        refused("请先登录", Accounts.call("activity/config", null));
        refused("请先登录", Accounts.call("activity/config", "no-such-token"));
        Accounts.data(Accounts.call("activity/config", token));
    }
}
