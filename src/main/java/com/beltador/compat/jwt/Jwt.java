/*
 * Splits a JSON Web Token into decoded header and payload strings and decides whether a refresh
 * token is due for renewal. upgradeRefreshToken parses the token on subscription and compares its
 * expiry with a countdown from the cached client config. It emits either the old token or an empty
 * string. The concatMap then turns a token into a renewal request and an empty string into an
 * empty stream.
 */
package com.beltador.compat.jwt;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.entities.ConfigResultCompat;
import com.beltador.compat.entities.ServerConfigCompat;
import com.beltador.compat.login.RenewResult;
import com.beltador.compat.login.UserApi;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.exception.FormatException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

public class Jwt {
    private final String head;
    private final String payload;
    private final String signature;

    public Jwt(String head, String payload, String signature) {
        this.head = head;
        this.payload = payload;
        this.signature = signature;
    }

    public String getHead() {
        return head;
    }

    public String getPayload() {
        return payload;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * 解析Jwt
     */
    public static Jwt parse(String jwt) {
        // String.split drops trailing empty strings, so an input such as "a.b." yields two
        // segments and is rejected.
        String[] segments = jwt.split("\\.");
        if (segments.length != 3) {
            throw new FormatException("不是 JWT 格式数据: " + jwt);
        }

        // Only the header and payload are decoded; the signature stays in its encoded form.
        return new Jwt(decode(segments[0]), decode(segments[1]), segments[2]);
    }


    /**
     * 更新 token
     *
     * @param oldRefreshToken 旧的 refresh token
     * @return RenewResult 流，未到续期时间时为空流
     */
    public static Flowable<RenewResult> upgradeRefreshToken(final String oldRefreshToken) {

        Flowable<String> earlyUpgradeRefreshToken = Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> e) throws Exception {
                // Exceptions thrown here, such as FormatException from parse, reach subscribers
                // through onError because Flowable.create routes them there.
                Jwt jwt = parse(oldRefreshToken);
                JwtPayload payload = JSON.parseObject(jwt.payload, JwtPayload.class);
                ServerConfigCompat serverConfig = null;
                // With no cached config the empty string parses to null, so the defaults of a new
                // ServerConfigCompat apply.
                String config = PCPrefer.getString(PCPrefer.CLIENT_CONFIG, "");
                ConfigResultCompat configResultCompat = JSON.parseObject(config, ConfigResultCompat.class);
                if (configResultCompat != null) {
                    serverConfig = configResultCompat.getConfig();
                }
                if (serverConfig == null) {
                    PGLog.d("renewal: ServerConfig=null");
                    serverConfig = new ServerConfigCompat();
                }

                // The expiry is treated as epoch seconds. With the default 360 h (1,296,000 s) and
                // an expiry 10 days (864,000 s) away, delta = -432,000 and renewal happens. With
                // 20 days left, delta = 432,000 and nothing is emitted downstream.
                long delta = payload.getExpirationTime() - TimeUnit.HOURS.toSeconds(serverConfig.getRefreshTokenCountdown()) - System.currentTimeMillis() / 1000L;
                PGLog.d(String.format("renewal:     exp   %20s", payload.getExpirationTime()));
                PGLog.d(String.format("renewal: refresh  -%20s(%dh)", TimeUnit.HOURS.toSeconds(serverConfig.getRefreshTokenCountdown()), serverConfig.getRefreshTokenCountdown()));
                PGLog.d(String.format("renewal:  client  -%20s", System.currentTimeMillis() / 1000L));
                PGLog.d(String.format("renewal:          ---------------------"));
                PGLog.d(String.format("renewal:          =%20s", delta));
                // The empty string marks "not yet due", and the concatMap below turns it into an
                // empty stream.
                e.onNext(delta <= 0 ? oldRefreshToken : "");
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER);

        return earlyUpgradeRefreshToken.concatMap(new Function<String, Publisher<? extends RenewResult>>() {
            @Override
            public Publisher<? extends RenewResult> apply(String token) throws Exception {
                if (!token.isEmpty()) {
                    return RetrofitClient.create(UserApi.class).renewal(token);
                } else {
                    return Flowable.empty();
                }
            }
        });
    }

    // 解析base64内容
    private static String decode(String encode) {
        // Maps the URL-safe alphabet back to the standard one before decoding; the bytes become a
        // string in the platform default charset.
        return new String(Base64.decode(encode.replace('-', '+').replace('_', '/'), Base64.DEFAULT));
    }
}
